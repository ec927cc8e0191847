// Stand-in for the MMKV library: key-value store kept on SharedPreferences (MMKV's native library cannot load here).
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    // SharedPreferences keeps the set it is given, so a copy is stored.
    fun encode(key: String, value: Set<String>?): Boolean =
        prefs.edit().putStringSet(key, value?.let { HashSet(it) }).commit()

    fun decodeString(key: String): String? = prefs.getString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeStringSet(key: String): Set<String>? = prefs.getStringSet(key, null)?.let { HashSet(it) }

    companion object {
        private lateinit var prefs: SharedPreferences

        // Each call binds the store to the newest context (every App.onCreate calls it).
        @JvmStatic
        fun initialize(context: Context): String {
            prefs = context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(prefs)
    }
}
