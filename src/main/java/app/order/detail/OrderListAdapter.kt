package app.order.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderResultItemBinding
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.webview.WebViewEventActivity
import com.valnelor.member.model.MBRFriendLoadingBinding
import com.valnelor.member.order.MBROrderDetailActivity
import com.valnelor.member.order.MBROrderMessageActivity
import com.valnelor.member.order.MBROrdersFragment
import com.valnelor.member.order.model.MBROrderResultModel
import com.valnelor.payment.PMTNewMethodActivity
import app.util2.ColorResolver
import app.order.viewmodel.OrderResultItemViewModel

class OrderListAdapter(
  private val fragmentContext: Fragment,
  private val activity: Activity,
  private var orders: ArrayList<MBROrderResultModel>?,
  private var loadMoreEnabled: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {

    /**
     * Positions run: optional announcement at 0, then one row per order, then at most one footer
     * row (loading or style).
     */
    val VIEW_TYPE_ORDER = 1
    val VIEW_TYPE_LOADING = 2
    val VIEW_TYPE_STYLE = 3
    val VIEW_TYPE_ANN = 4

    fun ignoreClick(view: View) {}

    fun openAnnouncementLink(adapter: OrderListAdapter, view: View) {
      (adapter.fragmentContext as MBROrdersFragment).setPressIndex(-1)
      val intent = Intent(adapter.activity, WebViewEventActivity::class.java)
      intent.putExtra("url", adapter.announcement!!["url"].toString())
      intent.putExtra("parent", "actionbar")
      adapter.activity.startActivity(intent)
    }

    fun openOrderDetail(adapter: OrderListAdapter, model: OrderResultItemViewModel, view: View) {
      (adapter.fragmentContext as MBROrdersFragment).setPressIndex(model.position);
      if (adapter.fragmentContext is MBROrdersFragment) {
        model.order?.let {
          // Orders flagged isChkNewOrderProd, or any order viewed while not a member, go through
          // the fragment's product check instead of opening the detail screen.
          if (it.isChkNewOrderProd || !ApplicationController.getInstance().isMember()) {
            (adapter.fragmentContext as MBROrdersFragment).checkOrderProduct(
              it.aesOrderNo,
              it.isChkNewOrderProd
            )
          } else {
            val intent = Intent(adapter.activity, MBROrderDetailActivity::class.java)
            intent.putExtra("aesOrderNo", it.aesOrderNo)
            adapter.activity.startActivity(intent)
          }
        }
      }
    }

    fun openOrderMessage(adapter: OrderListAdapter, model: OrderResultItemViewModel, view: View) {
      (adapter.fragmentContext as MBROrdersFragment).setPressIndex(model.position)
      val intent = Intent(adapter.activity, MBROrderMessageActivity::class.java)
      intent.putExtra("orderNo", model.order?.aesOrderNo)
      adapter.activity.startActivity(intent)
    }

    fun openPaymentMethod(adapter: OrderListAdapter, model: OrderResultItemViewModel, view: View) {
      val intent = Intent(adapter.activity, PMTNewMethodActivity::class.java)
      intent.putExtra("parent", "mbr")
      intent.putExtra("aesOrderNo", model.order?.aesOrderNo)
      adapter.activity.startActivity(intent)
    }
  }

  class OrderResultHolder
  constructor(private val itemBinding: OrderResultItemBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    fun bind(model: OrderResultItemViewModel) {
      // 35 is the generated binding variable id for the order item's view model;
      // executePendingBindings applies it now so the item shows the right order during the bind.
      itemBinding.setVariable(35, model)
      itemBinding.executePendingBindings()
    }

    fun getBinding(): OrderResultItemBinding {
      return itemBinding
    }

    companion object {
      fun create(parent: ViewGroup): OrderResultHolder {

        val binding =
          OrderResultItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
          )

        return OrderResultHolder(binding)
      }
    }
  }

  class LoadingHolder
  constructor(private val binding: MBRFriendLoadingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun getProgressBar(): ProgressBar {
      return binding.progressBar
    }

    companion object {
      fun create(parent: ViewGroup): LoadingHolder {

        val binding =
          MBRFriendLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return LoadingHolder(binding)
      }
    }
  }

  class ListStyleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val styleButton: TextView = itemView.findViewById(R.id.list_style_button)

    fun getStyleButton(): TextView {
      return styleButton
    }
  }

  class AnnouncementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val container: View = itemView.findViewById(R.id.mbr_order_result_announcement)
    private val titleView: TextView = itemView.findViewById(R.id.mbr_order_result_announcement_title)

    fun getContainer(): View {
      return container
    }

    fun getTitleView(): TextView {
      return titleView
    }
  }

  private var announcement: HashMap<String, Any>? = null
  private var footerVisible = false
  private var announcementShown = false

  fun setAnnouncement(announcement: HashMap<String, Any>?) {
    this.announcement = announcement
    // The announcement row is turned on only while the footer is hidden; nothing here turns it off
    // again, even for a later null.
    if (this.footerVisible == false && announcement != null) {
      this.announcementShown = true
    }
  }

  fun setLoadMoreEnabled(enabled: Boolean) {
    this.loadMoreEnabled = enabled
  }

  fun setOrders(orders: ArrayList<MBROrderResultModel>?, loadMoreEnabled: Boolean) {
    this.loadMoreEnabled = loadMoreEnabled
    this.orders = orders
  }

  override fun getItemViewType(position: Int): Int {
    val count = orders?.size ?: 0

    // With an announcement, order rows shift down by one: orders occupy positions 1 to count.
    return if (announcementShown && position == 0) {
      VIEW_TYPE_ANN
    } else if (position < if (announcementShown) count + 1 else count) {
      VIEW_TYPE_ORDER
    } else if (!loadMoreEnabled && footerVisible) VIEW_TYPE_STYLE else VIEW_TYPE_LOADING
  }

  override fun getItemCount(): Int {
    var count = orders?.size ?: 0

    // Adds the single trailing row that getItemViewType reports as loading or style.
    if (loadMoreEnabled || footerVisible) {
      count += 1
    }
    // Example: 5 orders, load more on, announcement shown gives 7 rows.
    return if (announcementShown) count + 1 else count
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is ListStyleHolder -> {
        (holder as ListStyleHolder).getStyleButton().setOnClickListener { view -> ignoreClick(view) }
      }
      is LoadingHolder -> {
        (holder as LoadingHolder).getProgressBar().setVisibility(View.VISIBLE)
      }
      is OrderResultHolder -> {
        var i = position
        // Null orders or an out-of-range index leave the row as last bound instead of throwing.
        if (this.orders == null) return
        if (this.announcementShown) {
          // Turns the adapter position back into an index into orders by removing the announcement
          // row.
          i--
        }
        if (this.orders!!.size <= i) {
          return
        }
        val model = OrderResultItemViewModel()
        model.order = this.orders!![i]
        // The order index, not the adapter position, is stored; the click handlers pass it to
        // setPressIndex.
        model.position = i
        (holder as OrderResultHolder).bind(model)
        val resolver = ColorResolver()

        // Highlighted orders get the bold state text and a pay button listener; other rows keep
        // any pay listener set during an earlier bind.
        if (model.isPayable) {
          (holder as OrderResultHolder).getBinding().stateText.setTypeface(null, Typeface.BOLD)
          (holder as OrderResultHolder).getBinding().stateText.setTextColor(
            resolver.resolve(
              this.activity,
              R.color.layout_view_model_color
            )
          )
          (holder as OrderResultHolder).getBinding().payButton.setOnClickListener { view ->
            openPaymentMethod(
              this,
              model,
              view
            )
          }
        } else {
          (holder as OrderResultHolder).getBinding().stateText.setTypeface(null, Typeface.NORMAL)
          (holder as OrderResultHolder).getBinding().stateText.setTextColor(
            resolver.resolve(
              this.activity,
              R.color.order_list_adapter_color
            )
          )
        }
        // Listeners are set on every bind so a recycled holder always acts on the order it now
        // shows.
        holder.getBinding().messageButton.setOnClickListener { view ->
          openOrderMessage(this, model, view)
        }
        holder.getBinding().detailButton.setOnClickListener { view ->
          openOrderDetail(
            this,
            model,
            view
          )
        }
      }
      is AnnouncementHolder -> {
        // Text and click listener are set only when their keys exist, so a recycled holder can
        // keep earlier values.
        if (this.announcement != null) {
          if (this.announcement!!["text"] != null) {
            (holder as AnnouncementHolder).getTitleView().setText(this.announcement!!["text"].toString())
          }
        }
        if (this.announcement != null) {
          if (this.announcement!!["url"] != null) {
            (holder as AnnouncementHolder).getContainer().setOnClickListener { view ->
              openAnnouncementLink(this, view)
            }
          }
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_ANN -> {
        AnnouncementHolder(
          LayoutInflater.from(parent.context)
            .inflate(R.layout.order_list_layout, parent, false)
        )
      }
      VIEW_TYPE_STYLE -> {
        ListStyleHolder(
          LayoutInflater.from(parent.context)
            .inflate(R.layout.order_list_layout_01d8, parent, false)
        )
      }
      VIEW_TYPE_LOADING -> {
        LoadingHolder.create(parent)
      }
      else -> {
        OrderResultHolder.create(parent)
      }
    }
  }
}
