package com.lab.qr20

/**
 * Actions that the fragments ask of MainActivity (Результат.сделатьДействие) and the ids that
 * tell the fragments apart (БасеФрагмент.idФрагмент).
 */
object МоиКонстанты {
    const val ОТОБРАЗИТЬ_СКАНИРОВАНИЕ_ФРАГМЕНТ = 1
    const val ОТОБРАЗИТЬ_ДЕТАЛИЗАЦИЯ_ФРАГМЕНТ = 2
    const val ОТОБРАЗИТЬ_СПИСОК_ФРАГМЕНТ = 3
    const val SOUND = 4
    const val PROGRESS_SHOW_TRUE = 5
    const val PROGRESS_SHOW_FALSE = 6

    /**
     * Screen ids start at 101 and do not overlap the action codes 1 to 6.
     */
    const val FRAGMENT_ID_СКАНИРОВАНИЕ = 101
    const val FRAGMENT_ID_ИСТОРИЯ = 102
}
