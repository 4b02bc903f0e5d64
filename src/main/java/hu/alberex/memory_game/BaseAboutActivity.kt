/*
 * Shows the about screen. On creation it inflates the about layout, puts the app name and the
 * installed version in the header, and wires the share button. The button sends the store link
 * through a chooser and logs a "button_clicked" analytics event. The class is abstract, so
 * concrete subclasses supply the actual activity.
 */
package hu.alberex.memory_game

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseAboutActivity : AppCompatActivity() {
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)


        // The header starts as the app name alone, so if the package lookup throws, only the name
        // is shown.
        var version = resources.getString(R.string.app_name)
        try {
            val info = packageManager.getPackageInfo(
                    packageName, 0)
            // For example, a name "X" and versionName "1.0" give the header "X 1.0".
            version = version + " " + info.versionName
        } catch (e: PackageManager.NameNotFoundException) {

        }

        val about_head = findViewById<TextView>(R.id.about_head)
        about_head.text = version

        val about_share_button = findViewById<Button>(R.id.about_share_button)
        about_share_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.app_url_gp))
                startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.about_share_button)))

                val bundle = Bundle()
                bundle.putString("button", "share")
                // firebaseAnalytics is assigned in onCreate before this listener is set, so it is
                // initialized by the time a click arrives.
                firebaseAnalytics.logEvent("button_clicked", bundle)
            }
        })
    }

}
