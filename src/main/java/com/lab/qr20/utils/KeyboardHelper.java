/*
 * Static helpers that show, hide or suppress the soft keyboard through InputMethodManager, for an
 * EditText or for the currently focused view. Several of them defer work with a Handler post or a
 * 200 ms postDelayed, so the view can take focus first. mHandler is created when the class loads,
 * so the class must first be touched on a thread with a Looper, normally the main thread. Logging
 * goes to logcat under tag KEY01, with LOG_TAG as a prefix.
 */
package com.lab.qr20.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

    private static final String LOG_TAG = "\u041aeybordHelperLT";

    /**
     * key is not used; each message is logged under KEY01.
     */
    public static void Log_d(String key, String tag) {
        Log.d("KEY01", LOG_TAG + " " + tag);

    }

    private void Log_e(String key, String tag) {
        Log.e("KEY01", LOG_TAG + " " + tag);
    }

    private void Log_i(String key, String tag) {
        Log.i("KEY01", LOG_TAG + " " + tag);
    }

    // выводим на Handler
    private static Handler mHandler = new Handler();

    /**
     * Posts the toggle to the shared handler and then calls requestFocus directly. When this runs
     * on the handler's own thread, the focus request is made before the posted runnable runs. num
     * only appears in the log.
     */
    public static void переключитьКлавиатуру(final int num, final Context context, final EditText editText) {
        try {

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {

                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);


                        // The toggle happens only when editText reports the selected state, which
                        // is separate from having focus.
                        if (editText.isSelected()) {

                            Log_d(LOG_TAG, "run---001 num=" + num);
                            // The call is a toggle: a visible keyboard is hidden, and otherwise
                            // the keyboard is shown with SHOW_FORCED, so it stays up until hidden
                            // explicitly.
                            inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                        }
                    } catch (Exception e) {
                        // Failures inside the runnable are only printed, leaving the keyboard
                        // state unchanged without notice to the caller.
                        e.printStackTrace();
                    }
                }


            });
            editText.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public static void спрятатьКлавиатуру(Activity activity) {
        // A null activity, or no focused view, leaves nothing to hide, so the method returns
        // without touching the keyboard.
        if (activity != null) {
            // спрятать клаву
            View view = activity.getCurrentFocus();
            Log_d(LOG_TAG, "спрятатьКлавиатуру view=" + view);
            if (view != null) {// если есть view с фокусом
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void спрятатьНеявноПоказаннуюКлавиатуру(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log_d(LOG_TAG, "спрятатьНеявноПоказаннуюКлавиатуру inputMethodManager.isActive()=" + inputMethodManager.isActive() + " " + inputMethodManager.toString());
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    public static void отключитьЭкраннуюКлавиатуру(EditText editText) {
        // HONEYCOMB is API 11. From there on, the field keeps a text input type and its text is
        // made selectable. Earlier versions get TYPE_NULL, which gives the input method no
        // editable content, and the field stays focusable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }


    ////  Открывает клаву

    public static void показатьКлавиатуру(final Context mContext, final EditText editText) {

        // Focus is requested first and the show call waits 200 ms. showSoftInput has effect only
        // for a view that is focused in an attached window.
        editText.requestFocus();

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(editText, 0);
            }
        }, 200);


    }



    /// Принудительное открытие и закрытие экранной  клавиатуры
     public static void setKeyboardVisibility(final Activity activity, boolean keyboardIsVisible, final EditText editText) {

        Log_d(LOG_TAG, "\nsetKeyboardVisibility---001 отобразить=" + keyboardIsVisible);

        // A null activity makes the whole call do nothing.
        if (activity != null) {

            final InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (keyboardIsVisible) {
                Log_d(LOG_TAG, "setKeyboardVisibility---002 ОТОБРАЗИТЬ");

                editText.requestFocus();
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as in the
                // branch below.
                keyboard.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

            } else {
                Log_d(LOG_TAG, "setKeyboardVisibility---003 СПРЯТАТЬ");
                // When something has focus, the keyboard is hidden using that view's window token.
                // Otherwise the code falls back to editText after asking it for focus.
                if(activity.getCurrentFocus() != null)
                {
                    Log_d(LOG_TAG, "setKeyboardVisibility---004 ФОКУС ЕСТЬ " + activity.getCurrentFocus() + " " + activity.getCurrentFocus().getWindowToken());
                    keyboard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                }
                else
                {
                    Log_d(LOG_TAG, "setKeyboardVisibility---005 ФОКУСА НЕТ запрашиваем");
                    editText.requestFocus();
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log_d(LOG_TAG, "setKeyboardVisibility---006 фокус запрошен закрываем клаву");
                            // Runs 200 ms later and hides from editText's window, whether or not it
                            // took focus by then.
                            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                        }
                    }, 200);

                }

            }
        }

    }

}
