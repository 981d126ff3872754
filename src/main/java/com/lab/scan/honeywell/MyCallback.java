/*
 * Callback through which a finished scan is handed on as a QR object.
 */
package com.lab.scan.honeywell;

import com.lab.qr20.models.QR;

public interface MyCallback {
    public abstract void callbackCall(QR str);
}
