/*
 * Starts the app the way a launcher would. It asks the package manager for the manifest's
 * MAIN/LAUNCHER activity, loads that class by name and runs it through setup. It then prints the
 * activity's title and every visible non-empty text, depth first, and draws the decor view into a
 * PNG.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: opens the manifest's MAIN/LAUNCHER activity, prints its
 * title and the texts it shows, and writes a picture of the screen to target/screen.png. The
 * plain test run leaves it out; README.md tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; if the manifest declares no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is passed on, so the activity sees the same intent a launcher would
        // send.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("Title: " + activity.getTitle());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The size comes from layout; a zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the stream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // Hidden or empty TextViews print nothing; TextView is not a ViewGroup, so they are
        // skipped entirely.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
