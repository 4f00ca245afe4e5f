/*
 * Fills stay-evaluation rows from item_mbr_evaluation with the hotel name, a stay range made from
 * the formatted start and end dates, and the room type. The type given at construction applies to
 * every row; when it equals the DONE status's ordinal, the score is shown too. Photos load through
 * Glide only when there is a context and the item has a url. setItems replaces the list reference
 * without notifying the adapter.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valnelor.R
import com.valnelor.member.evaluation.MBREvaluationFragment

/**
 * 住宿評鑑列表：飯店照片、名稱、入住期間與房型；已評鑑的列另顯示給分
 */
class EvaluationAdapter(
    private val context: Context?,
    private var items: ArrayList<MBREvaluationFragment.EvaluationItem>,
    private val type: Int
) : RecyclerView.Adapter<EvaluationAdapter.EvaluationHolder>() {

    class EvaluationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: ImageView = itemView.findViewById(R.id.evaluation_photo)
        val nameText: TextView = itemView.findViewById(R.id.evaluation_prod_name)
        val dateText: TextView = itemView.findViewById(R.id.evaluation_date)
        val roomText: TextView = itemView.findViewById(R.id.evaluation_room_type)
        val scoreText: TextView = itemView.findViewById(R.id.evaluation_score)
    }

    fun setItems(items: ArrayList<MBREvaluationFragment.EvaluationItem>) {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvaluationHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mbr_evaluation, parent, false)
        return EvaluationHolder(view)
    }

    override fun onBindViewHolder(holder: EvaluationHolder, position: Int) {
        val item = items[position]
        holder.nameText.text = item.prodNm
        // Joins the two formatted dates with " - " between them.
        holder.dateText.text = "${item.fromDtFmt} - ${item.endDtFmt}"
        holder.roomText.text = item.roomType
        // type is compared with the enum's ordinal, so it must be passed as Status.DONE.ordinal
        // for scores to show; any other value hides the score view.
        if (type == MBREvaluationFragment.Status.DONE.ordinal) {
            holder.scoreText.text = item.score
            holder.scoreText.visibility = View.VISIBLE
        } else {
            holder.scoreText.visibility = View.GONE
        }
        // Without a context Glide cannot be started, so the photo view is left as it is.
        if (context != null && item.photoUrl.isNotEmpty()) {
            Glide.with(context).load(item.photoUrl).into(holder.photo)
        }
    }

    override fun getItemCount(): Int = items.size
}
