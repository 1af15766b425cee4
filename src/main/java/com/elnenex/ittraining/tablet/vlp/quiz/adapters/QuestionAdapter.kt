/*
 * Base adapter for one quiz question. It holds the context, event listener, question and total
 * question count, and binds the shared header row with the question number, the text and a
 * review-video link. Subclasses supply the answer rows, build the answer in selectedAnswer and
 * reset it in handlePostAnswerFail.
 */
package com.elnenex.ittraining.tablet.vlp.quiz.adapters

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.QuestionViewModel

abstract class QuestionAdapter(internal var context: Context, internal var listener: OnEventListener, var question: Question, questionViewModel: QuestionViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Total question count, read from the view model once at construction and shown in the header
     * prompt.
     */
    var total = 0
    abstract fun selectedAnswer(): Any?
    abstract fun handlePostAnswerFail()
    internal fun bindQuestionViewHolder(holder: QuestionViewHolder) {
        val questionPromptTemplate = context.getString(R.string.format_quiz_prompt)
        // mIndex is zero-based, so the question at index 2 of 10 is formatted with 3 and 10.
        val questionPrompt = String.format(questionPromptTemplate, question.mIndex + 1, total)
        holder.mQuestionNumber.text = questionPrompt
        val questionText = question.mText
        holder.mQuestion.text = questionText
        holder.mReviewVideo.setOnClickListener {
            listener.onReviewVideo(question.mContentPosition)
        }
        // Lets links inside the question text respond to taps.
        holder.mQuestion.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Callbacks to the screen that hosts the question; the flag in onAnswerSelected says whether
     * the answer is complete enough to submit.
     */
    interface OnEventListener {
        fun onReviewVideo(position: Long)
        fun onAnswerSelected(enable: Boolean)
        fun onSubmitPressed()
    }

    class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mQuestionNumber: TextView = view.findViewById(R.id.text_view_question_number)
        var mQuestion: TextView = view.findViewById(R.id.text_view_question)
        var mReviewVideo: TextView = view.findViewById(R.id.text_view_review_video)

    }

    companion object {
        /**
         * Header view type; subclasses use other values for their answer rows.
         */
        const val VIEW_QUESTION = 0
    }

    init {
        total = questionViewModel.totalQuestions
    }
}
