package com.elnenex.ittraining.tablet.vlp.quiz.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.quiz.Choice
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.MatchViewModel
import com.elnenex.ittraining.tablet.widget.SpinnerAdapter

/**
 * Position 0 shows the question and positions 1..choices.size each show one choice with a spinner
 * that picks its match.
 */
class MatchAdapter(context: Context, listener: QuestionAdapter.OnEventListener, question: Question, viewModel: MatchViewModel) : QuestionAdapter(context, listener, question, viewModel) {
    private val choices: MutableList<Choice>
    private val matches: MutableList<Choice>
    internal var viewModel: MatchViewModel
    private var matchArray: MutableList<String> = ArrayList()

    // selectedPositions maps a row position to the chosen spinner index (index 0 is the placeholder
    // entry); the response maps each choice id to the id of the match picked for it
    override fun selectedAnswer(): HashMap<String?, String?> {
        viewModel.matchAnswers.clear()
        // Rows run 1..size because position 0 is the question.
        for (row in 1..choices.size) {
            val spinnerIndex = viewModel.selectedPositions[row] ?: continue
            val match = getMatch(spinnerIndex) ?: continue
            viewModel.matchAnswers[choices[row - 1].mId] = match.mId
        }
        // A non-empty matchAnswers locks the spinners until the answer is graded or fails.
        notifyDataSetChanged()
        return viewModel.matchAnswers
    }

    override fun handlePostAnswerFail() {
        // Unlocks the spinners; the picks in selectedPositions stay for another try.
        viewModel.matchAnswers.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_QUESTION -> {
                val view = layoutInflater.inflate(R.layout.adapter_quiz_question, parent, false)
                QuestionViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.adapter_quiz_item_match, parent, false)
                MatchViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_QUESTION -> {
                bindQuestionViewHolder(holder as QuestionViewHolder)
            }
            VIEW_MATCH -> {
                bindMatchViewHolder(holder as MatchViewHolder, position)
            }
        }
    }

    override fun getItemCount(): Int {
        // One question header plus one row per choice.
        return 1 + choices.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_QUESTION
        }
        return VIEW_MATCH
    }

    /**
     * Spinner index k shows the match at shuffledIndices[k - 1], because index 0 is the
     * placeholder.
     */
    private fun getMatch(spinnerIndex: Int): Choice? {
        if (spinnerIndex < 1 || spinnerIndex > viewModel.shuffledIndices.size) {
            return null
        }
        val matchIndex = viewModel.shuffledIndices[spinnerIndex - 1] ?: return null
        return matches.getOrNull(matchIndex)
    }

    private fun bindMatchViewHolder(holder: MatchViewHolder, parentPosition: Int) {
        // The last choice row sits at position choices.size and shows no separator below it.
        holder.separator.visibility = if (parentPosition == choices.size) View.GONE else View.VISIBLE

        val choice = choices[parentPosition - 1]
        val choiceLetter = ('A' + (parentPosition - 1)).toString()
        holder.choiceText.text = String.format(
            context.getString(R.string.format_quiz_choice),
            choiceLetter,
            choice.mText ?: ""
        )

        // The previous row's listener is dropped first, so setting the adapter and the stored pick
        // does not report into another row.
        holder.spinner.onItemSelectedListener = null
        holder.spinner.adapter = SpinnerAdapter(context, R.layout.spinner_text_layout, android.R.id.text1, R.id.view_keyline, matchArray)
        // Restores the stored pick when a row is bound again, for example after scrolling.
        holder.spinner.setSelection(viewModel.selectedPositions[parentPosition] ?: 0)
        // Locked while a submitted answer is pending or has been graded.
        holder.spinner.isEnabled = viewModel.matchAnswers.isEmpty()

        holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, answerPosition: Int, id: Long) {
                // Child 0 is the spinner's displayed selection, restyled to show a pick or the
                // placeholder.
                val row = parent?.getChildAt(0)
                row?.findViewById<View>(R.id.view_keyline)?.visibility = View.GONE
                val text = row?.findViewById<TextView>(android.R.id.text1)
                // Index 0 is the placeholder, so choosing it clears this row's pick.
                if (answerPosition == 0) {
                    viewModel.selectedPositions.remove(parentPosition)
                    text?.setTypeface(null, Typeface.NORMAL)
                } else {
                    viewModel.selectedPositions[parentPosition] = answerPosition
                    text?.setTypeface(null, Typeface.BOLD)
                }
                text?.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
                // Submit is enabled once every choice has a match. The same match may be picked for
                // two choices.
                listener.onAnswerSelected(viewModel.selectedPositions.size == choices.size)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var choiceText: TextView = itemView.findViewById<TextView>(R.id.text_view_match_choice)
        internal var spinner: Spinner = itemView.findViewById<Spinner>(R.id.spinner_match_choices)
        internal var separator: View = itemView.findViewById<View>(R.id.view_separator)
    }

    companion object {
        private const val VIEW_MATCH = 1
    }

    init {
        this.viewModel = viewModel
        val matchEntity = question.mEntity.mMatchEntity
        // Copied so the adapter does not read the Realm lists while binding.
        choices = ArrayList(matchEntity.mChoices)
        matches = ArrayList(matchEntity.mMatches)

        // The order of the matches lives in the view model, so a recreated adapter keeps it. It is
        // rebuilt only when its length differs from the match count, for example on first use.
        if (this.viewModel.shuffledIndices.size != matches.size) {
            this.viewModel.shuffledIndices.clear()
            for (i in matches.indices) {
                this.viewModel.shuffledIndices.add(i)
            }
            if (matchEntity.mRandomOrder) {
                this.viewModel.shuffledIndices.shuffle()
            }
        }

        // The placeholder goes first so that spinner index k lines up with shuffledIndices[k - 1].
        matchArray.add(context.getString(R.string.text_quiz_selection))
        for (index in this.viewModel.shuffledIndices) {
            matchArray.add(index?.let { matches.getOrNull(it)?.mText } ?: "")
        }

        // QuizFragment leaves Submit enabled for match questions, so it is set here from the picks
        // already held in the view model.
        listener.onAnswerSelected(this.viewModel.selectedPositions.size == choices.size)
    }
}
