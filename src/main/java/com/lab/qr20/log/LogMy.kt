package com.lab.qr20.log

import android.util.Log

/**
 * The app's log: each level goes to Android's Log under the given tag.
 */
class LogMy {

    /**
     * Debug level; e and i log at error and info level.
     */
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
