/*
 * Deletes a user's downloaded videos from the device by cancelling unfinished downloads, deleting
 * the video and caption files, and then removing each database record. The two async methods run
 * on the IO dispatcher under one supervisor job, and each opens its own Realm instance, which use
 * closes. Every path sends each video through the private removeDlcVideo. The async methods then
 * clean leftover external mp4 files once the user has no videos left.
 */
package com.elnenex.ittraining.tablet.access

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.io.use
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import timber.log.Timber

/**
 * A helper class to mass-delete videos from the device.
 */
class VideoRemover(val user: User, context: Context) : CoroutineScope {

	/**
	 * A supervisor job keeps one failed removal from cancelling other removals running in this
	 * scope.
	 */
	private val job: CompletableJob = SupervisorJob()
	private val appContext = context.applicationContext
	val userId = user.id

	override val coroutineContext: CoroutineContext
		get() = Dispatchers.IO + job


	/**
	 * An empty list skips all work, including the mp4 cleanup, yet the Deferred still completes
	 * with true.
	 */
	fun removeDlcVideosAsync(dlcVideoIds: List<String>):Deferred<Boolean> = async {
		if(dlcVideoIds.isNotEmpty()) {
			//need different realm because on IO thread
			Realm.getDefaultInstance().use { realm ->
				val dao = DlcDao(realm)

				dao.getDlcVideosByIds(dlcVideoIds, userId)?.forEach {
					dlcVideo -> removeDlcVideo(dlcVideo, dao)
				}

				// This is queried again after the deletions, so the cleanup runs only when no
				// records remain for the user.
				val dlcVideos = dao.getDlcVideosForUser(userId)
				if (dlcVideos.isEmpty()) {
					Utils.cleanExternalMp4FilesForLoggedInUser(user, appContext)
				}
			}
		}

		return@async true
	}

	fun removeAllDlcVideosAsync():Deferred<Boolean> = async {
		Realm.getDefaultInstance().use { realm ->
			val dao = DlcDao(realm)

			val dlcVideos = dao.getDlcVideosForUser(userId = userId)
			dlcVideos.forEach {
				dlcVideo -> removeDlcVideo(dlcVideo, dao)
			}

			val dlcs = dao.getDlcVideosForUser(userId)
			if (dlcs.isEmpty()) {
				Utils.cleanExternalMp4FilesForLoggedInUser(user, appContext)
			}
		}

		return@async true
	}

	/**
	 * This runs on the caller's thread, unlike the async methods, and does no mp4 cleanup.
	 */
	fun removeDlcVideo(dlcVideoId: String) {
		Realm.getDefaultInstance().use { realm ->
			val dao = DlcDao(realm)
			val dlcVideo = dao.getDlcVideoByIdForUser(id = dlcVideoId, userId = userId)
			if (dlcVideo != null) {
				removeDlcVideo(dlcVideo, dao)
			}
		}
	}

	private fun removeDlcVideo(dlcVideo: DlcVideo, dlcDao: DlcDao) {
		// An invalid object, one already deleted or whose Realm is closed, is skipped entirely.
		if (dlcVideo.isValid) {
			// Only unfinished downloads are cancelled in the DownloadManager, both the video entry
			// and the caption entry.
			if (!dlcVideo.isDownloaded) {
				val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
				downloadManager.remove(dlcVideo.referenceId)
				downloadManager.remove(dlcVideo.captionReferenceId)
				Timber.i("DOWNLOAD: Removing download from download mgr: %s & %s", dlcVideo.referenceId, dlcVideo.captionReferenceId)
			}
			dlcVideo.filename?.let { filename ->
				val encryptedDownloadedFile = File(dlcVideo.filePath, "enc_$filename")
				val deleted = encryptedDownloadedFile.delete()
				if (deleted) Timber.i("DOWNLOAD: Deleted dlcfile file %s", encryptedDownloadedFile.absolutePath)
			}
			dlcVideo.captionFilename?.let { capfilename ->
				val captionDownloadedFile = File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), capfilename)
				val deleted = captionDownloadedFile.delete()
				if (deleted) Timber.i("DOWNLOAD: Deleted captions file %s", captionDownloadedFile.absolutePath)
			}
			// An IllegalStateException from the delete is logged and swallowed, so the callers'
			// loops go on to the next video.
			try {
				dlcDao.delete(dlcVideo)
			} catch (e: IllegalStateException) {
				Timber.e(e)
			}
		}
	}

}
