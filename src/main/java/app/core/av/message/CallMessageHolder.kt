package app.core.av.message

/**
 * A call signalling message from the peer.
 */
typealias CallMessageHolder = call.signal.CallMessage
