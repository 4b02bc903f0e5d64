package hu.alberex.memory_game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base class for level selector screen where the user can choose the level to start the game on
 */
abstract class BaseLevelActivity : AppCompatActivity() {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Stays within 0..2 through changeLevel, so level_names needs at least three entries.
     */
    var currentLevel = 0
        private set

    open val startClickListener: View.OnClickListener
        get() = View.OnClickListener { startGame(currentLevel) }

    /**
     * Change current level to the lower or higher one
     *
     * @param dir "up" - increase level, "down" - decrease level
     */
    protected open fun changeLevel(dir: String) {
        // Any other value of dir leaves the level unchanged but still refreshes the label.
        when (dir) {
            "up" -> currentLevel = if (currentLevel < 2) currentLevel + 1 else currentLevel
            "down" -> currentLevel = if (currentLevel > 0) currentLevel - 1 else currentLevel
        }
        val levels = resources.getStringArray(R.array.level_names)
        var name = levels[currentLevel]
        // Locked levels get a second line, for example "name\n(locked)".
        if (isLevelLocked(currentLevel)) name = "$name\n(locked)"
        val level_name = findViewById<TextView>(R.id.level_name)
        level_name.text = name
    }

    /**
     * Returns whether the given level is still locked or not
     * @param level The given level for which we should decide whether still locked
     */
    protected fun isLevelLocked(level: Int): Boolean {
        val prefs = getSharedPreferences("levels", Context.MODE_PRIVATE)
        // A stored unlock flag wins over the level_locked list. Key example: level 2 is "level2".
        if (prefs.getBoolean("level$level", false)) return false

        val levels = resources.getIntArray(R.array.level_locked)
        // A level is locked only if it is listed in level_locked and has no unlock flag.
        return levels.contains(level)
    }

    /**
     * Starts a new Game Activity in the given level
     * @param level The level to start the game in
     */
    protected fun startGame(level: Int) {
        val intent = Intent(this, Game::class.java)
        intent.putExtra("level", level)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val prefs = getSharedPreferences("levels", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Level 0 is always marked unlocked, so it can never be locked.
        editor.putBoolean("level0", true)
        editor.commit()

        setContentView(R.layout.activity_start)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val level_name = findViewById<TextView>(R.id.level_name)
        val lvl = resources.getStringArray(R.array.level_names)
        level_name.text = lvl[currentLevel]

        val start_button = findViewById<Button>(R.id.start_button)
        // Subclasses can replace this listener by overriding startClickListener.
        start_button.setOnClickListener(startClickListener)

        val next_level_button = findViewById<ImageButton>(R.id.next_level_button)
        next_level_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeLevel("up")
            }

        })

        val prev_level_button = findViewById<ImageButton>(R.id.prev_level_button)
        prev_level_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeLevel("down")
            }

        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.menu_about -> startActivity(Intent(this, AboutActivity::class.java))
        }
        // Every menu item is reported as handled, including unknown ones.
        return true
    }
}
