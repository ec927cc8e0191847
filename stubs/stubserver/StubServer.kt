// Stand-in for the app's servers (server list, IP lookup, IP location and event log), on 127.0.0.1.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Answers the four routes the app calls. Server list and package rules come from servers.json,
 * locations from ipinfo.json, both read from [dataDir].
 */
class StubServer(private val dataDir: File = File("stubs/stubserver")) {
    private val gson = Gson()
    private var server: HttpServer? = null
    var port = 0
        private set

    /** Location per address; an address that is not listed gets status "fail". */
    val ipTable: MutableMap<String, JsonObject> = gson.fromJson(
        File(dataDir, "ipinfo.json").readText(),
        object : TypeToken<LinkedHashMap<String, JsonObject>>() {}.type
    )

    /** Every request as "METHOD /path", and every event body posted to the log route. */
    val requests = CopyOnWriteArrayList<String>()
    val events = CopyOnWriteArrayList<JsonObject>()

    fun start(port: Int = this.port): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        this.port = s.address.port
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add("${ex.requestMethod} $path")
        when {
            path == "/accelerator/external/getserverlist" -> reply(ex, serverList(body))
            path == "/ip" -> reply(ex, ex.remoteAddress.address.hostAddress, "text/plain")
            path.startsWith("/json/") -> reply(ex, ipInfo(path.removePrefix("/json/")))
            path == "/external/getloganalysis" -> {
                val event = gson.fromJson(body, JsonObject::class.java)
                events.add(event)
                println("StubServer event: $event")
                reply(ex, """{"code":200,"msg":"success"}""")
            }
            else -> reply(ex, """{"code":404,"msg":"not found"}""", status = 404)
        }
    }

    private fun serverList(body: String): String {
        val request = gson.fromJson(body, JsonObject::class.java)
        val result = JsonObject()
        if (request?.get("appCode")?.asString != "12") {
            result.addProperty("code", 1001)
            result.addProperty("msg", "unknown appCode")
        } else if (request.get("countryCode")?.asString.isNullOrEmpty()) {
            result.addProperty("code", 1002)
            result.addProperty("msg", "countryCode missing")
        } else {
            result.addProperty("code", 200)
            result.addProperty("msg", "success")
            result.add("data", gson.fromJson(File(dataDir, "servers.json").readText(), JsonObject::class.java))
        }
        return result.toString()
    }

    private fun ipInfo(ip: String): String {
        val info = ipTable[ip] ?: JsonObject().apply {
            addProperty("status", "fail")
            addProperty("message", "reserved range")
            addProperty("query", ip)
        }
        return info.toString()
    }

    private fun reply(ex: HttpExchange, text: String, type: String = "application/json", status: Int = 200) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The setting RetrofitClient reads: one base URL for all four of its clients. */
        const val BASE_URL_PROPERTY = "smartvpn.server"
    }
}
