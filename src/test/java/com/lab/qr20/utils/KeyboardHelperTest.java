/*
 * Checks under Robolectric that KeyboardHelper.setKeyboardVisibility with false leaves the soft
 * keyboard hidden for a field that cannot take focus.
 */
package com.lab.qr20.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHelperTest {

    @Test
    public void hidingWhenTheFieldTakesNoFocusHidesTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        // Unfocusable, so the field never holds focus while the helper hides the keyboard.
        field.setFocusable(false);
        activity.setContentView(field);

        KeyboardHelper.setKeyboardVisibility(activity, false, field);
        // Advancing the main looper clock by 200 ms also runs anything posted with a delay up to
        // then, before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
