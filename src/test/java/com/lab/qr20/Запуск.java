/*
 * Static helpers that start MainActivity fully and act on it as a user would. главная, пунктМеню
 * and нажать idle the main looper afterwards, so their effects are finished before the caller
 * asserts; ввести only sets text and does not idle. экран returns the fragment shown in
 * item_detail_container, and текст reads a view's text.
 */
package com.lab.qr20;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lab.qr20.activity.MainActivity;

import org.robolectric.Robolectric;

/** Starts MainActivity as Android would and works it as a user does. */
public final class Запуск {

    public static MainActivity главная() {
        // setup() runs the activity through create, start, resume and visible before the looper is
        // idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ждать();
        return activity;
    }

    public static void ждать() {
        // Runs the main looper tasks due at the current clock time; tasks posted with a later
        // delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment экран(MainActivity activity) {
        // Returns null if no fragment sits in item_detail_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
    }

    /**
     * performIdentifierAction fires the navigation item the way a tap on it does.
     */
    public static void пунктМеню(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        ждать();
    }

    public static void нажать(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ждать();
    }

    public static String текст(MainActivity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * No idle follows, so listeners that post work have not run when this returns.
     */
    public static void ввести(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
