package com.valnelor.product.vacation.traveltw

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout.LayoutParams
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import app.binding.HeaderBinding
import app.binding.SummaryBinding2
import app.binding.TicketItemBinding
import app.ticket.model.ProjInfoViewModel
import app.ticket.model.ResultItemViewModel
import app.util2.ColorResolver
import app.util2.UiUtil

import com.valnelor.R
import com.valnelor.member.model.MBRFriendLoadingBinding
import com.valnelor.product.vacation.traveltw.model.searchresult.ProjInfo
import com.valnelor.product.vacation.traveltw.model.searchresult.Result
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.HeaderTabsFragment
import com.valnelor.tool.others.viewModel.ReloadViewModel

class TWResultsRecyclerAdapter(
  private val activity: Activity,
  results: ArrayList<Result>?, projInfo: ProjInfo?,
  tabList: ArrayList<String>?, selectIndex: Int, hasFooter: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

  enum class Type {
    HEADER, TYPE_ITEM, TYPE_ERROR, TYPE_FOOTER
  }

  private val colorResolver: ColorResolver

  private val discountPaddingEnd: Int
  private val tagPaddingY: Int
  private val tagSpacing: Int
  private val lastTagMargin: Int

  private var results: ArrayList<Result>?
  private var projInfo: ProjInfo? = null
  private var projImage: Bitmap? = null
  private var tabList: ArrayList<String>? = null
  private var hasProjImage = false
  private var reloadAvailable = false
  private var eventEnded = false
  private var selectIndex = 0
  private var hasFooter = false

  init {
    colorResolver = ColorResolver()
    // This is replaced right away by updateData, which may store null.
    this.results = arrayListOf()
    val resources = activity.resources
    discountPaddingEnd =
      resources.getDimensionPixelSize(R.dimen.tw_results_recycler_adapter_size_0315)
    tagPaddingY =
      resources.getDimensionPixelSize(R.dimen.tw_results_recycler_adapter_size_02fd)
    tagSpacing =
      resources.getDimensionPixelSize(R.dimen.hot_key_padding)
    lastTagMargin =
      resources.getDimensionPixelSize(R.dimen.tw_results_recycler_adapter_size_02d0)
    updateData(results, projInfo, tabList, selectIndex, hasFooter)
  }

  fun updateData(
    results: ArrayList<Result>?,
    projInfo: ProjInfo?,
    tabList: ArrayList<String>?,
    selectIndex: Int,
    hasFooter: Boolean
  ) {
    this.results = results
    this.projInfo = projInfo
    this.tabList = tabList
    this.selectIndex = selectIndex
    this.hasFooter = hasFooter
    // This only turns the flag on when a non-empty image URL exists. updateProjImage later sets it
    // by whether a bitmap is present.
    if (projInfo != null && projInfo.projImage != null &&
      projInfo.projImage != ""
    )
      hasProjImage = true
  }

  // Header plus the results (and the footer when enabled); header plus the error view when there are no results.
  override fun getItemCount(): Int {
    // A null or empty list yields 2 rows, the header and the error view. For example, 5 results
    // give 6 rows, or 7 with the footer.
    return if (results == null || results!!.size == 0) {
      2
    } else {
      (if (hasFooter) results!!.size + 1 else results!!.size) + 1
    }
  }

  override fun getItemViewType(position: Int): Int {
    var type: Type
    type = if (position == 0) {
      Type.HEADER
    } else {
      // With results present, any position past the last result is the footer. With none, every
      // non-header position is the error row.
      if (results != null && results!!.size != 0) {
        if (position < results!!.size + 1) {
          Type.TYPE_ITEM
        } else {
          Type.TYPE_FOOTER
        }
      } else {
        Type.TYPE_ERROR
      }
    }
    // The enum ordinal serves as the view type, and onCreateViewHolder decodes it the same way.
    return type.ordinal
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == Type.HEADER.ordinal) {
      HeaderViewHolder.factory.create(parent)
    } else {
      if (viewType == Type.TYPE_ERROR.ordinal) {
        ErrorViewHolder.factory.create(parent)
      } else {
        if (viewType == Type.TYPE_FOOTER.ordinal) {
          FooterViewHolder.factory.create(parent)
        } else {
          ItemViewHolder.factory.create(parent)
        }
      }
    }
  }

  /**
   * Positions map as follows: 0 is the header, 1..size are results at index position - 1, and size
   * + 1 is the footer. The update* setters only store state and never notify, so these branches
   * see new values only when a row is bound again.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is HeaderViewHolder) {
      val viewModel = ProjInfoViewModel()
      viewModel.init(activity, hasProjImage, tabList, projInfo, projImage)
      holder.bind(viewModel)
      if (tabList == null || tabList!!.size == 0) {
        holder.binding.rightPanel.visibility = View.GONE
      } else {
        holder.binding.divider.visibility = View.GONE
        holder.binding.rightPanel.visibility = View.VISIBLE
        // The activity must be a FragmentActivity here, and a LifecycleOwner and TWResultsActivity
        // in the error branch. Otherwise these casts throw ClassCastException.
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        var headerTabsFragment =
          fragmentManager.findFragmentByTag("tags") as HeaderTabsFragment?
        val ft = fragmentManager.beginTransaction()
        // The fragment is looked up by the "tags" tag so rebinding the header reuses one instance.
        // Only a new fragment gets the list and index as arguments, while an existing one is
        // updated through setTabsList.
        if (headerTabsFragment == null) {
          headerTabsFragment = HeaderTabsFragment()
          val b = Bundle()
          b.putParcelableArrayList("list", tabList as ArrayList<out Parcelable>?)
          b.putInt("selectIndex", selectIndex)
          headerTabsFragment.arguments = b
          ft.add(holder.binding.rightPanel.id, headerTabsFragment, "tags")
        } else {
          headerTabsFragment.setTabsList(tabList!!, selectIndex)
          ft.replace(holder.binding.rightPanel.id, headerTabsFragment, "tags")
          ft.show(headerTabsFragment)
        }
        // Binding may run after the activity has saved its state, and a plain commit would throw
        // then. The tab change is simply not kept in the saved state.
        ft.commitAllowingStateLoss()
      }
    } else {
      if (holder is FooterViewHolder) {
        holder.progressBar.visibility = View.VISIBLE
      } else if (holder is ErrorViewHolder) {
        val reloadViewModel = ReloadViewModel()
        // btnStr is shown in titleText, which is also the clickable view that each branch below
        // gives a click listener.
        reloadViewModel.titleStr.observe(
          (activity as LifecycleOwner)
        ) { titleStr -> holder.binding.noteText.text = titleStr }
        reloadViewModel.subTitleStr.observe(
          activity
        ) { subTitleStr -> holder.binding.priceText.text = subTitleStr }
        reloadViewModel.btnStr.observe(
          activity
        ) { btnStr -> holder.binding.titleText.text = btnStr }
        // Offline takes priority over every other state. After it, eventEnded wins over
        // reloadAvailable, and the last fallback button just closes the screen.
        if (!UiUtil().isNetworkConnected(activity)) {
          reloadViewModel.titleStr.setValue(activity.getString(R.string.red_envelope_history_activity_text_0130))
          reloadViewModel.subTitleStr
            .setValue(activity.getString(R.string.red_envelope_history_activity_text_012f))
          reloadViewModel.btnStr.setValue(activity.getString(R.string.fxh_order_confirm_activity_text))
          holder.binding.titleText.setOnClickListener {
            (activity as TWResultsActivity)
              .refreshResults()
          }
        } else {
          val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
          )
          // The top margin of the note differs depending on whether the header carries a project
          // image.
          if (hasProjImage) {
            params.setMargins(
              0, activity.resources.getDimensionPixelSize(
                R.dimen.tw_results_recycler_adapter_size
              ), 0, 0
            )
          } else {
            params.setMargins(
              0, activity.resources.getDimensionPixelSize(
                R.dimen.tw_results_recycler_adapter_size_02dc
              ), 0, 0
            )
          }
          holder.binding.noteText.layoutParams = params
          holder.binding.titleText.visibility = View.VISIBLE
          if (eventEnded) {
            reloadViewModel.titleStr.setValue("活動已經結束")
            reloadViewModel.subTitleStr
              .setValue("歡迎逛逛其他推薦玩法及熱門活動")
            reloadViewModel.btnStr.setValue("更多國內旅遊")
            holder.binding.titleText.setOnClickListener {
              val TWIntent = Intent(activity, TWMainActivity::class.java)
              TWIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
              TWIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
              activity.startActivity(TWIntent)
              activity.finish()
            }
          } else {
            if (reloadAvailable) {
              reloadViewModel.titleStr.setValue(activity.getString(R.string.tw_results_recycler_adapter_text_0099))
              reloadViewModel.subTitleStr
                .setValue(activity.getString(R.string.tw_results_recycler_adapter_text_0097))
              reloadViewModel.btnStr.setValue(activity.getString(R.string.tw_results_recycler_adapter_text))
              holder.binding.titleText.setOnClickListener {
                (activity as TWResultsActivity)
                  .reloadResults(false)
              }
            } else {
              reloadViewModel.titleStr.setValue(activity.getString(R.string.tw_results_recycler_adapter_text_0099))
              reloadViewModel.subTitleStr
                .setValue(activity.getString(R.string.tw_results_recycler_adapter_text_0095))
              reloadViewModel.btnStr.setValue(activity.getString(R.string.fxh_order_confirm_activity_text))
              holder.binding.titleText.setOnClickListener { activity.finish() }
            }
          }
        }
      } else if (holder is ItemViewHolder) {
        val myPosition = position - 1
        val result = results?.get(myPosition)
        val viewModel = ResultItemViewModel()
        viewModel.bind(result, myPosition)
        holder.bind(viewModel)
        if (viewModel.result?.promotionMsg != null && !TextUtils.isEmpty(viewModel.result?.discountMsg)) {
          holder.binding.subtitleText.setPadding(0, 0, discountPaddingEnd, 0)
          // Reading priceText.width straight away can give 0 before layout, so it is read after a
          // short delay. The subtitle is then capped at half of it, e.g. a 300px price row gives a
          // 150px maximum.
          val handler = Handler(Looper.getMainLooper())
          handler.postDelayed({
            holder.binding.subtitleText.maxWidth =
              holder.binding.priceText.width / 2
          }, 10)
        } else {
          holder.binding.subtitleText.setPadding(0, 0, 0, 0)
          holder.binding.subtitleText.maxWidth = Int.MAX_VALUE
        }
        holder.binding.spaceBinding.appOnlyContainer.visibility = viewModel.getAppOnlyVisibility()
        holder.binding.spaceBinding.appOnlyLabel.text = viewModel.getAppOnlyText()
        // Holders are recycled, so tags from an earlier result are cleared before adding the ones
        // for this result.
        holder.binding.container.removeAllViews()
        holder.binding.container.visibility = View.VISIBLE
        if (viewModel.result != null && viewModel.result!!.trafficTypes != null) {
          // This range is empty when trafficTypes is empty. The last tag takes lastTagMargin
          // instead of tagSpacing.
          for (i in 0..viewModel.result!!.trafficTypes!!.size - 1) {
            val textView = TextView(activity)
            val typedLayoutParams = LayoutParams(
              LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT
            )
            if (i == viewModel.result!!.trafficTypes!!.size - 1) {
              typedLayoutParams.setMargins(0, 0, lastTagMargin, 0)
            } else {
              typedLayoutParams.setMargins(0, 0, tagSpacing, 0)
            }
            textView.layoutParams = typedLayoutParams
            textView.setPadding(tagSpacing, tagPaddingY, tagSpacing, tagPaddingY)
            textView.setBackgroundResource(R.drawable.xml_border_hintgray_radius2_tag02)
            textView.gravity = Gravity.CENTER
            textView.text = viewModel.result!!.trafficTypes!![i]
            textView.setTextColor(
              colorResolver
                .resolveColor(activity.baseContext, R.color.order_list_adapter_color)
            )
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            holder.binding.container.addView(textView, i)
          }
        }
        // The tag stores the index into results, not the adapter position, and onClick reads it
        // back.
        holder.binding.root.tag = myPosition
        holder.binding.root.setOnClickListener(this)
      }
    }
  }

  override fun onClick(v: View) {
    val index = v.tag as Int
    val result = results?.get(index)
    var intent: Intent
    // A non-empty prodUrl is resolved by UrlTool. Otherwise the product screen opens with prodNo,
    // depDate and qsa extras.
    if (!TextUtils.isEmpty(result?.prodUrl)) {
      intent = UrlTool().resolveIntent(result?.prodUrl, activity, null)
    } else {
      intent = Intent(v.context, TWProdActivity::class.java)
      intent.putExtra("prodNo", result?.prodNo)
      intent.putExtra("depDate", result?.depDate)
      intent.putExtra("qsa", result?.qsa)
    }
    activity.startActivity(intent)
  }

  fun updateResults(results: ArrayList<Result>?) {
    this.results = results
  }

  fun updateTabs(list: ArrayList<String>?, selectIndex: Int) {
    tabList = list
    this.selectIndex = selectIndex
  }

  fun updateFlags(reloadAvailable: Boolean, eventEnded: Boolean) {
    this.reloadAvailable = reloadAvailable
    this.eventEnded = eventEnded
  }

  fun updateProjImage(projImage: Bitmap?) {
    this.projImage = projImage
    // A null bitmap clears the flag, which changes the error view margin on the next bind.
    hasProjImage = projImage != null
  }

  fun updateFooter(hasFooter: Boolean) {
    this.hasFooter = hasFooter
  }

  class HeaderViewHolder(val binding: HeaderBinding)
    : RecyclerView.ViewHolder(binding.root) {
    fun bind(projInfo: ProjInfoViewModel?) {
      binding.setVariable(52, projInfo)
      binding.executePendingBindings()
    }

    companion object factory {
      fun create(parent: ViewGroup): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = HeaderBinding.inflate(inflater, parent, false)
        // The divider starts visible, and onBindViewHolder hides it when tabs are shown.
        binding.divider.visibility = View.VISIBLE
        return HeaderViewHolder(binding)
      }
    }
  }

  class ItemViewHolder(
    val binding: TicketItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(viewModel: ResultItemViewModel?) {
      binding.setVariable(53, viewModel)
      binding.executePendingBindings()
    }

    companion object factory {
      fun create(parent: ViewGroup): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TicketItemBinding.inflate(inflater, parent, false)
        binding.cardView.setPreventCornerOverlap(false)
        return ItemViewHolder(binding)
      }
    }
  }

  class FooterViewHolder(val binding: MBRFriendLoadingBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val progressBar: ProgressBar
      get() = binding.progressBar

    companion object factory {
      fun create(parent: ViewGroup): FooterViewHolder {
        return FooterViewHolder(
          MBRFriendLoadingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
          )
        )
      }
    }
  }

  class ErrorViewHolder(val binding: SummaryBinding2)
    : RecyclerView.ViewHolder(binding.root) {

    companion object factory {
      fun create(parent: ViewGroup): ErrorViewHolder {
        return ErrorViewHolder(
          SummaryBinding2.inflate(
            LayoutInflater.from(parent.context),
            parent, false
          )
        )
      }
    }
  }
}
