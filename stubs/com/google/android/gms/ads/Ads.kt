/*
 * Stand-in for the Mobile Ads SDK, which no registry here serves. It fetches and shows no ads:
 * the banner is an empty view, and the members are only those the app calls.
 */
package com.google.android.gms.ads

import android.content.Context
import android.view.View
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.reward.RewardedVideoAd

object MobileAds {
    /**
     * Calls the listener at once, before returning; the real SDK calls it after initializing in
     * the background.
     */
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(object : InitializationStatus {})
    }

    fun getRewardedVideoAdInstance(context: Context) = RewardedVideoAd()
}

class AdSize private constructor() {
    companion object {
        val SMART_BANNER = AdSize()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context) : View(context) {
    fun setAdSize(adSize: AdSize) {}

    fun setAdUnitId(adUnitId: String) {}

    fun loadAd(request: AdRequest) {}
}
