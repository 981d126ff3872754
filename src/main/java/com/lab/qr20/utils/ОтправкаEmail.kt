/*
 * Sends a string of codes by email: builds an ACTION_SEND intent addressed to the default address
 * from AppSettings, with a subject from resources, and opens the system chooser.
 */
package com.lab.qr20.utils

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.lab.qr20.R
import com.lab.qr20.log.LogMy
import com.lab.qr20.settings.AppSettings

class ОтправкаEmail {
    val LOG_TAG = "ОтправкаEmailLT"

    fun отослатьНаПочтуЗаказ(activity: FragmentActivity?, получитьСтрокуСкодами: String) {

        val i = Intent(Intent.ACTION_SEND)

        i.type = "vnd.android.cursor.dir/email"
        // AppSettings.instance must already exist or this throws; two empty recipients follow the
        // default address.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppSettings.instance!!.emailПоУмолчению, "", ""))

        Log_d(LOG_TAG, "отослатьНаПочтуЗаказ---001 ")

        i.putExtra(Intent.EXTRA_SUBJECT, activity?.getString(R.string.code_email))
        i.putExtra(Intent.EXTRA_TEXT, получитьСтрокуСкодами)

        // A null activity throws here.
        activity!!.startActivity(Intent.createChooser(i, "Email"))

        Log_d(LOG_TAG, "отослатьНаПочтуЗаказ---002 ")

    }

    /**
     * Writes s2 under LOG_TAG through a new LogMy on each call.
     */
    internal fun Log_d(s1: String, s2: String) {
        LogMy().d(LOG_TAG, s2)
    }
}
