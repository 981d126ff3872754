package com.lab.scan

import com.lab.qr20.models.ScannedCodesList

class НастройкиСканирования {
    /**
     * When true the frame size below is not applied.
     */
    var сканироватьПолнымЭкраном:Boolean = false //true- на весь экран, иначе в размерах
    var ширинаПрицела: Float = 300f //ширина прицела
    var высотаПрицела: Float = 300f // высота прицела
    var сканироватьКамерой: Boolean = true //сканировать камерой телефона
    var показыватьКоды: Boolean = true //показывать список кодов во время сканирования
    /**
     * Scanning target count; with закрыватьПослеСканирования true the screen closes once this many
     * codes are collected.
     */
    var количествоКодовКоторыеНадоСосканировать: Int = 20 //сколько надо отсканировать кодов
    var закрыватьПослеСканирования:Boolean = true //закрыть после сканирования
    /**
     * Each settings object starts with its own empty list.
     */
    var списокОтсканированныхКодовГруппа: ScannedCodesList = ScannedCodesList() // список кодов для сканирования


}
