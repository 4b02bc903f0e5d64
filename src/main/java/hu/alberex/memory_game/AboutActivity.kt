/*
 * Adds one click handler to the base about screen. Its button opens a market URI through an
 * ACTION_VIEW intent and then logs a button_clicked analytics event. The button is looked up only
 * after super.onCreate has run, so the base class must have set up the layout that holds it by
 * then.
 */
package hu.alberex.memory_game

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

class AboutActivity : BaseAboutActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val button = findViewById<Button>(R.id.about_paid_button)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("market://details?id=hu.alberex.memory_game.pro")
                startActivity(intent)
                val params = Bundle()
                params.putString("button", "download pro")
                firebaseAnalytics.logEvent("button_clicked", params)
            }
        })
    }
}
