/*
 * Provides shared access to four ApiService objects, each built lazily by its own RetrofitClient
 * factory on first read and kept for later reads. The public properties only return those lazily
 * built services. One HttpUtil is created on demand inside the companion's private property getter
 * under a synchronized block, and getInstance hands that object out.
 */
package smart

class HttpUtil {

    private val mService: ApiService by lazy {RetrofitClient.instance.create()  }
    private val mIpService: ApiService by lazy { RetrofitClient.instance.createIp() }
    private val mIpInfoService: ApiService by lazy {RetrofitClient.instance.createIpInfo() }
    private val mPushInfoService: ApiService by lazy { RetrofitClient.instance.createPush() }

    val service: ApiService
        get() = mService

    val ipService: ApiService
        get() = mIpService

    val ipInfoService: ApiService
        get() = mIpInfoService

    val pushService: ApiService
        get() = mPushInfoService

    companion object {
        @get:JvmName("instanceOrNull")
        private var instance: HttpUtil? = null
            get() {
                // Checks once without the lock and again inside it, so concurrent first callers
                // create only one HttpUtil.
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = HttpUtil()
                        }
                    }
                }
                return field
            }

        fun getInstance(): HttpUtil {
            // The getter assigns before returning, so this non-null assertion does not throw.
            return instance!!
        }
    }
}
