/*
 * Stand-in for the ad network's SDK, which this project cannot have. It is no ad service: it
 * starts nothing, and its banner is a plain grey placeholder that shows the word "Ad".
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdNetwork {

    private AdNetwork() {
    }

    /** The real network starts its SDK here; the stand-in has nothing to start. */
    public static void initialize() {
    }

    /** A banner-sized placeholder. */
    public static final class Banner extends TextView {

        public Banner(Context context) {
            super(context);
            setText("Ad");
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setBackgroundColor(Color.LTGRAY);
            setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        }
    }
}
