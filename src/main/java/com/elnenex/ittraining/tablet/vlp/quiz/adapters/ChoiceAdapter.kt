package com.elnenex.ittraining.tablet.vlp.quiz.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.quiz.Choice
import com.elnenex.ittraining.tablet.model.quiz.Question
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.CheckViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.ChoiceViewModel
import com.elnenex.ittraining.tablet.vlp.quiz.viewmodels.QuestionViewModel
import io.realm.RealmList

/**
 * Adapter class for all choice based questions.
 */
class ChoiceAdapter(
    context: Context,
    listener: QuestionAdapter.OnEventListener,
    question: Question,
    choiceViewModel: QuestionViewModel
) : QuestionAdapter(context, listener, question, choiceViewModel) {

    /* private member variables */
    private val entityType : String
    private lateinit var choices : RealmList<Choice>
    private lateinit var shuffledIndices : ArrayList<Int>

    private lateinit var checkViewModel : CheckViewModel
    private lateinit var choiceViewModel : ChoiceViewModel

    /**
     * This is the class initializer.  We set various member variables and initialize the
     * choice list here.  This is also where random order is applied if specified.
     */
    init {
        /* grab the question entity */
        val questionEntity = this.question.mEntity

        /* grab the entity type */
        entityType = questionEntity.mType

        /* define the random order boolean */
        var randomOrder = false

        /* grab the choices depending on question entity type */
        when (entityType) {
            ENTITY_TYPE_CHOICE -> {
                val choice = questionEntity.mChoiceEntity
                choices = choice.mChoices
                // The cast requires the caller to pass a ChoiceViewModel for choice entities.
                // Otherwise this throws ClassCastException.
                this.choiceViewModel = choiceViewModel as ChoiceViewModel
                randomOrder = choice.mRandomOrder
                shuffledIndices = this.choiceViewModel.shuffledIndices
            }
            ENTITY_TYPE_BOOL -> {
                // Bool choices are built here with fixed ids "1" and "2". randomOrder stays false,
                // so they are never shuffled.
                choices = RealmList<Choice>()
                choices.add(Choice("1", "True"))
                choices.add(Choice("2", "False"))
                // Bool entities also need a ChoiceViewModel.
                this.choiceViewModel = choiceViewModel as ChoiceViewModel
                // A new empty list forces the rebuild below on every construction.
                shuffledIndices = kotlin.collections.ArrayList()
            }
            ENTITY_TYPE_CHECK -> {
                val checkEntity = questionEntity.mCheckEntity
                choices = checkEntity.mChoices
                // Check entities need a CheckViewModel. The listener is told right away whether
                // boxes are already checked, so the submit state matches restored selections.
                checkViewModel = choiceViewModel as CheckViewModel
                /* notifiy the listener of this state */
                this.listener.onAnswerSelected(checkViewModel.checkedChoices.size > 0)
                // The field name is used as it stands on the check entity.
                randomOrder = checkEntity.mRandomOder
                shuffledIndices = this.checkViewModel.shuffledIndices
            }
        }

        // The index list lives in the view model, so a recreated adapter keeps the same order. It
        // is rebuilt only when its length differs from the choice count, for example on first use.
        // The bool list is always fresh and empty, so it always becomes [0, 1].
        if (shuffledIndices.size != choices.size) {
            shuffledIndices.clear()

            /* populate the shuffleIndices array */
            for (i in 0 until choices.size) {
                shuffledIndices.add(i)
            }

            if (randomOrder)
                // Shuffling happens only while the list is being rebuilt. An order that has
                // already been stored is never reshuffled.
                shuffledIndices.shuffle()
        }
    }

    /**
     * This method is called once the result of a submitted answer is known.  We need
     * to update the state and notify our adapter that data has changed.
     * @param correct This boolean indicates correct or incorrect response.
     */
    fun updateCorrectChoice(correct: Boolean) {
        // Only choiceViewModel is updated here, and it is set only for choice and bool entities.
        // Calling this for a check entity touches an uninitialized lateinit property and throws.
        if (correct)
            choiceViewModel.selectedChoiceState = CHOICE_STATE_CORRECT
        else
            choiceViewModel.selectedChoiceState = CHOICE_STATE_INCORRECT
        /* data has changed, notify the adapter */
        notifyDataSetChanged()
    }

    /**
     * This is a getter method to grab choices from the list.
     * @param position The desired position (index) of the choice.
     * @return A choice from the list of choices at the specified position.
     */
    private fun getChoice(position: Int) : Choice? {
        // Positions here are zero-based display positions. They are mapped through the stored
        // order, so with indices [2, 0, 1], position 0 returns choices[2].
        return choices[shuffledIndices[position]]
    }

    /**
     * This method is overriden from the super class.  It is called anytime a user selects
     * the submit button so we can collect any selected choices.
     * NOTE: This method iterates the array list of integers for check_boxes and stores the
     * corresponding identifier in our intermediate array.
     * @return selectedAnswer An object value containing the selected answers.
     */
    override fun selectedAnswer() : Any {
        when (entityType) {
            ENTITY_TYPE_CHOICE -> {
                /* grab the correct choice */
                val choice = getChoice(choiceViewModel.selectedChoice)
                /* query the choice id */
                return choice!!.mId
            }
            ENTITY_TYPE_BOOL -> {
                // Bool indices are never shuffled, so display position 0 is always the "True"
                // choice. The submitted value is the string "true" or "false", not a choice id.
                if (choiceViewModel.selectedChoice == 0) {
                    return true.toString()
                } else {
                    return false.toString()
                }
            }
            ENTITY_TYPE_CHECK -> {
                /* iterate checked choice positions */
                for (position in checkViewModel.checkedChoices) {
                    /* grab the correct choice */
                    val choice = getChoice(position)
                    /* query the id */
                    val id = choice!!.mId
                    /* populate intermediate array */
                    checkViewModel.checkedAnswers.add(id)
                }
                // Checked display positions are mapped to choice ids here. A non-empty
                // checkedAnswers is also what locks the check rows in bindCheckViewHolder and the
                // row click listener.
                return checkViewModel.checkedAnswers
            }
        }
        return ""
    }

    /**
     * This method is overriden and used when an answer is not accepted for whatever reason.  We
     * must update the view and data to reflext the correct state.
     * @param void This method does not take any parameters.
     */
    override fun handlePostAnswerFail() {
        // Choice and bool rows unlock when selectedChoice goes back to -1. Check rows unlock when
        // checkedAnswers is emptied. checkedChoices is kept, so the boxes stay checked for a
        // retry.
        when (entityType) {
            ENTITY_TYPE_BOOL, ENTITY_TYPE_CHOICE -> {
                /* un select the selected answer state */
                choiceViewModel.selectedChoiceState = CHOICE_STATE_UNANSWERED

                /* un select the selected answer */
                choiceViewModel.selectedChoice = -1

                notifyDataSetChanged()
            }
            ENTITY_TYPE_CHECK -> {
                /* clear any checked answers */
                checkViewModel.checkedAnswers.clear()

                notifyDataSetChanged()
            }
            else -> {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * This is an overriden method that provides us with the desired view according to viewType.  We are
     * dealing with three use cases : 1) question layout {view_type==0}, check_box choice {view_type==2}
     * and radio_button choice {view_type==1}.  The string value of our entity determines which case to
     * use but we are passing the view_type to this method to create cleaner code.
     * @param parent ViewGroup View object of the parent to grab context and layout inflater resources.
     * @param viewType Integer corresponding the entity type.
     * @return ViewHolder Returns a view holder object for use with our list adapter's view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter context is replaced with the parent's context before inflating.
        context = parent.context

        return when (viewType) {
            /* question view */
            0 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_quiz_question, parent, false)
                QuestionAdapter.QuestionViewHolder(itemView)
            }
            VIEW_CHOICE -> {
                val choiceView = LayoutInflater.from(context).inflate(R.layout.adapter_quiz_item_choice, parent, false)
                ChoiceViewHolder(choiceView)
            }
            else -> {
                // Any view type other than 0 and VIEW_CHOICE falls through to the check layout.
                val checkView = LayoutInflater.from(context).inflate(R.layout.adapter_quiz_item_check, parent, false)
                CheckViewHolder(checkView)
            }
        }
    }

    /**
     * Overriden method used to bind data to the view.  Depending on which view type we are
     * dealing with, we call the appropriate binding method.  In this particular method, we are
     * dealing with question type view, choice view, or check view.  We are passing the corresponding
     * position and view holder as parameters to the binding methods.
     * @param holder RecyclerView.ViewHolder object for us to grab data and parse accordingly.
     * @param position Integer value regarding the position used on the received view holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types come from getItemViewType, so each cast matches the holder created for that type.
        when (holder.itemViewType) {
            /* question view */
            0 ->
                bindQuestionViewHolder(holder as QuestionAdapter.QuestionViewHolder)
            VIEW_CHOICE ->
                bindChoiceViewHolder(holder as ChoiceViewHolder, position)
            VIEW_CHECK ->
                bindCheckViewHolder(holder as CheckViewHolder, position)
        }
    }

    /**
     * Overriden method to grab the item count from the array of choices.  We add a +1 because of the
     * question being the zeroth item of the adapter.
     * @param void This method does not take any parameters.
     * @return getChoiceCount Returns the number of choices of this question plus 1.
     */
    override fun getItemCount() : Int {
        // If the Realm list is no longer valid, zero rows are reported, so no bind reads from it.
        return if (choices.isValid) {
            // The question occupies row 0, so with 4 choices there are 5 rows and the last choice
            // sits at row 4, which equals choices.size.
            choices.size + 1
        }
        else {
            0
        }
    }

    /**
     * The getter method to return back the view type based on the position on this particular
     * adapter.  We check for specific entities when we are looking for correct view type reference.
     * @param position Index of the desired view time.
     * @return ViewType Returns back whether we are querying question layout or either check or radio_buttons.
     */
    override fun getItemViewType(position: Int) : Int {
        // Row 0 is always the question. Every other row uses the check layout for check entities
        // and the radio layout for choice and bool.
        return if (position == 0) {
            0
        } else if (entityType == ENTITY_TYPE_CHECK) {
            VIEW_CHECK
        } else {
            VIEW_CHOICE
        }
    }

    /**
     * This method simply returns back to us the parsed string resource for this choice view item.
     * @param position Index of the desired view item.
     * @return choiceString String formatted to be concatenated with layout text view.
     */
    private fun getChoiceText(position: Int) : String {
        /* grab the correct choice */
        val choice = getChoice(position)
        /* grab the specific string resource */
        val text = context.getString(R.string.format_quiz_choice)
        /* compute specific choice */
        val choiceIndex = ('A'+position).toString()
        /* format choice and index as string */
        return String.format(text, choiceIndex, choice!!.mText)
    }

    /**
     * This is the view holder binding method for dealing with the choice layout.
     * @param holder AdapterView.ViewHolder Adapter view holder where we set choice layout text, initial state and click listener.
     * @param inPosition Integer index of desired position of this choice item.
     * @return void This method does not return anything.
     */
    private fun bindChoiceViewHolder(holder : ChoiceViewHolder, inPosition : Int) {
        /* check for last choice */
        if (inPosition == choices.size) {
            /* hide the separator */
            holder.separator.visibility  = View.GONE
        } else {
            /* show the separator */
            holder.separator.visibility = View.VISIBLE
        }

        /* correct position */
        val position = inPosition - 1

        /* choice is being rendered for the first time, set the default data */
        holder.choiceText.setText(getChoiceText(position))

        /* set the radio button color */
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(- android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(ContextCompat.getColor(context, R.color.opaque_medium_gray), ContextCompat.getColor(context, R.color.opaque_blue))
        )
        /* set button tint */
        CompoundButtonCompat.setButtonTintList(holder.radioButton, colorStateList)

        /* set the tag for correct choice */
        holder.radioButton.setTag(position)
        // The radio button never takes clicks itself. Selection goes through the row's click
        // listener, which enforces the single-selection rule.
        holder.radioButton.setClickable(false)

        /* check the current position of choice state */
        if (choiceViewModel.selectedChoice == position) {
            /* assign the correct text color */
            holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
            /* reinforce the font weight */
            holder.choiceText.setTypeface(holder.choiceText.typeface, Typeface.BOLD)
            /* set result button to visible */
            holder.choiceResult.visibility = View.VISIBLE

            /* query the selected state and set the corresponding state drawable */
            when (choiceViewModel.selectedChoiceState) {
                // An unanswered selection shows no result icon. The row is only highlighted until
                // updateCorrectChoice sets a state.
                CHOICE_STATE_UNANSWERED -> {
                    holder.choiceResult.visibility = View.INVISIBLE
                }
                CHOICE_STATE_CORRECT -> {
                    holder.choiceResult.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_correct))
                }
                CHOICE_STATE_INCORRECT -> {
                    holder.choiceResult.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_incorrect))
                }
            }

            /* reinforce holder checked state */
            holder.radioButton.setChecked(true)
        } else {
            /* query if any choice was selected */
            if (choiceViewModel.selectedChoice != -1) {
                /* make the holder non clickable  and disable it */
                holder.radioButton.setClickable(false)
                // After a selection, every other row is greyed out and disabled.
                holder.radioButton.setEnabled(false)

                /* reset the text view color and font weight */
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_light_gray))
                holder.choiceText.setTypeface(holder.choiceText.typeface, Typeface.NORMAL)
            } else {
                /* no choice selected, restore the enabled state and default style */
                holder.radioButton.setEnabled(true)
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_medium_gray))
                holder.choiceText.setTypeface(null, Typeface.NORMAL)
            }
            /* set as unchecked */
            holder.radioButton.setChecked(false)
            holder.choiceResult.visibility = View.INVISIBLE
        }

        /* setup click listener for the holder's view */
        holder.itemView.setOnClickListener {
            /* query current choice state */
            if (choiceViewModel.selectedChoice != -1) {
                // Once any choice is selected, further taps are ignored until handlePostAnswerFail
                // resets selectedChoice to -1. A single choice therefore cannot be changed before
                // submission.
                return@setOnClickListener
            }

            /* if holder not selected, update to selected */
            if (!holder.radioButton.isChecked()) {
                /* update the selected choice index */
                choiceViewModel.selectedChoice = holder.adapterPosition - 1
                /* notify the listener */
                listener.onAnswerSelected(true)
                /* set holder as checked */
                holder.radioButton.setChecked(true)
            }
        }
    }

    /**
     * This is the view holder binding method for dealing with the check choice layout.  We query
     * the checked choices to see if an item should be checked according to index.
     * @param holder AdapterView.ViewHolder Adapter view holder where we set choice layout text, initial state and click listener.
     * @param position Integer index of desired position of this check item.
     * @return void This method does not return anything.
     */
    private fun bindCheckViewHolder(holder: CheckViewHolder, position: Int) {
        /* check for last choice */
        if (position == choices.size) {
            /* hide the separator */
            holder.separator.visibility = View.GONE
        } else {
            /* show the separator */
            holder.separator.visibility = View.VISIBLE
        }

        /* realign position */
        val aPosition = position - 1

        /* check if the check box should be selected */
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = checkViewModel.checkedChoices.contains(aPosition)

        // A non-empty checkedAnswers means the answer was submitted. All boxes are locked and
        // styled from checkedChoices rather than from the box state.
        if (checkViewModel.checkedAnswers.size > 0) {
            /* disable the button */
            holder.checkBox.isEnabled = false
            holder.checkBox.isClickable = false

            /* check for selected states */
            if (checkViewModel.checkedChoices.contains(aPosition)) {
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
                // The check rows reset to the default typeface, while the radio rows keep the
                // current typeface.
                holder.choiceText.setTypeface(null, Typeface.BOLD)
            } else {
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_medium_gray))
                holder.choiceText.setTypeface(null, Typeface.NORMAL)
            }
        } else {
            /* set the button's state */
            holder.checkBox.isEnabled = true
            holder.checkBox.isClickable = true

            /* query if already selected */
            if (holder.checkBox.isChecked) {
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
                holder.choiceText.setTypeface(null, Typeface.BOLD)
            } else {
                holder.choiceText.setTypeface(null, Typeface.NORMAL)
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_medium_gray))
            }
        }

        /* set the choice text */
        holder.choiceText.setText(getChoiceText(aPosition))

        /* disable the checkbox click ability */
        holder.checkBox.isClickable = false

        /* attach listener to the checkbox */
        holder.checkBox.setOnCheckedChangeListener({
            // The listener captures aPosition from this bind. It keeps checkedChoices in step with
            // the box and reports whether at least one box is checked.
            buttonView, isChecked ->
            if (isChecked) {
                // checkedChoices stores zero-based display positions, not choice ids. They are
                // converted to ids only in selectedAnswer.
                checkViewModel.checkedChoices.add(aPosition)
            } else {
                checkViewModel.checkedChoices.remove(aPosition)
            }
            /* notify listener */
            listener.onAnswerSelected(checkViewModel.checkedChoices.size > 0)
        })

        /* create a listener on the holder's view */
        holder.itemView.setOnClickListener {
            /* query the state of checked answers, if not empty, just return */
            if (checkViewModel.checkedAnswers.size > 0) {
                // Toggling is blocked while a submitted answer is pending.
                return@setOnClickListener
            }

            /* toggle the check box */
            holder.checkBox.toggle()

            // Toggling does not rebind the row, so the text style is updated here directly.
            if (holder.checkBox.isChecked) {
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_dark_gray))
                holder.choiceText.setTypeface(null, Typeface.BOLD)
            } else {
                holder.choiceText.setTypeface(null, Typeface.NORMAL)
                holder.choiceText.setTextColor(ContextCompat.getColor(context, R.color.opaque_medium_gray))
            }
        }
    }

    private class ChoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var radioButton: AppCompatRadioButton = view.findViewById(R.id.radio_button_choice)
        internal var choiceText: TextView = view.findViewById(R.id.text_view_choice_text)
        internal var choiceResult: ImageView = view.findViewById(R.id.image_view_choice_result)
        /**
         * Both choice layouts must define text_view_choice_text and view_separator with these ids.
         */
        internal var separator: View = view.findViewById(R.id.view_separator)
    }

    private class CheckViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var checkBox: AppCompatCheckBox = view.findViewById(R.id.check_box_choice)
        internal var choiceText: TextView = view.findViewById(R.id.text_view_choice_text)
        internal var separator: View = view.findViewById(R.id.view_separator)
    }

    companion object {
        /* public /static members */
        const val CHOICE_STATE_UNANSWERED = 0
        const val CHOICE_STATE_INCORRECT = 1
        /**
         * CORRECT is -1 and INCORRECT is 1, both distinct from UNANSWERED at 0.
         */
        const val CHOICE_STATE_CORRECT = -1
        const val ENTITY_TYPE_CHOICE = "choice"
        const val ENTITY_TYPE_BOOL = "bool"
        const val ENTITY_TYPE_CHECK = "check"
        /**
         * View type 0 is the question row and is used as a bare literal. These two values must
         * stay different from 0.
         */
        private const val VIEW_CHOICE = 1
        private const val VIEW_CHECK = 2
    }

}// class ChoiceAdapter //
