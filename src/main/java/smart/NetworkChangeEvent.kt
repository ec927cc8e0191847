/*
 * Carries the connectivity result that NetworkChangeReceiver posts on EventBus.
 */
package smart

class NetworkChangeEvent( var isConnected: Boolean)
