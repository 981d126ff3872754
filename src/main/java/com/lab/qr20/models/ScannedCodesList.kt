/*
 * Holds scanned codes twice: an ArrayList in display order and a TreeMap keyed by code text. Every
 * add and removal updates both. Codes come in through add, one at a time or in bulk from
 * присвоитьСписок, and a text already present is rejected. Each code's selection flag drives the
 * selected-only export, bulk selection and deletion of selected codes.
 */
package com.lab.qr20.models

import com.lab.qr20.log.LogMy
import java.util.TreeMap

class ScannedCodesList {
    private val LOG_TAG = "СписокОтсканированныхКодовLT"
    //Хран сосканированые коды
    var arrayListГруппаКодов = ArrayList<QR>()
    /**
     * The key is the stored text after line breaks are removed. A second code with the same text
     * is refused rather than overwriting the first.
     */
    val arrayListГруппаКодовTreeMap = TreeMap<String, QR>()

    fun isПустой(): Boolean {
        return arrayListГруппаКодов.size == 0
    }

    fun size(): Int {
        return arrayListГруппаКодов.size
    }

    operator fun get(i: Int): QR {
        return arrayListГруппаКодов[i]
    }

    /**
     * Strips line breaks from each code's text in place and appends it through add, so duplicates
     * in the input are dropped. Entries whose text is null are skipped, and the list is not
     * cleared first.
     */
    fun присвоитьСписок(arrayList: ArrayList<QR>) {
        Log_d(LOG_TAG, "присвоитьСписок---001 arrayList.size()=" + arrayList.size)
        var i = 0
        val to1 = arrayList.size
        while (i < to1) {
            val qr: QR? = arrayList[i]
            if (qr?.qrТекст != null) {
                var qrТекст: String? = qr.qrТекст
                qrТекст = qrТекст?.replace("\n".toRegex(), "")
                qr.qrТекст = qrТекст
                add(1, qr)
            }
            i++
        }
    }

    fun clear() {
        arrayListГруппаКодов.clear()
        arrayListГруппаКодовTreeMap.clear()
    }

    /**
     * Joins all texts with a line break between them and none after the last. For example, codes a
     * and b give "a", a line break, then "b"; an empty list gives "".
     */
    fun получитьСтрокуСкодами(): String {
        var строкаСкодами = ""
        var i = 0
        val to1 = arrayListГруппаКодов.size
        while (i < to1) {
            val qr: QR? = arrayListГруппаКодов[i]
            Log_d(LOG_TAG, "получитьСтрокуСкодами---001 $qr")
            if (i == 0) строкаСкодами = "" + qr?.qrТекст
            if (i != 0) строкаСкодами += qr?.qrТекст
            if (i != arrayListГруппаКодов.size - 1) строкаСкодами += "\n"
            i++
        }
        Log_d(LOG_TAG, "получитьСтрокуСкодами---002 $строкаСкодами")
        return строкаСкодами
    }


    /**
     * Same join, but only for codes whose flag is set. A line break is added after any selected
     * code that is not last in the full list.
     */
    fun получитьСтрокуСкодамиВыделенные(): String {
        var строкаСкодами = ""
        var i = 0
        val size = arrayListГруппаКодов.size
        while (i < size) {
            val qr: QR? = arrayListГруппаКодов[i]
            Log_d(LOG_TAG, "получитьСтрокуСкодами---001 $qr")
            if (qr?.выбран!!) {
                if (i == 0) строкаСкодами = "" + qr.qrТекст
                if (i != 0) {
                    строкаСкодами += qr.qrТекст
                }
                if (i != arrayListГруппаКодов.size - 1) {
                    строкаСкодами += "\n"
                }
            }
            i++
        }
        Log_d(LOG_TAG, "получитьСтрокуСкодами---002 $строкаСкодами")
        return строкаСкодами
    }

    /**
     * When the text is already in the map, returns a result with isТакойКодУжеЕсть true and
     * errorЛогическая 1. Otherwise it appends the code to the list and stores it in the map.
     */
    fun add(num: Int, qrTmp: QR): ScanResult {
        var такойКодУжеЕсть = true
        var scanResult = ScanResult()
        Log_d(LOG_TAG, "add---001 num=$num |${qrTmp.qrТекст}|")
        // line breaks are stripped before the lookup, so the text is looked up as it is stored
        qrTmp.удалитьПерводСтроки()
        val найденныйКод =arrayListГруппаКодовTreeMap.get(qrTmp.qrТекст)
        if (найденныйКод == null) {
            // просто добавили
            Log_d(LOG_TAG, "add---002 добавили |${qrTmp.qrТекст}| ${arrayListГруппаКодовTreeMap.size} ${arrayListГруппаКодов.size}")
            arrayListГруппаКодов.add(qrTmp)
            arrayListГруппаКодовTreeMap[qrTmp.qrТекст] = qrTmp
            Log_d(LOG_TAG, "add---003 добавили |${qrTmp.qrТекст}| ${arrayListГруппаКодовTreeMap.size} ${arrayListГруппаКодов.size}")
            такойКодУжеЕсть = false
        }
        else{
            scanResult.errorЛогическая = 1
        }
        Log_d(LOG_TAG, "add---005 |${qrTmp.qrТекст}| ${arrayListГруппаКодовTreeMap.size} ${arrayListГруппаКодов.size}")
        scanResult.isТакойКодУжеЕсть = такойКодУжеЕсть
        return scanResult
    }
    /**
     * Removes the first code whose text equals the argument from both collections. Returns true
     * only when a match was removed and the two sizes still agree; returns false for null or no
     * match.
     */
    fun удалитьКод(сосканированыйКод: String?):Boolean {
        var удалён =false;
        val size = arrayListГруппаКодов.size
        var i = 0;
        while (i < size) {
            val qr: QR? = arrayListГруппаКодов[i];
            if (qr != null && сосканированыйКод != null && qr.qrТекст == сосканированыйКод) {
                arrayListГруппаКодов.removeAt(i)
                arrayListГруппаКодовTreeMap.remove(qr.qrТекст)
                if (arrayListГруппаКодов.size == arrayListГруппаКодовTreeMap.size)
                    удалён=true;
                break;
            }
            i++
        }
        return удалён;
    }

    /**
     * Removes by list index. An out-of-range position throws at the list lookup, before either
     * collection changes.
     */
    fun remove(position: Int) {
        val qr= arrayListГруппаКодов[position]
        arrayListГруппаКодовTreeMap.remove(qr.qrТекст)
        arrayListГруппаКодов.removeAt(position)
    }

    /**
     * Sends messages to LogMy under LOG_TAG, prefixed with the tag.
     */
    private fun Log_d(s1: String?, s2: String) = LogMy().d(LOG_TAG, "$LOG_TAG $s2")

    fun получитьQRПоКоду(ss: String): QR? {
        return arrayListГруппаКодовTreeMap.get(ss)
    }

    /**
     * Drops selected codes from the map, then refills the list from the map's entries. The list
     * therefore ends up in ascending text order rather than scan order.
     */
    fun удалитьВыделеное() {
        for (q1 in arrayListГруппаКодов) {
            if (q1 != null) {
                Log_d(LOG_TAG, "удалитьВыделеное---001 $q1")
                if (q1.выбран!!)
                    arrayListГруппаКодовTreeMap.remove(q1.qrТекст)
            }
        }
        arrayListГруппаКодов.clear()
        for (entry1 in arrayListГруппаКодовTreeMap.entries) {
            if (entry1 != null)
                arrayListГруппаКодов.add( entry1.value!!)
        }
    }

    override fun toString(): String {
        return "СписокОтсканированныхКодов(LOG_TAG='$LOG_TAG', " +
                "arrayListГруппаКодов=$arrayListГруппаКодов, " +
                "arrayListГруппаКодовTreeMap=$arrayListГруппаКодовTreeMap)"
    }

    /**
     * Sets or clears the flag on every code.
     */
    fun установитьВыделение(выделение: Boolean) {
        for (q1 in arrayListГруппаКодов) {
            if (q1 != null) {
                Log_d(LOG_TAG, "установитьВыделение---001 $q1")
                q1.выбран = выделение
            }
        }
    }

    /**
     * Stops at the first selected code.
     */
    fun isЕстьВыделенные(): Boolean {
        for (q1 in arrayListГруппаКодов) {
            if (q1 != null) {
                Log_d(LOG_TAG, "удалитьВыделеное---001 $q1")
                if (q1.выбран!!)
                    return true
            }
        }
        return false
    }
}
