package com.elnenex.ittraining.tablet.vlp.exoplayer

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * Reads a downloaded video that DownloadReceiver wrote through AES/CTR/NoPadding, decrypting it on
 * the fly.
 *
 * CTR turns block n of the file into plaintext with the keystream of counter IV + n, so a read can
 * start anywhere: open seeks the file to the start of the block holding DataSpec.position,
 * initialises a fresh cipher whose counter is IV + position / 16, and drops the first
 * position % 16 bytes it yields.
 *
 * Only the key and IV are taken from the DlcCipher. Its Cipher is shared by every data source the
 * factory makes, so each open builds its own.
 */
class EncryptedFileDataSource(private val dlcCipher: DlcCipher) : BaseDataSource(/* isNetwork= */ false) {

    private var uri: Uri? = null
    private var file: RandomAccessFile? = null
    private var cipher: Cipher? = null
    private var opened = false

    /**
     * Plaintext bytes still to hand out, or C.LENGTH_UNSET when the caller asked for everything up
     * to the end of the file.
     */
    private var bytesRemaining: Long = 0

    /**
     * Keystream bytes at the start of the first block that come before DataSpec.position.
     */
    private var bytesToSkip = 0

    private var fileEnded = false

    private val encryptedBuffer = ByteArray(BUFFER_SIZE)

    /**
     * Decrypted bytes not yet returned: outputBuffer[outputOffset until outputLength].
     */
    private var outputBuffer = ByteArray(BUFFER_SIZE + AES_BLOCK_SIZE)
    private var outputOffset = 0
    private var outputLength = 0

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        val uri = dataSpec.uri
        this.uri = uri
        transferInitializing(dataSpec)

        try {
            val path = uri.path ?: throw FileNotFoundException("No path in $uri")
            val file = RandomAccessFile(path, "r")
            this.file = file

            val fileLength = file.length()
            val position = dataSpec.position
            if (position > fileLength) {
                throw DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE)
            }

            // The cipher starts at the block that holds position; the bytes of that block before
            // position are decrypted and dropped.
            val blockIndex = position / AES_BLOCK_SIZE
            val blockStart = blockIndex * AES_BLOCK_SIZE
            file.seek(blockStart)
            bytesToSkip = (position - blockStart).toInt()

            cipher = Cipher.getInstance(TRANSFORMATION).apply {
                init(
                    Cipher.DECRYPT_MODE,
                    dlcCipher.secretKeySpec,
                    IvParameterSpec(counterForBlock(blockIndex))
                )
            }

            bytesRemaining = if (dataSpec.length == C.LENGTH_UNSET.toLong()) {
                fileLength - position
            } else {
                dataSpec.length
            }
            if (bytesRemaining < 0) {
                throw DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE)
            }
        } catch (e: DataSourceException) {
            closeQuietly()
            throw e
        } catch (e: IOException) {
            closeQuietly()
            throw EncryptedFileDataSourceException(e)
        } catch (e: GeneralSecurityException) {
            closeQuietly()
            throw EncryptedFileDataSourceException(e)
        }

        fileEnded = false
        outputOffset = 0
        outputLength = 0
        opened = true
        transferStarted(dataSpec)

        return bytesRemaining
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (readLength == 0) {
            return 0
        }
        if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }

        // A cipher may hold back a partial block, so a pass over the file can yield nothing; the
        // loop keeps going until there are bytes to return or the file is used up.
        while (outputOffset == outputLength) {
            if (!decryptNextChunk()) {
                return C.RESULT_END_OF_INPUT
            }
        }

        var bytesToRead = minOf(readLength, outputLength - outputOffset)
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
            bytesToRead = minOf(bytesToRead.toLong(), bytesRemaining).toInt()
        }

        System.arraycopy(outputBuffer, outputOffset, buffer, offset, bytesToRead)
        outputOffset += bytesToRead
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
            bytesRemaining -= bytesToRead
        }
        bytesTransferred(bytesToRead)

        return bytesToRead
    }

    override fun getUri(): Uri? {
        return uri
    }

    @Throws(IOException::class)
    override fun close() {
        uri = null
        cipher = null
        outputOffset = 0
        outputLength = 0
        bytesToSkip = 0
        try {
            file?.close()
        } catch (e: IOException) {
            throw EncryptedFileDataSourceException(e)
        } finally {
            file = null
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }

    /**
     * Reads the next chunk of the file into outputBuffer as plaintext, dropping any bytes still to
     * skip. Returns false once the file is used up and the cipher has been flushed.
     */
    @Throws(IOException::class)
    private fun decryptNextChunk(): Boolean {
        if (fileEnded) {
            return false
        }
        val file = file ?: return false
        val cipher = cipher ?: return false

        try {
            val bytesRead = file.read(encryptedBuffer, 0, encryptedBuffer.size)
            val inputLength = if (bytesRead == -1) 0 else bytesRead
            val outputSize = cipher.getOutputSize(inputLength)
            if (outputBuffer.size < outputSize) {
                outputBuffer = ByteArray(outputSize)
            }
            outputLength = if (bytesRead == -1) {
                fileEnded = true
                cipher.doFinal(outputBuffer, 0)
            } else {
                cipher.update(encryptedBuffer, 0, bytesRead, outputBuffer, 0)
            }
        } catch (e: GeneralSecurityException) {
            throw EncryptedFileDataSourceException(e)
        }
        outputOffset = 0

        if (bytesToSkip > 0) {
            val skipped = minOf(bytesToSkip, outputLength)
            outputOffset = skipped
            bytesToSkip -= skipped
        }
        return true
    }

    /**
     * The IV read as a 128-bit big-endian number, plus blockIndex, wrapping at 2^128 as CTR does.
     */
    private fun counterForBlock(blockIndex: Long): ByteArray {
        // getIV returns a copy, so the shared spec is not changed.
        val counter = dlcCipher.ivParameterSpec.iv
        var addend = blockIndex
        var carry = 0
        var i = counter.size - 1
        while (i >= 0 && (addend != 0L || carry != 0)) {
            val sum = (counter[i].toInt() and 0xFF) + (addend and 0xFF).toInt() + carry
            counter[i] = sum.toByte()
            carry = sum ushr 8
            addend = addend ushr 8
            i--
        }
        return counter
    }

    private fun closeQuietly() {
        try {
            file?.close()
        } catch (ignored: IOException) {
        }
        file = null
        cipher = null
    }

    /**
     * Thrown when the file cannot be read or the cipher cannot be set up.
     */
    class EncryptedFileDataSourceException(cause: Throwable) : IOException(cause)

    companion object {
        /**
         * Must match the transformation DownloadReceiver encrypts with (UserProvider.initCipher).
         */
        private const val TRANSFORMATION = "AES/CTR/NoPadding"
        private const val AES_BLOCK_SIZE = 16
        private const val BUFFER_SIZE = 16 * 1024
    }
}
