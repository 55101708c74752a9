package app.prefs.store.core.delegate

/**
 * The stored type of a PreferenceDelegate's value (Long, Int, Boolean, Float or String), which
 * picks the SharedPreferences getter and setter it uses.
 */
class ValueType<T>(val type: Class<T>)
