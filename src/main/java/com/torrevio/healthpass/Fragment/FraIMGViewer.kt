/*
 * Shows one image file, whose path arrives through the fragment arguments, in a zoomable ImageView
 * and lets the user open the same file in another app. newInstance stores the path, onCreate reads
 * it back, and onInitUI loads it with Glide and attaches PhotoViewAttacher for pinch zoom. While
 * the fragment is started, the activity's shared arc menu is shown with an open-in-new icon; a
 * click on it builds a FileProvider content URI and fires an ACTION_VIEW intent. onStop puts the
 * default icon back and hides the menu.
 */
package com.torrevio.healthpass.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bvapp.arcmenulibrary.ArcMenu
import com.torrevio.healthpass.ArcMenuAction
import com.torrevio.healthpass.R

import java.io.File

import uk.co.senab.photoview.PhotoViewAttacher

/**
 * Bundle key written by newInstance and read in onCreate, so both must use this same constant.
 */
private const val ARG_IMGFILE = "IMGFILE"

/**
 * A simple [Fragment] subclass.
 * Use the [FraIMGViewer.newInstance] factory method to
 * create an instance of this fragment.
 */
class FraIMGViewer : BaseFragment() {
    
    override fun getLauoutID(): Int? = R.layout.fra_image_viewer

    /**
     * Ignores the value, so the layout always comes from getLauoutID.
     */
    override fun setLauoutID(value: Int?) {
    }
    lateinit var ZoomImageView: ImageView

    /**
     * Stays null when the fragment has no arguments, and loadImage then leaves the view empty.
     */
    private var document: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            document = it.getString(ARG_IMGFILE)
        }
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        ZoomImageView = view.findViewById(R.id.ZoomImageView)
        loadImage(document, ZoomImageView)
        // Created after the load is requested, and update() makes the attacher work on the view as
        // it is now.
        val photoViewAttacher = PhotoViewAttacher(ZoomImageView)
        photoViewAttacher.update()
    }

    override fun onUpdateUI() {
        super.onUpdateUI()
    }

    override fun onReleaseMemory() {
        super.onReleaseMemory()
    }

    /**
     * context!! throws if the fragment is detached when this runs.
     */
    private fun loadImage(imgFile: String?, imgView: ImageView) {
        if(imgFile != null) {
            Glide.with (context!!).asBitmap()
                .load(imgFile)
                .into(imgView)
        }
    }

    fun openFileWithExternalApp(filename: String?){
        var file: File = File(filename)
        // getUriForFile throws IllegalArgumentException unless the authority matches a declared
        // FileProvider whose paths include this file.
        var myuri = FileProvider.getUriForFile(context!!, "com.torrevio.healthpass.provider", file)
        // The MIME type comes from the content resolver and may be null, which leaves the intent
        // untyped.
        val mimeType: String? = this.context?.contentResolver?.getType(myuri)

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(myuri,mimeType)
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    override fun onStart() {

        // The arc menu belongs to the activity layout and is shared, so onStart shows it with this
        // viewer's icon and onStop must undo both changes.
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
    }

    override fun onInitArcMenu() {
        super.onInitArcMenu()
        val arcMenuAction = ArcMenuAction(requireActivity())
        // Default actions are set up and then every child item is removed, so a click on the menu
        // button only opens the current file.
        arcMenuAction.deafultArcMenuAction()
        arcMenuAction.arcMenu.removeAllChild()
        arcMenuAction.arcMenu.setOnClickListener {
            openFileWithExternalApp(document)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(imgFile:String): FraIMGViewer {

            val fraIMGViewer : FraIMGViewer = FraIMGViewer()

            val args = Bundle()
            args.putString(ARG_IMGFILE, imgFile)
            fraIMGViewer.arguments = args
            return fraIMGViewer
        }
    }
}
