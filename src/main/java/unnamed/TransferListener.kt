package unnamed

/**
 * What LanTransfer reports while it sends or receives: for a kind (1 photo, 2 video, 3 document,
 * 5 music, 6 contact) how many of it are done so far, then the end of the transfer (also when it
 * was cancelled or the connection failed).
 */
interface TransferListener {
    fun onProgress(type: Int, sum: Int)

    fun onComplete()
}
