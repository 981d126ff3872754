/*
 * Holds the app's mutable settings as one shared object, reached through the companion's instance
 * field or getInstance, which creates a default object on first use. SettingsHelper serializes
 * this object to JSON and replaces it when loading.
 */
package com.lab.qr20.settings

import com.lab.qr20.models.ScannedCodesList
import com.lab.qr20.models.HintsList
import com.lab.scan.НастройкиСканирования

class AppSettings
{

    var параметрПриЗапускеПервогоФрагмента = 0
    var подсветка = true
    var адресСервера: String? = null
    var портСервера: String? = null
    var имяСервиса: String? = null
    var emailПоУмолчению = "test@gmail.com"
    var имяСервлета: String? = null
    var примечаниеИзНастроек: String? = ""
    var номерЗапуска = "1"
    var кодЗадачи = "AND1"
    var qr: String? = null
    var текст: String? = null
    var номерКонвеера: String? = null
    var номерМесто: String? = null
    private val LOG_TAG = "НастройкиLT"
    var appVer: String? = null

    val списокПодсказок1 = HintsList()
    val настройкиСканирования = НастройкиСканирования()

    var списокОтсканированныхКодовГруппаИстория = ScannedCodesList()


    companion object {
        // Public and mutable, so setInstance or direct assignment can replace it, including with
        // null; getInstance then builds a fresh default.
        @JvmField
        var instance: AppSettings? = null

        fun setInstance(appSettings: AppSettings?) {
            instance = appSettings
        }

        // The lock makes concurrent first calls through here create at most one default object.
        @Synchronized
        fun getInstance(): AppSettings? {
            if (instance == null)
                setInstance(AppSettings())
            return instance
        }
    }
}
