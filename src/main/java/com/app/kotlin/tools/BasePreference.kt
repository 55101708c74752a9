package com.app.kotlin.tools

import android.content.Context
import android.content.SharedPreferences
import app.prefs.store.core.delegate.PreferenceDelegate
import com.app.common.runtime.ApplicationDelegate
import kotlin.reflect.KProperty

/**
 * 封装SharedPreference管理
 * 用户可以只继承BasePreference实现Preference
 * 集成创建逻辑
 */
abstract class BasePreference(prefName: String) {

    companion object {
        val lock = Any()
    }

    /**
     * The file is opened with MODE_PRIVATE on first access, not when the object is constructed.
     */
    val preference: SharedPreferences by lazy { ApplicationDelegate.getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE) }

    /**
     * The subclasses' PreferenceDelegate properties are built inside synchronized(lock) { }, whose
     * result type Kotlin 2 does not search for the delegate's own getValue/setValue; these forward
     * to them.
     */
    operator fun <T> PreferenceDelegate<T>.getValue(thisRef: Any?, property: KProperty<*>): T = getValue(thisRef, property)

    operator fun <T> PreferenceDelegate<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) = setValue(thisRef, property, value)
}
