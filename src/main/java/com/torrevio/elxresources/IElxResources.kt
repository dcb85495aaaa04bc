/*
 * Declares the operations an implementer supplies for resources: showing lists, notes, password
 * notes, reminders, PDF and image files and web sites, adding sites, setting reminders and
 * recolouring image buttons from a resource list.
 */
package com.torrevio.elxresources

import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory

import java.util.ArrayList

interface IElxResources {
    fun updateImagBtnColors(resList: ArrayList<Res>)
    fun addSite(masterID: String?)
    /**
     * criteria and orderBy default to empty strings, but recycleBin has no default, so a call that
     * omits them must pass recycleBin by name.
     */
    fun showResList(masterID: String, resCategory: ResCategory, criteria: String = "", orderBy: String = "", recycleBin: Boolean)
    fun showChooserSite(masterID: String, resID: String)
    fun showNote(masterID: String?, resID: String?)
    fun showPasswordNote(resId: String?, masterID: String?)
    fun showReminder(id: String)
    fun showPDFViewer(pdfFile: String)
    fun showIMGViewer(imgFile: String)
    fun setReminder(res: Res?)
    fun showWeb(site: String)
}
