/*
 * Holds three optional BaseFragmentCommon slots, main, settings and about, each read and replaced
 * through a getter and setter.
 */
package com.torrevio.elxlib

interface IElxRegisterModule {
    fun getMainFragmentCommon(): BaseFragmentCommon?
    fun setMainFragmentCommon(fragment: BaseFragmentCommon?)

    fun getSettings(): BaseFragmentCommon?
    fun setSettings(fragCommon: BaseFragmentCommon?)

    fun getAbout(): BaseFragmentCommon?
    fun setAbout(fragCommon: BaseFragmentCommon?)
}
