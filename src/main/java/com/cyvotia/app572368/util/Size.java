/*
 * Mutable width and height pair; both are 0 until set.
 */
package com.cyvotia.app572368.util;

public final class Size {
	public int width;
	public int height;
}
