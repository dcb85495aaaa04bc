package com.torrevio.elxresources.Data

/**
 * Enum Reminder Status
 *
 */
enum class RemStatus(val code: Int) {
    /**
     * code is the stored Int. Location.status defaults to NoActive.code.
     */
    NoActive(0),                    // Έως τώρα μη ενεργό
    Active(1),                      // Ενεργό
    Complete(2)                     // Ολοκληρωμένο

}
