/*
 * A single callback that takes no arguments and returns nothing.
 */
package com.torrevio.elxresources

interface ICallback  {
    fun callback()
}
