/*
 * Keeps process-wide mutable state in a companion object: a nullable list of file categories and a
 * storage-permission flag.
 */
package com.torrevio.healthpass

import com.torrevio.elxlib.GlobalData
import com.torrevio.healthpass.Data.FileCategory

class GlobalHealthPass : GlobalData() {

    companion object {
        var fileCategory: ArrayList<FileCategory>? = null
        var isStorePerm = false
    }

}
