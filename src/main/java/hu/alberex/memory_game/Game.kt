/*
 * Runs one memory round at a time. startGame shows the numbers 1 to gridSize in shuffled order on
 * the level's buttons and starts a Timer; its ticks reach the main-thread handler, which shrinks
 * the progress bar until stopGame hides the numbers. The player then taps buttons to place 1, 2, 3
 * in order. Once every button holds a number, showResult compares guesses with numbers, shortens
 * the wait after a correct round and may unlock the next level. GameStatus carries the level,
 * guesses, numbers, phase and wait, and it is the one value this class saves across recreation.
 */
package hu.alberex.memory_game

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class Game : AppCompatActivity() {


    /**
     * guesses[i] is the number the player put on button i, with 0 meaning none, and numbers[i] is
     * the number shown on it this round. isPlaying is true only during the recall phase, and wait
     * is the display time in seconds.
     */
    data class GameStatus(
            val level: Int,
            var guesses: MutableList<Int>,
            var numbers: MutableList<Int>,
            var isPlaying: Boolean,
            var wait: Float
    ) : Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them. Each list's size comes
         * first so the loop knows how many ints follow.
         */
        companion object CREATOR : Parcelable.Creator<GameStatus> {
            override fun createFromParcel(parcel: Parcel): GameStatus {
                val level = parcel.readInt()
                val guesses = mutableListOf<Int>()
                val guessesSize = parcel.readInt()
                repeat(guessesSize) {
                    guesses.add(parcel.readInt())
                }
                val numbers = mutableListOf<Int>()
                val numbersSize = parcel.readInt()
                repeat(numbersSize) {
                    numbers.add(parcel.readInt())
                }
                // The Boolean travels as an int: 1 for true, 0 for false.
                val isPlaying = parcel.readInt() != 0
                val wait = parcel.readFloat()
                return GameStatus(level, guesses, numbers, isPlaying, wait)
            }

            override fun newArray(size: Int): Array<GameStatus?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Any change to this order must be mirrored in createFromParcel, or restored fields will
         * be shifted.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.level)
            dest.writeInt(this.guesses.size)
            this.guesses.forEach {
                dest.writeInt(it)
            }
            dest.writeInt(this.numbers.size)
            this.numbers.forEach {
                dest.writeInt(it)
            }
            dest.writeInt(if (isPlaying) 1 else 0)
            dest.writeFloat(this.wait)
        }
    }

    /**
     * Assigned first thing in onCreate, before any logEvent call.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Stays null until onCreate; every later use asserts non-null with !!.
     */
    private var gameStatus: GameStatus? = null

    /**
     * The default is replaced in onCreate by the level's size from level_nums.
     */
    private var gridSize = 4
    private var startTime: Long = 0
    /**
     * Index i here lines up with guesses[i] and numbers[i].
     */
    private val buttonIds: MutableList<Int> = mutableListOf()
    /**
     * A new Timer is made for each round and cancelled by stopGame or onDestroy.
     */
    private var timer: Timer? = null

    /**
     * The handler is built on the main thread with the activity, so this callback can touch views
     * while the ticks come from the Timer thread. wait * 10 is milliseconds per percent: with a
     * wait of 2, 1000 ms elapsed gives 50, so the bar shows 50.
     */
    val handler: Handler = Handler(Handler.Callback {
        val progress = ((System.currentTimeMillis() - startTime) / (gameStatus!!.wait * 10f)).toInt()
        updateProgress(100 - progress)
        false
    })


    /**
     * GONE also frees the hidden view's space. This swaps the progress bar and the status text.
     */
    protected fun switchViews(idHide: Int, idShow: Int) {
        findViewById<View>(idHide).visibility = View.GONE
        findViewById<View>(idShow).visibility = View.VISIBLE
    }

    /**
     * Remainder of a divided by b, shifted into the non-negative range.
     * @return value between 0 and b - 1
     */
    fun mod(a: Int, b: Int): Int {
        val c = a % b
        return if (c < 0) c + b else c
    }

    /**
     * An id with no match falls back to index 0.
     */
    private val buttonClickListener = View.OnClickListener { view ->
        val btn = view as Button
        val i = buttonIds.indices.lastOrNull { buttonIds[it] == btn.id } ?: 0
        var next = nextNumber
        // An empty button takes the next number. Only the button holding the latest number (next -
        // 1) can be cleared; other taps are ignored. Example: with 1 and 2 placed, next is 3, and
        // tapping the 2 clears it, so next goes back to 2.
        if (gameStatus!!.isPlaying) {
            if (btn.text == "") {
                btn.text = next.toString()
                gameStatus!!.guesses[i] = next
                next++
            } else if (btn.text.toString().toInt() == next - 1) {
                btn.text = ""
                gameStatus!!.guesses[i] = 0
                next--
            }
        }
        // Filling the last button pushes next past gridSize and ends the round. After a result,
        // guesses are still full, so any tap starts a new round.
        if (next > gridSize) {
            if(gameStatus!!.isPlaying) {
                showResult()
            } else {
                startGame()
            }
        }
    }

    /**
     * level is an index into the level_nums resource array.
     */
    fun getLevelSize(level: Int): Int {
        return this.resources.getIntArray(R.array.level_nums)[level]
    }

    fun getLevelWaitTime(level: Int): Float {
        return this.resources.getIntArray(R.array.level_wait_times)[level].toFloat()
    }

    /**
     * A value of 0 or less means the display time is used up.
     */
    protected fun updateProgress(progress: Int) {
        if (progress <= 0) {
            stopGame()
        } else {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.progress = progress
        }
    }

    /**
     * Only reached once every button holds a number, so each text parses as an Int.
     */
    fun showResult() {
        var status: String
        var bad = false
        for (i in 0 until gridSize) {
            val btn = findViewById<Button>(buttonIds[i])
            val guess = btn.text.toString().toInt()
            if (guess != gameStatus!!.numbers[i]) {
                bad = true
                btn.setBackgroundResource(R.drawable.button_bg_bad)
                // A wrong button shows the guess followed by the right number in parentheses.
                btn.text = btn.text.toString() + " (" + gameStatus!!.numbers[i] + ")"
            } else {
                btn.setBackgroundResource(R.drawable.button_bg_good)
            }
        }

        if (bad) {
            status = getString(R.string.level_failed)
        } else {
            status = getString(R.string.level_ok)

            var wait = gameStatus!!.wait
            val level = gameStatus!!.level
            // The wait shrinks by 0.2 per correct round and stops once it is at or below 0.3.
            if (wait > 0.3) {
                wait -= 0.2f
            }
            gameStatus!!.wait = wait

            // Example: level 0 with wait 1.1 drops to about 0.9, which is below 1, so key level1
            // is set. Only levels 0 and 1 can unlock a next level.
            if(wait < 1 && level < 2) {
                val levelPrefs = getSharedPreferences("levels", Context.MODE_PRIVATE)
                if (!levelPrefs.getBoolean("level" + (level + 1), false)) {
                    val edit = levelPrefs.edit()
                    edit.putBoolean("level" + (level + 1), true)
                    // commit writes the preferences synchronously, before the toast and analytics
                    // event.
                    edit.commit()

                    Toast.makeText(this,
                            "\"" + resources.getStringArray(R.array.level_names)[level + 1] + "\" " + getString(R.string.level_unlocked),
                            Toast.LENGTH_SHORT).show()

                    val bundle = Bundle()
                    // The event records the level just completed, not the one unlocked.
                    bundle.putString("level", level.toString())
                    firebaseAnalytics.logEvent("unlock_level", bundle)
                }
            }

            status += " " + String.format(getString(R.string.level_next),
                    wait)
        }
        status += " " + getString(R.string.level_continue)
        // Leaving recall mode lets the next tap on the status text or a button start a round.
        gameStatus!!.isPlaying = false

        val textView = findViewById<TextView>(R.id.status_text)
        textView.text = status
        
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setContentView(R.layout.activity_game)

        // A restored activity always shows the status text first. A fresh start needs a level
        // extra, and otherwise extras!! throws.
        if (savedInstanceState != null) {
            gameStatus = savedInstanceState.getParcelable("game")
            switchViews(R.id.progressBar, R.id.status_text)
        } else {
            val extras = intent.extras
            val actLevel = extras!!.getInt("level")
            val bundle = Bundle()
            bundle.putString("level", actLevel.toString())
            firebaseAnalytics.logEvent("game_started", bundle)
            val guesses: MutableList<Int> = MutableList(getLevelSize(actLevel)) { 0 }
            val numbers: MutableList<Int> = MutableList(getLevelSize(actLevel)) { 0 }
            val wait = getLevelWaitTime(actLevel)
            gameStatus = GameStatus(actLevel, guesses, numbers, false, wait)
        }

        // The button count comes from the level's resource entry, not from the restored list
        // sizes.
        gridSize = getLevelSize(gameStatus!!.level)

        // Example: gridSize 4 inflates layout level_4, whose buttons have ids button4_1 to
        // button4_4.
        val resource = resources.getIdentifier("level_" + gridSize, "layout", packageName)
        val gameLayout = findViewById<ViewGroup>(R.id.game_layout)
        layoutInflater.inflate(resource, gameLayout)

        for (i in 0 until gridSize) {
            buttonIds.add(i, resources.getIdentifier("button" + gridSize + "_" + (i + 1), "id", packageName))

            val btn = findViewById<Button>(buttonIds[i])
            btn.setOnClickListener(buttonClickListener)
        }

        val status = findViewById<TextView>(R.id.status_text)
        status.setOnClickListener {
            if (!gameStatus!!.isPlaying) {
                startGame()
            }
        }

        // A round restored mid-recall gets its placed numbers back. Otherwise (a fresh start, or a
        // restore during display or after a result) a new round begins, because the timer and
        // startTime are not saved.
        if (gameStatus!!.isPlaying) {
            gameStatus!!.guesses.indices.forEach {
                if (gameStatus!!.guesses[it] > 0) {
                    val btn = findViewById<Button>(buttonIds[it])
                    btn.text = gameStatus!!.guesses[it].toString()
                }
            }
        } else {
            startGame()
        }
    }

    override fun onDestroy() {
        // Stops the ticks of a round still showing its numbers.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("game", gameStatus)
    }

    /**
     * Returns the live list that onCreate fills, not a copy.
     */
    fun getButtonIds(): List<Int> {
        return buttonIds
    }

    // Count of buttons already numbered, plus one.
    val nextNumber: Int
        get() = gameStatus!!.guesses.filter { it > 0 }.size + 1

    fun getGridSize(): Int {
        return gridSize
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun getGameStatus(): GameStatus? {
        return gameStatus
    }

    protected fun startGame() {
        switchViews(R.id.status_text, R.id.progressBar)
        val rnd = Random()

        // Starting from zeros means the duplicate check sees only numbers drawn this round, since
        // 0 never equals a drawn value from 1 to gridSize.
        gameStatus!!.numbers = MutableList(gridSize) { 0 }

        for (i in 0 until gridSize) {
            var next = 0
            do {
                var used = false
                // mod keeps negative draws in range: mod(-7, 4) is 1, so next is 2.
                next = mod(rnd.nextInt(), gridSize) + 1
                // Every slot is scanned, and any draw already present is rejected and redrawn.
                for (j in 0 until gridSize) {
                    if (gameStatus!!.numbers[j] == next) {
                        used = true
                    }
                }
            } while (used)
            gameStatus!!.numbers[i] = next

            val btn = findViewById<Button>(buttonIds[i])
            btn.setBackgroundResource(R.drawable.button_bg_play)

            btn.text = gameStatus!!.numbers[i].toString()
        }

        gameStatus!!.guesses = MutableList(gridSize) { 0 }
        // startTime is set before the first tick, which runs at once and then every 50 ms.
        startTime = System.currentTimeMillis()
        timer = Timer()
        timer?.schedule(TickTask(), 0, 50)
    }

    fun stopGame() {
        // Requires startGame to have created the timer; purge drops the cancelled task.
        timer!!.cancel()
        timer!!.purge()
        for (i in 0 until gridSize) {
            val btn = findViewById<Button>(buttonIds[i])
            btn.text = ""
        }
        switchViews(R.id.progressBar, R.id.status_text)

        val status = findViewById<TextView>(R.id.status_text)
        status.text = ""

        // From here taps place numbers, and the numbers stay hidden until showResult.
        gameStatus!!.isPlaying = true
    }

    /**
     * Runs on the Timer thread and touches no views itself; its empty message hands each tick to
     * the main-thread handler.
     */
    inner class TickTask : TimerTask() {
        override fun run() {
            handler.sendEmptyMessage(0)
        }
    }
}
