/*
 * Lists resource types, each with a fixed integer code from 0 to 7.
 */
package com.torrevio.elxresources.Data

enum class ResType(val code:Int){
    UNKNOWN(0),
    IMAGE(1),
    TEXT (2),
    PDF(3),
    SOUND(4),
    VIDEO(5),
    SITE (6),
    CRYPT (7)
}
