/*
 * Shows up to four message lines passed in the fragment arguments, with a button that ends the
 * app. Each of the keys MSG1 to MSG4 is optional. A missing key, or no arguments at all, leaves
 * that TextView with whatever text the layout defines.
 */
package com.torrevio.ElxApp.Fragment.Splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.loader.R

class FraSplashMessage : BaseFragmentCommon() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.fra_splash_message, container, false)
        val bundle = arguments
        if (bundle != null) {
            val msg = bundle.getString("MSG1")
            if (msg != null) {
                // The lookup is nullable, so a layout without this id just skips the line instead
                // of failing.
                val tvMsg01:TextView? = view.findViewById(R.id.tvMsg01)
                tvMsg01?.text = msg
            }
            val msg02 = bundle.getString("MSG2")
            if (msg02 != null) {
                val tvMsg02:TextView? = view.findViewById(R.id.tvMsg02)
                tvMsg02?.text = msg02
            }
            val msg03 = bundle.getString("MSG3")
            if (msg03 != null) {
                val tvMsg03:TextView? = view.findViewById(R.id.tvMsg03)
                tvMsg03?.text = msg03
            }
            val msg04 = bundle.getString("MSG4")
            if (msg04 != null) {
                val tvMsg04:TextView? = view.findViewById(R.id.tvMsg04)
                tvMsg04?.text = msg04
            }
        }
        val btnSignOut = view.findViewById<Button>(R.id.btn_sign_out)
        // finish closes the host activity, and System.exit then stops the whole process, so no
        // other activity on the back stack is shown.
        btnSignOut.setOnClickListener {view->
            activity!!.finish()
            System.exit(0)
        }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
}
