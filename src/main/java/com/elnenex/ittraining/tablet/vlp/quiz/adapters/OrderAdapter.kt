/*
 * Shows an ordering question as a list: the first row is the question header, and each remaining
 * row holds a spinner for choosing which choice goes in that place. The choice order is shuffled
 * once and kept in OrderViewModel. Each spinner lists a placeholder followed by the shuffled
 * choice texts. Picks are recorded per row in the view model's orderPositions, and after each pick
 * the listener is told whether every row has a choice. selectedAnswer then turns those picks into
 * a list of choice ids in row order.
 */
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
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.OrderViewModel
import com.elnenex.ittraining.tablet.widget.SpinnerAdapter

class OrderAdapter(context: Context, listener: QuestionAdapter.OnEventListener, question: Question, viewModel: OrderViewModel) : QuestionAdapter(context, listener, question, viewModel) {
    /**
     * Choices in shuffled order; a spinner index i of 1 or more refers to choices[i - 1].
     */
    private val choices: MutableList<Choice>
    internal var viewModel: OrderViewModel
    /**
     * Spinner entries shared by every row: the placeholder at index 0, then each choice text in
     * the same order as choices.
     */
    private var choiceArray: MutableList<String> = ArrayList()

    // orderPositions maps a row position to the chosen spinner index (index 0 is the placeholder entry)
    override fun selectedAnswer(): ArrayList<String> {
        // Walks rows 1 through size in order, skips rows with no pick, and appends the picked
        // choice's id. For example, with choices [A, B, C] and picks row 1→3, row 2→1 and row 3→2,
        // the answer is the ids of [C, A, B]. orderAnswer is rebuilt from empty on each call.
        val size = choices.size
        viewModel.orderAnswer.clear()
        for (i in 1..size) {
            val choiceIndex = viewModel.orderPositions[i]
            choiceIndex?.let {
                val choice = choices[it - 1]
                viewModel.orderAnswer.add(choice.mId)
            }
        }
        notifyDataSetChanged()
        return viewModel.orderAnswer
    }

    /**
     * Clears only the built answer; orderPositions is kept, so rebinding restores the spinners'
     * earlier picks.
     */
    override fun handlePostAnswerFail() {
        viewModel.orderAnswer.clear()
        notifyDataSetChanged()
    }

    /**
     * Any view type other than VIEW_QUESTION gets a choice row, the same as VIEW_CHOICE.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_QUESTION -> {
                val layoutInflater = LayoutInflater.from(context)
                val view = layoutInflater.inflate(R.layout.adapter_quiz_question, parent, false)
                return QuestionViewHolder(view)
            }
            VIEW_CHOICE -> {
                val layoutInflater = LayoutInflater.from(context)
                val view = layoutInflater.inflate(R.layout.adapter_quiz_item_order, parent, false)
                return OrderViewHolder(view)
            }
            else -> {
                val layoutInflater = LayoutInflater.from(context)
                val view = layoutInflater.inflate(R.layout.adapter_quiz_item_order, parent, false)
                return OrderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_QUESTION -> {
                bindQuestionViewHolder(holder as QuestionViewHolder)
            }
            VIEW_CHOICE -> {
                bindChoiceViewHolder(holder as OrderViewHolder, position)
            }
        }
    }

    override fun getItemCount(): Int {
        // One header row plus one row per choice, so choice rows sit at positions 1 through
        // choices.size.
        return 1 + choices.size
    }

    /**
     * parentPosition is the adapter position, from 1 to choices.size, and is the key into
     * orderPositions.
     */
    private fun bindChoiceViewHolder(holder: OrderViewHolder, parentPosition: Int) {
        // Only the last choice row hides its separator.
        if (parentPosition == choices.size) {
            holder.separator.visibility = View.GONE
        } else {
            holder.separator.visibility = View.VISIBLE
        }
        // Each bind gives the spinner a new adapter over the shared choiceArray. If the row has a
        // saved pick, that pick is then restored.
        val adapter = SpinnerAdapter(context, R.layout.spinner_text_layout, android.R.id.text1, R.id.view_keyline, choiceArray)
        holder.spinner.adapter = adapter
        if (viewModel.orderPositions.containsKey(parentPosition)) {
            holder.spinner.setSelection(viewModel.orderPositions[parentPosition]!!)
        }
        // The listener captures parentPosition, so a pick is recorded against the row this holder
        // was last bound to.
        holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, answerPostion: Int, id: Long) {
                // The spinner's child 0 is the view showing its current selection; it is restyled
                // to match the pick.
                val row: View? = parent.getChildAt(0)
                val text = row?.findViewById<TextView>(android.R.id.text1)
                val keyline = row?.findViewById<View>(R.id.view_keyline)
                keyline?.visibility = View.GONE
                // Index 0 is the placeholder, so it clears the row's pick and shows normal text;
                // any other index is stored and shown bold.
                if (answerPostion == 0) {
                    viewModel.orderPositions.remove(parentPosition)
                    text?.setTypeface(text.typeface, Typeface.NORMAL)
                    text?.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
                } else {
                    text?.setTypeface(text.typeface, Typeface.BOLD)
                    text?.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
                    viewModel.orderPositions[parentPosition] = answerPostion
                }
                // Enables submitting only when every row has a pick, e.g. 3 of 3 rows. Choosing
                // the placeholder in one row gives 2 of 3 and disables it again.
                listener.onAnswerSelected(viewModel.orderPositions.size == choices.size)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Only position 0 is the header; every other position is a choice row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_QUESTION
        }
        return VIEW_CHOICE
    }

    private class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var spinner: Spinner
        internal var separator: View

        init {
            spinner = itemView.findViewById<Spinner>(R.id.spinner_order_choices)
            separator = itemView.findViewById(R.id.view_separator)
        }
    }

    companion object {
        private const val VIEW_CHOICE = 1
    }

    init {
        this.viewModel = viewModel
        // The shuffled order is kept in the view model and the question's own list keeps its
        // order, so a recreated adapter shows the same order and orderPositions' indices still fit.
        val questionChoices = question.mEntity.mOrderEntity.mChoices
        // A new shuffle is made only when the saved one doesn't fit the number of choices, e.g. 0
        // saved indices against 4 choices.
        if (viewModel.shuffledIndices.size != questionChoices.size) {
            viewModel.shuffledIndices = ArrayList(questionChoices.indices.shuffled())
        }
        choices = viewModel.shuffledIndices.mapTo(ArrayList()) { questionChoices[it] }
        val defaultChoice = context.getString(R.string.text_quiz_selection)
        // The placeholder goes first so that spinner index 0 means no pick and choice indices
        // start at 1.
        choiceArray.add(defaultChoice)
        run {
            var i = 0
            val size = choices.size
            while (i < size) {
                val choice = choices[i]
                choiceArray.add(choice.mText)
                i++
            }
        }
        // Reports the starting state from the last built answer, not from orderPositions.
        listener.onAnswerSelected(this.viewModel.orderAnswer.size == choices.size)
    }
}
