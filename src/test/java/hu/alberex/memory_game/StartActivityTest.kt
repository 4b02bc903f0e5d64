/*
 * Tests the level selector: moving between levels 0 and 2, the locked mark, the start button's
 * intent to Game, and the rewarded-ad path that unlocks a locked level. The helpers idle the main
 * looper after each action, so fragment transactions, such as the one showing the unlock dialog,
 * have run before the test checks. With the ad stub an ad is ready at once and showing it grants
 * the reward, so the unlock path needs no waiting.
 */
package hu.alberex.memory_game

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 1, 2, 3 and 8 of the level selector; job 10's show_dialog_ad and unlock_level_ad. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    /**
     * Unlock flags live here as level<n>; a test can write one before start() and the activity
     * sees it.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE)

    private fun start(): StartActivity {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun StartActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun StartActivity.levelName() = findViewById<TextView>(R.id.level_name).text.toString()

    private fun StartActivity.startButton() = findViewById<Button>(R.id.start_button)

    /**
     * Null until a start click on a locked level has shown the fragment tagged unlock_level.
     */
    private fun StartActivity.unlockDialog(): AlertDialog? =
            (supportFragmentManager.findFragmentByTag("unlock_level") as DialogFragment?)?.dialog as AlertDialog?

    @Test
    fun opensWithToolbarMenuLevelZeroStartButtonAndBanner() {
        val activity = start()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Memory Game", toolbar.title)
        assertNotNull(toolbar.menu.findItem(R.id.menu_about))
        assertEquals("Easy", activity.levelName())
        assertTrue(activity.startButton().isEnabled)
        assertTrue(activity.findViewById<LinearLayout>(R.id.layout_ad).getChildAt(0) is AdView)
    }

    @Test
    fun levelButtonsStopAtZeroAndTwoAndMarkLockedLevels() {
        val activity = start()
        activity.click(R.id.prev_level_button)
        assertEquals("Easy", activity.levelName())
        activity.click(R.id.next_level_button)
        // The locked mark goes on a second line; level 0 shows none even with empty preferences.
        assertEquals("Medium\n(locked)", activity.levelName())
        activity.click(R.id.next_level_button)
        // This second tap is at level 2 and must not pass it.
        activity.click(R.id.next_level_button)
        assertEquals("Hard\n(locked)", activity.levelName())
        activity.click(R.id.prev_level_button)
        activity.click(R.id.prev_level_button)
        assertEquals("Easy", activity.levelName())
    }

    @Test
    fun storedUnlockFlagWinsOverLevelLocked() {
        // commit writes before returning, so the flag is in place when start() builds the
        // activity.
        prefs.edit().putBoolean("level2", true).commit()
        val activity = start()
        activity.click(R.id.next_level_button)
        activity.click(R.id.next_level_button)
        // Only level2 is stored, yet Hard opens: each level is judged by its own flag alone.
        assertEquals("Hard", activity.levelName())
    }

    @Test
    fun startOpensGameOnTheUnlockedLevel() {
        val activity = start()
        activity.click(R.id.start_button)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Game::class.java.name, intent.component!!.className)
        // -1 as the default tells a missing extra apart from level 0.
        assertEquals(0, intent.getIntExtra("level", -1))
    }

    @Test
    fun rewardedAdUnlocksLockedLevelAndIsLoadedAgainForTheNext() {
        val activity = start()
        activity.click(R.id.next_level_button)
        // Start stays enabled on a locked level; the click opens the unlock dialog instead of
        // Game.
        assertTrue(activity.startButton().isEnabled)
        activity.click(R.id.start_button)
        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = activity.unlockDialog()!!
        assertEquals(activity.getString(R.string.dialog_text), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The stub's show() runs every callback through onRewarded before returning, so after
        // idling the unlock is complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Medium", activity.levelName())
        assertTrue(prefs.getBoolean("level1", false))
        // show_dialog_ad is logged when the dialog opens, as the cancel test shows;
        // unlock_level_ad names the level unlocked, 1, where Game's unlock_level names the level
        // played.
        assertEquals(listOf("show_dialog_ad Bundle[{}]", "unlock_level_ad Bundle[{level=1}]"), loggedEvents())
        activity.click(R.id.start_button)
        assertEquals(Game::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A new ad is loaded once the first is shown, so the next locked level can be unlocked too.
        activity.click(R.id.next_level_button)
        assertEquals("Hard\n(locked)", activity.levelName())
        assertTrue(activity.startButton().isEnabled)
        activity.click(R.id.start_button)
        activity.unlockDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Hard", activity.levelName())
        assertTrue(prefs.getBoolean("level2", false))
    }

    @Test
    fun cancelLeavesTheLevelLocked() {
        val activity = start()
        activity.click(R.id.next_level_button)
        activity.click(R.id.start_button)
        activity.unlockDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Medium\n(locked)", activity.levelName())
        assertFalse(prefs.getBoolean("level1", false))
        // Cancel shows no ad, so only the dialog's event remains.
        assertEquals(listOf("show_dialog_ad Bundle[{}]"), loggedEvents())
    }
}
