// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. A support Fragment whose view holds the
// GoogleMap's items.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout items = new LinearLayout(inflater.getContext());
		items.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(items);
		return items;
	}

	public GoogleMap getMap() {
		return map;
	}
}
