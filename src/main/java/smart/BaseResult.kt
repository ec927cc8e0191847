package smart

/**
 * Reply of the app's own API; code 200 means success and data then holds the payload.
 */
class BaseResult<T>(var code: Int = 0, var msg: String = "", var data: T? = null)
