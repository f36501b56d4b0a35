/*
 * Shows the introduction layout and finishes when the start button is pressed, which returns to
 * the screen that launched it.
 */
package it.solvatia.myselforder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class IntroductionAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction_app);

		// il button chiude l'introduzione e lascia la schermata di login
		findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
