/*
 * Shows the exams of the playlist held in the activity-scoped VideoActivityViewModel. onCreate
 * obtains the shared view model, onCreateView builds the list with an empty adapter and starts
 * observing the playlist, and each non-null playlist replaces the adapter's list and hides the
 * progress bar. View references are dropped in onDestroyView, so none outlive the view.
 */
package com.elnenex.ittraining.tablet.vlp.exams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.model.Exam
import com.elnenex.ittraining.tablet.model.Playlist
import com.elnenex.ittraining.tablet.vlp.VideoActivityViewModel

class ExamsFragment: Fragment() {

  private var adapter: ExamsAdapter? = null
  private var progressBar: ProgressBar? = null
  private lateinit var activityViewModel: VideoActivityViewModel

  companion object {
    fun newInstance() = ExamsFragment()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val outerActivity = activity
    if (outerActivity != null) {
      // Scoping to the activity gives this fragment the same view model instance as anything else
      // using the activity as its owner.
      activityViewModel = ViewModelProvider(outerActivity).get(VideoActivityViewModel::class.java)
    } else {
      // Thrown when the fragment is created while not attached to an activity.
      throw Exception("VideoActivity is missing.")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_exams, parent, false)

    // The observer follows the view's lifecycle and only delivers once it is started, after
    // onCreateView returns, so the adapter assigned below already exists on the first update.
    activityViewModel.playlistLiveData.observe(viewLifecycleOwner, Observer<Playlist> {
      it?.let { updateView(it.exams) }
    })

    adapter = ExamsAdapter(emptyList())
    val layoutManager = LinearLayoutManager(context)
    view.findViewById<RecyclerView>(R.id.recycler_view).apply {
      this.layoutManager = layoutManager
      this.adapter = this@ExamsFragment.adapter
    }
    progressBar = view.findViewById(R.id.progress_bar)

    return view
  }

  /**
   * Null-safe calls make updates arriving after onDestroyView do nothing.
   */
  private fun updateView(exams: List<Exam>) {
    adapter?.update(exams)
    progressBar?.visibility = View.GONE
  }

  override fun onDestroyView() {
    adapter = null
    progressBar = null
    super.onDestroyView()
  }
}
