package smart

/**
 * A failed request: the server's code and message, or code -1 with the exception's message.
 * apiIndex tells the screen which request failed (99 is the server list).
 */
class ErrorResult(var code: Int, var errMsg: String, var apiIndex: Int)
