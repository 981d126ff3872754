package com.lab.qr20

/**
 * A fragment's message to MainActivity: the action it asks for, one of МоиКонстанты.
 */
data class Результат(val сделатьДействие: Int)
