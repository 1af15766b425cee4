/*
 * Holds one feedback record as Gson writes it, with JSON keys set by the annotations.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

class AirtableFeedbackDetails {
    companion object {
        private const val FEEDBACK_SOURCE = "Android App"
        private const val FEEDBACK_TAG_APPS = "recLiHCqxEQVaBJJN"
    }

    @SerializedName("Feedback")
    var feedback: String = ""

    @SerializedName("Other Details")
    var otherDetails: String = ""

    /**
     * This and source are vals with fixed values, so every record gets the same impacted-area tag
     * and the same source.
     */
    @SerializedName("Impacted Area(s)")
    val impactedAreas: List<String> = arrayListOf(FEEDBACK_TAG_APPS)

    @SerializedName("Source")
    val source: String = FEEDBACK_SOURCE
}
