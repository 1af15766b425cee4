/*
 * Reads the collection metadata JSON response token by token with Gson's JsonReader and builds a
 * MetaDataCollectionResponse whose data is a list of Collection objects, each carrying Realm lists
 * of videos, exams, paths, vendors, trainers and expertises. read delegates to parseResponse,
 * which walks the top-level object and hands the "data" array to parseCollections; that calls
 * parseCollection per element, which sends each nested array to a dedicated helper. Every helper
 * accepts a JSON null in place of its array or object by consuming it and returning an empty list
 * or a default model. Unrecognised keys are skipped so the reader stays aligned on the next name,
 * and write emits nothing.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.Collection
import com.elnenex.ittraining.tablet.model.Exam
import com.elnenex.ittraining.tablet.model.Expertise
import com.elnenex.ittraining.tablet.model.MetaDataCollectionResponse
import com.elnenex.ittraining.tablet.model.Path
import com.elnenex.ittraining.tablet.model.Trainer
import com.elnenex.ittraining.tablet.model.Vendor
import com.elnenex.ittraining.tablet.model.Video
import com.elnenex.ittraining.tablet.util.Utils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.realm.RealmList
import timber.log.Timber

/*
    Custom Type Adapter that reads the collection metadata response into our model.
    Writing is not supported.
*/
class MetaDataCollectionResponseTypeAdapter : TypeAdapter<MetaDataCollectionResponse>() {
    /**
     * JSON key names compared against JsonReader.nextName(); only PROPERTY_RESPONSE_DATA lacks the
     * private modifier, so it is the only key visible outside this class.
     */
    companion object {
        private const val PROPERTY_RESPONSE_SUCCESS = "success"
        private const val PROPERTY_RESPONSE_STATUS_CODE = "statusCode"
        private const val PROPERTY_RESPONSE_REASON_TEXT = "reasonText"
        private const val PROPERTY_RESPONSE_TIME_FETCHED = "time_fetched"
        const val PROPERTY_RESPONSE_DATA = "data"
        /**
         * Collections and videos both use "_id"; the two constants never clash because they are
         * matched in separate when blocks, parseCollection and parseVideo.
         */
        private const val PROPERTY_COLLECTION_ID = "_id"
        private const val PROPERTY_COLLECTION_RELEASE_DATE = "release_date"
        private const val PROPERTY_COLLECTION_RETIRED_AT_DATE = "retired_at"
        private const val PROPERTY_COLLECTION_DIFFICULTY = "difficulty"
        private const val PROPERTY_COLLECTION_COURSE_PNG = "course_png"
        private const val PROPERTY_COLLECTION_VIDEOS = "videos"
        private const val PROPERTY_COLLECTION_TOTAL_SECONDS = "total_seconds"
        private const val PROPERTY_COLLECTION_ARCHIVE = "archive"
        private const val PROPERTY_COLLECTION_STATE = "state"
        private const val PROPERTY_COLLECTION_COMPLETED_VIDEOS = "completed_videos"
        private const val PROPERTY_COLLECTION_PUBLISH = "publish"
        private const val PROPERTY_COLLECTION_TITLE = "title"
        private const val PROPERTY_COLLECTION_IS_SKILL = "is_skill"
        private const val PROPERTY_COLLECTION_TEXT_DESCRIPTION = "text_description"
        private const val PROPERTY_COLLECTION_PATH_EXPERTISES = "pathExpertises"
        private const val PROPERTY_COLLECTION_VENDOR_EXPERTISES = "vendorExpertises"
        private const val PROPERTY_COLLECTION_TAGS = "tags"
        /**
         * A tag object is read only for its "value" key, and the collection counts as free when
         * that value equals PROPERTY_TAG_VALUE_FREE exactly.
         */
        private const val PROPERTY_TAG_VALUE = "value"
        private const val PROPERTY_TAG_VALUE_FREE = "free"
        private const val PROPERTY_COLLECTION_VENDORS = "vendors"
        private const val PROPERTY_COLLECTION_TRAINERS = "trainers"
        private const val PROPERTY_COLLECTION_PATHS = "paths"
        private const val PROPERTY_COLLECTION_EXAMS = "exams"
        private const val PROPERTY_EXAM_ID = "exam_id"
        private const val PROPERTY_EXAM_PROVIDER = "provider"
        private const val PROPERTY_EXAM_VENDOR = "vendor"
        private const val PROPERTY_EXAM_NAME = "exam_name"
        private const val PROPERTY_VIDEO_ID = "_id"
        private const val PROPERTY_VIDEO_STATUS = "status"
        private const val PROPERTY_VIDEO_DESCRIPTION = "description"
        private const val PROPERTY_VIDEO_SECONDS = "seconds"
        private const val PROPERTY_VIDEO_TITLE = "title"
    }

    // this function responsible to generate the collection response
    override fun read(reader: JsonReader): MetaDataCollectionResponse? {
        // Any exception that escapes parseResponse is logged under the crashlytics tag and turned
        // into a null result, so the Gson caller receives null instead of an exception.
        return try {
            parseResponse(reader)
        } catch (exception: Exception) {
            Timber.tag("crashlytics_tag").e(exception)

            null
        }
    }

    // this function responsible for parsing the entire response
    private fun parseResponse(`in`: JsonReader): MetaDataCollectionResponse {
        // Created before parsing starts so that the fields set before a failure survive; the catch
        // below returns this partly filled object.
        val collectionResponse = MetaDataCollectionResponse()

        try {
            // A top-level JSON null is consumed with skipValue and yields a response with all
            // default fields.
            if (`in`.peek() != JsonToken.NULL) {
                `in`.beginObject()

                while (`in`.hasNext()) {
                    // Keys can come in any order; a repeated key overwrites the earlier value, and
                    // any unknown key is skipped so the next nextName call lands on a name token.
                    when (`in`.nextName()) {
                        PROPERTY_RESPONSE_SUCCESS -> {
                            collectionResponse.isSuccess = `in`.nextBoolean()
                        }
                        PROPERTY_RESPONSE_STATUS_CODE -> {
                            collectionResponse.statusCode = `in`.nextInt()
                        }
                        PROPERTY_RESPONSE_REASON_TEXT -> {
                            collectionResponse.message = `in`.nextString()
                        }
                        PROPERTY_RESPONSE_TIME_FETCHED -> {
                            collectionResponse.timeFetched = `in`.nextLong()
                        }
                        PROPERTY_RESPONSE_DATA -> {
                            // The whole "data" array is parsed at once and replaces any list set
                            // by an earlier "data" key.
                            collectionResponse.data = parseCollections(`in`)
                        }
                        else -> {
                            `in`.skipValue()
                        }
                    }
                }

                `in`.endObject()
            } else {
                `in`.skipValue()
            }
        } catch (exception: Exception) {
            // A wrong token type, such as a string where nextBoolean expects a boolean, stops
            // parsing here; the exception is logged, not rethrown, and the fields set so far are
            // returned.
            Timber.tag("crashlytics_tag").e(exception)
        }

        return collectionResponse
    }

    // this function responsible for parsing the collection from response
    private fun parseCollections(`in`: JsonReader): List<Collection> {
        // One Collection is added per array element, including null elements, which become default
        // Collections; for example [{...}, null] yields a list of two.
        val metaDataCollectionResponses = ArrayList<Collection>()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val parseCollection = parseCollection(`in`)
                metaDataCollectionResponses.add(parseCollection)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return metaDataCollectionResponses
    }

    // this function responsible for parsing the single collection response
    private fun parseCollection(`in`: JsonReader): Collection {
        val collection = Collection()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginObject()

            while (`in`.hasNext()) {
                val propertyName = if (`in`.peek() != JsonToken.NULL) {
                    `in`.nextName()
                } else {
                    ""
                }

                // A null value for any key is consumed and the field keeps its default; for
                // example "retired_at": null leaves retiredAtDate unset instead of passing null to
                // Utils.parseUTCDate.
                if (`in`.peek() == JsonToken.NULL) {
                    // null values are consumed and ignored
                    `in`.nextNull()
                    continue
                }

                when (propertyName) {
                    PROPERTY_COLLECTION_ID -> {
                        collection.id = `in`.nextString()
                    }
                    PROPERTY_COLLECTION_RELEASE_DATE -> {
                        // Both dates arrive as strings and are converted by Utils.parseUTCDate
                        // before being stored.
                        collection.releaseDate = Utils.parseUTCDate(`in`.nextString())
                    }
                    PROPERTY_COLLECTION_RETIRED_AT_DATE -> {
                        collection.retiredAtDate = Utils.parseUTCDate(`in`.nextString())
                    }
                    PROPERTY_COLLECTION_DIFFICULTY -> {
                        collection.difficulty = `in`.nextString()
                    }
                    PROPERTY_COLLECTION_COURSE_PNG -> {
                        collection.coursePng = `in`.nextString()
                    }
                    PROPERTY_COLLECTION_VIDEOS -> {
                        // Videos get sequence numbers from their position in this array, assigned
                        // in parseCollectionVideos.
                        collection.videos = parseCollectionVideos(`in`)
                    }
                    PROPERTY_COLLECTION_TOTAL_SECONDS -> {
                        collection.totalSeconds = `in`.nextInt()
                    }
                    PROPERTY_COLLECTION_ARCHIVE -> {
                        collection.isArchived = `in`.nextBoolean()
                    }
                    PROPERTY_COLLECTION_STATE -> {
                        collection.state = `in`.nextString()
                    }
                    PROPERTY_COLLECTION_COMPLETED_VIDEOS -> {
                        collection.completedVideos = `in`.nextInt()
                    }
                    PROPERTY_COLLECTION_PUBLISH -> {
                        collection.isPublished = `in`.nextBoolean()
                    }
                    PROPERTY_COLLECTION_TITLE -> {
                        collection.title = `in`.nextString()
                    }
                    PROPERTY_COLLECTION_IS_SKILL -> {
                        collection.isSkill = `in`.nextBoolean()
                    }
                    PROPERTY_COLLECTION_TEXT_DESCRIPTION -> {
                        collection.textDescription = `in`.nextString()
                    }
                    PROPERTY_COLLECTION_PATH_EXPERTISES -> {
                        // Expertises are stored through setter methods rather than property
                        // assignment; path and vendor expertises share the Expertise type and
                        // differ only by which setter receives them.
                        collection.setPathExpertises(parsePathExpertises(`in`))
                    }
                    PROPERTY_COLLECTION_VENDOR_EXPERTISES -> {
                        collection.setVendorExpertises(parseVendorExpertises(`in`))
                    }
                    PROPERTY_COLLECTION_TAGS -> {
                        // Tags are not kept; the whole array is reduced to the isFree flag by
                        // parseCollectionTags.
                        collection.isFree = parseCollectionTags(`in`)
                    }
                    PROPERTY_COLLECTION_VENDORS -> {
                        collection.vendors = parseCollectionVendors(`in`)
                    }
                    PROPERTY_COLLECTION_TRAINERS -> {
                        collection.trainers = parseCollectionTrainers(`in`)
                    }
                    PROPERTY_COLLECTION_PATHS -> {
                        collection.paths = parseCollectionPaths(`in`)
                    }
                    PROPERTY_COLLECTION_EXAMS -> {
                        collection.exams = parseCollectionExams(`in`)
                    }
                    else -> {
                        // Skipping the unknown value, whether scalar, array or object, keeps the
                        // reader positioned for the next hasNext and nextName.
                        `in`.skipValue()
                    }
                }
            }

            `in`.endObject()
        } else {
            `in`.skipValue()
        }

        return collection
    }

    /**
     * Paths arrive as an array of plain id strings; each string becomes a Path with only its id
     * set.
     */
    private fun parseCollectionPaths(`in`: JsonReader): RealmList<Path> {
        val paths: RealmList<Path> = RealmList()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val path = Path()
                path.id = `in`.nextString()
                paths.add(path)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return paths
    }

    /**
     * Same shape as parseCollectionPaths: each string in the array becomes a Vendor holding only
     * that id.
     */
    private fun parseCollectionVendors(`in`: JsonReader): RealmList<Vendor> {
        val vendors: RealmList<Vendor> = RealmList()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val vendor = Vendor()
                vendor.id = `in`.nextString()
                vendors.add(vendor)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return vendors
    }

    /**
     * Same shape as the vendor list: each id string becomes a Trainer holding only that id.
     */
    private fun parseCollectionTrainers(`in`: JsonReader): RealmList<Trainer> {
        val trainers: RealmList<Trainer> = RealmList()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val trainer = Trainer()
                trainer.id = `in`.nextString()
                trainers.add(trainer)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return trainers
    }

    private fun parseCollectionVideos(`in`: JsonReader): RealmList<Video> {
        val videos: RealmList<Video> = RealmList()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            // The counter starts at 0 and is pre-incremented, so the first video gets 1; the
            // increment happens even for a null element, so for [v, null, v] the videos get 1 and
            // 3 while the null one keeps its default sequence.
            var sequence = 0
            while (`in`.hasNext()) {
                val video = parseVideo(`in`, ++sequence)
                videos.add(video)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return videos
    }

    /**
     * Each id string becomes an Expertise holding only that id; parseVendorExpertises below reads
     * its array the same way.
     */
    private fun parsePathExpertises(`in`: JsonReader): RealmList<Expertise> {
        val pathExpertises: RealmList<Expertise> = RealmList()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val expertise = Expertise()

                expertise.id = `in`.nextString()

                pathExpertises.add(expertise)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return pathExpertises
    }

    /**
     * Identical to parsePathExpertises; the result differs only in being passed to
     * setVendorExpertises.
     */
    private fun parseVendorExpertises(`in`: JsonReader): RealmList<Expertise> {
        val vendorExpertises: RealmList<Expertise> = RealmList()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val expertise = Expertise()

                expertise.id = `in`.nextString()

                vendorExpertises.add(expertise)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return vendorExpertises
    }

    // this is the function that responsible for parsing the video from JSON Reader
    private fun parseVideo(`in`: JsonReader, videoSequenceNumber: Int): Video {
        // The sequence number is assigned only after a non-null object has been read; a null
        // element returns a Video with default fields, including its sequence.
        val video = Video()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginObject()

            while (`in`.hasNext()) {
                when (`in`.nextName()) {
                    PROPERTY_VIDEO_ID -> {
                        video.id = `in`.nextString()
                    }
                    PROPERTY_VIDEO_STATUS -> {
                        video.status = `in`.nextString()
                    }
                    PROPERTY_VIDEO_DESCRIPTION -> {
                        video.description = `in`.nextString()
                    }
                    PROPERTY_VIDEO_SECONDS -> {
                        video.seconds = `in`.nextInt()
                    }
                    PROPERTY_VIDEO_TITLE -> {
                        video.title = `in`.nextString()
                    }
                    else -> {
                        `in`.skipValue()
                    }
                }
            }

            // set the sequence number
            video.sequence = videoSequenceNumber

            `in`.endObject()
        } else {
            `in`.skipValue()
        }

        return video
    }

    // this function responsible to parse the exams from JSON Reader
    private fun parseCollectionExams(`in`: JsonReader): RealmList<Exam> {
        // Each element of the exams array is an object, parsed field by field in parseExam; a null
        // element still adds a default Exam.
        val exams = RealmList<Exam>()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                val exam = parseExam(`in`)
                exams.add(exam)
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return exams
    }

    // this function responsible to parse the exam from JSON Reader
    private fun parseExam(`in`: JsonReader): Exam {
        val exam = Exam()
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginObject()

            while (`in`.hasNext()) {
                // Exams are matched on "exam_id", not "_id"; provider, vendor and name are kept as
                // raw strings, and other keys are skipped.
                when (`in`.nextName()) {
                    PROPERTY_EXAM_ID -> {
                        exam.id = `in`.nextString()
                    }
                    PROPERTY_EXAM_PROVIDER -> {
                        exam.provider = `in`.nextString()
                    }
                    PROPERTY_EXAM_VENDOR -> {
                        exam.vendor = `in`.nextString()
                    }
                    PROPERTY_EXAM_NAME -> {
                        exam.name = `in`.nextString()
                    }
                    else -> {
                        `in`.skipValue()
                    }
                }
            }

            `in`.endObject()
        } else {
            `in`.skipValue()
        }

        return exam
    }

    // this function responsible to parse the tags from JSON Reader
    private fun parseCollectionTags(`in`: JsonReader): Boolean {
        // Starts false and becomes true once any tag matches; the loop still reads every remaining
        // tag so endArray finds the closing bracket. For example
        // [{"value":"new"},{"value":"free"}] gives true, while an empty array or null gives false.
        var isFree = false
        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginArray()

            while (`in`.hasNext()) {
                if (parseTag(`in`)) {
                    isFree = true
                }
            }

            `in`.endArray()
        } else {
            `in`.skipValue()
        }

        return isFree
    }

    // this function responsible to parse the tag from JSON Reader (TAG = FREE or Others)
    private fun parseTag(`in`: JsonReader): Boolean {
        // A null tag, or a tag object without a "value" key, leaves tagValue unchanged and the
        // method returns false.
        var tagValue = ""

        if (`in`.peek() != JsonToken.NULL) {
            `in`.beginObject()

            while (`in`.hasNext()) {
                when (`in`.nextName()) {
                    PROPERTY_TAG_VALUE -> {
                        tagValue = `in`.nextString()
                    }
                    else -> {
                        `in`.skipValue()
                    }
                }
            }

            `in`.endObject()
        } else {
            `in`.skipValue()
        }

        // The comparison is exact and case-sensitive, so "Free" or "FREE" returns false.
        return tagValue == PROPERTY_TAG_VALUE_FREE
    }

    /**
     * Writing is a no-op: this adapter only turns JSON into the model and emits nothing when asked
     * to serialize one.
     */
    override fun write(out: JsonWriter, value: MetaDataCollectionResponse) {
        // do nothing
    }
}
