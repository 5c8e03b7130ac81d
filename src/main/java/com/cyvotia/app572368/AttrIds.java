/*
 * Holds a single-element public int array of attribute ids.
 */
package com.cyvotia.app572368;

public final class AttrIds {
    public static final int[] attrIds = {
        0x7f010000
    };
}
