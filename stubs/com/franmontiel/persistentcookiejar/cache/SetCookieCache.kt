// Stand-in for the PersistentCookieJar library: the in-memory cookie set, one cookie per name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    // A cookie with the same name, domain and path replaces the one held.
    fun addAll(newCookies: Collection<Cookie>) {
        for (cookie in newCookies) cookies[key(cookie)] = cookie
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()

    companion object {
        internal fun key(cookie: Cookie) = "${cookie.name()}|${cookie.domain()}|${cookie.path()}"
    }
}
