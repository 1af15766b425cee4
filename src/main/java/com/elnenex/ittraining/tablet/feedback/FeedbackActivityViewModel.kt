/*
 * Builds a Feedback record from the comments, app version, device make and model, OS version and
 * current user id, then writes it to the default Realm off the main thread. Also holds the draft
 * text the screen restores after recreation.
 */
package com.elnenex.ittraining.tablet.feedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.FeedbackDao
import com.elnenex.ittraining.tablet.model.Feedback
import com.elnenex.ittraining.tablet.util.Utils
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines run on the IO dispatcher under viewModelJob, which onCleared cancels. The save is
 * NonCancellable: the screen finishes right after starting it, and it must still run to its end.
 */
class FeedbackActivityViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    private val viewModelJob = Job()
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO + viewModelJob

    /**
     * Draft text only, set by the activity's onDestroy and read in its onCreate; nothing here
     * persists it.
     */
    var feedback = ""

    fun saveFeedback(comments: String) {
        // Passing NonCancellable replaces viewModelJob as the coroutine's Job, so the coroutine is
        // no child of it and the cancel in onCleared cannot stop it.
        launch(NonCancellable) {
            val appVersion = Utils.getVersionNameAndCode(getApplication())
            val deviceModel = Utils.makeAndModelOfDevice
            val osVersion = Utils.osVersionOfDevice

            // Inside this block, this local shadows the draft property of the same name.
            val feedback = Feedback()
            feedback.setAppVersion(appVersion)
            feedback.setDeviceModel(deviceModel)
            feedback.setOsVersion(osVersion)
            feedback.setFeedback(comments)
            feedback.setUserId(UserProvider.currentUserId)

            // Opened on this IO thread because Realm instances are confined to their thread; use
            // closes it even if the insert throws.
            Realm.getDefaultInstance().use {
                FeedbackDao(it).insertOrUpdate(feedback)
            }
        }
    }

    override fun onCleared() {
        viewModelJob.cancel()
        super.onCleared()
    }
}
