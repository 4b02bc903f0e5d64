/*
 * Serves as the single shared callback passed to the mobile ads SDK initialization, and it ignores
 * the reported status.
 */
package hu.alberex.memory_game

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object InitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        // Nothing to do here.
    }
}
