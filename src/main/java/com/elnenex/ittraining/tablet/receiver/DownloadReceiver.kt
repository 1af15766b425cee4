/*
 * Handles DownloadManager completion broadcasts for DLC videos. On a background thread it finds
 * the DlcVideo whose stored reference id matches the finished download. It then either copies the
 * file into app-private storage or encrypts it into the video's own directory, and marks the video
 * downloaded in Realm. onReceive keeps the broadcast alive with goAsync and passes its realm to
 * processDownload. processDownload queries DownloadManager, calls moveDownload or encryptDownload,
 * and on any failure removes the video through VideoRemover.
 */
package com.elnenex.ittraining.tablet.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.access.VideoRemover
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.google.firebase.perf.FirebasePerformance
import io.realm.Realm
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.crypto.CipherOutputStream
import kotlin.concurrent.thread
import timber.log.Timber

class DownloadReceiver : BroadcastReceiver() {
    companion object {
        private const val DOWNLOAD_TYPE_DLC_VIDEO = "dlcVideo"
    }

    /**
     * Assigned at the start of each onReceive. processDownload, moveDownload and VideoRemover read
     * it later on the worker thread, so it must be set before they run.
     */
    private lateinit var context: Context

    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        // goAsync lets the work continue on the thread after onReceive returns, and result.finish
        // at the end releases the broadcast.
        val result = goAsync()
        thread {
            // A missing extra yields -1, which is then looked up like any other id.
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // The realm is refreshed before the lookup so that it sees the latest committed data.
            Realm.getDefaultInstance().use { realm ->
                realm.refresh()
                val dlcVideo = DlcDao(realm).getDlcVideoWithReferenceId(referenceId)
                if (dlcVideo != null) {
                    if (dlcVideo.referenceId == referenceId) {
                        processDownload(dlcVideo, referenceId, realm, DOWNLOAD_TYPE_DLC_VIDEO, dlcVideo.filename)
                    }
                }
            }
            result.finish()
        }
    }

    private fun processDownload(
            dlcVideo: DlcVideo,
            referenceId: Long,
            realm: Realm,
            downloadType: String,
            filename: String,
    ) {
        // Skips videos already marked downloaded, so a repeated broadcast for the same id does
        // nothing.
        if (downloadType == DOWNLOAD_TYPE_DLC_VIDEO && dlcVideo.isDownloaded) {
            return
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        try {
            val query = DownloadManager.Query()
            query.setFilterById(referenceId)
            val downloadCursor: Cursor = downloadManager.query(query)
            val success = try {
                // An empty cursor or any status other than successful is thrown as IOException, so
                // it takes the same failure path as copy or encryption errors below.
                if (!downloadCursor.moveToFirst() || downloadCursor.getInt(
                                downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        ) != DownloadManager.STATUS_SUCCESSFUL
                ) {
                    throw IOException()
                }
                val oldFilePath = downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                val startTime = System.currentTimeMillis()
                // Internal-storage videos are copied without encryption, and any other location
                // goes through the cipher.
                if (dlcVideo.downloadLocation == SettingsManager.DownloadLocation.INTERNAL_STORAGE.value) {
                    moveDownload(filename, oldFilePath)
                    Timber.d("DOWNLOAD: moving file end... %s ms", System.currentTimeMillis() - startTime)
                } else {
                    encryptDownload(filename, oldFilePath, dlcVideo)
                    Timber.d("DOWNLOAD: encrypting file end... %s ms", System.currentTimeMillis() - startTime)
                }
                // The flag is written only after the file is in place, so a failed copy leaves it
                // false.
                realm.executeTransaction {
                    dlcVideo.isDownloaded = true
                }
                true
            } catch (e: Exception) {
                Timber.tag("crashlytics_tag").e("DOWNLOAD: error moving file, %s, %s, %s - $e", dlcVideo.filename, dlcVideo.isDownloaded, downloadType)
                false
            }
            if (success) {
                // On success only the DownloadManager entry is dropped. On failure the video is
                // removed for the current user instead.
                downloadManager.remove(referenceId)
            } else {
                when (downloadType) {
                    DOWNLOAD_TYPE_DLC_VIDEO -> {
                        val user = UserProvider.currentUser
                        val videoRemover = VideoRemover(user, context)
                        videoRemover.removeDlcVideo(dlcVideo.id)
                    }
                }
            }
            downloadCursor.close()
            // isValid is false once the managed object has been deleted or its realm closed, so
            // analytics are skipped in that case.
            if (dlcVideo.isValid) {
                AnalyticsUtils(context).trackVideoDownloaded(dlcVideo.id)
            }
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e("Download error: $e")
        }
    }

    @Throws(IOException::class)
    private fun encryptDownload(filename: String, filePath: String, dlcVideo: DlcVideo) {
        val encryptDownloadTrace = FirebasePerformance.startTrace("encryptDownload")
        try {
            val dlcEncryptionCipher = UserProvider.dlcEncryptionCipher
            val outFile = File(dlcVideo.filePath, "enc_$filename")
            val fileName = filePath.split(":").toTypedArray()
            val oldFile = File(fileName[1])
            FileOutputStream(outFile).use { fileOutputStream ->
                CipherOutputStream(fileOutputStream, dlcEncryptionCipher.cipher).use { cipherOutputStream ->
                    FileInputStream(oldFile).use { fis ->
                        val buffer = ByteArray(1048576)
                        var read = fis.read(buffer)
                        while (read != -1) {
                            cipherOutputStream.write(buffer, 0, read)
                            read = fis.read(buffer)
                        }
                    }
                }
            }
            oldFile.delete()
        } finally {
            // The trace is stopped even when reading or writing throws.
            encryptDownloadTrace.stop()
        }
    }

    /**
     * Copies the download into context.filesDir under the same enc_ prefix, without encryption,
     * then deletes the original. It parses the path the same way as encryptDownload.
     */
    @Throws(IOException::class)
    private fun moveDownload(filename: String, filePath: String) {
        val moveDownloadTrace = FirebasePerformance.startTrace("moveDownload")
        try {
            val fileNameSplit = filePath.split(":").toTypedArray()
            val oldFile = File(fileNameSplit[1])
            FileInputStream(oldFile).use { inputStream ->
                File(context.filesDir, "enc_$filename").outputStream().use {
                    inputStream.copyTo(it)
                }
            }
            oldFile.delete()
        } finally {
            moveDownloadTrace.stop()
        }
    }
}
