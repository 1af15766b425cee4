/*
 * Fetches the quiz for a video, caches it in Realm, opens a quiz session and loads the member's
 * record, all gathered into one UserQuiz. getQuiz drives the chain with blocking execute() calls:
 * quiz fetch, Realm insertOrUpdate, getSessionId, then getQuizRecord only when a session id came
 * back. Each stage that fails stops the chain but keeps what earlier stages filled in. Answers go
 * out asynchronously through postAnswer, which picks the answered or unanswered endpoint and
 * reports back through a Retrofit callback.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.elnenex.ittraining.tablet.model.quiz.QuizRecord
import com.elnenex.ittraining.tablet.model.quiz.UserQuiz
import com.elnenex.ittraining.tablet.util.Utils
import com.google.gson.JsonObject
import io.realm.Realm
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber

class QuizApi {
    companion object {
        private const val GET_QUIZ_RECORD = "/quiz/v1/quiz/{quizId}/for/member/{memberId}?"
        /**
         * Unlike the other paths, this one has no leading slash, so Retrofit resolves it relative
         * to the base URL's path rather than from the host root.
         */
        private const val GET_QUIZ_FOR_VIDEO = "quiz/v1/quiz/for/video/{videoId}?questions_populate=true&profile=public"
        private const val QUIZ_QUESTION_UNANSWERED = "/quiz/v1/question/{questionId}/unanswered"
        private const val QUIZ_QUESTION_ANSWER = "/quiz/v1/question/{questionId}/response"
        private const val POST_GET_SESSION = "/quiz/v1/session"
    }

    /**
     * Public and mutable: assigning a different QuizApiService changes what every later call on
     * this instance uses.
     */
    var mQuizApiService: QuizApiService = BaseApi.retrofit.create(QuizApiService::class.java)

    /**
     * Returns an empty UserQuiz when the video is not playable, the request throws, the status is
     * unsuccessful or the body is null. For example, if the session request fails, the result has
     * quiz and quizId set but no sessionId and no quizRecord.
     */
    fun getQuiz(videoId: String, memberId: Long, isCollectionFree: Boolean = false): UserQuiz {
        val videoPlayable = Utils.isVideoPlayable(isCollectionFree)
        if (!videoPlayable) {
            return UserQuiz()
        }
        val call = mQuizApiService.getQuiz(videoId, "")
        val userQuiz = UserQuiz()
        val response: Response<Quiz>
        try {
            // execute() blocks the calling thread until the response arrives.
            response = call.execute()
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e("Error getting quiz: %s", e.toString())
            return userQuiz
        }
        if (response.isSuccessful) {
            val quiz = response.body()
            if (null != quiz) {
                userQuiz.quiz = quiz
                userQuiz.quizId = quiz.mId
                // use closes the Realm instance after the transaction. An IllegalArgumentException
                // from the insert is only logged, so the quiz is still returned even when it was
                // not cached.
                val realm = Realm.getDefaultInstance()
                realm.use {
                    try {
                        it.executeTransaction { realm -> realm.insertOrUpdate(quiz) }
                    } catch (e: IllegalArgumentException) {
                        Timber.e(e, "Error inserting quiz: %s", quiz.mId)
                    }
                }
                // The member's record is requested only after a session id has been obtained.
                val sessionId = getSessionId(quiz.mId, quiz.mVersion)
                if (null != sessionId) {
                    userQuiz.sessionId = sessionId
                    userQuiz.quizRecord = getQuizRecord(quiz.mId, memberId)
                }
            }
        }
        return userQuiz
    }

    /**
     * Reads the "session_id" string from the JSON body. A network error, a null body, a missing
     * key or a non-string value all throw inside the try, and any of them gives null.
     */
    private fun getSessionId(quizId: String, quizVersion: String): String? {
        val jsonObjectCall = mQuizApiService.getSessionId("", quizId, quizVersion)
        val sessionId: String?
        try {
            sessionId = jsonObjectCall.execute().body()!!.get("session_id")!!.asString
        } catch (e: Exception) {
            Timber.tag("crashlytics_tag").e("Error getting session Id: %s", e.toString())
            e.printStackTrace()
            return null
        }

        return sessionId
    }

    /**
     * Gives the parsed body, or null when the body is empty or an IOException occurs. Any other
     * exception reaches the caller.
     */
    fun getQuizRecord(quizId: String, userId: Long): QuizRecord? {
        val call = mQuizApiService.getQuizRecord(quizId, userId, "")
        return try {
            call.execute().body()
        } catch (e: IOException) {
            Timber.e(e)
            e.printStackTrace()
            null
        }

    }

    /**
     * answered = true posts to the response endpoint, false to the unanswered one; map is sent as
     * the request body. The result arrives on callback, and an exception while building or
     * enqueuing the call is passed to the same callback's onFailure.
     */
    fun postAnswer(questionId: String, answered: Boolean, map: HashMap<String, Any>, callback: Callback<JsonObject>) {
        var call: Call<JsonObject>? = null
        try {
            Timber.tag("Quiz").d("Posting question id : %s", questionId)
            call = if (answered) mQuizApiService.postAnswer(questionId, "", map) else mQuizApiService.postUnanswered(questionId, "", map)
            call.enqueue(callback)
        } catch (e: Exception) {
            callback.onFailure(call!!, e)
            Timber.e(e)
            e.printStackTrace()
        }
    }

    interface QuizApiService {
        @GET(GET_QUIZ_FOR_VIDEO)
        fun getQuiz(
                @Path("videoId") videoId: String,
                @Query("access_token") accessToken: String): Call<Quiz>

        /**
         * quiz_id and quiz_version go as form fields in the POST body, while the access token goes
         * in the query string.
         */
        @FormUrlEncoded
        @POST(POST_GET_SESSION)
        fun getSessionId(
                @Query("access_token") accessToken: String,
                @Field("quiz_id") id: String,
                @Field("quiz_version") version: String): Call<JsonObject>

        @GET(GET_QUIZ_RECORD)
        fun getQuizRecord(
                @Path("quizId") quizId: String,
                @Path("memberId") memberId: Long,
                @Query("access_token") accessToken: String): Call<QuizRecord>

        @POST(QUIZ_QUESTION_UNANSWERED)
        fun postUnanswered(
                @Path("questionId") questionId: String,
                @Query("access_token") accessToken: String,
                @Body questionResponse: HashMap<String, Any>): Call<JsonObject>

        @POST(QUIZ_QUESTION_ANSWER)
        fun postAnswer(
                @Path("questionId") questionId: String,
                @Query("access_token") accessToken: String,
                @Body questionResponse: HashMap<String, Any>): Call<JsonObject>
    }
}
