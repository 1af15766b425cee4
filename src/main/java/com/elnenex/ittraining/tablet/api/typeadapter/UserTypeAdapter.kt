/*
 * Reads a User from a JSON object. It takes "username" and a numeric "id" from the top level, and
 * "first" and "last" from a nested "name" object. Unknown keys and null nested values are skipped.
 * read wraps parseUser and returns null instead of throwing, so callers receive either a User or
 * null. write emits nothing.
 */
package com.elnenex.ittraining.tablet.api.typeadapter

import com.elnenex.ittraining.tablet.model.User
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import timber.log.Timber
import java.io.IOException

class UserTypeAdapter : TypeAdapter<User>() {

    /**
     * The JSON key names that parseUser matches. "first" and "last" are looked up only inside the
     * "name" object.
     */
    companion object {
        const val PROPERTY_USER_USERNAME = "username"
        const val PROPERTY_USER_FIRST = "first"
        const val PROPERTY_USER_LAST = "last"
        const val PROPERTY_USER_ID = "id"
        const val PROPERTY_USER_NAME = "name"
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): User? {
        // Any exception from parseUser, IOException included, is printed and turned into a null
        // result rather than passed to the caller.
        return  try {
            parseUser(jsonReader)
        } catch (e: Exception) {
            e.printStackTrace();
            null
        }
    }

    @Throws(IOException::class)
    private fun parseUser(reader: JsonReader): User {
        var parsedUser = User()
        if (reader.peek() != JsonToken.NULL) {
            reader.beginObject()
            var name: String?
            while (reader.hasNext()) {
                name = reader.nextName()
                when (name) {
                    PROPERTY_USER_USERNAME -> parsedUser.username = reader.nextString()
                    // nextLong fails on a null or non-numeric id, which makes read return null for
                    // the whole user.
                    PROPERTY_USER_ID -> parsedUser.id = reader.nextLong()
                    PROPERTY_USER_NAME -> if (reader.peek() != JsonToken.NULL) {
                        reader.beginObject()
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                PROPERTY_USER_FIRST -> if (reader.peek() != JsonToken.NULL) {
                                    parsedUser.firstName = reader.nextString()
                                } else {
                                    reader.skipValue()
                                }
                                PROPERTY_USER_LAST -> if (reader.peek() != JsonToken.NULL) {
                                    parsedUser.lastName = reader.nextString()
                                } else {
                                    reader.skipValue()
                                }
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        reader.skipValue()
                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            reader.skipValue()
        }

        // An id that is not above zero is logged as an error, but the User is still returned, for
        // example when the "id" key is missing.
        if (parsedUser.id > 0) {
            Timber.i("Parsed user %s", parsedUser.id)
        } else {
            Timber.e("Error parsing user")
        }

        return parsedUser

    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: User) {
        // noop
    }

}
