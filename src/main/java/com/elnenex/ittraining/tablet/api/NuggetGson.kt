/*
 * Builds the single Gson instance configured for the api layer. In it, eight model types are read
 * and written by dedicated type adapters instead of Gson's default reflection.
 */
package com.elnenex.ittraining.tablet.api

import com.elnenex.ittraining.tablet.api.typeadapter.AuthTokenTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.MetaDataCollectionResponseTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.QuizTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.SubscriptionTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.SyncPollTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.SyncPushTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.SyncResultTypeAdapter
import com.elnenex.ittraining.tablet.api.typeadapter.UserTypeAdapter
import com.elnenex.ittraining.tablet.model.AuthToken
import com.elnenex.ittraining.tablet.model.MetaDataCollectionResponse
import com.elnenex.ittraining.tablet.model.Subscription
import com.elnenex.ittraining.tablet.model.SyncPollResponse
import com.elnenex.ittraining.tablet.model.SyncPushResponse
import com.elnenex.ittraining.tablet.model.SyncResultResponse
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Object that configures gson for the api layer.
 */
object NuggetGson {
    /**
     * registerTypeAdapter binds each adapter to exactly the given class, so subclasses and the
     * other model types, such as LeaderboardResponse, still use reflection. The builder runs once,
     * when the object is first accessed, so any added type needs its own registerTypeAdapter line
     * before create.
     */
    val gsonInstance: Gson = GsonBuilder()
        .registerTypeAdapter(Quiz::class.java, QuizTypeAdapter())
        .registerTypeAdapter(AuthToken::class.java, AuthTokenTypeAdapter())
        .registerTypeAdapter(User::class.java, UserTypeAdapter())
        .registerTypeAdapter(Subscription::class.java, SubscriptionTypeAdapter())
        .registerTypeAdapter(SyncPollResponse::class.java, SyncPollTypeAdapter())
        .registerTypeAdapter(SyncPushResponse::class.java, SyncPushTypeAdapter())
        .registerTypeAdapter(SyncResultResponse::class.java, SyncResultTypeAdapter())
        .registerTypeAdapter(MetaDataCollectionResponse::class.java, MetaDataCollectionResponseTypeAdapter())
        .create();
}
