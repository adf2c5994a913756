package unnamed

/**
 * What LanTransfer's command listener hears from the other phone: 1 the receiver's address (onContent),
 * 2 the sender has answered (onClientConnected), 3 the receiver is ready (onReady), 4 cancel (onCancel).
 * Each screen overrides only the commands it acts on; the rest do nothing.
 */
interface CommandListener {
    fun onContent(json: String) {}

    fun onClientConnected() {}

    fun onReady() {}

    fun onCancel() {}

    fun onStop() {}

    fun onClose() {}
}
