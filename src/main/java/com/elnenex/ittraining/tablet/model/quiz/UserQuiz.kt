package com.elnenex.ittraining.tablet.model.quiz

/**
 * The quiz of a video as the member takes it: the quiz, its session and the member's record.
 * Everything stays null when the video has no quiz for the member.
 */
class UserQuiz {
    var quiz: Quiz? = null
    var quizId: String? = null
    var sessionId: String? = null
    var quizRecord: QuizRecord? = null
}
