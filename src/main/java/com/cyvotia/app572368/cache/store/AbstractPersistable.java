package com.cyvotia.app572368.cache.store;

/**
 * Base for objects that persist their state as a Map of strings.
 */
public abstract class AbstractPersistable implements MapPersistable {

}
