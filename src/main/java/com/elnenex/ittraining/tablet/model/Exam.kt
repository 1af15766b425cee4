/*
 * Realm model for an exam, keyed by a unique id; Gson fills id from exam_id and name from
 * exam_name.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Exam : RealmObject() {
    /**
     * These constants hold the Kotlin field names, not the JSON keys.
     */
    companion object {
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_PROVIDER = "provider"
        const val COLUMN_VENDOR = "vendor"
    }

    @PrimaryKey
    @SerializedName(value = "exam_id")
    var id: String = ""
    @SerializedName(value = "exam_name")
    var name: String = ""
    var provider: String = ""
    var vendor: String = ""
}
