package com.torrevio.elxresources.Data

/**
 * Interface Enum Category
 *
 */
interface IElxEnumResCategory {
    /**
     * Numeric value of each enum constant that implements this interface.
     */
    val code: Int
}
