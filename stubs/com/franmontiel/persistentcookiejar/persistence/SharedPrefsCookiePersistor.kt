// Stand-in for the PersistentCookieJar library: keeps cookies in SharedPreferences as "domain|Set-Cookie text".
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    // Each text is parsed back against a URL on the cookie's own domain (a host-only cookie's text names none).
    fun loadAll(): List<Cookie> = prefs.all.values.mapNotNull { stored ->
        val text = stored as String
        val url = HttpUrl.Builder().scheme("http").host(text.substringBefore('|')).build()
        Cookie.parse(url, text.substringAfter('|'))
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) editor.putString(SetCookieCache.key(cookie), "${cookie.domain()}|$cookie")
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) editor.remove(SetCookieCache.key(cookie))
        editor.apply()
    }
}
