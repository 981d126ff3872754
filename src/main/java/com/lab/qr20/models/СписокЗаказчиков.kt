/*
 * Keeps an in-memory list of customers, each parsed from a ';'-separated record and either
 * received from the network or added locally and flagged as local. Callers add raw strings or
 * ready objects, read by index, drop network entries while keeping local ones, and check names or
 * search text, logging through one shared logger.
 */
package com.lab.qr20.models

import com.lab.qr20.log.LogMy
import java.util.Locale
import java.util.UUID

class СписокЗаказчиков {

    val списокЗаказчиковИзСети: MutableList<Заказчик> = mutableListOf()

    fun clear() {
        списокЗаказчиковИзСети.clear()
    }

    /**
     * Rebuilds the same list object from its local entries only, so network entries are removed
     * and local ones keep their relative order.
     */
    fun clearСетевые() {
        val списокЛокальныхЗаказчиков: MutableList<Заказчик> = mutableListOf()
        списокЗаказчиковИзСети.forEach {
            if (it.локальный) {
                списокЛокальныхЗаказчиков.add(it)
            }
        }
        списокЗаказчиковИзСети.clear()
        списокЛокальныхЗаказчиков.forEach {
            списокЗаказчиковИзСети.add(it)
        }
    }

    /**
     * The string needs at least six ';'-separated fields, otherwise building the customer throws
     * before anything is added.
     */
    fun add(s: String) {
        addItem(Заказчик(s))
    }

    fun addItem(заказчик: Заказчик) {
        списокЗаказчиковИзСети.add(заказчик)
    }

    fun addItemЛокальныйЗаказчик(заказчик: Заказчик) {
        заказчик.локальный = true
        списокЗаказчиковИзСети.add(заказчик)
    }

    operator fun get(key: Int): Заказчик {
        return списокЗаказчиковИзСети[key]
    }

    fun size(): Int {
        return списокЗаказчиковИзСети.size
    }

    /**
     * Exact, case-sensitive name comparison that logs each entry checked until the first match.
     */
    fun isТакойЗаказчикЕсть(наименование: String): Boolean {
        списокЗаказчиковИзСети.forEach {
            Log_d(LOG_TAG, "СписокЗаказчиков.isТакойЗаказчикЕсть---001 $наименование ${it.наименование}")
            if (it.наименование == наименование) {
                return true
            }
        }
        return false
    }

    data class Заказчик(val исходныеДанные: String) {
        var выбран: Boolean = false
        // Поля исходных данных разделены ';'
        var поля: List<String> = исходныеДанные.split(";")
        /**
         * For "1;u1;Shop;a@b;123;u2" this gives id "1", наименование "Shop" and user_uid "u2"; any
         * extra fields are ignored.
         */
        var id: String = поля[0]
        var uid: String = поля[1]
        var наименование: String = поля[2]
        var email: String = поля[3]
        var телефон: String = поля[4]
        var user_uid: String = поля[5]
        //TODO что то другое уточнить что?
        var город: String = ""
        var адрес: String = ""

        //true если данные добавлены пользователем локально, false если данные получены из сети
        var локальный: Boolean = false

        override fun toString(): String {
            return "Заказчик(исходныеДанные='$исходныеДанные', выбран=$выбран, поля=$поля, id='$id', uid='$uid', наименование='$наименование', email='$email', телефон='$телефон', user_uid='$user_uid', город='$город', адрес='$адрес', локальный=$локальный)"
        }

        //У в данного варианта есть недостаток если все данные одинаковы то мы считаем что это один объект хотя возможно не id разные
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Заказчик) return false

            // Only the raw record counts, so later edits to id, uid, city, address or flags never
            // change equality or the hash.
            if (исходныеДанные != other.исходныеДанные) return false

            return true
        }

        override fun hashCode(): Int {
            return исходныеДанные.hashCode()
        }


        fun поиск(чтоИщем: String): Boolean {
            // Case-insensitive substring match over name, email, phone, city and address,
            // lowercased with the default locale.
            if (toStringДляПоиска().lowercase(Locale.getDefault()).indexOf(чтоИщем.lowercase(Locale.getDefault())) != -1) {
                Log_d(
                    LOG_TAG,
                    "Заказчик.isТакойТекстЕсть---001 |${чтоИщем.lowercase(Locale.getDefault())}|  |${toStringДляПоиска().lowercase(Locale.getDefault())}|"
                )
                return true
            }
            return false
        }

        fun toStringДляПоиска(): String {
            return "$наименование####$email####$телефон####$город####$адрес"
        }

        fun перегенерироватьUID() {
            uid = UUID.randomUUID().toString()
            // id is set to the same new value as uid.
            id = uid
        }


    }

    companion object {
        var LOG_TAG = "СписокЗаказчиковLT"
            private set
        private var log = LogMy()

        /**
         * Writes s2 under the current LOG_TAG through the single shared logger.
         */
        fun Log_d(s1: String, s2: String) {
            log.d(LOG_TAG, s2)
        }
    }
}
