package com.elnenex.ittraining.tablet.model

import com.elnenex.ittraining.tablet.exception.NuggetResourceNameException

/**
 * A resource name of the form "nrn:<type>:<id>", as the backend names collections, videos and
 * playlists. id is its last token.
 */
class NuggetResourceName(nrnId: String) {

    val id: String

    init {
        val tokens = nrnId.split(SEPARATOR)
        if (tokens.first() != PREFIX) throw NuggetResourceNameException.Malformed()
        if (tokens.size != TOKEN_COUNT) throw NuggetResourceNameException.InvalidTokenCount(tokens.size)
        id = tokens.last()
    }

    companion object {
        private const val PREFIX = "nrn"
        private const val SEPARATOR = ":"
        private const val TOKEN_COUNT = 3

        @JvmStatic
        fun isNrn(id: String?) = id?.startsWith(PREFIX + SEPARATOR) == true

        @JvmStatic
        fun craftNrnId(id: String?, type: String) = listOf(PREFIX, type, id).joinToString(SEPARATOR)
    }
}
