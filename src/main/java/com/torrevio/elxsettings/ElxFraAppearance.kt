/*
 * Settings page that lets the user pick the app language and font from two spinners and stores
 * each choice through elxMainActivity's preferences. onInitUI fills both spinners, then onUpdateUI
 * selects the current language and the saved font, falling back to English when the language is
 * not in the list. The language list comes from the subclass through initDataLanguage. A language
 * change calls onRestartApp, except for the selection onUpdateUI makes itself, which
 * flgActrecreate suppresses. Font items are map entries keyed by a font file's absolute path,
 * taken from FontsOverride.allfonts and kept only when the file name is in a fixed list.
 */
package com.torrevio.elxsettings

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.Font.FontsOverride
import com.torrevio.elxsettings.Adapters.SpFontsAdapter
import com.torrevio.elxsettings.Adapters.SpLanguagesAdapter
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

abstract class ElxFraAppearance : BaseFragmentCommon(), IElxAppearance {
    /**
     * The setter ignores its value, and the layout is always fra_appearance.
     */
    override fun setLauoutID(value: Int?) {
    }

    override fun getLauoutID(): Int? {
        return R.layout.fra_appearance
    }

    companion object {
        val TAG: String = ElxFraAppearance::class.java.simpleName
    }


    private var btn_UI: Button? = null
    private var btn_thene: Button? = null
    /**
     * True once a language selection has been handled; only selections made while it is true
     * restart the app.
     */
    private var flgActrecreate = false
    private var rLanguages: Map<String, String>? = null
    lateinit var spLanguage: Spinner
    lateinit var spLanguageAdapter: SpLanguagesAdapter
    lateinit var dsLanguage: ArrayList<Locale>
    lateinit var selLocate: Locale
    lateinit var spFonts: Spinner
    lateinit var spFontsAdapter: SpFontsAdapter
    lateinit var dsFonts: ArrayList<Map.Entry<String, String>>
    lateinit var dsFontsFilter: ArrayList<String>
    /**
     * Keyed by a font file's absolute path with the welcome string as each value, so a duplicate
     * path keeps a single entry.
     */
    lateinit var allFontPath: MutableMap<String, String>
    lateinit var selFontPath: MutableMap.MutableEntry<String, String>

    override fun onGetData() {
        super.onGetData()
    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        initSpLanguage(view)
        initSpFonts(view)
    }

    override fun onInitListeners(view: View) {
        super.onInitListeners(view)
    }

    override fun onUpdateUI() {
        super.onUpdateUI()
        // Uses the first two letters of the configuration's language, so "fr" becomes
        // Locale("fr"). A null anywhere in the chain gives the text "null", which is not in the
        // list and so falls back to English.
        var selLanguage = Locale(context?.resources?.configuration?.locale?.language?.subSequence(0, 2).toString())
        //Check if language is supported
        if (dsLanguage.contains(selLanguage) == false)
            selLanguage = Locale("en")

        // Cleared just before the programmatic selection, so its listener callback only saves the
        // language and re-arms the flag instead of restarting.
        flgActrecreate = false
        spLanguage.setSelection(spLanguageAdapter.getPosition(selLanguage))

        // Matches the saved font against each entry's key, which is the absolute path stored by
        // the font listener.
        spFonts.setSelection(
            spFontsAdapter.getPosition(
                dsFonts.firstOrNull { entry ->
                    entry.key == elxMainActivity.elxAppSharePreferences?.getFont()
                })
        )

    }

    fun initSpLanguage(view: View) {

        this.dsLanguage = ArrayList()
        initDataLanguage(dsLanguage)

        spLanguageAdapter = SpLanguagesAdapter(
            context!!,
            R.layout.sp_item_line1,
            R.id.tvTitle1,
            dsLanguage
        )

        //Cấu hình adpater
        spLanguageAdapter.setDropDownViewResource(R.layout.sp_item_line1)


        //get Form layout
        this.spLanguage = view.findViewById(R.id.spLanguage)

        //set adapter to spinner
        this.spLanguage.adapter = spLanguageAdapter

        //event selected
        this.spLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                selLocate = (spLanguage.selectedItem as Locale)
                elxMainActivity.elxAppSharePreferences?.setLanguage(selLocate.language)
                // Restart only for selections after the first, so showing the page does not lead
                // straight into a restart.
                if (flgActrecreate)
                    onRestartApp()
                flgActrecreate = true
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    fun initDataFonts() {
        this.dsFontsFilter = arrayListOf(
            "NotoSerif-Italic.ttf",
            "NotoSerif-BoldItalic.ttf",
            "SourceSansPro-SemiBoldItalic.ttf",
            "elxis_project_font01.ttf",
            "Roboto-BoldItalic.ttf",
            "elxis_project_font.ttf",
            "RobotoCondensed-BoldItalic.ttf"
        )
        this.dsFonts = ArrayList()
        allFontPath = HashMap()

        val tmpItems = FontsOverride.allfonts(context!!)
        // A non-empty filter keeps only the listed file names; an empty one would accept every
        // font found.
        if (this.dsFontsFilter.size > 0) {
            tmpItems.forEach { fontFile ->
                if (this.dsFontsFilter.contains(fontFile.name)) {
                    this.allFontPath.put(fontFile.absolutePath, getString(R.string.welcome))
                }
            }
        } else {
            tmpItems.forEach { fontFile -> this.allFontPath.put(fontFile.absolutePath, getString(R.string.welcome)) }
        }
        // The spinner holds the map's entries, whose order follows the HashMap and not the filter
        // list.
        this.allFontPath.entries.forEach { entry -> dsFonts.add(entry) }
    }

    fun initSpFonts(view: View) {
        initDataFonts()
        spFontsAdapter = SpFontsAdapter(
            context!!,
            R.layout.sp_item_line1,
            R.id.tvTitle1,
            dsFonts
        )

        //Cấu hình adpater
        spFontsAdapter.setDropDownViewResource(R.layout.sp_item_line1)

        //get Form layout
        this.spFonts = view.findViewById(R.id.spFonts)

        //set adapter to spinner


        this.spFonts.adapter = spFontsAdapter

        //event selected
        this.spFonts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The key is the font's absolute path; it is saved, applied to the activity at
                // once, and later matched in onUpdateUI.
                selFontPath = (spFonts.selectedItem as MutableMap.MutableEntry<String, String>)
                elxMainActivity.elxAppSharePreferences?.setFont(selFontPath.key)
                elxMainActivity.setActivityFonts(selFontPath.key)
                Log.i("Fonts", selFontPath.key)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

}
