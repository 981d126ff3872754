/*
 * Holds one scanned code's text together with a sort position and a selection flag. compareTo
 * orders instances by that position alone, so lists of them can be sorted. clear returns text and
 * position to their defaults, an empty string and -1, and leaves the flag as it is.
 */
package com.lab.qr20.models;

import com.lab.qr20.log.LogMy;

public class QR implements Comparable {

    private ТипКода типКода;
    private String qrТекст = "";
    /**
     * -1 marks a code with no position assigned; clear restores it.
     */
    private int индекс = -1;

    public boolean выбран = false;

    private static final String LOG_TAG = "QRLT";

    public QR() {
    }

    public QR(String qrТекст) {
        Log_d(LOG_TAG, "QR---001 |" + qrТекст  + "|");

        this.qrТекст = qrТекст;
        Log_d(LOG_TAG, "QR---002 |" + this.qrТекст  + "|");
    }

    public void clear() {
        qrТекст = "";
        индекс = -1;
    }

    public String getQrТекст() {
        return qrТекст;
    }

    public void setQrТекст(String qrТекст) {
        this.qrТекст = qrТекст;
    }

    public int getИндекс() {
        return индекс;
    }

    public void setИндекс(int индекс) {
        this.индекс = индекс;
    }

    public int length() {
        return qrТекст.length();
    }

    /**
     * target is a regular expression (String.replaceAll), so characters such as '.', '*' or '$' in
     * target or replacement have regex meaning.
     */
    public void replaceAll(String target, String replacement) {
        qrТекст = qrТекст.replaceAll(target, replacement);
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for arguments that are not QR; equal positions compare as 0
        // whatever the text.
        QR qr = (QR) another;
        if (this.индекс > qr.индекс) {
            return 1;
        } else if (this.индекс < qr.индекс) {
            return -1;
        } else {
            return 0;
        }
    }

    public void удалитьПерводСтроки() {
        qrТекст = qrТекст.replaceAll("\n", "");
    }

    /**
     * The given tag becomes part of the message; LOG_TAG is used as the log tag.
     */
    static void Log_d(String tag, String msg) {
        new LogMy().d(LOG_TAG, tag + " " + msg);
    }

    @Override
    public String toString() {
        return "QR{" +
                "qrТекст='" + qrТекст + '\'' +
                ", выбран=" + выбран +
                '}';
    }
}
