/*
 * Holds a certification that Gson reads, with its video items, exams, paths, categories and
 * publish state.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import java.util.Date

class CertItem {
    var id: String = ""

    var name: String = ""

    var description: String = ""

    var level: String = ""

    var state: String = ""

    var vendor: String = ""

    var items: List<CertVideoItem> = emptyList()

    /**
     * The annotations map snake_case JSON keys onto these properties, and the dates stay null when
     * the key is absent.
     */
    @SerializedName("release_date")
    var releaseDate: Date? = null

    @SerializedName("publish")
    var isPublished: Boolean = false

    @SerializedName("archive")
    var isArchived: Boolean = false

    @SerializedName("created_at")
    var createdAt: Date? = null

    @SerializedName("updated_at")
    var updatedAt: Date? = null

    /**
     * A RealmList rather than a plain List, so the exams can be held in Realm.
     */
    @SerializedName("practice_exams")
    var practiceExams: RealmList<Exam> = RealmList()

    var paths: List<String> = emptyList()

    var categories: List<String> = emptyList()

}
