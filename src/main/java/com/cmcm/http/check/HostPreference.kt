/*
 * Keeps host replacement mappings and a protocol version in two lazily opened preference stores.
 * It uses the wifi store whenever NetworkTypeBridge reports the network available and the plain
 * store otherwise, so each state keeps its own mappings. A third store is exposed directly as
 * webCashPreference.
 */
package com.cmcm.http.check

import android.content.SharedPreferences

import com.cm.common.sp.SharedPreferencesStore

object HostPreference {
    private val preferenceLazy = lazy { SharedPreferencesStore("http_host") }
    private val wifiPreferenceLazy = lazy {
        SharedPreferencesStore("http_host_wifi")
    }
    private val webCashPreferenceLazy = lazy {
        SharedPreferencesStore("web_cash")
    }

    const val hackClearWebviewCashKey = "hace_clear_webview_cash"

    const val manualClearWebviewCashKey = "manual_clear_webview_cash"

    private val preference: SharedPreferencesStore by preferenceLazy

    private val wifiPreference: SharedPreferencesStore by wifiPreferenceLazy

    val webCashPreference: SharedPreferences by webCashPreferenceLazy

    private val activePreference
        get() = if (NetworkTypeBridge.getInstance().isAvailable()) wifiPreference else preference

    /**
     * Defaults to 1 when the active store has no version saved.
     */
    var protocolVersion: Int
        get() = activePreference.getInt("version", 1)
        set(value) {
            activePreference.edit().putInt("version", value).apply()
        }

    fun putReplaceHost(originHost: String, replaceHost: String) {
        activePreference.edit().putString(originHost, replaceHost).apply()
    }

    fun getReplaceHost(originHost: String): String {
        // An unmapped host maps to itself, so getReplaceHost("a.com") returns "a.com".
        return activePreference.getString(originHost, originHost) ?: originHost
    }

    fun clear() {
        // Empties both host stores and leaves webCashPreference as it is.
        preference.edit().clear().apply()
        wifiPreference.edit().clear().apply()
    }
}
