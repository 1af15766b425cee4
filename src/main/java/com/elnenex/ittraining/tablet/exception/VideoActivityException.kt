/*
 * Groups two exceptions: one carrying a caller message, one with none.
 */
package com.elnenex.ittraining.tablet.exception

class VideoActivityException {
    class InitException(message: String): Exception(message)
    class CollectionInstanceClosedException: Exception()
}
