/*
 * Stand-in for the Mobile Ads SDK's initialization types, which no registry here serves.
 */
package com.google.android.gms.ads.initialization

/**
 * Unlike the SDK's, declares no getAdapterStatusMap.
 */
interface InitializationStatus

interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
