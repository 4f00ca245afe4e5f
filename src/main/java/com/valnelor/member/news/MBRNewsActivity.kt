package com.valnelor.member.news

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityMainBinding
import app.util2.BitmapHelper
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBRNewsModel
import com.valnelor.member.model.MBRNotifications
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import adapter.NotificationAdapter

class MBRNewsActivity : BaseActivity(), ReloadFragment.ReloadApi {

    lateinit var binding: ActivityMainBinding
    var apiClient: RestApiClient = RestApiClient.getInstance()
    var apiRequest = MemberUrlBuilder()
    var reloadFragment = ReloadFragment()
    var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Places the reload fragment in the content frame but keeps the frame hidden until the list
     * turns out empty.
     */
    fun showReloadFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.contentFrame.id, reloadFragment, "reload")
            .commitAllowingStateLoss()
        binding.contentFrame.visibility = View.GONE
    }

    fun setupRecyclerView() {
        binding.list.setHasFixedSize(true)
        this.layoutManager = LinearLayoutManager(this)
        binding.list.layoutManager = this.layoutManager
        binding.list.itemAnimator = DefaultItemAnimator()
    }

    fun showNotifications(list: ArrayList<MBRNotifications>?) {
        // Drops any earlier adapter first, so a second response replaces the list instead of
        // stacking on it.
        if (binding.list.adapter != null) {
            binding.list.removeAllViews()
            binding.list.adapter = null
        }
        // A null or empty list falls through to the empty state: the list is hidden and the reload
        // fragment is shown with its message texts.
        if (list != null && list.size > 0) {
            binding.list.visibility = View.VISIBLE
            binding.list.adapter = NotificationAdapter(this, list)
            return
        }
        binding.list.visibility = View.GONE

        binding.contentFrame.visibility = View.VISIBLE
        reloadFragment.setType(
                "hide",
                "\u76ee\u524d\u9084\u6c92\u6709\u5167\u5bb9",
                "\u6709\u4efb\u4f55\u597d\u5eb7\u4e00\u5b9a\u99ac\u4e0a\u901a\u77e5\u4f60",
                "\u53bb\u901b\u901b", true
        )
    }

    fun loadNotifications() {
        showLoadingDialog()
        apiClient.sendRequest(
                apiClient.getGetMethod(), apiClient.getModeOne(), apiRequest.getNewsUrl(),
                apiClient.createCallback(this, "news"), null
        )
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        // Any other tag or a null body is treated as an empty result, so the loading dialog is
        // still dismissed on every path.
        if ("news" == tag && response != null) {
            val model = Gson().fromJson(response.toString(), MBRNewsModel::class.java)
            showNotifications(model.notifications)
        } else {
            showNotifications(null)
        }
        dismissLoadingDelayed()
    }

    fun init() {
        initToolbar("\u597d\u5eb7\u901a\u77e5")
        showReloadFragment()
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_news)
        init()
        loadNotifications()
    }

    override fun onDestroy() {
        super.onDestroy()
        BitmapHelper().recycleViewTree(findViewById(R.id.mbr_news_layout))
        System.gc()
    }

    /**
     * Reload does not refetch here; the fragment's action only closes the screen.
     */
    override fun reload(type: String) {
        this.finish()
    }
}
