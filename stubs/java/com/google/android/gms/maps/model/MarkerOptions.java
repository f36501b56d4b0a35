// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. What a new marker shows and where.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	// the stand-in map draws no icon
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
