/*
 * Shows learning paths in a grid and opens CollectionsActivity for the path that is tapped. Data
 * comes from PathsFragmentViewModel.pathLiveData, observed from onCreate, and each emission
 * replaces the list the adapter displays. The adapter is rebuilt in every onCreateView and dropped
 * in onDestroyView. An emission that arrives while no view exists therefore only replaces
 * pathViewModels, and the next adapter starts from that list.
 */
package com.elnenex.ittraining.tablet.browse.paths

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

class PathsFragment : Fragment() {
    private var pathViewModels = mutableListOf<PathViewModel>()
    private var adapter : PathAdapter? = null
    private lateinit var fragmentViewModel : PathsFragmentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentViewModel = ViewModelProvider(this).get(PathsFragmentViewModel::class.java)
        // Tied to the fragment's lifecycle rather than the view's, so the observation continues
        // across view recreation.
        fragmentViewModel.pathLiveData.observe(this, Observer {
            // Null emissions are ignored and leave the current list in place.
            it?.let {
                updateView(it.toMutableList())
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_paths, container, false)

        initAdapter()

        // Column count comes from resources, falling back to 1 when there is no context.
        val columns = context?.resources?.getInteger(R.integer.category_columns) ?: 1
        val layoutManager = GridLayoutManager(context, columns)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        return view
    }

    private fun initAdapter() {
        // The adapter is given the current list instance, so both refer to the same data.
        adapter = PathAdapter(context, pathViewModels)
        adapter?.setOnClickListener(object : PathAdapter.OnClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Looks up the tapped entry in the fragment's list, which updateView keeps the
                // same as the adapter's list.
                val pathViewModel = pathViewModels[position]

                val intent = Intent(activity, CollectionsActivity::class.java)
                // The collections screen receives the PATH category together with the path's id
                // and display name as its title.
                intent.putExtra(CollectionsActivity.EXTRA_CATEGORY, Category.PATH)
                intent.putExtra(CollectionsActivity.EXTRA_ID, pathViewModel.pathId)
                intent.putExtra(CollectionsActivity.EXTRA_TITLE, pathViewModel.display)
                startActivity(intent)
            }
        })
    }

    private fun updateView(paths: MutableList<PathViewModel>) {
        pathViewModels = paths
        adapter?.update(paths)
    }

    override fun onDestroyView() {
        // Dropped with the view, since onCreateView builds a fresh adapter for the next view.
        adapter = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): PathsFragment {
            return PathsFragment()
        }
    }
}
