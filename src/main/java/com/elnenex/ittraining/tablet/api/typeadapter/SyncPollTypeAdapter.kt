/*
 * Turns a sync-poll JSON response into a flat list of model objects using Gson's streaming reader.
 * The response is an array of batch items, each with "method", "code", "id" and "body" fields.
 * parseSyncPoll routes each successful body to a parser chosen by its method string, and that
 * parser builds a Subscription, SubscriptionInfo, Stat, Playlist, Leaderboard, UserCollection or
 * UserVideo. Every parser must consume exactly one JSON value, whether object, array or null, so
 * that the shared reader stays aligned for the next field. Only reading is implemented.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.exception.NuggetResourceNameException
import com.elnenex.ittraining.tablet.model.Leaderboard
import com.elnenex.ittraining.tablet.model.NuggetResourceName
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.model.PlaylistItem
import com.elnenex.ittraining.tablet.model.Stat
import com.elnenex.ittraining.tablet.model.Subscription
import com.elnenex.ittraining.tablet.model.SubscriptionInfo
import com.elnenex.ittraining.tablet.model.SyncPollResponse
import com.elnenex.ittraining.tablet.model.UserCollection
import com.elnenex.ittraining.tablet.model.UserVideo
import com.elnenex.ittraining.tablet.util.Utils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.realm.RealmList

import java.util.Date

import timber.log.Timber

/**
 * A Gson adapter that only reads; it keeps no state between calls, so each read works only on the
 * reader it is given.
 */
class SyncPollTypeAdapter : TypeAdapter<SyncPollResponse>() {

    /**
     * Serialization is deliberately empty, so this adapter writes nothing if Gson uses it to
     * serialize a SyncPollResponse.
     */
    override fun write(out: JsonWriter, value: SyncPollResponse?) {
        // do nothing
    }

    /**
     * Wraps the parsed objects in a new SyncPollResponse and stamps it with the time it was
     * fetched.
     */
    override fun read(reader: JsonReader): SyncPollResponse {
        val resp = SyncPollResponse()
        resp.objects = parseSyncPoll(reader)
        // Taken after parsing finishes, so the value marks when the whole body had been consumed,
        // not when the request was sent.
        resp.timeFetched = Date()
        return resp
    }

    /**
     * Returns a heterogeneous list in batch order, so callers must check each element's type.
     * Parsers that return lists are flattened into it with addAll, so one batch item can add zero,
     * one or many entries. A null reader or a top-level JSON null gives an empty list.
     */
    private fun parseSyncPoll(reader: JsonReader?): MutableList<Any> {
        val list = mutableListOf<Any>()

        if (reader == null) {
            return list
        }

        // The null token must be consumed, not just detected, so that Gson sees the whole value as
        // read.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return list
        }

        reader.beginArray()
        while (reader.hasNext()) {

            // Null batch items are skipped outright, so a response like [null, {...}] yields only
            // the second item's objects.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            // batch item
            reader.beginObject()
            // code and method keep these defaults until their keys are read, so the body is routed
            // correctly only if "code" and "method" come before "body" in the item. For example,
            // {"method":"member.stats.updated","code":200,"body":{...}} adds a Stat. With "body"
            // first, code is still 0, so the body is skipped.
            var code = 0
            var method = ""
            while (reader.hasNext()) {
                // The "id" value is read and thrown away. nextString also accepts a numeric id,
                // returning it as text.
                when (reader.nextName()) {
                    "method" -> method = reader.nextString()
                    "code" -> code = reader.nextInt()
                    "id" -> reader.nextString()
                    "body" -> {
                        // Any code outside 200 to 299 (for example 404, or the default 0) skips
                        // the body unparsed.
                        if (code < 200 || code >= 300) {
                            reader.skipValue()
                            // This continue moves to the next field of the same batch item, not
                            // the next batch item, because the nearest enclosing loop is the field
                            // loop.
                            continue
                        }

                        // Each branch must consume the body exactly once. An unknown method,
                        // including the empty default, is skipped as a whole value.
                        when (method) {
                            PROPERTY_MEMBER_SUBSCRIPTION_SUMMARY -> list.add(parseSubscription(reader))
                            // parsePayment returns null when no payment items were found, and in
                            // that case nothing is added.
                            PROPERTY_PAYMENT_STATUS -> { val info = parsePayment(reader)
                                if (info != null) list.add(info)
                            }
                            PROPERTY_MEMBER_STATS_UPDATED -> list.add(parseStat(reader))
                            PROPERTY_MEMBER_PLAYLIST_UPDATED -> list.addAll(parsePlaylists(reader))
                            PROPERTY_LEADERBOARD_METRICS_UPDATED -> list.add(parseLeaderBoardMetrics(reader))
                            PROPERTY_MEMBER_COLLECTION_UPDATED -> {
                                val userCollections = parseUserCollections(reader)
                                list.addAll(userCollections)
                            }
                            PROPERTY_MEMBER_VIDEO_UPDATED -> {
                                val userVideos = parseUserVideos(reader)
                                list.addAll(userVideos)
                            }
                            else -> reader.skipValue()
                        }
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }
        reader.endArray()

        return list
    }

    /**
     * The body is an object keyed by collection id rather than an array, so each property becomes
     * one UserCollection. A null body gives an empty list.
     */
    private fun parseUserCollections(reader: JsonReader): MutableList<UserCollection> {
        val userCollections = mutableListOf<UserCollection>()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return userCollections
        }

        reader.beginObject()
        while (reader.hasNext()) {
            userCollections.add(parseUserCollection(reader))
        }
        reader.endObject()

        return userCollections
    }

    /**
     * Expects the reader to be positioned at a property name inside the collections object. The
     * name itself is read here and stored as the collection id.
     */
    private fun parseUserCollection(reader: JsonReader): UserCollection {
        val userCollection = UserCollection()
        if ((reader.peek() == JsonToken.NULL) || (reader.peek() == JsonToken.END_OBJECT)) {
            Timber.e("Error parsing user collection")
            return userCollection
        }

        // This name is the map key, not a field, so it must be read before the value object is
        // opened.
        userCollection.collectionId = reader.nextName()

        // A null value still yields a UserCollection carrying only its id, so the key is not lost.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return userCollection
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                // Each field allows null independently; a null leaves that field at the model's
                // default.
                PROPERTY_USER_COLLECTION_PERCENT_COMPLETE -> {
                    when {
                        reader.peek() != JsonToken.NULL -> userCollection.percentComplete = reader.nextDouble()
                        else -> reader.skipValue()
                    }
                }
                PROPERTY_USER_COLLECTION_LAST_VIEWED_AT -> {
                    when {
                        reader.peek() != JsonToken.NULL -> userCollection.lastViewedAt = Utils.parseDate(reader.nextString())
                        else -> reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return userCollection
    }

    /**
     * Mirrors parseUserCollections: the body is an object keyed by video id, and each property
     * becomes one UserVideo.
     */
    private fun parseUserVideos(reader: JsonReader): MutableList<UserVideo> {
        val userVideos = mutableListOf<UserVideo>()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return userVideos
        }

        reader.beginObject()
        while (reader.hasNext()) {
            userVideos.add(parseUserVideo(reader))
        }
        reader.endObject()

        return userVideos
    }

    /**
     * Same contract as parseUserCollection: the property name is the video id, and the value
     * object holds progress fields.
     */
    private fun parseUserVideo(reader: JsonReader): UserVideo {
        val userVideo = UserVideo()
        if (reader.peek() == JsonToken.NULL || (reader.peek() == JsonToken.END_OBJECT)) {
            Timber.e("Error parsing user video")
            return userVideo
        }

        userVideo.videoId = reader.nextName()

        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return userVideo
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_USER_VIDEO_PERCENT_COMPLETE -> {
                    when {
                        reader.peek() != JsonToken.NULL -> userVideo.percentComplete = reader.nextDouble()
                        else -> reader.skipValue()
                    }
                }
                // position is read as an int, so a fractional JSON number here would make nextInt
                // throw.
                PROPERTY_USER_VIDEO_POSITION -> {
                    when {
                        reader.peek() != JsonToken.NULL -> userVideo.position = reader.nextInt()
                        else -> reader.skipValue()
                    }
                }
                PROPERTY_USER_VIDEO_LAST_VIEWED_AT -> {
                    when {
                        reader.peek() != JsonToken.NULL -> userVideo.lastViewedAt = Utils.parseDate(reader.nextString())
                        else -> reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return userVideo
    }

    /**
     * A null body or null array elements produce no Playlist entries; they are dropped rather than
     * turned into empty objects.
     */
    private fun parsePlaylists(reader: JsonReader): MutableList<Playlist> {
        val list = mutableListOf<Playlist>()
        if (reader.peek() != JsonToken.NULL) {
            reader.beginArray()
            while (reader.hasNext()) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                list.add(parsePlaylist(reader))
            }
            reader.endArray()
        } else {
            reader.skipValue()
        }
        return list
    }

    private fun parsePlaylist(reader: JsonReader): Playlist {
        val playlist = Playlist()
        if (reader.peek() == JsonToken.NULL) {
            return playlist
        }

        // Only deleted_at allows null. The other scalar fields are read directly, and Gson's
        // nextString and nextLong throw on a JSON null.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_PLAYLIST_DURATION -> playlist.duration = reader.nextLong()
                PROPERTY_PLAYLIST_DESCRIPTION -> playlist.description = reader.nextString()
                PROPERTY_PLAYLIST_VENDOR -> playlist.vendor = reader.nextString()
                PROPERTY_PLAYLIST_UPDATED_AT -> playlist.updatedAt = Utils.parseDate(reader.nextString())
                PROPERTY_PLAYLIST_ID -> playlist.id = reader.nextString()
                PROPERTY_PLAYLIST_NAME -> playlist.name = reader.nextString()
                PROPERTY_PLAYLIST_TYPE -> playlist.type = reader.nextString()
                // Replaces the item list with a freshly built RealmList, so a later "items" key in
                // the same object would override an earlier one.
                PROPERTY_PLAYLIST_ITEMS -> playlist.playlistItems = parsePlaylistVideos(reader)
                PROPERTY_PLAYLIST_LEVEL -> playlist.level = reader.nextString()
                // A null deleted_at leaves the field at its default.
                PROPERTY_PLAYLIST_DELETED_AT -> if (reader.peek() != JsonToken.NULL) {
                    playlist.deletedAt = Utils.parseDate(reader.nextString())
                } else {
                    reader.skipValue()
                }
                PROPERTY_PLAYLIST_VISIBILITY -> playlist.visibility = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return playlist
    }

    /**
     * Unlike parsePlaylists, null elements are not dropped here. parsePlaylistItem consumes each
     * null and returns an empty PlaylistItem, so [null, {...}] gives two items.
     */
    private fun parsePlaylistVideos(reader: JsonReader): RealmList<PlaylistItem> {
        val items = RealmList<PlaylistItem>()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return items
        }

        reader.beginArray()
        while (reader.hasNext()) {
            items.add(parsePlaylistItem(reader))
        }
        reader.endArray()
        return items
    }

    /**
     * Keeps each raw resource-name string and also stores the id parsed out of it by
     * NuggetResourceName in the matching legacy field.
     */
    private fun parsePlaylistItem(reader: JsonReader): PlaylistItem {
        val record = PlaylistItem()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return record
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_PLAYLIST_COLLECTION_ID -> {
                    val str = reader.nextString()
                    // The raw string is stored before parsing, so a malformed name still leaves
                    // collectionId set and only collectionIdLegacy unset.
                    record.collectionId = str
                    try {
                        val resourceName = NuggetResourceName(str!!)
                        record.collectionIdLegacy = resourceName.id
                    } catch (e: NuggetResourceNameException.Malformed) {
                        // Parse failures are logged under a fixed tag and swallowed, so one bad
                        // item does not stop the rest of the playlist from parsing.
                        Timber.tag("crashlytics_tag").e(e)
                    } catch (e: NuggetResourceNameException.InvalidTokenCount) {
                        Timber.tag("crashlytics_tag").e(e)
                    }
                }
                PROPERTY_PLAYLIST_ITEMS_ID -> {
                    val str = reader.nextString()
                    // Same pattern as the collection key: videoId always gets the raw string, and
                    // videoIdLegacy is set only when parsing succeeds.
                    record.videoId = str
                    try {
                        val resourceName = NuggetResourceName(str!!)
                        record.videoIdLegacy = resourceName.id
                    } catch (e: NuggetResourceNameException.Malformed) {
                        Timber.tag("crashlytics_tag").e(e)
                    } catch (e: NuggetResourceNameException.InvalidTokenCount) {
                        Timber.tag("crashlytics_tag").e(e)
                    }
                }

                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return record
    }

    /**
     * Parses every entry in "items" but returns only the last one. For example, items [A, B] gives
     * B, and a missing, null or empty items array gives null.
     */
    private fun parsePayment(reader: JsonReader): SubscriptionInfo? {
        val list = mutableListOf<SubscriptionInfo>()
        // When the body is non-null, it must be an object; other keys in it are skipped.
        if (reader.peek() != JsonToken.NULL) {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    PROPERTY_PAYMENT_STATUS_ITEMS -> {
                        if (reader.peek() != JsonToken.NULL) {
                            reader.beginArray()
                            while (reader.hasNext()) {
                                list.add(parsePaymentItem(reader))
                            }
                            reader.endArray()
                        } else {
                            reader.skipValue()
                        }
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }
        return if (list.size > 0) list.last() else null
    }

    /**
     * userId comes from UserProvider at parse time rather than from the JSON, so it reflects
     * whoever is signed in when the response is read. It is set before the null check, so even a
     * null item carries it.
     */
    private fun parsePaymentItem(reader: JsonReader): SubscriptionInfo {
        val subInfo = SubscriptionInfo()
        subInfo.userId = UserProvider.currentUserId

        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return subInfo
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                // The provider name sits three levels down, at item.origin.provider.name. Without
                // an "origin" key, provider keeps the SubscriptionInfo default.
                PROPERTY_PAYMENT_ORIGIN -> {
                    subInfo.provider = parsePaymentOrigin(reader)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return subInfo
    }

    /**
     * Falls back to the string default when origin is null or has no "provider" key. For example,
     * {"origin":null} gives the default, while {"origin":{"provider":{"name":"x"}}} gives "x".
     */
    private fun parsePaymentOrigin(reader: JsonReader): String {
        var provider = "cbt"

        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return provider
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_PAYMENT_PROVIDER -> {
                    provider = parsePaymentProviderName(reader)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return provider
    }

    /**
     * Returns the default when provider is null or has no "name" key; otherwise it returns the
     * last "name" value read.
     */
    private fun parsePaymentProviderName(reader: JsonReader): String {
        var name = "cbt"

        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return name
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_PAYMENT_PROVIDER_NAME -> {
                    name = reader.nextString()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return name
    }

    /**
     * The three counters are ints, and any other key in the stats body is ignored. A null body
     * gives a Stat with default values.
     */
    private fun parseStat(reader: JsonReader): Stat {
        val stat = Stat()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return stat
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_STAT_TOTAL_SECONDS_WATCHED -> stat.totalSecondsWatched = reader.nextInt()
                PROPERTY_STAT_COMPLETED_COLLECTIONS -> stat.completedCollections = reader.nextInt()
                PROPERTY_STAT_COMPLETED_VIDEOS -> stat.completedVideos = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return stat
    }

    /**
     * Only member.score is used; it is stored as validatedMinutesInSeconds. Keys outside "member",
     * and keys inside it other than "score", are skipped.
     */
    private fun parseLeaderBoardMetrics(reader: JsonReader): Leaderboard {
        val leaderboard = Leaderboard()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return leaderboard
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                // A null member object is consumed and leaves the score at the Leaderboard
                // default.
                PROPERTY_LEADERBOARD_MEMBER -> {
                    if (reader.peek() != JsonToken.NULL) {
                        reader.beginObject()
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                PROPERTY_LEADERBOARD_SCORE -> {
                                    leaderboard.validatedMinutesInSeconds = reader.nextInt()
                                }
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return leaderboard
    }

    /**
     * Reads the member type, the nested access.streaming value and the streamingSubscriptionActive
     * flag; any other key is skipped.
     */
    private fun parseSubscription(reader: JsonReader): Subscription {
        val subscription = Subscription()
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return subscription
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                PROPERTY_SUBSCRIPTION_TYPE -> subscription.type = reader.nextString()
                // Only "streaming" is taken from the access object. A null access, or a null
                // streaming value, is consumed and leaves streamingAccess unchanged.
                PROPERTY_SUBSCRIPTION_ACCESS -> {
                    if (reader.peek() != JsonToken.NULL) {
                        reader.beginObject()
                        while (reader.hasNext()) {
                            val name = reader.nextName()
                            if (name == PROPERTY_SUBSCRIPTION_STREAMING) {
                                if (reader.peek() != JsonToken.NULL) {
                                    subscription.streamingAccess = reader.nextString()
                                } else {
                                    reader.skipValue()
                                }
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        reader.skipValue()
                    }
                }
                PROPERTY_STREAMING_SUBSCRIPTION_ACTIVE -> {
                    // nextBoolean needs a JSON true or false here; a null or a string value would
                    // throw.
                    subscription.isStreamingSubscriptionActive = reader.nextBoolean()
                    Timber.i("%s : %s ", "streamingSubscriptionActive", subscription.isStreamingSubscriptionActive)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return subscription
    }

    /**
     * The first group holds batch-item method strings that parseSyncPoll matches against; the rest
     * are field keys inside each body. Some keys, such as "id" and "items", appear twice because
     * they belong to different nested objects and are matched in separate parsers.
     */
    companion object {

        private const val PROPERTY_MEMBER_SUBSCRIPTION_SUMMARY = "member.subscription.summary"
        private const val PROPERTY_MEMBER_STATS_UPDATED = "member.stats.updated"
        private const val PROPERTY_LEADERBOARD_METRICS_UPDATED = "leaderboard.metrics.updated"
        private const val PROPERTY_MEMBER_PLAYLIST_UPDATED = "appGateway.playlists.updated"
        private const val PROPERTY_MEMBER_COLLECTION_UPDATED = "member.collection.updated"
        private const val PROPERTY_MEMBER_VIDEO_UPDATED = "member.video.updated"

        private const val PROPERTY_SUBSCRIPTION_TYPE = "memberType"
        private const val PROPERTY_SUBSCRIPTION_ACCESS = "access"
        private const val PROPERTY_SUBSCRIPTION_STREAMING = "streaming"
        private const val PROPERTY_STREAMING_SUBSCRIPTION_ACTIVE = "streamingSubscriptionActive"

        private const val PROPERTY_STAT_COMPLETED_COLLECTIONS = "completed_collections"
        private const val PROPERTY_STAT_COMPLETED_VIDEOS = "completed_videos"
        private const val PROPERTY_STAT_TOTAL_SECONDS_WATCHED = "total_seconds_watched"

        private const val PROPERTY_LEADERBOARD_MEMBER = "member"
        private const val PROPERTY_LEADERBOARD_SCORE = "score"

        private const val PROPERTY_PLAYLIST_DURATION = "duration"
        private const val PROPERTY_PLAYLIST_DESCRIPTION = "description"
        private const val PROPERTY_PLAYLIST_VENDOR = "vendor"
        private const val PROPERTY_PLAYLIST_UPDATED_AT = "updated_at"
        private const val PROPERTY_PLAYLIST_ID = "id"
        private const val PROPERTY_PLAYLIST_NAME = "name"
        private const val PROPERTY_PLAYLIST_TYPE = "type"
        private const val PROPERTY_PLAYLIST_LEVEL = "level"
        private const val PROPERTY_PLAYLIST_DELETED_AT = "deleted_at"
        private const val PROPERTY_PLAYLIST_VISIBILITY = "visibility"
        private const val PROPERTY_PLAYLIST_ITEMS = "items"
        private const val PROPERTY_PLAYLIST_COLLECTION_ID = "collection"
        private const val PROPERTY_PLAYLIST_ITEMS_ID = "id"

        /**
         * payment.status is a method name like those in the first group, although it is listed
         * with the payment field keys it leads to.
         */
        private const val PROPERTY_PAYMENT_STATUS = "payment.status"
        private const val PROPERTY_PAYMENT_ORIGIN = "origin"
        private const val PROPERTY_PAYMENT_PROVIDER = "provider"
        private const val PROPERTY_PAYMENT_PROVIDER_NAME = "name"
        private const val PROPERTY_PAYMENT_STATUS_ITEMS = "items"

        private const val PROPERTY_USER_COLLECTION_PERCENT_COMPLETE = "percentComplete"
        private const val PROPERTY_USER_COLLECTION_LAST_VIEWED_AT = "lastViewedAt"
        private const val PROPERTY_USER_VIDEO_PERCENT_COMPLETE = "percentComplete"
        private const val PROPERTY_USER_VIDEO_POSITION = "position"
        private const val PROPERTY_USER_VIDEO_LAST_VIEWED_AT = "lastViewedAt"
    }
}
