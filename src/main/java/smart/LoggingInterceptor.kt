package smart

import okhttp3.Interceptor
import okhttp3.Response
import utils.LogUtil

/**
 * Logs each call through LogUtil: request line, request headers, then the reply's code and body
 * (read from a copy, so the caller still gets the whole body).
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        LogUtil.showHttpApiLog("--> ${request.method()} ${request.url()}")
        LogUtil.showHttpHeaderLog(request.headers().toString())
        val response = chain.proceed(request)
        LogUtil.showHttpLog("<-- ${response.code()} ${request.url()} ${response.peekBody(64 * 1024).string()}")
        return response
    }
}
