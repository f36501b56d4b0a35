// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. A move of the camera: a new centre, a new zoom, or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
