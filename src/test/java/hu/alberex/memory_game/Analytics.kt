package hu.alberex.memory_game

import org.robolectric.shadows.ShadowLog

/** The events that reached FirebaseAnalytics.logEvent, each as "name Bundle[{parameters}]". */
fun loggedEvents(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
