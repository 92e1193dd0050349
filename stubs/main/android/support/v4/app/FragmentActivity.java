// Stand-in for the Android support library class (support-v4 is served only as an AAR): the
// project uses it only as the superclass of its launcher activity, so a plain Activity will do.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
