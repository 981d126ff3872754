/*
 * Keeps one recent-input list per key name, created on first request. The single-space key gets a
 * throwaway list that is never stored, so input under it is never kept.
 */
package com.lab.qr20.models

import java.util.HashMap

//история ввода по имени ключа
class HintsList() {
    val списокПодсказокHM = HashMap<String, RecentInputList>()

    fun get(имяКлючаДляИсторииВвода: String): RecentInputList {
        if (имяКлючаДляИсторииВвода==" ") {
            return RecentInputList()
        }
        var recentInputList: RecentInputList? = списокПодсказокHM[имяКлючаДляИсторииВвода]
        // The first lookup of a key stores the new list, so later calls share it.
        if (recentInputList == null) {
            recentInputList = RecentInputList()
            списокПодсказокHM[имяКлючаДляИсторииВвода] = recentInputList
        }
        return recentInputList
    }

    fun addПодсказку(имяКлючаДляИсторииВвода: String, текст: String) {
        if (имяКлючаДляИсторииВвода==" ") {
            return
        }
        get(имяКлючаДляИсторииВвода).add(текст)
    }
}
