/*
 * A fragment that shows one native ad in a TemplateView. onInitUI binds that view, and onUpdateUI
 * then calls adsNative. adsNative initializes the Mobile Ads SDK, builds an AdLoader for the ad
 * unit id taken from string resources, and hands the loaded ad to the view. newInstance stores two
 * string arguments that onCreate reads back.
 */
package com.torrevio.healthpass

import android.os.Bundle
import android.view.View
import com.torrevio.elxlib.BaseFragmentCommon
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FraNativeAds : BaseFragmentCommon() {

    /**
     * Assigned in onInitUI; adsNative and its load callback need it set first, or the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adsNativeIntro: TemplateView

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setLauoutID(value: Int?) {

    }

    override fun getLauoutID(): Int? {

        // This layout must contain the adsNativeIntro view that onInitUI looks up.
        return R.layout.fra_native_ads;

    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {

        super.onInitUI( view, savedInstanceState )

        adsNativeIntro = view.findViewById(R.id.adsNativeIntro);

    }

    override fun onUpdateUI() {

        super.onUpdateUI()

        adsNative();

    }

    fun adsNative()
    {

        // Runs on every adsNative call, before the loader is built.
        MobileAds.initialize(context)

        // The forNativeAd callback runs when an ad arrives and puts it into the template view.
        val adLoader = AdLoader.Builder(context,
                resources.getString(R.string.banner_ad_native_id))
                .forNativeAd { ad: NativeAd ->

                    adsNativeIntro.setNativeAd(ad)

                }
                .build()


        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)

    }

    companion object {

        /**
         * Putting the values in the arguments bundle keeps them across fragment recreation, so
         * onCreate can read them back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                FraNativeAds().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
