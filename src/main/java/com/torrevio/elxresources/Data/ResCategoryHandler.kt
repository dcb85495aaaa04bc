/*
 * Looks up a ResCategory by its code, returning null when none matches.
 */
package com.torrevio.elxresources.Data

class ResCategoryHandler(){

    fun fromId(id: Int): ResCategory? {
        return ResCategory.values()
            .firstOrNull { it.code == id }
    }

}
