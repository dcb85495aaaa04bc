/*
 * Shows one PDF file in a PDFView and keeps the host activity's emailAttachFile pointing at that
 * file while the fragment is visible. The path goes from newInstance into both the document field
 * and the arguments, and onCreate restores it from the arguments. onInitUI must bind pdfView
 * before onUpdateUI loads the file into it. onStart, onResume and onUpdateUI publish the path to
 * the activity and onStop clears it; the shared arc menu is shown and restored as in the image
 * viewer, and its click opens the file in an external app through FileProvider.
 */
package com.torrevio.healthpass.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.bvapp.arcmenulibrary.ArcMenu
import com.torrevio.healthpass.ArcMenuAction
import com.torrevio.healthpass.R
import com.github.barteksc.pdfviewer.PDFView

import java.io.File

/**
 * Bundle key shared by newInstance and onCreate.
 */
private const val ARG_PDFFILE = "PDFFILE"

/**
 * A simple [Fragment] subclass.
 * Use the [FraPDFViewer.newInstance] factory method to
 * create an instance of this fragment.
 */
class FraPDFViewer : BaseFragment() {

    override fun getLauoutID(): Int? = R.layout.fra_pdf_viewer


    /**
     * lateinit, assigned in onInitUI; reading it earlier, for example in onUpdateUI before
     * onInitUI, throws UninitializedPropertyAccessException.
     */
    lateinit var pdfView: PDFView

    /**
     * Set by newInstance, and read back from the arguments when the system re-creates the fragment;
     * stays null for an instance built any other way.
     */
    var document :String ?= null
    /**
     * Ignores the value, so the layout always comes from getLauoutID.
     */
    override fun setLauoutID(value: Int?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For an instance from newInstance this writes back the same path; after re-creation it is
        // the only source of the path.
        arguments?.let { document = it.getString(ARG_PDFFILE) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        pdfView = view.findViewById<PDFView>(R.id.pdfView)
    }



    override fun onUpdateUI() {
        super.onUpdateUI()
        // Publishes the path so the activity has the file to attach while this viewer is showing.
        if (elxMatrixMainActivity != null) {
            elxMatrixMainActivity!!.emailAttachFile = document
        }
        val file: File = File(document)
        // The PDF is reloaded from disk each time onUpdateUI runs.
        pdfView.fromFile(file).load()
    }

    override fun onReleaseMemory() {
        super.onReleaseMemory()
    }

    /**
     * Also records the opened file as the activity's attachment before handing the file off.
     */
    fun openFileWithExternalApp(filename: String?) {

        if (elxMatrixMainActivity != null) {
            elxMatrixMainActivity!!.emailAttachFile = filename
        }

        var file: File = File(filename)
        var myuri = FileProvider.getUriForFile(context!!, "com.torrevio.healthpass.provider", file)
        val mimeType: String? = this.context?.contentResolver?.getType(myuri)

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(myuri,mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)

    }

    override fun onResume() {
        // Publishes the path again, because onStop cleared it when the fragment was last stopped.
        super.onResume()
        if (elxMatrixMainActivity != null) {
            elxMatrixMainActivity!!.emailAttachFile = document
        }
    }

    override fun onStart() {
        if (elxMatrixMainActivity != null) {
            elxMatrixMainActivity!!.emailAttachFile = document
        }

        var arcMenu = activity!!.findViewById<ArcMenu>(R.id.arcMenu)
        arcMenu.setIcon(resources.getDrawable(R.drawable.ic_baseline_open_in_new_24))
        arcMenu.visibility = View.VISIBLE
        super.onStart()
    }



    override fun onStop() {

        var arcMenu = activity!!.findViewById<ArcMenu>(R.id.arcMenu)
        arcMenu.setIcon(resources.getDrawable(R.drawable.ic_apps_black_24dp))
        arcMenu.visibility = View.INVISIBLE
        super.onStop()

        if (elxMatrixMainActivity != null) {
            // Runs after super.onStop, so the activity holds no attachment while this viewer is
            // stopped, until onStart or onResume publishes it again.
            elxMatrixMainActivity!!.emailAttachFile = null
        }

    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onInitArcMenu() {
        super.onInitArcMenu()
        val arcMenuAction = ArcMenuAction(requireActivity())
        arcMenuAction.deafultArcMenuAction()
        // Every child item is removed, so a click on the menu button only opens the current
        // document externally.
        arcMenuAction.arcMenu.removeAllChild()
        arcMenuAction.arcMenu.setOnClickListener {
            openFileWithExternalApp(document)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(pdfFile:String): FraPDFViewer {

            var fraPDFViewer : FraPDFViewer = FraPDFViewer()
            fraPDFViewer.document = pdfFile
            fraPDFViewer.arguments = Bundle().apply { putString(ARG_PDFFILE, pdfFile) }
            return fraPDFViewer
        }
    }
}
