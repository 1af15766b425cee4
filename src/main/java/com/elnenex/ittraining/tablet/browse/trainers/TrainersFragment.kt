/*
 * Shows trainers in a grid and opens CollectionsActivity for the trainer that was tapped. In
 * onCreate the fragment observes the view model's trainer LiveData, and each emission is stored in
 * trainerViewModels and passed to the adapter. Each time a view is created, a new adapter is built
 * from the stored list. Click positions are resolved against that stored list.
 */
package com.elnenex.ittraining.tablet.browse.trainers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.browse.collections.CollectionsActivity
import com.elnenex.ittraining.tablet.model.Category

class TrainersFragment : Fragment() {

	private lateinit var fragmentViewModel: TrainersFragmentViewModel
	private var adapter: TrainerAdapter? = null
	/**
	 * This is the list that click positions index into; updateView keeps it equal to the adapter's
	 * contents.
	 */
	private var trainerViewModels: List<TrainerViewModel> = listOf()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		fragmentViewModel = ViewModelProvider(this)
			.get(TrainersFragmentViewModel::class.java)

		// The fragment itself is the lifecycle owner here, so updates can arrive while there is no
		// view or adapter. In that case only trainerViewModels changes, and the next onCreateView
		// seeds the adapter from it.
		fragmentViewModel.trainerLiveData.observe(this, Observer {
			it?.let { viewModelList ->
				updateView(viewModelList)
			}
		})
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_trainers, container, false)

		initAdapter()

		// The number of grid columns comes from a resource; it falls back to 1 when there is no
		// context.
		val columnWidth = context?.resources?.getInteger(R.integer.category_columns) ?: 1
		val gridLayoutManager = GridLayoutManager(context, columnWidth)
		view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
		view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

		return view
	}

	private fun initAdapter() {
		// The adapter gets its own mutable copy, because its update clears and refills that list.
		// Sharing the list would mean clearing the fragment's data too.
		adapter = TrainerAdapter(context, trainerViewModels.toMutableList())
		adapter?.setOnClickListener(object : TrainerAdapter.OnClickListener {
			override fun onItemClick(view: View, position: Int) {
				// Position 0 maps to the first stored trainer; its id and name go to the next
				// screen.
				val viewModel = trainerViewModels[position]
				val intent = Intent(activity, CollectionsActivity::class.java).apply{
					putExtra(CollectionsActivity.EXTRA_CATEGORY, Category.TRAINER)
					putExtra(CollectionsActivity.EXTRA_ID, viewModel.trainerId)
					putExtra(CollectionsActivity.EXTRA_TITLE, viewModel.name)
				}

				startActivity(intent)
			}
		})
	}

	private fun updateView(viewModel: List<TrainerViewModel>) {
		trainerViewModels = viewModel
		adapter?.update(viewModel)
	}

	override fun onDestroyView() {
		// Dropping the adapter when the view is destroyed means updates until the next
		// onCreateView only refresh the stored list.
		adapter = null
		super.onDestroyView()
	}

	companion object {
		fun newInstance() : TrainersFragment {
			return TrainersFragment()
		}
	}
}
