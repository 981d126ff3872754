// Stand-in for Splunk MINT, a crash-reporting service that no registry here serves:
// logException writes the exception to Android's log instead of reporting it.
package com.splunk.mint;

import android.util.Log;

public class Mint {
    public static void logException(Exception exception) {
        Log.e("Mint", "logException", exception);
    }
}
