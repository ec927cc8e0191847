package utils

import android.os.Handler
import android.os.Message
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Ping谷歌的线程
 *
 */
class PingGoogleThread(var handler: Handler) : Thread() {
    override fun run() {
        var delay = 0L
        try {
            val process = Runtime.getRuntime().exec("ping -c 4 www.google.com")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                LogUtil.e("line:$readLine") // 打印收到的数据包信息
                if (readLine.contains("packet loss")) { // 判断丢包情况
                    val index = readLine.indexOf("received", 0) // 找到丢包信息
                    val lost = readLine.substring(index + 10, readLine.indexOf("%", 0) + 1)
                }
                // Takes the text after the first "/" at index 20 or later, up to the next ".": for
                // "rtt min/avg/max/mdev = 10.1/20.5/30.2/1.0 ms" that is "20".
                if (readLine.contains("avg")) { // 判断延迟信息
                    val index = readLine.indexOf("/", 20)
                    val time = readLine.substring(index + 1, readLine.indexOf(".", index))
                    delay = time.toLong()
                }
            }
            bufferedReader.close()
            process.destroy()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Also sent after an IOException; delay stays 0 when no summary line was parsed.
        val message = Message()
        message.what = 0
        message.obj = delay
        handler.sendMessage(message)
    }

}
