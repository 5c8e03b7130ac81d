/*
 * A two-way conversion between an object's state and a map, where restore takes the map produced
 * by toMap.
 */
package com.cyvotia.app572368.cache.store;

import java.util.Map;

public interface MapPersistable {

    void restore(Map map);

    Map toMap();

}
