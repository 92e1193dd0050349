// Stand-in for the Android support library class (appcompat-v7 is served only as an AAR): the
// project's splash views extend it, so a plain ImageView will do.
package android.support.v7.widget;

import android.content.Context;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context) {
        super(context);
    }
}
