/*
 * Supplies ExoPlayer with encrypted-file data sources, creating a new one on each request, all
 * sharing the DlcCipher given at construction.
 */
package com.elnenex.ittraining.tablet.vlp.exoplayer

import com.google.android.exoplayer2.upstream.DataSource

class EncryptedFileDataSourceFactory : DataSource.Factory {

    private val dlcCipher: DlcCipher

    constructor(dlcCipher: DlcCipher) {
        this.dlcCipher = dlcCipher
    }

    override fun createDataSource(): EncryptedFileDataSource {
        return EncryptedFileDataSource(dlcCipher)
    }
}
