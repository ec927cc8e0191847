/*
 * Event object carrying a VpnManager.State, which can be reassigned after creation.
 */
package smart

class VpnStateEvent(var state: VpnManager.State)
