/*
 * Wraps Firebase Remote Config. Construction applies the local XML defaults and starts a fetch
 * that bypasses the cache, and each getter triggers a fetch before it reads. Fetches are
 * asynchronous and activate only on success, so a getter returns the currently active value and
 * newly fetched values take effect only for later reads.
 */
package com.calnerel.screentranslator.config

import android.annotation.SuppressLint
import com.calnerel.screentranslator.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfig {

    @SuppressLint("StaticFieldLeak")
    private val firebaseRemoteConfig: FirebaseRemoteConfig = initFirebase()

    init {
        // init new config settings from Firebase
        fetch(force = true)
    }

    private fun initFirebase(): FirebaseRemoteConfig {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()

        return FirebaseRemoteConfig.getInstance().apply {
            // set local default values for config
            setDefaults(R.xml.remote_config_defaults)
            setConfigSettings(configSettings)
        }
    }

    fun fetch(force: Boolean = false) {
        firebaseRemoteConfig
            .fetch(if (force) 0 else RemoteConfigKt.CACHE_SECS)
            .addOnSuccessListener {
                firebaseRemoteConfig.activate()
            }
    }

    fun getBoolen(key: String): Boolean {
        fetch()
        return firebaseRemoteConfig.getBoolean(key)
    }

    fun getLong(key: String): Long {
        fetch()
        return firebaseRemoteConfig.getLong(key)
    }

    fun getString(key: String): String {
        fetch()
        return firebaseRemoteConfig.getString(key)
    }
}
