/*
 * Runs the app's launcher activity under Robolectric with native graphics, prints each text on its
 * window, then draws the window into a PNG. start looks up the launcher activity through the
 * package manager, builds it and hands its decor view to print, which recurses depth-first through
 * view groups.
 */
package it.solvatia.myselforder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric (the README's start command, not a test): launches the
 * launcher activity of the manifest, prints the texts of its screen and saves a picture of it in
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest must declare a launcher activity, or this intent is null.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(type, launcher).setup().get().getWindow().getDecorView();
		System.out.println("== " + type.getSimpleName());
		print(screen);
		// createBitmap needs a nonzero width and height, so the decor view must already be laid
		// out.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: target/screen.png");
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field shows its hint in brackets instead, e.g. "[Name]"; with no hint it
			// prints "[null]".
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			// Buttons and other TextView subclasses match the first branch, so any other leaf view
			// prints nothing.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
