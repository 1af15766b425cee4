package com.elnenex.ittraining.tablet.model.quiz

import com.google.gson.annotations.SerializedName

/**
 * The member's record for one question of a quiz: its id and its state ("correct" once answered
 * right).
 */
class QuestionRecord(
    @SerializedName("question_id")
    var questionId: String = "",
    @SerializedName("state")
    var state: String = "")
