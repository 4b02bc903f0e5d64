package hu.alberex.memory_game

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

/**
 * Level selector that lets a locked level be unlocked by watching a rewarded video ad. The ad
 * object exists only if onCreate found a locked level.
 */
class StartActivity : BaseLevelActivity(), RewardedVideoAdListener, UnlockLevelDialog.NoticeDialogListener {
    private lateinit var rewardedVideoAd: RewardedVideoAd
    private val unlockOrStartClickListener = View.OnClickListener {
        // On a locked level nothing happens until the ad has loaded. Unlocked levels start at
        // once.
        if (isLevelLocked(currentLevel)) {
            if (rewardedVideoAd.isLoaded()) {
                val dialog = UnlockLevelDialog()
                dialog.show(supportFragmentManager, "unlock_level")
                firebaseAnalytics.logEvent("show_dialog_ad", Bundle())
            }
        } else {
            startGame(currentLevel)
        }
    }

    /**
     * The base onCreate reads this while wiring the start button. It works because this property
     * is set when the object is built, before onCreate runs.
     */
    override val startClickListener: View.OnClickListener
        get() = unlockOrStartClickListener

    /**
     * Loads the ad of the rewarded video in background if it's not loaded already.
     */
    private fun loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(resources.getString(R.string.admob_rewarded), AdRequest.Builder().build())
        }
    }

    fun unlockLevel(level: Int) {
        // commit() writes synchronously, so the next isLevelLocked call already sees the level as
        // unlocked.
        val editor = getSharedPreferences("levels", Context.MODE_PRIVATE).edit()
        editor.putBoolean("level$level", true)
        editor.commit()
        val level_name = findViewById<TextView>(R.id.level_name)
        // Shows the plain name, dropping the "(locked)" suffix that changeLevel adds.
        level_name.text = resources.getStringArray(R.array.level_names)[level]

        val bundle = Bundle()
        bundle.putString("level", level.toString())
        firebaseAnalytics.logEvent("unlock_level_ad", bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate sets the content view, so it must run before layout_ad is looked up.
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this, InitializationListener)

        val adView = AdView(this)
        adView.setAdSize(AdSize.SMART_BANNER)
        adView.setAdUnitId(resources.getString(R.string.admob_banner))
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val adLayout = findViewById<LinearLayout>(R.id.layout_ad)
        adLayout.addView(adView, lp)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        /*
            Init rewarded video ad if there is at least one locked level,
            and the rewarded video ad is needed to unlock some levels
        */
        if (hasLockedLevels()) {
            // Any later use of rewardedVideoAd needs a locked current level. Unlock flags are only
            // ever set to true, so a locked level now means this branch ran at creation.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
            rewardedVideoAd.setRewardedVideoAdListener(this)
            loadRewardedVideoAd()
        }
    }

    /*
    Checks whether there is at least one locked level, for which the rewarded video ad
    is needed to be unlocked.
    */
    fun hasLockedLevels(): Boolean {
        val prefs = getSharedPreferences("levels", Context.MODE_PRIVATE)
        val levels = resources.getIntArray(R.array.level_locked)
        return levels.any { !prefs.getBoolean("level$it", false) }
    }

    override fun onRewarded(reward: RewardItem) {
        // Unlocks whichever level is current when the reward arrives.
        unlockLevel(currentLevel)
    }

    override fun onDialogResult(result: Boolean) {
        if (result) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show()
            }
        }
    }

    /**
     * Change current level to the lower or higher one
     * @param dir "up" - increase level, "down" - decrease level
     */
    override fun changeLevel(dir: String) {
        super.changeLevel(dir)
        val startButton = findViewById<Button>(R.id.start_button)
        if (isLevelLocked(currentLevel)) {
            // Tapping a locked level does nothing without a loaded ad, so the button is enabled
            // only when one is ready.
            startButton.isEnabled = rewardedVideoAd.isLoaded()
        } else {
            startButton.isEnabled = true
        }
    }


    /**
     * Load failures are ignored, with no retry, so locked levels stay unavailable.
     */
    override fun onRewardedVideoAdFailedToLoad(i: Int) {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoCompleted() {
    }

    override fun onRewardedVideoAdClosed() {
        // A shown ad is used up; the next one is loaded for the other locked levels.
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLeftApplication() {
    }
}
