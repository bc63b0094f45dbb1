/*
 * Robolectric walk-through that starts the app the way the launcher does and prints what each
 * screen shows. It grants storage permission and builds the activity named by the launch intent.
 * It then waits in settle until the screen's text stops changing, prints it, takes the next
 * activity the app started, and repeats until none was started. collect gathers every shown,
 * non-empty TextView in the view tree, and settle appends the latest toast.
 */
package com.zalsator.user.mobilecourtacts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start (start.sh), not a test: launches the manifest's launcher activity with
 * storage permission granted, follows each activity it starts and prints each screen's text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that request storage go on without waiting for an answer to
        // a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class comes from the intent's component, so any screen the app starts can be
            // followed; asSubclass throws if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            String shown = settle(activity);
            System.out.println("=== " + screen.getSimpleName() + "\n" + shown);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main looper until the screen's text has not changed for two seconds (15 s at most). */
    private static String settle(Activity activity) throws InterruptedException {
        String shown = "";
        // Each step is one 100 ms sample. Twenty unchanged samples in a row make two seconds of
        // stable text, and the cap of 150 steps ends the wait after about 15 s even if the text
        // never settles.
        for (int steady = 0, step = 0; steady < 20 && step < 150; step++) {
            // Draining queued main-thread work lets posted UI updates land, and the sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            StringBuilder text = new StringBuilder();
            collect(activity.getWindow().getDecorView(), text);
            if (ShadowToast.getTextOfLatestToast() != null) {
                text.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            // Any change resets the count to zero, so text that keeps changing runs on until the
            // step cap.
            steady = text.toString().equals(shown) ? steady + 1 : 0;
            shown = text.toString();
        }
        return shown;
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
