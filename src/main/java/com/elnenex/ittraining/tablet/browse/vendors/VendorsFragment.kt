/*
 * Shows vendors in a grid and opens CollectionsActivity for the vendor that is tapped. onCreate
 * gets VendorsFragmentViewModel and observes vendorLiveData for the fragment's lifetime.
 * onCreateView builds a fresh adapter around vendorViewModels inside a GridLayoutManager. Each
 * list that arrives replaces vendorViewModels and is copied into the adapter, and the click
 * handler reads vendorViewModels by position.
 */
package com.elnenex.ittraining.tablet.browse.vendors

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


class VendorsFragment : Fragment() {

    private var adapter: VendorAdapter? = null
    /**
     * Holds the latest list; the click handler indexes into it, so it must stay in the order the
     * adapter shows, which update keeps.
     */
    private var vendorViewModels: MutableList<VendorViewModel> = mutableListOf()
    private lateinit var fragmentViewModel: VendorsFragmentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentViewModel = ViewModelProvider(this).get(VendorsFragmentViewModel::class.java)
        // The fragment, not its view, is the lifecycle owner here, so lists can arrive while no
        // view exists; null values are ignored.
        fragmentViewModel.vendorLiveData.observe(this, Observer { t -> t?.let { updateView(it.toMutableList()) } })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_vendors, parent, false)
        initAdapter()

        // The column count comes from resources, falling back to 1 when there is no context.
        val columnCount = context?.resources?.getInteger(R.integer.category_columns) ?: 1
        val gridLayoutManager = GridLayoutManager(context, columnCount)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        return view
    }

    private fun initAdapter() {
        adapter = VendorAdapter(context, vendorViewModels)
        adapter?.apply {
            setOnClickListener(object : VendorAdapter.OnClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The position comes from bind time and indexes this field, not the adapter's
                    // own list.
                    val vendor = vendorViewModels[position]

                    val intent = Intent(activity, CollectionsActivity::class.java).apply {
                        putExtra(CollectionsActivity.EXTRA_CATEGORY, Category.VENDOR)
                        putExtra(CollectionsActivity.EXTRA_ID, vendor.vendorId)
                        putExtra(CollectionsActivity.EXTRA_TITLE, vendor.display)
                    }

                    startActivity(intent)
                }
            })
        }
    }

    private fun updateView(viewModel: MutableList<VendorViewModel>) {
        // The adapter then copies these contents into the list it was built with.
        vendorViewModels = viewModel
        adapter?.update(vendorViewModels)
    }

    override fun onDestroyView() {
        // After the view is gone, updates only replace vendorViewModels, and the next onCreateView
        // builds its adapter from that latest list.
        adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no bundle.
         */
        fun newInstance(): VendorsFragment {
            return VendorsFragment()
        }
    }
}
