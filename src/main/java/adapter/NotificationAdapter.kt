/*
 * Lists notifications through the ItemInfoBinding layout. Each bind builds a new InfoItemModel
 * from the notification and its position, sets it as the binding's variable and runs the binding
 * at once, so the row is filled before it is drawn.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemInfoBinding
import app.news.InfoItemModel
import com.valnelor.member.model.MBRNotifications

/**
 * 好康通知列表：每則通知綁定一個 InfoItemModel（標題、內容、時間與圖片）
 */
class NotificationAdapter(
    private val context: Context,
    private val notifications: ArrayList<MBRNotifications>
) : RecyclerView.Adapter<NotificationAdapter.NotificationHolder>() {

    class NotificationHolder(val binding: ItemInfoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationHolder {
        /**
         * Inflates with the adapter's context rather than the parent's, so the row takes that
         * context's theme.
         */
        val binding = ItemInfoBinding.inflate(LayoutInflater.from(context), parent, false)
        return NotificationHolder(binding)
    }

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        val item = InfoItemModel()
        item.bind(notifications[position], position)
        // 34 is the item variable of the notification row binding
        holder.binding.setVariable(34, item)
        // Binds now rather than on the next frame, so a recycled row does not briefly show the
        // previous notification.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = notifications.size
}
