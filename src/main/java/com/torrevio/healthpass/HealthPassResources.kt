/*
 * Adapts the shared ElxResources manager to this app by turning resource actions into fragments
 * shown through fragmentControl. Image and PDF requests first look up the newest non-deleted ID
 * card resource with loadIndentity. When that card is a different file, certPreview shows the
 * requested viewer paired with it in FraVPreview; otherwise the viewer is shown alone. Site
 * editing opens a web dialog whose positive button updates or adds a SITE record in
 * sqLiteDBResHandler and then reloads the current resource.
 */
package com.torrevio.healthpass

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.actiondialog.Dialog.FragDlgGeneral.FraDlgGeneral
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxlib.GlobalData
import com.torrevio.elxresources.DB.SQLLite.SQLiteRes
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResType
import com.torrevio.elxresources.Data.ResTypeHandler
import com.torrevio.elxresources.ElxResources
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Dialog.Dialogs
import com.torrevio.healthpass.ElxResources.FraResList
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.Fragment.FraIMGViewer
import com.torrevio.healthpass.Fragment.FraPDFViewer
import com.torrevio.healthpass.Fragment.Main.FraVPreview

/**
 * sqLiteMain is kept as a property because loadIndentity queries it; the other constructor
 * arguments go to ElxResources.
 */
public class HealthPassResources (
    context: Context?,
    sqLiteDBResHandler: SQLiteRes, fragment: Fragment?,
    fragmentControl: FragmentControl,
    val sqLiteMain: SQLiteMain)
    : ElxResources(context, sqLiteDBResHandler, fragment, fragmentControl) {


    override fun setReminder(res: Res?) {


    }

    override fun showWeb(site: String) {

        // The URL reaches FraWebView through its arguments bundle under the FraWebView.SITE key.
        val fraWebView = FraWebView()
        val bundle = Bundle()
        bundle.putString(FraWebView.SITE, site)
        fraWebView.arguments = bundle;

        fragmentControl.showFragment(fraWebView)

    }

    override fun showIMGViewer(imgFile: String) {
        // A null result means no other identity file exists, so certPreview shows the viewer
        // alone.
        val fIndentity = this.loadIndentity(imgFile)
        val fViewer = FraIMGViewer.newInstance(imgFile);
        certPreview(fIndentity, fViewer )

    }

    override fun showPDFViewer(pdfFile: String) {

        val fIndentity = this.loadIndentity(pdfFile)
        val fViewer = FraPDFViewer.newInstance(pdfFile)
        certPreview(fIndentity, fViewer)

    }

    override fun showReminder(id: String) {

    }

    override fun showPasswordNote(resId: String?, masterID: String?) {


    }

    override fun showNote(masterID: String?, resID: String?) {


    }

    override fun showResList(
        masterID: String,
        resCategory: ResCategory,
        criteria: String,
        orderBy: String,
        recycleBin: Boolean
    ) {


        // This instance is attached as the list's elxResources, so actions taken in the list come
        // back here.
        val fOtherRes = FraResList.newInstance(
            masterID, masterID, resCategory.name,
            criteria, orderBy, recycleBin
        )
        fOtherRes?.elxResources = this

        // The !! throws if newInstance returned null.
        fragmentControl?.showFragment(fOtherRes!!)

    }

    override fun showChooserSite(masterID: String, resID: String) {

        // context!! throws when no context is set. The dialog opens only when a fragment exists,
        // and the cast throws if that fragment is not a BaseFragment.
        val dialogs = Dialogs( super.context!! )

        if( super.fragment != null ) {
            val myFragment = super.fragment!! as BaseFragment

            dialogs.showDlgWbView( myFragment ,
                object : FraDlgGeneral.IDlgFragment {
                    override fun onPositiveClickListener(fragment: Fragment?) {

                        // The dialog passes back the fragment it hosts; the cast assumes it is a
                        // FraWebView.
                        val fraWebView = fragment as FraWebView

                        // Update the existing site resource, otherwise add a new one
                        if (resID != null && sqLiteDBResHandler?.isExistRes(resID)!!) {
                            // Only the first record returned for the id is edited.
                            val res = sqLiteDBResHandler?.get(resID)?.getOrNull(0)
                            res?.title = fraWebView.getTitle()
                            res?.path = fraWebView.getUrl()

                            sqLiteDBResHandler?.update(res!!)

                        } else {

                            // A new SITE record gets id "0", the web view's title and URL, and
                            // GlobalData.userID as its owner.
                            val res = Res(
                                "0", masterID, ResType.SITE.code,
                                ResCategory.SITE.code, "",
                                fraWebView.getTitle(), fraWebView.getUrl(), null,
                                null, 0, 0, 0, null, 0, GlobalData.userID, null)

                            sqLiteDBResHandler?.add(res)
                        }


                        // Reloads the current resource so the save shows up; this step is skipped
                        // when curRes or its id is null.
                        curRes?.id?.let { loadDataRes(it) }

                    }


                    override fun onNegativeClickListener(fragment: Fragment?) {

                    }
                }
            )

       }

    }

    override fun updateImagBtnColors(ResArray : ArrayList<Res> )
    {

    }

    override fun addSite(masterID: String?) {

    }

    /**
     * Returns a viewer for the newest non-deleted ID card, filtered by category code and delete
     * flag 0. The result is null when no card exists, when the card is viewFile itself, or when
     * its type is neither PDF nor image. Example: opening scan.pdf while the card path is id.jpg
     * yields FraIMGViewer for id.jpg.
     */
    private fun loadIndentity(viewFile : String) : BaseFragment? {

        var result : BaseFragment? = null

        val cm = Common()

        val curIndentity = cm.getLastRes( sqLiteMain,"1",
        " AND " + sqLiteMain?.sqLiteDBResHandler?.RS_COL_CATEG + " = " + ResCategory.ID_CARD.code +
        " AND " + sqLiteMain?.sqLiteDBResHandler?.RS_COL_DELETE + " = 0 ", ResCategory.ID_CARD )

        curIndentity?.run {


            // This check keeps a file from being paired with itself.
            if( viewFile != path ) {

                val resTypeHandler = ResTypeHandler()
                val type = resTypeHandler.findType(path.toString())

                result = when (type) {
                     ResType.PDF -> FraPDFViewer.newInstance(path.toString())
                     ResType.IMAGE -> FraIMGViewer.newInstance(path.toString())
                    else -> null
                }

            }


        }

        return result
    }

    /**
     * With an identity fragment, both views go to a combined FraVPreview; otherwise only the
     * viewer is shown.
     */
    private fun certPreview(fraIndentity: BaseFragment?, fraViewer : BaseFragment) {

        if (fraIndentity == null) {
            fragmentControl.showFragment(fraViewer)

        } else {
            val fraPreview =
                FraVPreview(fraViewer, fraIndentity)
            fragmentControl.showFragment(fraPreview);
        }
    }
}
