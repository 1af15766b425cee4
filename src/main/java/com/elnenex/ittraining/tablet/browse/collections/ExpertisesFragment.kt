/*
 * Shows a spinner of expertise names supplied by ExpertisesFragmentViewModel and reports choices,
 * openings and closings to the host through ICollectionsActivity. onCreate reads the arguments,
 * starts the view model's query and builds the adapter, which onCreateView then attaches to the
 * spinner along with its listeners. Each LiveData delivery replaces the adapter's items and
 * reapplies selectedPosition, which comes from the arguments or from saved state.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.AnalyticsUtils
import com.elnenex.ittraining.tablet.widget.CustomSpinner
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ExpertisesFragment : Fragment() {

    private var listener: ICollectionsActivity? = null
    private lateinit var adapter: ExpertiseAdapter
    private lateinit var fragmentViewModel: ExpertisesFragmentViewModel
    private lateinit var imageView: ImageView
    private lateinit var spinner: CustomSpinner
    private var categoryId: Int = 0
    private var argId = ""
    /**
     * Spinner index reapplied on each data update; index 0 is the "All" entry that the view model
     * always puts first.
     */
    private var selectedPosition = 0
    /**
     * Latest list from the view model; it stays empty until the first delivery, and onItemSelected
     * checks it before logging analytics.
     */
    private var expertiseViewModels: List<String> = arrayListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ICollectionsActivity
        } catch (e: ClassCastException) {
            // The failed cast is logged and then rethrown with a clearer message, so attaching to
            // a host without the interface still crashes.
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException("$context must implement OnEventListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getInt(ARG_CATEGORY)
            argId = it.getString(ARG_ID, "")
            selectedPosition = it.getInt(ARG_POSITION)
        }
        fragmentViewModel = ViewModelProvider(this).get(ExpertisesFragmentViewModel::class.java)
        fragmentViewModel.initialize(categoryId, argId)
        // Observed with the fragment's lifecycle, so values arrive only once it is started, after
        // onCreateView has set up the spinner; null values are ignored.
        fragmentViewModel.expertiseLiveData.observe(this, Observer {
            if (it != null) {
                updateView(it)
            }
        })
        // Must run before onCreateView, which assigns this adapter to the spinner; the adapter
        // starts empty and updateView fills it.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_expertises, container, false)
        imageView = view.findViewById(R.id.imageView)
        spinner = view.findViewById(R.id.customSpinner)
        spinner.adapter = adapter
        spinner.setOnSpinnerEventListener(object : CustomSpinner.OnSpinnerEventListener {

            override fun onSpinnerOpened() {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_up)
                anim.fillAfter = true
                imageView.startAnimation(anim)
                listener?.onExpertisesVisible()
                context?.let {
                    AnalyticsUtils(it).trackExpertiseSpinnerEvent("FILTER OPENED")
                }
            }

            override fun onSpinnerClosed() {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_down)
                anim.fillAfter = true
                imageView.startAnimation(anim)
                listener?.onExpertisesHidden()
            }

        })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Position 0 ("All"), or any pick made before data arrives, is reported without
                // storing the index or logging analytics. Example: with ["All", "Java", "Kotlin"]
                // loaded, picking 2 stores selectedPosition = 2, reports ("Kotlin", 2) and logs
                // FILTER APPLIED.
                if (position > 0 && expertiseViewModels.size > 0) {
                    selectedPosition = position
                    val item = parent.getItemAtPosition(selectedPosition) as String
                    listener?.onExpertiseSelected(item, position)
                    context?.let {
                        AnalyticsUtils(it).trackExpertiseSpinnerEvent("FILTER APPLIED")
                    }
                } else {
                    val item = parent.getItemAtPosition(position) as String
                    listener?.onExpertiseSelected(item, position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) { }

        }
        Handler().post {
            spinner.onDetachedFromWindow()
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the spinner's own index rather than selectedPosition, so a switch back to "All",
        // which leaves selectedPosition unchanged, survives recreation.
        outState.putInt(KEY_POSITION, spinner.selectedItemPosition)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(KEY_POSITION)
        }
    }

    private fun initAdapter() {
        context?.let {
            adapter = ExpertiseAdapter(it, expertiseViewModels.toMutableList())
        }
    }

    fun onActivityWindowFocusChanged(hasFocus: Boolean) {
        // Acts only when the activity regains focus while the spinner is open, firing the close
        // event so the arrow and host are reset.
        if (spinner.isOpen && hasFocus) {
            spinner.performClosedEvent()
        }
    }

    private fun updateView(data: List<String>) {
        expertiseViewModels = data
        adapter.update(data)
        // Reapplying the index after the items change restores the selection, and setSelection can
        // in turn trigger onItemSelected and notify the host.
        spinner.setSelection(selectedPosition)
    }

    companion object {

        private const val KEY_POSITION = "position"
        private const val ARG_CATEGORY = "arg_category"
        private const val ARG_ID = "arg_id"
        private const val ARG_POSITION = "arg_selected_position"

        fun newInstance(categoryId: Int, id: String?, selectedPosition: Int): ExpertisesFragment {
            val args = Bundle().apply {
                putInt(ARG_CATEGORY, categoryId)
                // A null id is stored as null, and the getString default in onCreate turns it into
                // an empty string.
                putString(ARG_ID, id)
                putInt(ARG_POSITION, selectedPosition)
            }
            return ExpertisesFragment().apply {
                arguments = args
            }
        }
    }

}
