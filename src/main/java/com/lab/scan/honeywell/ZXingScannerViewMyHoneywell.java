/*
 * Screen-scanner view whose camera methods do nothing; codes come instead from a Honeywell scanner
 * typing into an EditText. initMY wires an СканерHoneywell to that field with this view as its
 * callback. Each non-empty code the scanner reports is posted to the parent's handler as a
 * КОД_СЧИТАН message. initMY must run before requestFocusMy or остановитьСканер, since both go
 * through the scanner it creates.
 */
package com.lab.scan.honeywell;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.EditText;

import com.lab.qr20.models.QR;
import com.lab.scan.camera.ZXingScannerViewMy;

import java.util.ArrayList;

public class ZXingScannerViewMyHoneywell extends ZXingScannerViewMy implements MyCallback {

    private СканерHoneywell honeywellScanner;
    private String LOG_TAG = "ZXingScannerViewMyHoneywellLT";

    public ZXingScannerViewMyHoneywell(Context context) {
        super(context);
    }

    @Override
    public void removeAllViews() {

    }

    public void initMY(Activity activity, EditText editTextPereklykchatel) {
        // Registering this view as the callback is what routes every finished scan into
        // callbackCall.
        honeywellScanner = new СканерHoneywell(activity, editTextPereklykchatel);
        honeywellScanner.callback = this;
    }

    @Override
    public void stopCamera() {

    }

    @Override
    public void stopCameraPreview() {

    }

    public void resumeCameraPreview(Object ob) {

    }

    @Override
    public void setРазмерПрицела(int widthCropFrame, int heightCropFrame) {

    }

    @Override
    public void startCamera(int idCameraPosition) {

    }

    @Override
    public void callbackCall(QR qrPereklychatel){
        Log_d(LOG_TAG, "callbackCall---001 " + qrPereklychatel + " qr.length="+qrPereklychatel.length() );

        // A zero-length code is dropped without sending any message.
        if(qrPereklychatel.length()>0){
            ArrayList<QR> myQrArr = new ArrayList<>();
            myQrArr.add(qrPereklychatel);
            Log_d(LOG_TAG, "callbackCall---007 ");
            // The handler receives a one-element list with what=КОД_СЧИТАН and arg1=3, the same
            // message shape the parent view is given to handle.
            Message msg = new Message();
            msg.what = КОД_СЧИТАН;
            msg.arg1 = 3;
            msg.obj = myQrArr;
            handler_sendMessage(msg);
        }


    }

    public void requestFocusMy(){
        honeywellScanner.requestFocusMy();
    }

    /**
     * Cancels the scanner's end-of-scan timer, so later input into the field is no longer
     * reported.
     */
    public void остановитьСканер(){
        honeywellScanner.остановить();
    }
}
