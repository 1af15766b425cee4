package com.elnenex.ittraining.tablet.model

/**
 * The server's result for one entry of a pushed batch: its id and its HTTP-like status.
 */
class BatchResult {
    var id: String? = null
    var statusCode: Int = 0
}
