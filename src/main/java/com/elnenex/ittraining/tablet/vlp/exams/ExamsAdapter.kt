/*
 * Lists practice exams in a RecyclerView, showing each exam's name and a formatted vendor label,
 * and opens the exam's session URL in another app when a row or its launch button is tapped. The
 * context is captured in onCreateViewHolder and reused by binding and by the click handler, so a
 * holder must be created before either runs. update replaces the whole list and redraws every row.
 */
package com.elnenex.ittraining.tablet.vlp.exams

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.NuggetApplication
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.Exam
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.util.AnalyticsUtils

class ExamsAdapter(private var exams: List<Exam>): RecyclerView.Adapter<ExamsAdapter.ExamViewHolder>() {

  /**
   * Set from the parent view in onCreateViewHolder; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var context: Context

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
    context = parent.context
    val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_exam, parent, false)
    return ExamViewHolder(view)
  }

  override fun getItemCount() = exams.size

  override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
    val exam = exams[position]
    val format = context.getString(R.string.format_practice_exam)

    holder.apply {
      titleTextView.text = exam.name
      // The format string receives the vendor's display name as its single argument.
      vendorTextView.text = String.format(format, fixVendorName(exam.vendor))
      // The row and the button share one handler, so either tap logs the analytics event and opens
      // the exam.
      itemView.setOnClickListener {
        redirectToExam(exam)
      }
      btnLaunchExam.setOnClickListener {
        redirectToExam(exam)
      }
    }
  }

  private fun redirectToExam(exam: Exam) {
    AnalyticsUtils(this.context).trackPracticeExamClick(exam.id)
    // The token is read when the tap happens, so the current token is used.
    val accessToken = UserProvider.currentAuthToken.getAccessToken()
    // For exam id 42 this builds uriApi +
    // "/exam-provider/v1/session/42?provider=P&access_token=T", with the values appended
    // unencoded.
    val uri = Uri.parse(NuggetConfig.uriApi
        + "/exam-provider" + "/v1"
        + "/session/"
        + exam.id
        + "?provider=" + exam.provider
        + "&access_token=" + accessToken)
    // ACTION_VIEW passes the URL to whichever app can view it.
    val intent = Intent(Intent.ACTION_VIEW, uri)
    context.startActivity(intent)
  }

  fun update(exams: List<Exam>) {
    this.exams = exams
    // No diff is computed, so every visible row is rebound.
    notifyDataSetChanged()
  }

  /**
   * Maps a vendor code to its display name.
   */
  private fun fixVendorName(name: String): String {
    return when (name) {
      "ECCOUNCIL" -> "EC-Council"
      "VMWARE" -> "VMware"
      "ISC2" -> "ISC(2)"
      "COMPTIA" -> "CompTIA"
      "AXELOS" -> "AXELOS"
      else -> name.toLowerCase(NuggetApplication.DEFAULT_LOCALE).capitalize()
    }

  }

  inner class ExamViewHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * Views are looked up once per holder and reused on every bind.
     */
    var titleTextView: TextView = view.findViewById(R.id.text_title)
    var vendorTextView: TextView = view.findViewById(R.id.text_vendor)
    var btnLaunchExam: Button = view.findViewById(R.id.btn_launch_exam)
  }
}
