/*
 * Holds one file category record. id, dtUpd and userID override members of Data, and dtUpd
 * defaults to the construction time in milliseconds.
 */
package com.torrevio.healthpass.Data

import com.torrevio.elxdb.Data

data class FileCategory(
    override
    var id: String? = null,
    var categoryID: Int? = null,
    var directory: String? = null,
    var filter: String? = null,
    var title: String? = null,
    var stars: Int? = null,
    var note: String? = null,
    var visible : Int = 1,
    var iconID:Int = 0,
    override
    var dtUpd: Long = System.currentTimeMillis(),
    override
    var userID: String?
) : Data()
