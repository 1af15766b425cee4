/*
 * Holds quiz screen state for a fragment and reports server results through LiveData. postAnswer
 * sends an answer through QuizApi's Retrofit callback and turns the reply into one of the strings
 * "skipped", "correct", "incorrect" or "error" on postAnswerLiveData. updateQuizRecordForSummary
 * fetches a QuizRecord in a coroutine and posts it to quizRecordLiveData. Coroutines run on the IO
 * dispatcher under viewModelJob, which onCleared cancels.
 */
package com.elnenex.ittraining.tablet.vlp.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.api.QuizApi
import com.elnenex.ittraining.tablet.model.quiz.QuizRecord
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.QuestionViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.SummaryViewModel
import com.google.gson.JsonObject
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class QuizFragmentViewModel : ViewModel(), CoroutineScope {
    /**
     * Required for Kotlin Coroutines
     */
    private val viewModelJob = Job()
    /**
     * Every launch runs on the IO dispatcher as a child of viewModelJob, so cancelling that one
     * job stops all pending fetches.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + viewModelJob

    private val quizApi: QuizApi by lazy { QuizApi() }

    companion object {
        const val QUIZ_STATE_LOADING = 0
        const val QUIZ_STATE_AVAILABLE = 1
        const val QUIZ_STATE_ATTEMPTED = 2
        const val QUIZ_STATE_INACTIVE_ACCOUNT = 3
        const val QUIZ_STATE_UNAVAILABLE = -1
    }

    var currentQuizState = QUIZ_STATE_LOADING

    var currentIndex = 0

    private var _postAnswerLiveData = MutableLiveData<String>()
    val postAnswerLiveData: MutableLiveData<String>
        get() = _postAnswerLiveData

    private var _quizRecordLiveData = MutableLiveData<QuizRecord>()
    val quizRecordLiveData: MutableLiveData<QuizRecord>
        get() = _quizRecordLiveData


    var summaryViewModel = SummaryViewModel()
    var questionViewModel: QuestionViewModel? = null

    var finishQuiz = false

    /**
     * Post Answer and handle results via liveData
     */
    fun postAnswer(answered: Boolean, id: String, map: HashMap<String, Any>) {
        // Results are published with postValue, which accepts calls from any thread, so observers
        // get them on the main thread whichever thread runs this callback.
        quizApi.postAnswer(id, answered, map, object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                Timber.d("Quiz Answer response %s ", response.body())
                if (response.isSuccessful) {
                    //when answered == false then it means skipped question
                    val body = response.body()?.asJsonObject
                    // A skipped question reports "skipped" whatever the response body holds.
                    if (!answered) {
                        Timber.d("Quiz Unanswer response %s ", "skipped")
                        _postAnswerLiveData.postValue("skipped")
                    } else {
                        // Correct only when the reply has a non-null "correct_at" field; a missing
                        // body, a missing field or a JSON null all fall through to "incorrect".
                        if (body != null && body["correct_at"]?.isJsonNull == false) {
                            Timber.d("Quiz Answer response %s ", "correct")
                            _postAnswerLiveData.postValue("correct")
                        } else {
                            Timber.d("Quiz Answer response %s ", "incorrect")
                            _postAnswerLiveData.postValue("incorrect")
                        }
                    }
                } else {
                    // A non-2xx HTTP status and a transport failure in onFailure both surface as
                    // the same "error" string.
                    _postAnswerLiveData.postValue("error")
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                _postAnswerLiveData.postValue("error")
            }
        })

    }

    /**
     * fetch quiz record and post value livedata
     */
    fun updateQuizRecordForSummary(quizId: String) {
        launch{
            // getQuizRecord is called directly inside the coroutine, so it runs on the IO
            // dispatcher and uses whichever user id is current when the coroutine runs.
            val quizRecord = quizApi.getQuizRecord(quizId, UserProvider.currentUserId)
            _quizRecordLiveData.postValue(quizRecord)
        }
    }

    override fun onCleared() {
        // This cancels coroutines started by updateQuizRecordForSummary; the callback-based call
        // in postAnswer is not tied to this job.
        viewModelJob.cancel()
        super.onCleared()
    }
}
