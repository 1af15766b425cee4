/*
 * Reads a sync push reply from JSON into a SyncPushResponse. It keeps only the "batch" string and
 * skips every other key. read creates the response and fills it through parseBatch. parseBatch
 * consumes exactly one value, either an object or a JSON null, and logs whether a batch was found.
 * write produces no output.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.SyncPushResponse
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import timber.log.Timber

class SyncPushTypeAdapter : TypeAdapter<SyncPushResponse>() {

    override fun write(out: JsonWriter?, value: SyncPushResponse?) {
        // Not implemented
    }

    override fun read(reader: JsonReader?): SyncPushResponse {
        val syncPushResponse = SyncPushResponse()
        syncPushResponse.batch = parseBatch(reader);
        return syncPushResponse;
    }

    private fun parseBatch(reader: JsonReader?): String? {

        var batch: String? = null

        if (reader == null) {
            return batch
        }

        if (reader.peek() != JsonToken.NULL) {

            reader.beginObject()

            while(reader.hasNext()) {

                when (reader.nextName()) {
                    "batch" -> {
                        batch = reader.nextString()
                    }
                    else -> {
                        reader.skipValue()
                    }
                }

            }

            reader.endObject()
        } else {
            // Consuming the null token leaves the reader past this value, so the enclosing parse
            // stays in step.
            reader.nextNull()
        }

        // batch stays null in three cases: the reader is null, the value is JSON null, or the
        // object has no "batch" key. All three log the same error and return null.
        if (batch != null) {
            Timber.i("Parsed batch %s", batch)
        } else {
            Timber.e("Error parsing batch")
        }

        return batch
    }

}
