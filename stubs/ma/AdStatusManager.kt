// Stand-in for the ad library's status manager: initListener does nothing.
package ma

object AdStatusManager {
    fun initListener() {}
}
