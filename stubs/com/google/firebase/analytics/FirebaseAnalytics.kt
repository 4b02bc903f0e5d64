/*
 * Stand-in for Firebase Analytics, which no registry here serves. It sends nothing: each event
 * goes with its parameters to the Android log.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle) {
        Log.i(TAG, "$name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        /**
         * A new object per call, not Firebase's shared singleton.
         */
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
