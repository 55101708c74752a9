package com.app.kotlin.tools

import android.content.Context
import android.content.SharedPreferences
import com.app.common.runtime.ApplicationDelegate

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
}
