// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. A geographic position.
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + ", " + longitude;
	}
}
