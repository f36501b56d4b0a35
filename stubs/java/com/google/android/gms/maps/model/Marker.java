// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. A marker on the map.
package com.google.android.gms.maps.model;

public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void showInfoWindow() {
		// the stand-in map always shows each marker's title and snippet
	}

	@Override
	public String toString() {
		return options.title + "\n" + options.snippet + "\n" + options.position;
	}
}
