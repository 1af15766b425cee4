/*
 * Reads a Subscription from a Gson token stream, picking out memberType,
 * streamingSubscriptionActive and the streaming value nested inside an access object. read
 * delegates to parseSubscription and turns any exception into a null result. Unknown names and
 * null values are skipped with skipValue, which keeps the reader positioned on the next name. Each
 * beginObject is paired with an endObject once hasNext reports the end of that object. A top-level
 * null yields an empty Subscription, not null.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.Subscription
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import timber.log.Timber
import java.io.IOException

class SubscriptionTypeAdapter : TypeAdapter<Subscription>() {

    /**
     * Field names expected in the subscription JSON; access is an object, the others are scalar
     * values.
     */
    companion object {
        private const val PROPERTY_STREAMING_SUBSCRIPTION_ACTIVE = "streamingSubscriptionActive"
        private const val PROPERTY_SUBSCRIPTION_ACCESS = "access"
        private const val PROPERTY_SUBSCRIPTION_STREAMING = "streaming"
        private const val PROPERTY_SUBSCRIPTION_TYPE = "memberType"
    }

    /**
     * Returns null only when parseSubscription throws; the exception is printed, not rethrown.
     */
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Subscription? {
        var subscription: Subscription? = null

        try {
            subscription = parseSubscription(jsonReader)
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return subscription
    }

    @Throws(Exception::class)
    private fun parseSubscription(reader : JsonReader) : Subscription {
        val subscription = Subscription()
        // A JSON null is consumed so the stream stays aligned, and an empty Subscription is
        // returned.
        if (reader.peek() != JsonToken.NULL) {
            reader.beginObject()
            while (reader.hasNext()) {
                var name = reader.nextName()
                // Top-level fields may arrive in any order; unknown ones fall through to skipValue
                // below.
                when (name) {
                    PROPERTY_SUBSCRIPTION_TYPE -> {
                        subscription.type = reader.nextString()
                        Timber.i("%s : %s ", PROPERTY_SUBSCRIPTION_TYPE, subscription.type)
                    }
                    PROPERTY_SUBSCRIPTION_ACCESS -> {
                        // A null access is skipped, leaving streamingAccess unset.
                        if (reader.peek() != JsonToken.NULL) {
                            reader.beginObject()
                            while (reader.hasNext()) {
                                name = reader.nextName()
                                when (name) {
                                    PROPERTY_SUBSCRIPTION_STREAMING -> {
                                        // A null streaming value is consumed without assigning
                                        // anything.
                                        if (reader.peek() != JsonToken.NULL) {
                                            subscription.streamingAccess = reader.nextString()
                                            Timber.i("%s : %s ", PROPERTY_SUBSCRIPTION_STREAMING, subscription.streamingAccess)
                                        } else {
                                            reader.skipValue()
                                        }
                                    }
                                    else -> reader.skipValue()
                                }
                            }
                            // Closes the access object so the outer loop resumes at the next
                            // top-level name.
                            reader.endObject()
                        } else {
                            reader.skipValue()
                        }
                    }

                    PROPERTY_STREAMING_SUBSCRIPTION_ACTIVE -> {
                        subscription.isStreamingSubscriptionActive = reader.nextBoolean()
                        Timber.i("%s : %s ", PROPERTY_STREAMING_SUBSCRIPTION_ACTIVE, subscription.isStreamingSubscriptionActive)
                    }
                    else -> {
                        // Skipping consumes the whole value, including nested objects or arrays,
                        // so the next nextName call lines up.
                        reader.skipValue()
                    }
                }
            }
            // Matches the beginObject above; the reader then sits after the subscription object.
            reader.endObject()
        } else {
            reader.skipValue()
        }
        return subscription
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Subscription) {
    }
}
