/*
 * Tests a round of Game: a fresh launch shows the numbers 1 to grid size on the buttons while a
 * progress bar runs, then hides them for the player to tap back in order. Most tests skip that
 * phase by restoring Game from a saved GameStatus holding numbers the test chose. Robolectric
 * resets preferences, toasts and the log before each test, so every count starts at zero.
 */
package hu.alberex.memory_game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Jobs 4 to 7, a round of Game; job 10's game_started and unlock_level. */
@RunWith(RobolectricTestRunner::class)
class GameTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("levels", Context.MODE_PRIVATE)

    /**
     * Passing saved as the Bundle entry "game" makes setup restore Game as after recreation;
     * without it Game starts a fresh round.
     */
    private fun launch(level: Int, saved: Game.GameStatus? = null): ActivityController<Game> {
        val controller = Robolectric.buildActivity(Game::class.java, Intent(app, Game::class.java).putExtra("level", level))
        return if (saved == null) controller.setup() else controller.setup(Bundle().apply { putParcelable("game", saved) })
    }

    /** The state of a round whose numbers are hidden and none is placed yet. */
    private fun answeringStatus(level: Int, numbers: List<Int>, wait: Float) =
            Game.GameStatus(level, MutableList(numbers.size) { 0 }, numbers.toMutableList(), true, wait)

    /** A Game restored while the player answers. */
    private fun answering(level: Int, numbers: List<Int>, wait: Float) = launch(level, answeringStatus(level, numbers, wait)).get()

    private fun Game.buttons() = getButtonIds().map { findViewById<Button>(it) }

    private fun Game.texts() = buttons().map { it.text.toString() }

    /**
     * createdFromResId lets the play, good and bad backgrounds compare as drawable ids.
     */
    private fun Game.backgrounds() = buttons().map { shadowOf(it.background).createdFromResId }

    private fun Game.status() = findViewById<TextView>(R.id.status_text)

    /** Taps the buttons so that the n-th tap goes to button order[n - 1]. */
    private fun Game.tap(vararg order: Int) = order.forEach { buttons()[it].performClick() }

    /** Taps the buttons in the order of the numbers they showed. */
    private fun Game.answerRight() = tap(*getGameStatus()!!.numbers.withIndex().sortedBy { it.value }.map { it.index }.toIntArray())

    /**
     * Texts are sorted as numbers before comparing, so any arrangement passes as long as each of 1
     * to grid size is on exactly one button.
     */
    private fun Game.assertShowsNewRound() {
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(findViewById<View>(R.id.progressBar).visibility, status().visibility))
        assertEquals((1..getGridSize()).map { "$it" }, texts().sortedBy { it.toInt() })
        assertEquals(List(getGridSize()) { R.drawable.button_bg_play }, backgrounds())
        assertFalse(getGameStatus()!!.isPlaying)
    }

    /**
     * Real time must pass, not just Robolectric's clock: the start-time check further down shows
     * Game reads a clock that moves while the thread sleeps.
     */
    private fun runFor(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun roundShowsNumbersWhileTheBarRunsDownThenTakesTheAnswer() {
        val game = launch(0).get()
        // Only a fresh launch logs game_started; rounds restored from a saved status log none, as
        // the later event lists show.
        assertEquals(listOf("game_started Bundle[{level=0}]"), loggedEvents())
        game.assertShowsNewRound()
        assertEquals(app.resources.getIntArray(R.array.level_nums)[0], game.buttons().size)
        runFor(1000)
        assertTrue(game.findViewById<ProgressBar>(R.id.progressBar).progress in 1..99)
        runFor(1200)
        assertEquals(List(4) { "" }, game.texts())
        assertEquals(View.VISIBLE, game.status().visibility)

        game.tap(2, 0, 3)
        assertEquals(listOf("2", "", "1", "3"), game.texts())
        // Places so far: button 2 is 1, button 0 is 2, button 3 is 3. Only the last placed button
        // responds: this tap on 0 is ignored, then 3 and 0 are taken back in turn.
        game.tap(0)
        assertEquals(listOf("2", "", "1", "3"), game.texts())
        game.tap(3, 0)
        assertEquals(listOf("", "", "1", ""), game.texts())
    }

    @Test
    fun rightAnswerCutsTheTimeAndUnlocksTheNextLevelOnce() {
        val game = answering(0, listOf(3, 1, 4, 2), 1.1f)
        game.answerRight()
        assertEquals(List(4) { R.drawable.button_bg_good }, game.backgrounds())
        // A right answer cuts the display time by 0.2 s, here from 1.1 to 0.9.
        assertEquals("Well done! Next display time: 0.9 s. Tap to play again.", game.status().text)
        assertTrue(prefs.getBoolean("level1", false))
        assertEquals("\"Medium\" is unlocked.", ShadowToast.getTextOfLatestToast())
        // The event names the level played, 0, while the flag set is the next one, level1.
        assertEquals(listOf("unlock_level Bundle[{level=0}]"), loggedEvents())

        answering(0, listOf(1, 2, 3, 4), 0.9f).answerRight()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(1, loggedEvents().size)
    }

    @Test
    fun wrongAnswerShowsTheRightNumbersAndKeepsTimeAndLocks() {
        val game = answering(0, listOf(1, 2, 3, 4), 0.9f)
        game.tap(1, 0, 2, 3)
        // A misplaced button shows its real number, then its tap place in brackets: button 1 holds
        // 2 but was tapped first, giving "2 (1)".
        assertEquals(listOf("2 (1)", "1 (2)", "3", "4"), game.texts())
        assertEquals(listOf(R.drawable.button_bg_bad, R.drawable.button_bg_bad, R.drawable.button_bg_good, R.drawable.button_bg_good),
                game.backgrounds())
        assertEquals("Wrong order. Tap to play again.", game.status().text)
        assertEquals(0.9f, game.getGameStatus()!!.wait)
        assertFalse(prefs.contains("level1"))
    }

    @Test
    fun displayTimeStopsNearPointTwoAndLevelTwoUnlocksNothing() {
        val game = answering(2, listOf(9, 8, 7, 6, 5, 4, 3, 2, 1), 0.4f)
        game.answerRight()
        // From 0.4 the cut lands at 0.2; float subtraction need not hit 0.2f exactly, hence the
        // tolerance.
        assertEquals(0.2f, game.getGameStatus()!!.wait, 0.001f)
        assertFalse(prefs.contains("level3"))

        // Feeding that time back shows the floor: after another right answer it still reads 0.2.
        val next = answering(2, listOf(1, 2, 3, 4, 5, 6, 7, 8, 9), game.getGameStatus()!!.wait)
        next.answerRight()
        assertEquals("Well done! Next display time: 0.2 s. Tap to play again.", next.status().text)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aTapOnTheStatusOrAnyButtonAfterAResultStartsANewRound() {
        val byStatus = answering(0, listOf(2, 1, 4, 3), 2f)
        byStatus.answerRight()
        byStatus.status().performClick()
        byStatus.assertShowsNewRound()

        val byButton = answering(0, listOf(2, 1, 4, 3), 2f)
        // These numbers tapped in button order make a wrong answer, so this covers a tap after a
        // loss; the next click is the fifth and starts the round.
        byButton.tap(0, 1, 2, 3)
        byButton.buttons()[3].performClick()
        byButton.assertShowsNewRound()
    }

    @Test
    fun recreationKeepsTheAnswerOrStartsANewRoundIfNumbersWereShown() {
        val answering = launch(0, answeringStatus(0, listOf(1, 2, 3, 4), 2f))
        answering.get().tap(3, 1)
        // recreate saves and restores the state, so places 1 and 2 survive and the next tap places
        // 3.
        answering.recreate()
        assertEquals(listOf("", "2", "", "1"), answering.get().texts())
        answering.get().tap(0)
        assertEquals(listOf("3", "2", "", "1"), answering.get().texts())

        val showing = launch(1)
        val before = showing.get().getStartTime()
        Thread.sleep(5)
        showing.recreate()
        assertTrue(showing.get().getStartTime() > before)
        showing.get().assertShowsNewRound()
    }

    @Test
    fun gameStatusSurvivesAParcel() {
        val status = Game.GameStatus(1, mutableListOf(2, 0, 1), mutableListOf(3, 1, 2), true, 2.6f)
        val parcel = Parcel.obtain()
        status.writeToParcel(parcel, 0)
        // The read must start where writing began, and assertEquals needs GameStatus to compare by
        // content.
        parcel.setDataPosition(0)
        assertEquals(status, Game.GameStatus.createFromParcel(parcel))
    }

    @Test
    fun modOfANegativeNumberIsNotNegative() {
        val game = Game()
        // Kotlin's % gives -3 for -7 % 4; mod must give 1 instead, and 0 for an exact multiple.
        assertEquals(1, game.mod(-7, 4))
        assertEquals(0, game.mod(-8, 4))
    }
}
