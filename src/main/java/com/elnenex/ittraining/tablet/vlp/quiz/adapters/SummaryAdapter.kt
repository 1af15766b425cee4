package com.elnenex.ittraining.tablet.vlp.quiz.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.model.quiz.Quiz
import com.elnenex.ittraining.tablet.model.quiz.QuizRecord
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.quiz.QuizFragment
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.SummaryViewModel

/**
 * The screen after the last question. Position 0 shows how much of the quiz is complete and the
 * minutes it validated; every other position shows one question with its result, and tapping it
 * opens that question again.
 */
class SummaryAdapter(
    internal var context: Context,
    internal var listener: OnEventListener,
    private val quiz: Quiz,
    private val summaryViewModel: SummaryViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnEventListener {
        /**
         * questionIndex is the question's zero-based place in the quiz.
         */
        fun onQuestionClicked(questionIndex: Int)
    }

    /**
     * False until the first record fetch has reported back; the minutes line says loading until
     * then.
     */
    private var recordRequestFinished = false

    private val questions: List<Question>
        get() = if (quiz.isValid) quiz.mQuestions ?: emptyList() else emptyList()

    /**
     * Takes the record fetched for the summary. A failed fetch delivers null, which keeps the
     * record already held. The record is kept in the view model, from where Retake quiz restores
     * it.
     */
    fun updateQuizRecord(quizRecord: QuizRecord?) {
        recordRequestFinished = true
        if (quizRecord != null) {
            summaryViewModel.quizRecord = quizRecord
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_quiz_summary, parent, false)
        return when (viewType) {
            VIEW_HEADER -> HeaderViewHolder(view)
            else -> SummaryQuestionViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_HEADER -> bindHeaderViewHolder(holder as HeaderViewHolder)
            VIEW_QUESTION -> bindQuestionViewHolder(holder as SummaryQuestionViewHolder, position)
        }
    }

    override fun getItemCount(): Int {
        // The header plus one row per question.
        return 1 + questions.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_HEADER
        }
        return VIEW_QUESTION
    }

    private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        val quizRecord = summaryViewModel.quizRecord
        val questions = questions

        // The server's figure when there is a record; otherwise the share answered correctly in
        // this session.
        val percentage = if (quizRecord != null) {
            quizRecord.completionPercentage
        } else if (questions.isNotEmpty()) {
            questions.count { stateOf(it) == QuizFragment.PROPERTY_STATE_CORRECT } * 100 / questions.size
        } else {
            0
        }
        val completion = percentage.coerceIn(0, 100)
        holder.completionBar.progress = completion
        holder.completionText.text = "$completion%"

        if (quizRecord != null) {
            // validated_minutes arrives in seconds; like the quiz header, whole minutes are shown.
            val validatedMinutes = quizRecord.validatedMinutes / 60
            val text = String.format(
                context.getString(R.string.format_quiz_record),
                validatedMinutes,
                possibleMinutes(questions)
            )
            holder.minutesText.text = Utils.fromHtml(text)
            holder.minutesText.visibility = View.VISIBLE
        } else if (!recordRequestFinished) {
            holder.minutesText.text = context.getString(R.string.ccl_loading)
            holder.minutesText.visibility = View.VISIBLE
        } else {
            holder.minutesText.visibility = View.GONE
        }

        holder.hintText.visibility = if (questions.isEmpty()) View.GONE else View.VISIBLE
        holder.separator.visibility = View.VISIBLE
    }

    private fun bindQuestionViewHolder(holder: SummaryQuestionViewHolder, position: Int) {
        val index = position - 1
        val question = questions[index]

        holder.questionText.text = String.format(
            context.getString(R.string.format_quiz_choice),
            (index + 1).toString(),
            question.mText ?: ""
        )

        when (stateOf(question)) {
            QuizFragment.PROPERTY_STATE_CORRECT -> {
                holder.resultImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_correct))
                holder.resultImage.visibility = View.VISIBLE
                holder.skippedText.visibility = View.GONE
                holder.retakeText.visibility = View.GONE
            }
            QuizFragment.PROPERTY_STATE_INCORRECT -> {
                holder.resultImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_incorrect))
                holder.resultImage.visibility = View.VISIBLE
                holder.skippedText.visibility = View.GONE
                holder.retakeText.visibility = View.VISIBLE
            }
            else -> {
                holder.resultImage.visibility = View.GONE
                holder.skippedText.visibility = View.VISIBLE
                holder.retakeText.visibility = View.VISIBLE
            }
        }

        // The last question shows no separator below it.
        holder.separator.visibility = if (position == questions.size) View.GONE else View.VISIBLE

        // Any question can be opened again; the retake label only marks the ones not yet correct.
        holder.itemView.setOnClickListener {
            val questionIndex = holder.bindingAdapterPosition - 1
            if (questionIndex >= 0) {
                listener.onQuestionClicked(questionIndex)
            }
        }
    }

    /**
     * This session's result wins; a question not answered in this session falls back to the
     * member's record, and anything else counts as skipped.
     */
    private fun stateOf(question: Question): String {
        when (summaryViewModel.progressMap[question.mId]) {
            QuizFragment.PROPERTY_STATE_CORRECT -> return QuizFragment.PROPERTY_STATE_CORRECT
            QuizFragment.PROPERTY_STATE_INCORRECT -> return QuizFragment.PROPERTY_STATE_INCORRECT
        }
        val recordState = summaryViewModel.quizRecord?.questionRecords
            ?.firstOrNull { it.questionId == question.mId }
            ?.state
        return when (recordState) {
            QuizFragment.PROPERTY_STATE_CORRECT -> QuizFragment.PROPERTY_STATE_CORRECT
            QuizFragment.PROPERTY_STATE_INCORRECT -> QuizFragment.PROPERTY_STATE_INCORRECT
            else -> QuizFragment.PROPERTY_STATE_SKIPPED
        }
    }

    /**
     * Whole minutes up to the last question's prompt, never below 1, as the quiz header counts
     * them.
     */
    private fun possibleMinutes(questions: List<Question>): Int {
        val lastQuestion = questions.lastOrNull() ?: return 1
        val minutes = (lastQuestion.mPresentPosition / 60).toInt()
        return if (minutes == 0) 1 else minutes
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var completionBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar_summary_completion)
        internal var completionText: TextView = view.findViewById<TextView>(R.id.text_view_summary_completion)
        internal var minutesText: TextView = view.findViewById<TextView>(R.id.text_view_summary_minutes)
        internal var hintText: TextView = view.findViewById<TextView>(R.id.text_view_summary_hint)
        internal var separator: View = view.findViewById<View>(R.id.view_separator)

        init {
            view.findViewById<View>(R.id.layout_summary_header)?.visibility = View.VISIBLE
            view.findViewById<View>(R.id.layout_summary_question)?.visibility = View.GONE
        }
    }

    private class SummaryQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var questionText: TextView = view.findViewById<TextView>(R.id.text_view_summary_question)
        internal var skippedText: TextView = view.findViewById<TextView>(R.id.text_view_summary_skipped)
        internal var resultImage: ImageView = view.findViewById<ImageView>(R.id.image_view_summary_result)
        internal var retakeText: TextView = view.findViewById<TextView>(R.id.text_view_summary_retake)
        internal var separator: View = view.findViewById<View>(R.id.view_separator)

        init {
            view.findViewById<View>(R.id.layout_summary_header)?.visibility = View.GONE
            view.findViewById<View>(R.id.layout_summary_question)?.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val VIEW_HEADER = 0
        private const val VIEW_QUESTION = 1
    }
}
