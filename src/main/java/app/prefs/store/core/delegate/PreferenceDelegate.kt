package app.prefs.store.core.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences under key: reading gives the stored value, or the default
 * when none is stored; writing stores it at once (apply). valueType (Long, Int, Boolean, Float or
 * String) picks the getter.
 */
class PreferenceDelegate<T>(
    private val valueType: ValueType<T>,
    private val preference: SharedPreferences,
    private val key: String,
    private val default: () -> T
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!preference.contains(key)) return default()
        return when (valueType.type) {
            java.lang.Long::class.java -> preference.getLong(key, 0L) as T
            java.lang.Integer::class.java -> preference.getInt(key, 0) as T
            java.lang.Boolean::class.java -> preference.getBoolean(key, false) as T
            java.lang.Float::class.java -> preference.getFloat(key, 0f) as T
            else -> preference.getString(key, null) as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preference.edit()
        when (value) {
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }
}
