// Stand-in for the Google Maps v1 add-on library, used here because that library is not served by any registry.
// A plain overlay that draws nothing.
package com.google.android.maps;

public class Overlay {
}
