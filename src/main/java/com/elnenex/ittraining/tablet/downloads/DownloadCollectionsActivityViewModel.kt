/*
 * Keeps a per-user, per-collection summary of downloaded videos up to date and publishes it
 * through LiveData. Two triggers start a rebuild: a Realm listener on the user's DlcVideo rows,
 * and a throttled content observer on the system download list. Each rebuild runs on the IO
 * dispatcher with its own Realm instance. It groups the videos by collection, adds up sizes and
 * lengths, derives downloaded and watched flags, and posts the sorted list. The selection helpers
 * later read that posted list, and onCleared releases the observer, the listener and the Realm
 * instance.
 */
package com.elnenex.ittraining.tablet.downloads

import android.app.Application
import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import androidx.collection.ArrayMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.CollectionDao
import com.elnenex.ittraining.tablet.dao.DlcDao
import com.elnenex.ittraining.tablet.dao.UserCollectionDao
import com.elnenex.ittraining.tablet.dao.UserVideoDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class DownloadCollectionsActivityViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
  private val viewModelJob = Job()
  var dlcCollectionLiveData = MutableLiveData<List<DlcCollectionViewModel>>()
    private set
  /**
   * Set from outside; formatStorageSelectedForVideos reads its video list.
   */
  var dlcSelectedCollection = DlcCollectionViewModel()
  /**
   * Both totals are written only by a refresh that is still active, just before it posts its list.
   */
  var downloadsLengthInSeconds = 0L
    private set
  var downloadsFileSizeInBytes = 0L
    private set
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.IO + viewModelJob

  private var dlcVideoViewModelJob: Job? = null
  private val userId: Long
  private val handler: Handler = Handler()
  /**
   * Used both as the throttle window of the download observer and as the delay before a posted
   * refresh runs.
   */
  private var timeDelay = 2500L
  private var observer: DownloadObserver
  private val contentResolver: ContentResolver
  /**
   * Opened on the constructing thread and used only for the async query and its listener; each
   * refresh opens its own instance on the IO thread.
   */
  private val realm: Realm = Realm.getDefaultInstance()

  init {
    userId = UserProvider.currentUserId
    observer = DownloadObserver(handler)
    with (realm) {
      // The results are stored in a field so they stay reachable, which keeps the change listener
      // firing.
      this@DownloadCollectionsActivityViewModel.dlcVideos = this.where(DlcVideo::class.java)
        .equalTo("mUserId", userId)
        .findAllAsync()
    }
    dlcVideos.addChangeListener(object : RealmChangeListener<RealmResults<DlcVideo>> {
      override fun onChange(results: RealmResults<DlcVideo>?) {
        // With no tracked job the rebuild starts at once; otherwise it is deferred by timeDelay
        // once the earlier job has completed.
        if (dlcVideoViewModelJob == null) {
          updateDlcVideoLiveData()
        } else {
          if (dlcVideoViewModelJob != null && dlcVideoViewModelJob?.isCompleted!!) {
            handler.postDelayed((this@DownloadCollectionsActivityViewModel::updateDlcVideoLiveData), timeDelay)
          }
        }
      }
    })

    contentResolver = application.contentResolver
    contentResolver.registerContentObserver(
        Uri.parse("content://downloads/my_downloads"),
        true,
        observer
    )
  }


  private var refreshJob: Job? = null

  fun updateDlcVideoLiveData() {
    // The previous refresh is cancelled, so its older result is not posted after this one.
    refreshJob?.cancel()
    // Runs on Dispatchers.IO as a child of viewModelJob, so onCleared cancelling viewModelJob also
    // cancels this work.
    refreshJob = launch {
      try {
        Realm.getDefaultInstance().use { realm ->
          val context = getApplication<Application>()
          val collectionDao = CollectionDao(realm)
          val videoDao = VideoDao(realm)
          val dlcDao = DlcDao(realm)
          val userVideoDao = UserVideoDao(realm)
          val userCollectionDao = UserCollectionDao(realm)
          val dlcVideos = dlcDao.getDlcVideosForUser(userId)
          var collectionFileSizeInBytes: Long
          var collectionLengthInSeconds: Long
          val map: ArrayMap<String, DlcCollectionViewModel> = ArrayMap()
          var totalLengthInSeconds = 0L
          var totalFileSizeInBytes = 0L

          for (item in dlcVideos) {
            val collectionId = item.collectionId
            val collection: DlcCollectionViewModel
            val dlcVideoModels: MutableList<DlcVideoViewModel>
            var isCollectionDownloaded: Boolean
            var isCollectionWatched: Boolean
            if (!map.containsKey(collectionId)) {
              collection = DlcCollectionViewModel()
              val realmCollection = collectionDao.getById(collectionId)
              val userCollection = userCollectionDao.getByCollectionIdForUser(collectionId, userId)
              // If the collection row is missing, the id becomes empty, but the map key stays
              // item.collectionId.
              collection.collectionId = realmCollection?.id ?: ""
              collection.collectionTitle = realmCollection?.title ?: ""
              // The user's last viewed video is preferred, and the collection's first watchable
              // video is used only when there is none.
              collection.firstWatchableVideoId = userCollection?.lastViewedVideoId ?: realmCollection?.firstWatchableVideo?.id

              dlcVideoModels = mutableListOf()
              collectionFileSizeInBytes = 0
              collectionLengthInSeconds = 0
              isCollectionDownloaded = true
              isCollectionWatched = true
            } else {
              collection = map[collectionId]!!
              dlcVideoModels = collection.dlcVideos
              collectionFileSizeInBytes = collection.fileSizeInBytes
              collectionLengthInSeconds = collection.lengthInSeconds
              isCollectionDownloaded = collection.isCollectionDownloaded
              isCollectionWatched = collection.isCollectionWatched
            }

            val dlcModel = DlcVideoViewModel()
            dlcModel.collectionId = collection.collectionId ?: ""
            val video = videoDao.getById(item.id)
            dlcModel.videoId = video?.id ?: ""
            dlcModel.sequence = video?.sequence ?: 0
            dlcModel.seconds = video?.seconds ?: 0
            dlcModel.title = video?.title ?: ""
            dlcModel.isDownloaded = item.isDownloaded

            // A missing video falls back to the download's own id, so the download stays listed.
            val userVideo = userVideoDao.getByIdForUser(video?.id ?: item.id, userId)
            if (userVideo != null) {
              // A single unfinished or never-started video marks the whole collection as not
              // watched.
              if (!userVideo.completed()) {
                isCollectionWatched = false
              }
              dlcModel.progress = userVideo.percentComplete
            } else {
              isCollectionWatched = false
            }
            if (item.isDownloaded) {
              // A stored directory takes precedence; otherwise the file is looked up in the app's
              // filesDir.
              val file = if (item.filePath != null) {
                File(File(item.filePath), item.filename)
              } else {
                File(context.filesDir, item.filename)
              }
              // A download flagged as done whose file is gone keeps its default downloadProgress
              // instead of showing complete.
              if (file.exists())
                dlcModel.downloadProgress = DlcVideo.DOWNLOAD_COMPLETE
            } else {
              isCollectionDownloaded = false
              dlcModel.downloadProgress = Utils.getDlcVideoDownloadProgress(context, item.referenceId)
            }
            // Estimated size when the real file size is not known yet
            val tempSize = if (item.fileSize > 0) item.fileSize else 4L * 1000 * 1000
            dlcModel.fileSizeInBytes = tempSize
            collectionFileSizeInBytes += tempSize
            totalFileSizeInBytes += tempSize

            // A missing video adds 0 seconds.
            val tempSeconds = (video?.seconds ?: 0).toLong()
            collectionLengthInSeconds += tempSeconds
            totalLengthInSeconds += tempSeconds

            dlcVideoModels.add(dlcModel)
            collection.dlcVideos = dlcVideoModels
            collection.fileSizeInBytes = collectionFileSizeInBytes
            collection.lengthInSeconds = collectionLengthInSeconds
            collection.isCollectionDownloaded = isCollectionDownloaded
            collection.isCollectionWatched = isCollectionWatched
            map[collectionId] = collection
          }
          val dlcCollectionViewModels = ArrayList<DlcCollectionViewModel>(map.values)
          // Requires DlcCollectionViewModel to be Comparable; that ordering decides the list
          // order.
          dlcCollectionViewModels.sort()
          // The loop never checks for cancellation, so a cancelled run does all of its work and
          // stops only here, before touching the totals or the LiveData.
          if (!isActive) return@use
          downloadsLengthInSeconds = totalLengthInSeconds
          downloadsFileSizeInBytes = totalFileSizeInBytes
          // postValue is needed because this runs off the main thread.
          dlcCollectionLiveData.postValue(dlcCollectionViewModels)
        }
      } catch (e: Exception) {
        // On failure the LiveData and the totals keep their previous values.
        Timber.e(e)
      }
    }
  }

  private lateinit var dlcVideos: RealmResults<DlcVideo>

  fun formatStorageSelectedForCollections(selectedPositions: HashSet<Int>): String {
    var storageString = StringBuilder("")
    var bytes: Long = 0
    var count = 0
    for (i in selectedPositions) {
      // Positions at or beyond the posted list size are skipped; if nothing has been posted yet,
      // the size counts as 0 and every position is skipped.
      if (i < dlcCollectionLiveData.value?.size ?: 0) {
        bytes += dlcCollectionLiveData.value?.get(i)?.fileSizeInBytes ?: 0
        // The count adds every video in each selected collection, not the number of collections.
        count += dlcCollectionLiveData.value?.get(i)?.dlcVideos!!.size
      }
    }
    return storageString.append(count).append(" (").append(Utils.formatFileSize(bytes)).append(")").toString()
  }

  fun formatStorageSelectedForVideos(selectedPositions: HashSet<Int>): String {
    var storageString = StringBuilder("")
    var bytes: Long = 0
    var count = 0
    for (i in selectedPositions) {
      // Here each in-range selected position counts as one video.
      if (i < dlcSelectedCollection.dlcVideos.size) {
        bytes += dlcSelectedCollection.dlcVideos[i].fileSizeInBytes
        count++
      }
    }
    return storageString.append(count).append(" (").append(Utils.formatFileSize(bytes)).append(")").toString()
  }

  override fun onCleared() {
    super.onCleared()
    contentResolver.unregisterContentObserver(observer)
    // The listener is removed only while the results are still valid, and before the Realm
    // instance is closed.
    if (dlcVideos.isValid)
      dlcVideos.removeAllChangeListeners()
    if (!realm.isClosed)
      realm.close()
    dlcVideoViewModelJob?.cancel()
    viewModelJob.cancel()
  }

  inner class DownloadObserver(val handler: Handler) : ContentObserver(handler) {
    /**
     * Starts at construction time, so changes within timeDelay of creation are ignored.
     */
    var lastDateUpdated: Long = Date().time

    override fun onChange(selfChange: Boolean) {
      if (dlcVideoViewModelJob == null || (dlcVideoViewModelJob != null && dlcVideoViewModelJob?.isActive == false)) {
        val currentDate = Date().time
        // Example: created at time t, a change at t+1000 is ignored because 1000 < 2500; a change
        // at t+3000 records t+3000 and queues a refresh for t+5500.
        if (currentDate > lastDateUpdated + timeDelay) {
          lastDateUpdated = currentDate
          // Posted on the observer's handler, which runs on the looper of the thread that
          // constructed the view model.
          handler.postDelayed((this@DownloadCollectionsActivityViewModel::updateDlcVideoLiveData), timeDelay)
        }
      }
    }
  }
}
