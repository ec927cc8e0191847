/*
 * Pings one VPN server once with a one-second wait on a background thread and posts the result to
 * a Handler: the server id as the message what and the delay in milliseconds as a Long obj, with
 * 900 used for lines without a summary and for I/O failure.
 */
package utils

import android.os.Handler
import android.os.Message
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import smart.VpnModel

class PingThread(var vpnModel: VpnModel, var handler: Handler) : Thread() {
    override fun run() {
        var delay: Long = 0
        val message = Message()
        try {
            val process = Runtime.getRuntime().exec("ping -c 1 -W 1 ${vpnModel.serverIp}")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                if (readLine.contains("packet loss")) { // 判断丢包情况
                    val index = readLine.indexOf("received", 0) // 找到丢包信息
                    val lost = readLine.substring(index + 10, readLine.indexOf("%", 0) + 1)
                    LogUtil.e("lost:$lost")
                }
                // Every line sets delay, so it ends as the value from the last line read: parsed
                // from that line if it holds "avg", otherwise 900. Parsing takes the integer part
                // after the first "/" at index 20 or later.
                if (readLine.contains("avg")) { // 判断延迟信息
                    val index = readLine.indexOf("/", 20)
                    val time =
                        readLine.substring(index + 1, readLine.indexOf(".",index))
                   LogUtil.e("delay$time")
                    delay = time.toLong()
                } else {
                    delay = 900
                }

            }
            bufferedReader.close()
            process.destroy()
            // Carrying the server id in what lets one Handler match results from several threads
            // to their servers.
            message.what = vpnModel.serverId
            message.obj = delay
        } catch (e: IOException) {
            e.printStackTrace()
            message.what = vpnModel.serverId
            // A Long like the normal path: both ping handlers read obj as Long.
            message.obj = 900L
        }
        handler.sendMessage(message)
    }
}
