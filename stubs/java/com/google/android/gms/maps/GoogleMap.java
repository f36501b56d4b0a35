// Stand-in for Google Play services maps (a renderer and a service, not served): only the members
// the app calls. The map keeps its markers and camera; it
// shows the camera as a line of text and each marker as a plain clickable item that calls the
// OnMarkerClickListener.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final ViewGroup view;
	private final TextView cameraView;
	private OnMarkerClickListener onMarkerClickListener;
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2.0f;

	GoogleMap(ViewGroup view) {
		this.view = view;
		cameraView = new TextView(view.getContext());
		view.addView(cameraView);
		moveCamera(new CameraUpdate(null, cameraZoom));
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options);
		Button item = new Button(view.getContext());
		item.setText(marker.toString());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMarkerClickListener != null) {
					onMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		view.addView(item);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		cameraZoom = update.zoom;
		cameraView.setText(cameraTarget + " (zoom " + cameraZoom + ")");
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// no animation: the camera gets there at once
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}
}
