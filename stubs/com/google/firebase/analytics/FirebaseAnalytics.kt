// Stand-in for Firebase Analytics: logEvent keeps each event in a list tests can read and prints it to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    // The bundle is copied, since callers keep changing the one they pass.
    fun logEvent(name: String, params: Bundle?) {
        val copy = params?.let { Bundle(it) }
        events.add(name to copy)
        Log.d("FirebaseAnalytics", "$name ${copy?.keySet()?.joinToString { "$it=${copy.get(it)}" }}")
    }

    companion object {
        @JvmField
        val events = ArrayList<Pair<String, Bundle?>>()

        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
