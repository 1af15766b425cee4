package com.elnenex.ittraining.tablet.browse.trainers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.util.ResourceUtils
import com.squareup.picasso.Picasso

/**
 * Holds its own mutable copy of the trainers; update replaces its contents. The context may be
 * null, but views cannot be created without it.
 */
class TrainerAdapter(private val context: Context?,
					 private val trainers: MutableList<TrainerViewModel>)
	: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * the listener responsible for capturing click events
	 */
	private var listener: OnClickListener? = null

	/**
	 * interface used to capture click events
	 */
	interface OnClickListener {
		/**
		 * Called when the user clicks an item in the adapter.
		 *
		 * @param view the item view
		 * @param position the position of the item in the adapter
		 */
		fun onItemClick(view: View, position: Int)
	}

	override fun getItemCount(): Int {
		return trainers.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Throws if the adapter was built without a context.
		val inflater = LayoutInflater.from(context!!)
		val view = inflater.inflate(R.layout.adapter_trainer, parent, false)
		return ItemViewHolder(view)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		bindItemViewHolder(holder as ItemViewHolder, position)
	}

	/**
	 * Sets the click listener event for the adapter.
	 *
	 * @param listener the click listener
	 */
	fun setOnClickListener(listener: OnClickListener) {
		this.listener = listener
	}

	/**
	 * Updates the adapter with the view model data.
	 *
	 * @param trainers the new trainers
	 */
	fun update(trainers: List<TrainerViewModel>) {
		this.trainers.clear()
		this.trainers.addAll(trainers)
		notifyDataSetChanged()
	}

	/**
	 * Binds data to the item view holder.  This will bind data associated by the index position
	 * to the `holder` UI elements.
	 *
	 * @param holder the item view holder
	 * @param position the index of the data that will be bind to this holder
	 */
	private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
		val item: TrainerViewModel = trainers[position]
		val numCollections = item.numCollections

		// Compute the quantity string to show the user.
		val courseCount = context?.resources?.getQuantityString(
			R.plurals.num_courses,
			numCollections, numCollections)

		holder.titleTextView.text = item.name
		holder.subtitleTextView.text = courseCount
		// Clears the image first so a recycled row does not keep the previous trainer's picture
		// when no drawable is found.
		holder.trainerImageView.setImageDrawable(null)
		holder.trainerImageView.contentDescription = item.name
		// Reports the position as it was at bind time.
		holder.itemView.setOnClickListener { view ->
			listener?.onItemClick(view, position)
		}

		// Set the image
		ResourceUtils
			.getDrawableId(item.seoSlug)
			.takeIf { it != 0 }
			?.let { drawableId ->
				Picasso
					.get()
					.load(drawableId)
					.into(holder.trainerImageView)
			}

		// This view is nullable because findViewById returns null when the inflated layout has no
		// text_view_description.
		holder.descriptionTextView?.let { textView ->
			textView.text = item.textDisplay
		}
	}

	/**
	 * Class to hold item views.
	 */
	private class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
		var titleTextView: TextView = view.findViewById(R.id.text_view_title)
		var subtitleTextView: TextView = view.findViewById(R.id.text_view_subtitle)
		var descriptionTextView: TextView? = view.findViewById(R.id.text_view_description)
		var trainerImageView: ImageView = view.findViewById(R.id.image_view_trainer)
	}
}
