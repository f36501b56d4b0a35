// Stand-in for appcompat-v7's ActionBarActivity: the served appcompat-v7 needs a support library
// under which a <fragment> in a fragment's layout no longer joins the activity's fragment manager.
// Here it is a plain FragmentActivity of support-v4 19.1.0, with the theme's own action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
