package com.valnelor.member

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.ContentListBinding
import app.util2.BitmapHelper
import app.util2.ColorResolver
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.home.EzHomeBottomNavigationActivity
import com.valnelor.member.model.MBRLikeListModel
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import org.json.JSONObject
import app.member.viewmodel.MBRCollectionViewModel

class MBRCollectionActivity : BaseActivity(), LikeListAdapter.OnItemActionListener, ReloadFragment.ReloadApi, SwipeRefreshLayout.OnRefreshListener {

    private var binding: ContentListBinding? = null
    private var viewModel = MBRCollectionViewModel()
    val reloadFragment = ReloadFragment()
    private var apiClient = RestApiClient.getInstance()
    private var paramBuilder = MemberUrlBuilder()
    private var resourceHelper = ColorResolver()
    private var likeListGeneration = 0

    enum class TabType {
        TAB_NONE, TAB_SORT, TAB_PROD
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ContentListBinding>(this, R.layout.content_list)
        viewModel.reset()
        binding?.setVariable(BR.viewModel, viewModel)
        binding?.executePendingBindings()

        init()
        setupSwipeRefresh()
        showReloadFragment()
        observeViewModel()
        bindOptionClicks()
        bindTabClicks()
        loadLikeList()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) {
            BitmapHelper().recycleViewTree(binding!!.headerLayout)
        }
        System.gc()
    }

    override fun onRefresh() {
        if (binding != null && binding!!.swipeRefresh != null)
            binding!!.swipeRefresh.setRefreshing(true)

        // A pull-to-refresh starts over from page 1. loadLikeList replaces the list when the page
        // is 1.
        viewModel.pageNo = 1
        loadLikeList()
    }

    private fun setupSwipeRefresh() {
        if (binding == null || binding!!.swipeRefresh == null)
            return
        binding!!.swipeRefresh.setOnRefreshListener(this)
        binding!!.swipeRefresh.setColorSchemeColors(
            resourceHelper.getColor(
                this,
                R.color.loading_refresh_color1
            )
        )
        binding!!.swipeRefresh.setRefreshing(false)
    }

    private fun bindTabClicks() {
        if (binding == null) {
            return
        }

        binding!!.progressLayout.setOnClickListener {
            // Tapping the open sort tab while its panel is showing closes it. Any other state
            // opens the sort panel and resets the other tab header, so only one panel is visible
            // at a time.
            if (viewModel.tabType === TabType.TAB_SORT && binding!!.footerLayout.visibility != View.GONE) {
                updateTabHeader(binding!!.progressLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                resetTabs()
            } else {
                updateTabHeader(binding!!.progressLayout, R.color.color_orange, R.drawable.ic_arrow_up_orange)
                binding!!.filterLayout.visibility = View.GONE
                updateTabHeader(binding!!.sortLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                showSortPanel(binding!!.toolbarLayout)
                viewModel.tabType = TabType.TAB_SORT
            }
        }
        binding!!.sortLayout.setOnClickListener {
            // Same toggle as the sort tab, applied to the product-type filter panel.
            if (viewModel.tabType === TabType.TAB_PROD && binding!!.footerLayout.visibility != View.GONE) {
                updateTabHeader(binding!!.sortLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                resetTabs()
            } else {
                updateTabHeader(binding!!.sortLayout, R.color.color_orange, R.drawable.ic_arrow_up_orange)
                binding!!.toolbarLayout.visibility = View.GONE
                updateTabHeader(binding!!.progressLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                showSortPanel(binding!!.filterLayout)
                viewModel.tabType = TabType.TAB_PROD
            }
        }
    }

    private fun bindOptionClicks() {
        if (binding == null) {
            return
        }
        // Touch-up on the dimmed footer closes whichever panel is open. Returning false leaves the
        // event to other handlers.
        binding!!.footerLayout.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    if (viewModel.tabType === TabType.TAB_SORT) {
                        updateTabHeader(
                            binding!!.progressLayout,
                            R.color.ez_main_text_color,
                            R.drawable.ic_arrow_down_black
                        )
                    } else if (viewModel.tabType === TabType.TAB_PROD) {
                        updateTabHeader(binding!!.sortLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                    }
                    resetTabs()
                    false
                }

                else -> false
            }
        }
        // Odd-indexed children are skipped, so the even-indexed ones must be TextViews or the cast
        // throws. Their tag must hold an integer index, which TabClickListener reads.
        var i = 0
        if (binding!!.bodyLayout.childCount > 0) {
            do {
                // only even-indexed children get a listener
                if (i % 2 == 0) {
                    val tv: TextView = binding!!.bodyLayout.getChildAt(i) as TextView
                    tv.setOnClickListener(TabClickListener())
                }
            } while (++i < binding!!.bodyLayout.childCount)
        }
        i = 0
        if (binding!!.emptyLayout.childCount > 0) {
            do {
                // only even-indexed children get a listener
                if (i % 2 == 0) {
                    val tv: TextView = binding!!.emptyLayout.getChildAt(i) as TextView
                    tv.setOnClickListener(TabClickListener())
                }
            } while (++i < binding!!.emptyLayout.childCount)
        }
    }

    private fun updateTabHeader(tab: LinearLayout?, color: Int, arrow: Int) {
        var titleTv: TextView? = null
        // Child 0 is expected to be the title TextView and child 1 the arrow ImageView. Other view
        // types at those positions make the cast throw.
        if (tab?.getChildAt(0) != null)
            titleTv = tab.getChildAt(0) as TextView
        var iconView: ImageView? = null
        if (tab?.getChildAt(1) != null)
            iconView = tab.getChildAt(1) as ImageView
        titleTv?.setTextColor(resourceHelper.getColor(baseContext, color))
        iconView?.setImageDrawable(resourceHelper.getDrawable(baseContext, arrow))
    }

    private fun highlightSelectedOption(layout: LinearLayout?, selected: Int) {
        if (layout == null) return
        var i = 0
        if (layout.childCount > 0) {
            do {
                if (layout.getChildAt(i) is TextView) {
                    val tv = layout.getChildAt(i) as TextView
                    // Each TextView tag must parse as an Int, or toInt throws.
                    if (selected == tv.tag.toString().toInt()) {
                        tv.setTextColor(resourceHelper.getColor(baseContext, R.color.color_orange))
                    } else {
                        tv.setTextColor(resourceHelper.getColor(baseContext, R.color.option_normal_color))
                    }
                }
            } while (++i < layout.childCount)
        }
    }

    private fun showReloadFragment() {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction: FragmentTransaction = mFragmentManager.beginTransaction()
        reloadFragment.setType(reloadFragment.TYPE_OOPS, true)

        // The fragment is added hidden. It is shown only for the empty-collection case in
        // onApiResponse.
        if (binding != null && binding!!.overlayLayout != null) {
            mFragmentTransaction.replace(binding!!.overlayLayout!!.id, reloadFragment, "reload")
                .commitAllowingStateLoss()
            binding!!.overlayLayout!!.visibility = View.GONE
        }
    }

    /**
     * "noItems" comes from the empty-state overlay and leaves for the home screen. Every other
     * type retries from page 1.
     */
    override fun reload(type: String) {
        if ("noItems" == type) {
            startActivity(Intent(this, EzHomeBottomNavigationActivity::class.java))
            this.finish()
        } else {
            viewModel.pageNo = 1
            loadLikeList()
        }
    }

    private fun observeViewModel() {
        viewModel.likeList.observe(this, Observer { list ->
            if (binding != null && binding!!.recyclerView != null && binding!!.recyclerView.adapter != null) {
                val adapter: LikeListAdapter =
                    binding!!.recyclerView.adapter as LikeListAdapter
                adapter.setHasFooter(viewModel.hasMore)
                adapter.setLikes(viewModel.likeListOrEmpty)
                adapter.notifyDataSetChanged()
            }
        })
        viewModel.prodTypeIndex.observe(this, Observer { check ->
            highlightSelectedOption(binding?.emptyLayout, if (viewModel.prodTypeIndex.value != null) viewModel.prodTypeIndex.value!! else 0)
        })
        viewModel.sortIndex.observe(this, Observer { check ->
            highlightSelectedOption(binding?.bodyLayout, if (viewModel.sortIndex.value != null) viewModel.sortIndex.value!! else 0)
        })
    }

    private fun init() {
        if (binding != null) {
            if (binding!!.recyclerView != null) {
                binding!!.recyclerView.setHasFixedSize(true)
                binding!!.recyclerView.setLayoutManager(LinearLayoutManager(this))
                binding!!.recyclerView.setItemAnimator(DefaultItemAnimator())
                // The adapter starts with no items. observeViewModel later casts it to
                // LikeListAdapter, so it must stay that type.
                binding!!.recyclerView.adapter = LikeListAdapter(this, null, false)
                binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        viewModel.scrollY += dy
                        if (viewModel.hasMore) {
                            val visibleItemCount = binding!!.recyclerView.layoutManager?.childCount ?: 0
                            val totalItemCount = binding!!.recyclerView.layoutManager?.itemCount ?: 0
                            val walkedItemCount =
                                (binding!!.recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                                    ?: 0
                            // Loads the next page once the last item is on screen. Example: first
                            // visible 15 + 5 visible children >= 20 items, so page 21 is not
                            // needed yet but page+1 is requested. The isLoading check keeps
                            // repeated scroll events from sending the same page twice.
                            val needToUpdate = visibleItemCount + walkedItemCount >= totalItemCount
                            if (needToUpdate && !viewModel.isLoading) {
                                viewModel.pageNo = viewModel.pageNo + 1
                                loadLikeList()
                            }
                        }
                    }
                })
            }
        }
        initToolbar("最近3個月的收藏")
        toolbar.elevation = 0f
    }

    private fun showSortPanel(layout: LinearLayout?) {
        if (layout != null) {
            layout.visibility = View.VISIBLE
            layout.alpha = 0.0f
            // The panel starts hidden 300px above its place and slides down while fading in over
            // 300 ms.
            layout.translationY = -300f

            // Start the animation
            layout.animate()
                .alpha(1.0f)
                .translationY(0f)
                .setDuration(300)
                .setListener(null)
        }

        if (binding != null) {
            // The footer is the dimmed area behind an open panel. Making it clickable lets its
            // touch listener close the panel.
            binding!!.footerLayout.visibility = View.VISIBLE
            binding!!.footerLayout.requestFocus()
            binding!!.footerLayout.isClickable = true
        }
    }

    private fun resetTabs() {
        viewModel.tabType = TabType.TAB_NONE
        if (binding != null) {
            binding!!.footerLayout.visibility = View.GONE
            binding!!.toolbarLayout.visibility = View.GONE
            binding!!.filterLayout.visibility = View.GONE
        }
    }

    /**
     * A next-page call made while a request is in flight is dropped, not queued. A page 1 call
     * still runs, and the response of the earlier request is then ignored.
     */
    private fun loadLikeList() {
        if (viewModel.isLoading) {
            if (viewModel.pageNo != 1) return
            likeListGeneration++
        }

        // Page 1 starts a fresh list. The old list is cleared in place and then replaced, so any
        // holder of the previous list also sees it empty.
        if (viewModel.pageNo == 1) {
            var tempList = viewModel.likeList.value
            if (tempList != null && tempList!!.size > 0) {
                tempList!!.clear()
            }
            viewModel.likeList.value = ArrayList()
            binding?.overlayLayout?.visibility = View.GONE
            showLoadingDialog()
        }

        val paramMap: MutableMap<Any, Any> = HashMap()
        val filters = ArrayList<Any>()
        // The stored indexes pick the request keys. They default to 0 ("ALL" and "DATE:ASC") while
        // nothing has been chosen. An index past the end of FILTER_KEYS or SORT_KEYS throws here.
        filters.add(FILTER_KEYS[viewModel.prodTypeIndex.value ?: 0])
        paramMap["filterProdType"] = filters
        paramMap["sort"] = SORT_KEYS[viewModel.sortIndex.value ?: 0]
        // The flag is set before sending. It is cleared only in the "likeList" branch of
        // onApiResponse, so a response that never arrives leaves paging blocked.
        viewModel.isLoading = true
        apiClient.sendRequest(
            apiClient.getPostMethod(),
            apiClient.getModeOne(),
            paramBuilder.getLikeListUrl(viewModel.pageNo),
            apiClient.createCallback(this, "likeList$likeListGeneration"),
            paramMap as Map<*, *>?
        )
    }

    override fun onApiResponse(result: Any, apiKey: String) {
        if (apiKey.startsWith("likeList")) {
            if (apiKey != "likeList$likeListGeneration") return
            val listModel = Gson().fromJson(result.toString(), MBRLikeListModel::class.java)
            if (listModel.pagination != null) {
                val pagination: MBRLikeListModel.Pagination = listModel.pagination
                // More pages exist only while pagination.next is positive. Without a pagination
                // object the previous hasMore value is kept.
                viewModel.hasMore = pagination.next > 0
            }
            if (listModel.data != null && listModel.data.size != 0) {
                binding?.overlayLayout?.visibility = View.GONE
                for (likeData in listModel.data) {
                    viewModel.addLike(likeData)
                }
            } else if (viewModel.pageNo <= 1) {
                // Without any collections
                viewModel.hasMore = false

                reloadFragment.setType("noItems", "目前沒有收藏品", "美好的事物都值得收藏", "去首頁逛逛", true)
                binding?.overlayLayout?.visibility = View.VISIBLE
            } else {
                binding?.overlayLayout?.visibility = View.GONE
            }
            // Assigning the same list back to the LiveData makes observers fire after it was
            // changed in place, so the adapter refreshes.
            viewModel.likeList.value = viewModel.likeList.value
            dismissLoadingDelayed()
            if (binding != null && binding!!.swipeRefresh != null) {
                binding!!.swipeRefresh.setRefreshing(false)
            }
            viewModel.isLoading = false
        } else if ("deleteLike" == apiKey) {
            val apiResult = JSONObject(result.toString())
            var title = ""
            if (apiResult.has("title")) {
                title = apiResult.getString("title")
            }
            var message = ""
            if (apiResult.has("message")) {
                message = apiResult.getString("message")
            }
            var status = false
            if (apiResult.has("status")) {
                status = apiResult.getBoolean("status")
            }
            if (status) {
                // The stored position is checked against the current list. A reload between the
                // dialog and the response may have changed it. The position is then reset to -1 so
                // it cannot be used twice.
                if (viewModel.selectedPosition >= 0 && viewModel.selectedPosition < viewModel.likeListOrEmpty.size) {
                    viewModel.likeList.value?.removeAt(viewModel.selectedPosition)
                    viewModel.selectedPosition = -1
                    viewModel.likeList.value = viewModel.likeList.value
                }
                // When the last item is deleted, page 1 is fetched again, which shows the
                // empty-state overlay if the server returns nothing.
                if (viewModel.likeListOrEmpty.size == 0) {
                    viewModel.pageNo = 1
                    loadLikeList()
                }
            }
            if (title.isNotEmpty() || message.isNotEmpty())
                showAlert2(title, message, "確定")
            dismissLoadingDelayed()
        }
    }

    override fun onItemExpired(position: Int) {
        viewModel.selectedPosition = position
        showDialogWithCancel(
            "收藏已過期",
            "收藏的商品出發/入住日已過，但您仍可以前往查看。", "noProd", "前往查看", "刪除收藏", true
        )
    }

    override fun onDialogResult(b: Boolean, tag: String) {
        super.onDialogResult(b, tag)

        // true is the "前往查看" button, which opens the product URL if one resolves. false is the
        // "刪除收藏" button, which deletes the selected item.
        if ("noProd" == tag && b) {
            // Dialog preview
            if (viewModel.likeList.value != null && viewModel.selectedPosition >= 0 && viewModel.likeListOrEmpty.size > viewModel.selectedPosition) {
                val item = viewModel.likeListOrEmpty[viewModel.selectedPosition]
                if (item.prodUrl != null && item.prodUrl.isNotEmpty()) {
                    val urlTool = UrlTool()
                    val intent = urlTool.resolveIntent(item.prodUrl, this, null)
                    if (intent != null) {
                        startActivity(intent)
                    }
                }
            }
        } else if ("noProd" == tag && !b) {
            // Dialog cancel
            deleteLikeItem(viewModel.selectedPosition)
        } else if ("deleteProd" == tag && !b) {
            // Dialog item delete cancel
            deleteLikeItem(viewModel.selectedPosition)
        } else if ("deleteAll" == tag) {
            // Dialog all delete cancel
        }
    }

    private fun deleteLikeItem(position: Int) {
        showLoadingDialog()
        val paramMap: MutableMap<Any, Any> = HashMap()
        // The position is not range-checked here. A negative or stale selected position throws.
        paramMap["collectionId"] = viewModel.likeListOrEmpty[position].collectionId
        apiClient.sendRequest(
            apiClient.getDeleteMethod(),
            apiClient.getModeOne(),
            paramBuilder.getLikeUrl(),
            apiClient.createCallback(this, "deleteLike"),
            paramMap as Map<*, *>
        )
    }

    inner class TabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Tag is the option index into SORT_KEYS or FILTER_KEYS. The tapped text replaces the
            // tab title whether or not the index changed.
            val index = v.tag.toString().toInt()
            val showText: String = (v as TextView).text.toString()
            if (viewModel.tabType === TabType.TAB_SORT) {
                updateTabHeader(binding?.progressLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                val titleTv: TextView? = binding?.progressLayout?.getChildAt(0) as TextView?
                titleTv?.text = showText
                // reload only when the sort changed
                if (viewModel.sortIndex.value == null || viewModel.sortIndex.value != index) {
                    viewModel.sortIndex.value = index
                    viewModel.pageNo = 1
                    loadLikeList()
                }
            } else if (viewModel.tabType === TabType.TAB_PROD) {
                updateTabHeader(binding?.sortLayout, R.color.ez_main_text_color, R.drawable.ic_arrow_down_black)
                val titleTv: TextView? = binding?.sortLayout?.getChildAt(0) as TextView?
                titleTv?.text = showText
                if (viewModel.prodTypeIndex.value == null || viewModel.prodTypeIndex.value != index) {
                    viewModel.prodTypeIndex.value = index
                    viewModel.pageNo = 1
                    loadLikeList()
                }
            }
            // close sort panel
            resetTabs()
        }
    }

    companion object {
        private val SORT_KEYS = arrayOf("DATE:ASC", "DATE:DESC")
        private val FILTER_KEYS = arrayOf("ALL", "HTF", "HTL", "FRN", "ODT", "TKT")
    }
}
