/*
 * Keeps host replacements, a config version and a default-hosts state in two MMKV stores, one for
 * Wi-Fi and one for other networks, plus a web cache flag in SharedPreferences. Each store is
 * opened lazily on first use, which needs the app context by then. Accessors going through
 * currentPreference pick the store from the network at call time, so a write and a later read can
 * land in different stores if the network changes between them.
 */
package app.hostcheck

import android.content.Context
import android.text.TextUtils
import app.context.AppState
import app.mmkv.MmkvStore
import com.ralviria.recordlib.service.util.NetworkMonitor

internal object HostConfig {
    private val preferenceDelegate = kotlin.lazy { MmkvStore.open(AppState.getAppContext(), "host_check_preference") }
    val preference
        get() = preferenceDelegate.value
    private val wifiPreferenceDelegate = kotlin.lazy { MmkvStore.open(AppState.getAppContext(), "host_check_preference_wifi") }
    val wifiPreference
        get() = wifiPreferenceDelegate.value
    private val webCashPreferenceDelegate = kotlin.lazy { AppState.getAppContext().getSharedPreferences("web_cash_preference", Context.MODE_PRIVATE) }
    val webCashPreference
        get() = webCashPreferenceDelegate.value
    val currentPreference
        get() = if (NetworkMonitor.wifiNetwork()) wifiPreference else preference
    private const val manualClearKey = "manual_clear_webview_cash"
    /**
     * Only the stored value 1 counts as a manual clear; any other value, or no value, gives false.
     */
    val isManualClear
        get() = webCashPreference.getInt(manualClearKey, 0) == 1

    /**
     * Clears both host stores but leaves the web cache flag untouched.
     */
    fun clearHostCache() {
        preference.edit().clear().apply()
        wifiPreference.edit().clear().apply()
    }

    /**
     * Returns originHost when no replacement is stored or the stored value is empty.
     */
    fun getHost(originHost: String) =
            currentPreference.getString(originHost, originHost).run {
                if (TextUtils.isEmpty(this)) originHost else this
            }

    fun setHost(originHost: String, replaceHost: String) =
            currentPreference.edit().putString(originHost, replaceHost).apply()

    /**
     * Writes to the store chosen by isWifi rather than by the current network.
     */
    fun setHostForNetwork(isWifi: Boolean, originHost: String, replaceHost: String) =
            if (isWifi) wifiPreference.edit().putString(originHost, replaceHost).apply() else preference.edit().putString(originHost, replaceHost).apply()

    val version
        get() = currentPreference.getInt("version", 1)

    fun setVersion(version: Int) = currentPreference.edit().putInt("version", version).apply()

    fun setManualClear(version: Int) = webCashPreference.edit().putInt(manualClearKey, version).apply()

    fun setDefaultHostsState(isWifi: Boolean, state: Int) = when {
        isWifi -> wifiPreference.edit().putInt("default_hosts_state", state).apply()
        else -> preference.edit().putInt("default_hosts_state", state).apply()
    }

    val defaultHostsState
        get() = currentPreference.getInt("default_hosts_state", 0)
}
