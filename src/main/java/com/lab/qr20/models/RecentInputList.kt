/*
 * Keeps recent inputs with the newest first and no duplicates.
 */
package com.lab.qr20.models

//последнее, текущее введеное поле
class RecentInputList {

    val arrayList = ArrayList<String>()

    fun add(line: String) {
        for (str in arrayList.iterator()) if (str == line) return
        arrayList.add(0, line)
        // Trims from index 19. For example, 19 entries plus a new one make 20, and index 19 is
        // dropped.
        for (i in 19..(arrayList.size - 1))
            arrayList.removeAt(i)
    }
}
