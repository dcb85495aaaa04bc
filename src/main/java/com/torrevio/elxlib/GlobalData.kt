/*
 * Holds app-wide values in one shared companion object; destroy clears only the profile and the
 * context.
 */
package com.torrevio.elxlib

import android.content.Context

open class GlobalData {

    companion object {
        var maxLevel: Int? = null

        var context: Context? = null
        var userID: String? = null
        var uDisplayID: String? = null
        var myProfile: String? = null
        var online: Boolean? = null

        fun destroy() {
            myProfile = null
            context = null
        }
    }

}
