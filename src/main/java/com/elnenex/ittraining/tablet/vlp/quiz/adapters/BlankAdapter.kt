package com.elnenex.ittraining.tablet.vlp.quiz.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.BlankViewModel

/**
 * Position 0 shows the question and position 1 holds the text field for a fill-in-the-blank
 * answer. The typed text is kept in the view model, so a rebuilt adapter shows it again.
 */
class BlankAdapter(context: Context, listener: QuestionAdapter.OnEventListener, question: Question, viewModel: BlankViewModel) : QuestionAdapter(context, listener, question, viewModel) {
    internal var viewModel: BlankViewModel

    /**
     * The trimmed text is sent as the response. Once it is taken the field is locked until
     * handlePostAnswerFail unlocks it for another try.
     */
    override fun selectedAnswer(): String? {
        val answer = viewModel.answer.trim()
        if (answer.isEmpty()) {
            return null
        }
        viewModel.submitted = true
        notifyDataSetChanged()
        return answer
    }

    override fun handlePostAnswerFail() {
        viewModel.submitted = false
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
                val view = layoutInflater.inflate(R.layout.adapter_quiz_item_blank, parent, false)
                BlankViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_QUESTION -> {
                bindQuestionViewHolder(holder as QuestionViewHolder)
            }
            VIEW_BLANK -> {
                bindBlankViewHolder(holder as BlankViewHolder)
            }
        }
    }

    override fun getItemCount(): Int {
        // One question header plus the answer field.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_QUESTION
        }
        return VIEW_BLANK
    }

    private fun bindBlankViewHolder(holder: BlankViewHolder) {
        val editText = holder.editText
        // The watcher of an earlier bind is removed first, so setting the text below does not
        // report it again and a recycled holder does not gain a second watcher.
        holder.textWatcher?.let { editText.removeTextChangedListener(it) }

        if (editText.text.toString() != viewModel.answer) {
            editText.setText(viewModel.answer)
            editText.setSelection(editText.text.length)
        }
        // The field is locked while a submitted answer is pending or has been graded.
        editText.isEnabled = !viewModel.submitted

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.answer = s?.toString() ?: ""
                // Submit is enabled only while there is something other than spaces to send.
                listener.onAnswerSelected(viewModel.answer.isNotBlank())
            }
        }
        editText.addTextChangedListener(textWatcher)
        holder.textWatcher = textWatcher

        editText.setOnEditorActionListener { view, actionId, event ->
            val isDone = actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (!isDone) {
                return@setOnEditorActionListener false
            }
            Utils.hideKeyboard(context, view)
            // The keyboard's done key submits like the Submit button, once there is an answer.
            if (!viewModel.submitted && viewModel.answer.isNotBlank()) {
                listener.onSubmitPressed()
            }
            true
        }
    }

    private class BlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var editText: EditText = itemView.findViewById<EditText>(R.id.edit_text_blank_answer)
        internal var textWatcher: TextWatcher? = null
    }

    companion object {
        private const val VIEW_BLANK = 1
    }

    init {
        this.viewModel = viewModel
        // QuizFragment disables Submit before building this adapter. A restored answer enables it
        // again, and so does an answer already sent, whose button has moved on to Next or Finish.
        listener.onAnswerSelected(this.viewModel.submitted || this.viewModel.answer.isNotBlank())
    }
}
