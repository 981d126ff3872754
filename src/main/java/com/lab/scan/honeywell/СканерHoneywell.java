/*
 * Turns the keystrokes a hardware scanner types into an EditText into whole scanned codes. A
 * TextWatcher records the field's full text and the time of its last change. A Timer thread checks
 * every 10 ms and treats the scan as finished once the text has been unchanged for more than 100
 * ms but less than 2000 ms. The finish is then handed to the UI thread, which clears the field,
 * wraps the text in a QR and passes it to callback, so callback must be set before the first scan
 * ends.
 */
package com.lab.scan.honeywell;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lab.qr20.log.LogMy;
import com.lab.qr20.models.QR;

import java.util.Timer;
import java.util.TimerTask;

public class СканерHoneywell {

    /**
     * The no-argument constructor binds this handler to the looper of the constructing thread, so
     * the object has to be built on a thread that has one, such as the UI thread.
     */
    final Handler handler = new Handler();
    private final Activity activity;
    private final EditText editText;
    private static final String LOG_TAG = "СканерHoneywellLT";
    public MyCallback callback;


    public СканерHoneywell(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;

        watchTextInput(editText);


        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
                             @Override
                             public void run() {

                                 unixTimeNow = System.currentTimeMillis();

                                 //сканирование считается завершённым, если ввод не менялся больше 100 мс
                                 long разница = unixTimeNow - unixTimeLast;
                                 // Example: last change at 5000 ms and a tick at 5105 ms give 105,
                                 // so the scan ends; a tick at 5050 gives 50 and waits. Before any
                                 // input unixTimeLast is 0, the gap is far above 2000 and nothing
                                 // fires.
                                 if (разница < 2000) {
                                     if (разница > 100) {
                                         if (isScanning) {
                                             Log_d(LOG_TAG, "run---001 превышено время ожидания");
                                             // Cleared here on the timer thread before posting, so
                                             // the ticks that follow 10 ms later don't post the
                                             // same code again.
                                             isScanning = false;
                                             long dTime = System.currentTimeMillis() - unixTimeLast;


                                             Log_d(LOG_TAG, "проверкаЗавершенияСканирования1 run---002 dTime=" + dTime + " |" + qr + "|");



                                             activity.runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {

                                                     // The watcher is detached while the field is
                                                     // cleared; otherwise afterTextChanged would run for
                                                     // the empty text, set isScanning again and store an
                                                     // empty qr.
                                                     editText.removeTextChangedListener(textWatcher);
                                                     editText.setText("");
                                                     editText.addTextChangedListener(textWatcher);

                                                     QR qrPereklychatel =  new QR(qr);

                                                     Log_d(LOG_TAG, "run---003 отсылаем qr код |" + qrPereklychatel.getQrТекст() + "|");

                                                     Log_d(LOG_TAG, "run---004 callback= |" + callback + "|");
                                                     callback.callbackCall(qrPereklychatel);

                                                     // Focus goes back to the field so the next scan's
                                                     // keystrokes land in it.
                                                     editText.requestFocus();
                                                 }
                                             });

                                         }
                                     }
                                 }
                             }
                         },
//Set how long before to start calling the TimerTask (in milliseconds)
                10,
//Set the amount of time between each execution (in milliseconds)
                10);


    }


    /**
     * unixTimeLast, isScanning and qr are written on the UI thread and read on the timer thread,
     * so they are volatile.
     */
    private TextWatcher textWatcher;
    private volatile long unixTimeLast;
    private long unixTimeNow;
    private final Timer myTimer;


    private void watchTextInput(EditText editText) {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {

                Log_d(LOG_TAG, "afterTextChanged---000 " + "|" + s + "|");
                // Every change, including each character of one scan, marks a scan in progress and
                // restarts the 100 ms quiet period.
                isScanning = true;


                //время прихода последнего штрихкода
                unixTimeLast = System.currentTimeMillis();

                // The whole field text is kept, so after the quiet period qr holds the full code
                // rather than its last character.
                qr = s.toString();
            }
        };

        editText.addTextChangedListener(textWatcher);
    }




    private volatile boolean isScanning = false;
    private volatile String qr;


    protected void спрятатьКлавиатуру2() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }

        }, 500);
    }
    protected void requestFocusMy() {
        // Focus is requested 500 ms later through handler, on the looper the object was built on,
        // not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }

        }, 500);
    }

    public void спрятатьКлавиатуру() {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log_d("", "imm.isActive()=" + imm.isActive() + " " + imm.toString());

        // It works through the field's window token, and flags 0 put no condition on how the
        // keyboard was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /** Stops the timer thread that watches for the end of a scan. */
    public void остановить() {
        // Timer.cancel ends the timer thread for good; this object cannot resume watching, and a
        // new one has to be made.
        myTimer.cancel();
    }


    public void disableSoftKeyboard(EditText edit) {
        // On API 11+ the field keeps text input but the text is made selectable; older versions
        // fall back to raw input type TYPE_NULL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            edit.setRawInputType(InputType.TYPE_CLASS_TEXT);
            edit.setTextIsSelectable(true);
        } else {
            edit.setRawInputType(InputType.TYPE_NULL);
            edit.setFocusable(true);
        }

    }
    public void Log_d(String clas, String s) {
        // The clas argument goes to LogMy as the tag, and the message gets this class's LOG_TAG in
        // front.
        new LogMy().d(clas, LOG_TAG + " " + s);
    }


}
