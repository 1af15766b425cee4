/*
 * Hosts the expertise RecyclerView for one category and keeps it in step with
 * ExpertisesFragmentViewModel. Creation arguments supply the category, an id and the initially
 * selected index. onCreate passes the first two to the view model, observes its expertise LiveData
 * and builds the adapter, which onCreateView then attaches to the list. Each emitted list, and
 * each call to updateSelected, goes through updateView, so the adapter always gets the current
 * titles together with the current selection.
 */
package com.elnenex.ittraining.tablet.browse.collections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R

class ExpertiseListFragment : Fragment() {
    private lateinit var fragmentViewModel: ExpertisesFragmentViewModel

    /**
     * Starts empty and is the same list the adapter holds until the first emission replaces this
     * reference with a copy.
     */
    private var expertiseViewModels: MutableList<String> = ArrayList()

    private var categoryId: Int? = null
    private var argId: String? = null
    private var selectedPosition: Int = 0

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ExpertiseListAdapter

    private var listener: ICollectionsActivity? = null

    /**
     * Throws when the host does not implement ICollectionsActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ICollectionsActivity) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement ICollectionsActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments these fields keep their defaults; with arguments, getInt yields 0 for
        // a missing key.
        arguments?.let {
            categoryId = it.getInt(ARG_CATEGORY)
            argId = it.getString(ARG_ID)
            selectedPosition = it.getInt(ARG_SELECTED_POSITION)
        }

        fragmentViewModel = ViewModelProvider(this).get(ExpertisesFragmentViewModel::class.java)
        fragmentViewModel.initialize(categoryId, argId)

        // The fragment is the lifecycle owner, so values arrive only once it is started, by which
        // point the adapter created below exists. Null emissions are ignored, and each list is
        // copied before use.
        fragmentViewModel.expertiseLiveData.observe(this, Observer { expertiseList ->
            expertiseList?.let {
                updateView(it.toMutableList())
            }
        })

        // Built in onCreate rather than onCreateView, so a recreated view reuses the same adapter
        // and its data.
        adapter = ExpertiseListAdapter(expertiseViewModels, selectedPosition, context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_expertise_list, container, false)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_expertise)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Changes only the highlighted index and rebinds with the current titles; the index counts
     * from 0 at the first title below the header.
     */
    fun updateSelected(position: Int) {
        selectedPosition = position
        updateView(expertiseViewModels)
    }

    /**
     * Keeps the reference for later updateSelected calls; the adapter copies the contents into its
     * own list.
     */
    private fun updateView(expertiseViewModels: MutableList<String>) {
        this.expertiseViewModels = expertiseViewModels
        adapter.update(expertiseViewModels, selectedPosition)
    }

    companion object {
        private const val ARG_CATEGORY = "arg_category"
        private const val ARG_ID = "arg_id"
        private const val ARG_SELECTED_POSITION = "arg_selected_position"

        /**
         * Stores all three values in the arguments bundle so they are restored with the fragment
         * and read back in onCreate.
         */
        fun newInstance(category: Int, id: String?, selectedPosition: Int): ExpertiseListFragment {
            val fragment = ExpertiseListFragment()
            val args = Bundle()
            args.putInt(ARG_CATEGORY, category)
            args.putString(ARG_ID, id)
            args.putInt(ARG_SELECTED_POSITION, selectedPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
