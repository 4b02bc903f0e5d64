/*
 * Walks from the start screen's menu to the about screen and checks each button by the intent it
 * leaves behind. Robolectric records started intents instead of starting activities, so the menu's
 * intent is handed to a second controller that builds AboutActivity. Each click is then read back
 * with nextStartedActivity, which also takes it off the queue. The analytics stub's log gives the
 * events in click order.
 */
package hu.alberex.memory_game

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 9, the about screen from the menu; job 10's button_clicked. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun menuOpensAboutWithVersionShareAndPaidApp() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(start).clickMenuItem(R.id.menu_about)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        assertEquals("Memory Game 1.0", about.findViewById<TextView>(R.id.about_head).text)

        about.findViewById<Button>(R.id.about_share_button).performClick()
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(about.getString(R.string.app_url_gp), share.getStringExtra(Intent.EXTRA_TEXT))

        about.findViewById<Button>(R.id.about_paid_button).performClick()
        val store = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=hu.alberex.memory_game.pro"), store.data)
        assertEquals(listOf("button_clicked Bundle[{button=share}]", "button_clicked Bundle[{button=download pro}]"),
                loggedEvents())
    }
}
