// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. Makes the default marker icon of a hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
