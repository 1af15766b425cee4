/*
 * Turns a JSON array of batch results into a SyncResultResponse holding a list of BatchResult.
 * read delegates to parseBatchResults, which walks the array and calls parseBatchResult once per
 * element. Each element's "id" string and its nested "result.status" integer are copied, and all
 * other keys are skipped. A null reader or a JSON null in place of the array yields an empty list.
 * write emits nothing.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.BatchResult
import com.elnenex.ittraining.tablet.model.SyncResultResponse
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import timber.log.Timber

class SyncResultTypeAdapter : TypeAdapter<SyncResultResponse>() {

    override fun read(jsonReader: JsonReader?): SyncResultResponse {

        val syncBatchResultResponse = SyncResultResponse()

        syncBatchResultResponse.batchResults = parseBatchResults(jsonReader)

        return syncBatchResultResponse
    }

    private fun parseBatchResults(reader: JsonReader?) : List<BatchResult> {

        val reportTracks = mutableListOf<BatchResult>()

        if (reader == null) {
            return reportTracks
        }

        // skipValue consumes the null, so the reader is left past the value even though no array
        // is read.
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue()
            return reportTracks
        }

        reader.beginArray()

        while(reader.hasNext()) {

            val reportTrack = parseBatchResult(reader)

            reportTracks.add(reportTrack)
        }

        reader.endArray()

        return reportTracks
    }

    /**
     * A JSON null element is consumed and still returns a BatchResult without an id, so the list
     * keeps one entry per array element. For example, [null, {"id":"a"}] gives two results, and
     * the first has a null id.
     */
    private fun parseBatchResult(reader: JsonReader): BatchResult {

        val reportTrack = BatchResult()

        if (reader.peek() != JsonToken.NULL) {

            reader.beginObject()

            var name: String?

            while(reader.hasNext()) {

                name = reader.nextName()

                when (name) {
                    "id" -> {
                        reportTrack.id = reader.nextString()
                    }
                    "result" -> if (reader.peek() != JsonToken.NULL) {
                        // For "result": {"status": 200}, statusCode becomes 200. A null result, or
                        // one without "status", leaves statusCode as BatchResult initialised it.
                        reader.beginObject()
                        while(reader.hasNext()) {
                            when(reader.nextName()) {
                                "status" -> reportTrack.statusCode = reader.nextInt()
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        reader.skipValue()
                    }
                    else -> {
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()
        } else {
            reader.skipValue()
        }

        // Only the id decides the log level; a result without a status is still logged as parsed.
        if (reportTrack.id != null) {
            Timber.i("Parsed batch result %s", reportTrack.id)
        } else {
            Timber.e("Error parsing batch result")
        }


        return reportTrack
    }

    override fun write(out: JsonWriter?, value: SyncResultResponse?) {
        // Not implemented
    }

}
