/*
 * Pairs each selectable theme with its no-action-bar style resource.
 */
package com.torrevio.ElxApp.Theme

import com.torrevio.healthpass.R

enum class Themes(val resID: Int) {
    DARK(R.style.AppThemeDark_NoActionBar),
    LIGHT(R.style.AppThemeLight_NoActionBar)
}
