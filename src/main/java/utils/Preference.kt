/*
 * A delegated property that reads and writes one key in a private SharedPreferences file. The
 * default value's runtime class picks the typed getter, and the new value's class picks the
 * putter. Writes go through apply, so they land asynchronously.
 */
package utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import smart.App

/**
 * Property kept in the app's SharedPreferences under key; T is Boolean, String, Int, Long or
 * Float, taken from the default value.
 */
class Preference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * App.context is first read on the first get or set, not when the delegate is constructed.
     */
    private val prefs by lazy { App.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is String -> prefs.getString(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        else -> throw IllegalArgumentException("Unsupported preference type")
    } as T

    /**
     * The value's own class picks the putter, and any type outside the five throws before the
     * editor writes anything.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        editor.apply()
    }

    companion object {
        private const val FILE_NAME = "smartvpn_prefs"
    }
}
