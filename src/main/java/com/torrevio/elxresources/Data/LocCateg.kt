package com.torrevio.elxresources.Data

/**
 * Enum Location Category
 *
 */
enum class LocCateg(val code: Int) {
    /**
     * Codes 0 to 2 match the RemStatus codes one for one.
     */
    NoActive(0),
    Active(1),
    Complete(2)
}
