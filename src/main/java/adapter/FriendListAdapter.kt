/*
 * Shows a list of friends in rows inflated from view_mbr_friend_item. For each position, a new
 * FriendItemViewModel is bound to the friend and its index and supplies the position, Chinese and
 * English texts. showFlag decides for every row at once whether the arrow shows. A row tap hands
 * its friend, which may be null, to the listener.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.member.model.MBRFriendModel
import friendlist.viewmodel.FriendItemViewModel

/**
 * 好友列表：每列顯示序號、中文與英文姓名，點選交給 listener；showFlag 控制列尾的箭頭標示
 */
class FriendListAdapter(
    private var friends: ArrayList<MBRFriendModel?>,
    private val listener: OnFriendClickListener,
    private var showFlag: Boolean
) : RecyclerView.Adapter<FriendListAdapter.FriendHolder>() {

    interface OnFriendClickListener {
        fun onFriendClick(friend: MBRFriendModel?)
    }

    class FriendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val positionText: TextView = itemView.findViewById(R.id.friend_position)
        val chineseNameText: TextView = itemView.findViewById(R.id.friend_chinese_name)
        val englishNameText: TextView = itemView.findViewById(R.id.friend_english_name)
        val flagView: View = itemView.findViewById(R.id.friend_arrow)
    }

    /**
     * Swaps only the list reference; rows on screen change after the adapter is notified, while
     * getItemCount reads the new size from then on.
     */
    fun setFriends(friends: ArrayList<MBRFriendModel?>) {
        this.friends = friends
    }

    /**
     * Takes effect on each row when it is next bound.
     */
    fun setShowFlag(showFlag: Boolean) {
        this.showFlag = showFlag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_mbr_friend_item, parent, false)
        return FriendHolder(view)
    }

    override fun onBindViewHolder(holder: FriendHolder, position: Int) {
        val friend = friends[position]
        // A fresh model per bind, so no state carries over between rows when holders are recycled.
        val item = FriendItemViewModel()
        item.bind(friend, position)
        holder.positionText.text = item.positionText
        holder.chineseNameText.text = item.chineseName
        holder.englishNameText.text = item.englishName
        holder.flagView.visibility = if (showFlag) View.VISIBLE else View.GONE
        // The lambda captures this bind's friend, so a recycled holder's tap always matches what
        // it last showed.
        holder.itemView.setOnClickListener { listener.onFriendClick(friend) }
    }

    override fun getItemCount(): Int = friends.size
}
