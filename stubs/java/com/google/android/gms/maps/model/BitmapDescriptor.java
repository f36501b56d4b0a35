// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. A marker's icon: here only its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
