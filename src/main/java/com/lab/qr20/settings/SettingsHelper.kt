/*
 * Loads and saves the AppSettings singleton as a JSON file through FileUtils, with settingJson.txt
 * as the default name. Loading parses the file text with Gson and swaps in the result as the
 * shared instance, falling back to defaults when parsing throws. Saving serializes whatever
 * getInstance returns, so saving before any load writes defaults.
 */
package com.lab.qr20.settings

import android.content.Context

import com.google.gson.Gson
import com.lab.qr20.log.LogMy
import com.lab.FileUtils
import com.splunk.mint.Mint

class SettingsHelper(context: Context) {
    private var fileUtils: FileUtils
    private val LOG_TAG = "НаcтройкиHelperLT"
    private val defaultSettingsFile = "settingJson.txt"


    fun загрузитьНастройки() {
        загрузитьНастройки(defaultSettingsFile)
    }

    fun загрузитьНастройки(имяФайла: String) {
        Log_d(LOG_TAG, "загрузитьНастройки---000 $имяФайла")

        val gson = Gson()
        val json: String? = fileUtils.readJsonToString(имяФайла)
        Log_d(LOG_TAG, "загрузитьНастройки---001 |$json|")

        try {
            // Gson builds the object through the no-arg constructor, so fields absent from the
            // JSON keep their defaults; a null or empty json yields null without throwing, and the
            // getInstance call below then installs defaults.
            val o: AppSettings? = gson.fromJson<AppSettings>(json, AppSettings::class.java)
            AppSettings.setInstance(o)
        } catch (e: Exception) {
            Mint.logException(e)
            AppSettings.setInstance(AppSettings())
        }

        Log_d(LOG_TAG, "SettingsHelper.загрузитьНастройки---001 " + AppSettings.getInstance().toString())

    }

    fun сохранитьНастройки() {
        сохранитьНастройки(defaultSettingsFile)
    }

    fun сохранитьНастройки(имяФайла: String) {
        Log_d(LOG_TAG, "сохранитьНастройки---000 $имяФайла")

        val gson = Gson()
        val json = gson.toJson(AppSettings.getInstance())

        Log_d(LOG_TAG, "сохранитьНастройки---001 $json")

        fileUtils.saveJson(имяФайла, json)
        Log_d(LOG_TAG, "SettingsHelper.сохранитьНастройки---001 " + AppSettings.getInstance().toString())
    }

    /**
     * The tag is also prepended to the message, so each line shows it twice.
     */
    private fun Log_d(LOG_TAG: String, s: String) {
        LogMy().d(LOG_TAG, "$LOG_TAG $s")
    }

    fun getPath_program(): String {
        return fileUtils.pathProgram
    }

    /**
     * fileUtils has no initializer, so it is assigned here before any method can use it.
     */
    init {
        this.fileUtils = FileUtils(context)
    }

}
