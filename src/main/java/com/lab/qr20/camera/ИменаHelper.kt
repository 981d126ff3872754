/*
 * Builds image and thumbnail file paths under FileUtils.pathProgram and creates the thumb
 * subfolder when the object is constructed.
 */
package com.lab.qr20.camera

import android.content.Context
import com.lab.FileUtils

class ИменаHelper(context: Context) {
    var файловыеУтилиты: FileUtils
    var имяФайлаБезРасширения = "test"
    var thumb = "thumb"
    /**
     * The paths are rebuilt on each read, so they follow later changes to the name or folder. For
     * example, the name "test" gives pathProgram/thumb/test.jpg, and ПутьThumbSmall gives
     * pathProgram/thumb/test.sm.jpg.
     */
    val ПутьThumb: String
        get() = файловыеУтилиты.pathProgram + "/" + thumb + "/" + имяФайлаБезРасширения + ".jpg"
    val ПутьThumbSmall: String
        get() = файловыеУтилиты.pathProgram + "/" + thumb + "/" + имяФайлаБезРасширения + ".sm.jpg"
    val ПутьДляЗаписиИзображения: String
        get() = файловыеУтилиты.pathProgram + "/" + имяФайлаБезРасширения + ".jpg"

    object данные

    init {
        файловыеУтилиты = FileUtils(context)
        файловыеУтилиты.mkDir(файловыеУтилиты.pathProgram + "/" + thumb)
    }
}
