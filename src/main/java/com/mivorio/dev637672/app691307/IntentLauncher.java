/*
 * A single static entry point through which MivorioActivity starts its pages.
 */
package com.mivorio.dev637672.app691307;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
