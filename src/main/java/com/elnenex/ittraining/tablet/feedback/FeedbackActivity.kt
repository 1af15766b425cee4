/*
 * Screen inside the drawer layout where the user types feedback and sends it. The draft survives
 * recreation: onDestroy copies the text into the view model and onCreate puts it back. Sending
 * hides the keyboard, hands the text to the view model to save in the background, sets RESULT_OK
 * and finishes without waiting for the save. A support text rendered from HTML has clickable
 * links.
 */
package com.elnenex.ittraining.tablet.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity

class FeedbackActivity : DrawerActivity() {
    /**
     * Kept in a ViewModel because it survives configuration changes, which is what lets the draft
     * text persist.
     */
    private val activityViewModel by lazy {
        ViewModelProvider(this).get(FeedbackActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Added at index 0 so it is the drawer layout's main content under the drawer panel.
        val contentView = inflater.inflate(R.layout.activity_feedback, drawerLayout, false)
        drawerLayout.addView(contentView, 0)

        findViewById<Button>(R.id.buttonFeedback).setOnClickListener {
            // The keyboard is hidden before saveFeedback finishes the activity.
            Utils.hideKeyboard(applicationContext, findViewById<EditText>(R.id.editTextFeedback))
            saveFeedback()
        }

        // Enable Send button when feedback text not empty
        findViewById<Button>(R.id.buttonFeedback).isEnabled = findViewById<EditText>(R.id.editTextFeedback).text.toString().isNotEmpty()

        Utils.showKeyboard(this, findViewById<EditText>(R.id.editTextFeedback))

        // Restores the draft that onDestroy stored.
        findViewById<EditText>(R.id.editTextFeedback).setText(activityViewModel.feedback)

        findViewById<EditText>(R.id.editTextFeedback).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so clearing the field disables Send again.
                findViewById<Button>(R.id.buttonFeedback).isEnabled = !s.isNullOrEmpty()
            }
        })

        // Without LinkMovementMethod, links in the HTML text would not respond to taps.
        findViewById<TextView>(R.id.text_feedback_learner_support).movementMethod = LinkMovementMethod()
        findViewById<TextView>(R.id.text_feedback_learner_support).text =
            Utils.fromHtml(getString(R.string.text_contact_learner_support))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_collections, menu)
        Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Null when no parent activity is declared; then nothing happens, but the tap
                // still counts as handled.
                val upIntent = parentActivityIntent

                upIntent?.apply {
                    // CLEAR_TOP with SINGLE_TOP returns to an existing parent instance and drops
                    // the activities above it, instead of starting a new parent.
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    navigateUpTo(this)
                }
                true
            }
            R.id.action_search -> {
                startSearchActivity()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun saveFeedback() {
        val feedbackText = findViewById<EditText>(R.id.editTextFeedback).text.toString()
        // The save is asynchronous; finish below does not wait for it.
        activityViewModel.saveFeedback(feedbackText)

        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // Also runs after a send finishes the activity, copying the sent text into the view model.
        activityViewModel.feedback = findViewById<EditText>(R.id.editTextFeedback).text.toString()
        super.onDestroy()
    }
}
