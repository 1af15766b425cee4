/*
 * Gson-mapped quiz progress: completion percentage, validated minutes and per-question records,
 * defaulting to zero and an empty list.
 */
package com.elnenex.ittraining.tablet.model.quiz

import com.google.gson.annotations.SerializedName

class QuizRecord(
    @SerializedName("completion_pct")
    var completionPercentage: Int = 0,
    @SerializedName("validated_minutes")
    var validatedMinutes: Int = 0,
    @SerializedName("questions")
    var questionRecords: ArrayList<QuestionRecord> = ArrayList())
