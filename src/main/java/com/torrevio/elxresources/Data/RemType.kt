package com.torrevio.elxresources.Data

/**
 * Enum Reminder Type
 *
 */
enum class RemType(val code: Int) {
    /**
     * Codes start at 1. ΚΜ is spelled with Greek letters, not Latin ones.
     */
    DATE_TIME(1),
    TIME(2),
    ΚΜ(3),
    CASH(4)
}
