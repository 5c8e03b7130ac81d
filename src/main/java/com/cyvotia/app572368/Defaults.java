/*
 * Final class that declares no fields or methods.
 */
package com.cyvotia.app572368;

public final class Defaults {
}
