/*
 * Declares a single callback, OnExecute, that takes no arguments and returns nothing.
 */
package com.torrevio.elxdb

interface IElxUpdateStatusToExpireListener {

    fun OnExecute()

}
