/*
 * Mutable wrapper around one Int, so a shared reference can be updated in place.
 */
package com.lab.qr20.models

class IntHolder(var i: Int) {

    override fun toString(): String {
        return "IntHolder(i=$i)"
    }
}
