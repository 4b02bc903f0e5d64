/*
 * Stand-in for the Mobile Ads SDK's rewarded video ad, which no registry here serves. It plays
 * no video: loading makes the ad loaded at once, and show() of a loaded ad plays it through and
 * grants the reward.
 */
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest

interface RewardItem

interface RewardedVideoAdListener {
    fun onRewarded(reward: RewardItem)
    fun onRewardedVideoAdFailedToLoad(i: Int)
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoCompleted()
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdLeftApplication()
}

class RewardedVideoAd {
    private var listener: RewardedVideoAdListener? = null
    private var loaded = false

    fun isLoaded() = loaded

    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener) {
        this.listener = listener
    }

    /**
     * Ignores both arguments, never fails and calls back before returning; the real ad reports
     * load or failure later.
     */
    fun loadAd(adUnitId: String, request: AdRequest) {
        loaded = true
        listener?.onRewardedVideoAdLoaded()
    }

    fun show() {
        if (!loaded) return
        loaded = false
        listener?.run {
            onRewardedVideoAdOpened()
            onRewardedVideoStarted()
            onRewardedVideoCompleted()
            onRewarded(object : RewardItem {})
            onRewardedVideoAdClosed()
        }
    }
}
