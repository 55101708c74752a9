/*
 * Keeps a map from original host to replacement host, plus a protocol version, in one of two
 * preference stores. getActivePreference picks the store on every call: the Wi-Fi store when the
 * network is Wi-Fi, the other one otherwise. So a mapping saved on one network type is not seen on
 * the other. Flags for clearing the web cache live in a third, separate store, and the automatic
 * flag is also cached in memory once it is seen as set.
 */
package com.app.check

import android.content.Context
import android.content.SharedPreferences
import com.app.common.runtime.ApplicationDelegate
import com.app.common.sp.SharedPreferencesStore

object HostPreference {
    private val preference by lazy {
        SharedPreferencesStore.getByNameWithMigration(ApplicationDelegate.getApplicationContext(), "host_check_preference") as SharedPreferencesStore
    }

    private val wifiPreference by lazy {
        SharedPreferencesStore.getByNameWithMigration(ApplicationDelegate.getApplicationContext(), "host_check_preference_wifi") as SharedPreferencesStore
    }

    fun clear(){
        // Wipes both host stores. webCashPreference and the in-memory flag are left as they are.
        preference.edit().clear().apply()
        wifiPreference.edit().clear().apply()
    }

    val CLEAR_WEBVIEW_CASH = "hace_clear_webview_cash"
    val MANUAL_CLEAR_WEBVIEW_CASH = "manual_clear_webview_cash"
    val webCashPreference: SharedPreferences by lazy {
        ApplicationDelegate.getApplicationContext().getSharedPreferences("web_cash_preference", Context.MODE_PRIVATE) as SharedPreferences
    }

    fun getHost(originHost: String): String {
        // A host with no entry comes back unchanged, so callers can always use the result. The
        // elvis operator covers a stored null value.
        return getActivePreference().getString(originHost, originHost) ?:originHost
    }

    fun isHostReplace(originHost: String): Boolean {
        // A host with no entry is not replaced. A host stored as mapping to itself also counts as
        // not replaced.
        if (!getActivePreference().contains(originHost)){
            return false
        }
        return getHost(originHost) != originHost
    }
    fun replaceHost(originHost: String,replaceHost:String){
        getActivePreference().edit().putString(originHost,replaceHost).apply()
    }
    fun saveProtocolVersion(version:Int){
        getActivePreference().edit().putInt("version",version).apply()
    }
    val protocolVersion:Int get(){
        // Falls back to 1 when no version has been saved in the store for the current network
        // type.
        return getActivePreference().getInt("version",1)
    }

    /**
     * 是否已经清空了web cash
     */
    private var haveClearWebCash:Boolean = false
    fun isHaveClearWebCash() = haveClearWebCash
    fun setHaveClearWebCash(have: Boolean){
        haveClearWebCash = have
    }

    fun setClearWebviewCash(){
        haveClearWebCash = true
        webCashPreference.edit().putInt(CLEAR_WEBVIEW_CASH, 1).apply()
    }

    fun getClearWebviewCash(): Boolean{
        // Once the flag is true, the store is not read again. A stored 0 never resets the flag to
        // false; only setHaveClearWebCash can do that.
        if (haveClearWebCash) {
            return haveClearWebCash
        }
        val res =  webCashPreference.getInt(CLEAR_WEBVIEW_CASH, 0) == 1
        if (res) {
            haveClearWebCash = res
        }
        return res
    }

    fun setManualClearWebviewCash(value: Int){
        webCashPreference.edit().putInt(MANUAL_CLEAR_WEBVIEW_CASH, value).apply()
    }

    fun getManualClearWebviewCash(): Boolean{
        // Only a stored 1 counts as true. Any other value, or no value, gives false.
        return webCashPreference.getInt(MANUAL_CLEAR_WEBVIEW_CASH, 0) == 1
    }

    private fun getActivePreference(): SharedPreferencesStore {
        // This is checked on every call, so the network state at that moment decides which store
        // each read or write uses.
        if (NetworkTypeBridge.getInstance().isWifi()) {
            return wifiPreference
        } else {
            return preference
        }
    }
}
