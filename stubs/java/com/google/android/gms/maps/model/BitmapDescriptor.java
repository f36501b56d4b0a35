// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. A marker's icon, which the stand-in map does not draw.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
