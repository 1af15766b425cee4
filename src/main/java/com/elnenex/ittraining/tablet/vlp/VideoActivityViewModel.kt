/*
 * Keeps the state of the video player screen: it loads a video, its collection and an optional
 * playlist from Realm and publishes them through LiveData. Once the screen has chosen a video,
 * `updateVideosViewModel` builds the list model for the surrounding videos on a background
 * coroutine. Quizzes are fetched through `QuizApi`, and quiz and question records are cached one
 * entry at a time. A bound `PlayerService` is tracked through the service connection, and changes
 * to downloads trigger a delayed reload of the list. `onCleared` cancels the list job, unregisters
 * the observer, closes the Realm and stops the service.
 */
package com.elnenex.ittraining.tablet.vlp

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.QuizApi
import com.elnenex.ittraining.tablet.dao.PlaylistDao
import com.elnenex.ittraining.tablet.dao.QuizDao
import com.elnenex.ittraining.tablet.dao.VideoDao
import com.elnenex.ittraining.tablet.exception.VideoActivityException
import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.elnenex.ittraining.tablet.model.quiz.UserQuiz
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.vlp.list.VideoFragmentViewModel
import com.elnenex.ittraining.tablet.vlp.list.collection.VideosViewModel
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistVideoFragmentViewModel
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService
import com.elnenex.ittraining.tablet.vlp.videocontainer.PlayerService.PlayerServiceBinder
import io.realm.Realm
import kotlin.coroutines.CoroutineContext
import kotlin.io.use
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoActivityViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope {
    private val viewModelJob: CompletableJob = Job()
    /**
     * Coroutines started with `launch` run on the IO dispatcher, so LiveData is updated there with
     * `postValue` and not `setValue`.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelJob + Dispatchers.IO

    /**
     * One Realm instance, opened on the constructing thread, is shared by both DAOs and is closed
     * in `onCleared`.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private val videoDao: VideoDao = VideoDao(realm)
    private val quizDao: QuizDao = QuizDao(realm)

    lateinit var currentVideo: Video
    val playerServiceConnection: ServiceConnection
    lateinit var playerService: PlayerService

    var backStackLost = false
    var isServiceBound = false
    val binderLiveData: MutableLiveData<PlayerServiceBinder> = MutableLiveData()
    val videoLiveData: MutableLiveData<Video> = MutableLiveData()
    val collectionLiveData: MutableLiveData<Collection?> =
        MutableLiveData()
    val playlistLiveData: MutableLiveData<Playlist> = MutableLiveData()
    var videosViewModelLiveData: MutableLiveData<VideoFragmentViewModel> =
        MutableLiveData()
    var userQuizLiveData: MutableLiveData<UserQuiz> = MutableLiveData()

    val questionIndex = MutableLiveData<Int>()

    var isResumeVideo = false
        private set
    val nuggetManager = NuggetManager.getInstance(application)
    lateinit var videoId: String
    private var nrnId: String? = null
    var currentCollection: Collection? = null
    var nextVideo: Video? = null
    var nextCollection: Collection? = null

    private val observer: ContentObserver
    var startPosition = -100
    var playlistId: String? = null
    private var videosViewModelJob: Job? = null

    var isVideoStarted = false
    var isVideoCompleted = false
    var showAutoPlayCountdown = false

    fun getNrnId(): String? {
        return nrnId
    }

    fun setNrnId(nrnId: String?) {
        this.nrnId = nrnId
    }

    fun setResumeVideo(resumeVideo: Boolean) {
        isResumeVideo = resumeVideo
    }

    fun getObserver(): ContentObserver {
        return observer
    }

    /*******************
     * Public Functions
     *******************/
    fun initViewModelWithVideoId(videoId: String?, playlistId: String?): Boolean {
        if (videoId != null) {
            this.videoId = videoId
        }
        this.playlistId = playlistId
        if (playlistId != null) {
            // The playlist is published even if the video lookup later fails.
            val playlist: Playlist? = PlaylistDao(realm).getById(playlistId)
            playlistLiveData.value = playlist
        }
        try {
            val videoUpdated = updateCurrentVideo(this.videoId)
            if (videoUpdated == false)
                return false
        } catch (e: UninitializedPropertyAccessException) {
            return false
        }
        return true
    }

    fun updateNextVideo(nextVideoId: String) {
        // Queries Realm only when the requested id differs from the cached next video. The `!!`
        // throws if no video has that id.
        if (nextVideo == null || nextVideo!!.getId() != nextVideoId) {
            nextVideo = videoDao.getById(nextVideoId)!!
            nextCollection = nextVideo!!.getCollection()
        }
    }

    /**
     * Returns true only when the video exists and has a collection. A video found without a
     * collection still updates `videoId`, `videoLiveData` and `currentVideo`, but the method
     * returns false.
     */
    fun updateCurrentVideo(id: String): Boolean {
        val video: Video? = videoDao.getById(id)
        if (video != null) {
            videoId = id
            videoLiveData.value = (video)
            currentVideo = video
            if (video.getCollection() != null) {
                currentCollection = video.getCollection()
                collectionLiveData.value = (video.getCollection())

                nrnId = currentCollection?.nrnId
                // A playlist id takes priority: with collection nrnId "c1" and playlistId "p9",
                // `nrnId` ends as "p9".
                if (playlistId != null) {
                    nrnId = playlistId
                }
                return true
            }
        }
        return false
    }

    fun updateQuestionIndex(index: Int) {
        questionIndex.value = index
    }

    fun updateUserQuiz() {
        // Cleared synchronously so observers see null while the new quiz loads.
        userQuizLiveData.value = null
        // Read on the calling thread before launching. `videoId`, by contrast, is read when the
        // coroutine runs.
        val isFree: Boolean = currentCollection?.isFree ?: false
        launch {
            val userId: Long = UserProvider.currentUserId
            userQuizLiveData.postValue(quizApi.getQuiz(videoId, userId, isFree))
        }
    }

    fun getNextWatchableVideo(videoId: String): VideoFragmentViewModel.NextVideo? {
        // Returns null until `updateVideosViewModel` has posted a list model.
        val nextVideo = videosViewModelLiveData.value?.let {
            it.getNextWatchableVideo(
                getApplication(), videoId
            )
        }
        return nextVideo
    }

    fun updateVideosViewModel() {
        videosViewModelJob = launch {
            // The coroutine opens its own Realm instance, because Realm instances are confined to
            // the thread that opened them. `use` closes it when the block ends.
            Realm.getDefaultInstance().use { realm ->
                try {
                    // With no playlist the list is built from the current video's collection,
                    // otherwise from the playlist. On an exception the LiveData keeps its previous
                    // model.
                    if (playlistId == null) {
                        videosViewModelLiveData.postValue(
                            VideosViewModel(
                                getApplication(),
                                realm,
                                videoId
                            )
                        )
                    } else {
                        videosViewModelLiveData.postValue(
                            PlaylistVideoFragmentViewModel(
                                getApplication(),
                                realm,
                                playlistId!!,
                                videoId
                            )
                        )
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    fun logFirebaseEvent(source: String) {
        // Does nothing when no collection is loaded.
        currentCollection?.let {
            try {
                if (false) {
                    throw VideoActivityException.CollectionInstanceClosedException()
                }
                var name: String = it.getTitle()
                // A 150-character title is cut to its first 99 characters. A title of exactly 100
                // characters is sent unchanged.
                if (name.length > 100) {
                    name = name.substring(0, 99)
                }
                // Only the first path expertise is reported, or "undefined" when there is none.
                val pathExpertise: Expertise? = if (it.getPathExpertises().size > 0) it.getPathExpertises()!![0] else null
                val expertise: String = if (pathExpertise != null) pathExpertise.display else "undefined"
                val analyticsUtils =
                    AnalyticsUtils(getApplication())
                analyticsUtils.trackCollectionViewed(
                    it.getId(),
                    name,
                    expertise,
                    source
                )
            } catch (e: VideoActivityException.CollectionInstanceClosedException) {
                Timber.tag("crashlytics_tag").e(e)
            }
        }

    }

    // Reloads the video list on download changes, unless a reload is still running.
    private inner class DownloadObserver(internal var mHandler: Handler) : ContentObserver(
        mHandler
    ) {
        override fun onChange(selfChange: Boolean) {
            // The job is assigned only when the delayed call runs. Several changes within those
            // 1500 ms therefore each schedule a reload.
            if (videosViewModelJob == null || videosViewModelJob != null && videosViewModelJob?.isCompleted == true) {
                mHandler.postDelayed({
                    updateVideosViewModel()
                }, 1500)
            }
        }
    }

    fun getQuizById(quizId: String): Quiz? {
        // Single-entry cache: repeated calls with the same id skip the query. A null result is
        // queried again on every call.
        if (currentQuiz == null || currentQuiz?.mId != quizId) {
            currentQuiz = quizDao.getQuizById(quizId)
        }
        return currentQuiz
    }

    fun getQuestionById(questionId: String): Question? {
        if (currentQuestion == null || currentQuestion?.mId != questionId) {
            currentQuestion = quizDao.getQuestionById(questionId)
        }
        return currentQuestion
    }

    /**
     * Created on first use, which is the first `updateUserQuiz`.
     */
    private val quizApi: QuizApi by lazy {
        QuizApi()
    }
    private var currentQuiz: Quiz? = null
    private var currentQuestion: Question? = null


    override fun onCleared() {
        videosViewModelJob?.cancel()
        getApplication<NuggetApplication>().contentResolver.unregisterContentObserver(
            observer
        )
        realm.close()
        // Stops the service only if a binder was received.
        binderLiveData.value?.service?.stopSelf()
        super.onCleared()
    }

    init {
        // `playerService` is set only after a connection arrives, so reading it earlier throws.
        // The binder LiveData goes back to null on disconnect.
        playerServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
                if (iBinder is PlayerServiceBinder) {
                    playerService = iBinder.service
                    isServiceBound = true
                    binderLiveData.postValue(iBinder)
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName?) {
                isServiceBound = false
                binderLiveData.postValue(null)
            }
        }
        // `Handler()` binds to the constructing thread's Looper, so `onChange` and the delayed
        // reload run on that thread.
        observer = DownloadObserver(Handler())
        // `true` also reports changes to URIs below the downloads URI.
        getApplication<NuggetApplication>().contentResolver.registerContentObserver(
            Uri.parse("content://downloads/my_downloads"),
            true,
            observer,
        )
    }
}
