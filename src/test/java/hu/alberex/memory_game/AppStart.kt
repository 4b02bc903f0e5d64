/*
 * Runs the launcher activity through its full setup and prints a depth-first list of its visible
 * views. The class is looked up by name from the package manager's launch intent, so the test
 * follows whatever the manifest declares. show then recurses from the window's decor view.
 */
package hu.alberex.memory_game

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as its host does: the manifest's launcher activity, created through Robolectric,
 * and prints what its screen shows. Left out of `mvn test`; run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        println("${activityClass.simpleName} shows:")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.visibility != View.VISIBLE) return
        val state = if (view.isEnabled) "" else " (disabled)"
        when {
            // Buttons are TextViews too, so they print with their labels.
            view is TextView -> println("  ${view.javaClass.simpleName} \"${view.text}\"$state")
            view is ImageView && view.contentDescription != null ->
                println("  ${view.javaClass.simpleName} [${view.contentDescription}]$state")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
