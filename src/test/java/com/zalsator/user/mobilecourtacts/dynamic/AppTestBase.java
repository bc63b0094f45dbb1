/*
 * Base for the app's Robolectric tests, with helpers that launch screens from intents, wait on the
 * main looper, and read or tap rows of the itemList RecyclerView. Presenters and Volley may answer
 * from other threads, so waits sleep in 50 ms steps while draining the main looper: either for a
 * fixed time, or until a condition holds within 10 s. After each test every pending Volley request
 * is cancelled and the shared queue is stopped.
 */
package com.zalsator.user.mobilecourtacts.dynamic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Splash;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: launches screens from their intents, waits for the main looper
 * and background work, reads and taps list rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void stopRequests() {
        // The filter accepts every request, so all queued work is cancelled before the queue's
        // threads are stopped.
        MyApplication.getContext().getRequestQueue().cancelAll(request -> true);
        MyApplication.getContext().getRequestQueue().stop();
    }

    /** Runs the launcher (on a fresh install it loads the bundled assets) and returns the intent it starts. */
    protected static Intent launchApp() {
        Robolectric.buildActivity(Activity_Splash.class).setup();
        // The splash screen starts the next screen itself; nextStarted returns that intent so the
        // caller can launch it.
        return nextStarted();
    }

    protected static Intent nextStarted() {
        Intent intent = shadowOf(MyApplication.getContext()).getNextStartedActivity();
        // A null intent here means the screen started nothing, and the test fails with this
        // message.
        assertNotNull("no activity was started", intent);
        return intent;
    }

    protected static Intent screen(Class<?> activity) {
        return new Intent(MyApplication.getContext(), activity);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent. The cast to T is unchecked, so a caller expecting the
        // wrong type gets a ClassCastException where it stores the result.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static DbConnection db() {
        return DbConnection.getInstance(MyApplication.getContext());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    protected static void idleFor(long millis) throws InterruptedException {
        // Passes repeat for at least millis of wall time, with 50 ms sleeps that let other threads
        // post their work.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached only when the condition stayed false for 10 s.
        fail("condition not met in 10 s");
    }

    /** The text of each row of the activity's list, its text views joined by " | ". */
    protected static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            rows.add(text(row));
        }
        return rows;
    }

    /** Taps the row holding the given text where its adapter listens: a text view of the row, or the row. */
    protected static void tapRow(Activity activity, String text) {
        for (View row : rowViews(activity)) {
            if (text(row).contains(text)) {
                for (TextView view : textViews(row)) {
                    // An adapter may listen on a text view rather than on the row, so the first
                    // text view with a listener gets the click.
                    if (view.hasOnClickListeners()) {
                        view.performClick();
                        return;
                    }
                }
                // The row itself is clicked only when none of its text views listens. Only the
                // first row whose text matches is tapped.
                row.performClick();
                return;
            }
        }
        fail("no row shows " + text);
    }

    private static List<View> rowViews(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.itemList);
        // Without a measure and layout pass the RecyclerView creates no child views. The 1080 by
        // 5000 pixel box creates rows down to that height; rows below it do not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(row)) {
            texts.add(view.getText().toString());
        }
        // A row whose text views hold "Penal Code, 1860" and "3 বার" reads "Penal Code, 1860 | 3
        // বার".
        return String.join(" | ", texts);
    }

    private static List<TextView> textViews(View view) {
        List<TextView> views = new ArrayList<>();
        // Walks the tree depth first, so text views come in layout order. An EditText counts as
        // well, since it is a TextView.
        if (view instanceof TextView) {
            views.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
