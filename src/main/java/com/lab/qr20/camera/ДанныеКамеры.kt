/*
 * Holds camera settings that the whole process shares, in a singleton object; Preview reads
 * angleКамера from it.
 */
package com.lab.qr20.camera

class ДанныеКамеры {

    object данные {
        var angleФото: Int = 0
        val НЕТ_ОШИБОК = 0
        var angleКамера: Int = 90
        var вспышка: Boolean = false
        var h: Int = 100
        var w: Int = 100
        var автоматическоеПринятиеФото: Boolean = true
    }
}
