package com.valnelor.member.friend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.MBRFriendListBinding
import com.valnelor.member.model.MBRFriendModel
import com.valnelor.tool.others.ReloadFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import app.util2.BitmapHelper
import app.util2.UiUtil
import adapter.FriendListAdapter
import friendlist.viewmodel.FriendListViewModel

/**
 * Friend list screen: pages friends from the member API, shows a reload fragment when empty or
 * offline, and opens add/modify screens whose results trigger a full reload.
 */
class MBRFriendListActivity : BaseActivity(), ReloadFragment.ReloadApi,
    FriendListAdapter.OnFriendClickListener {
    // <editor-fold defaultstate="collapsed" desc="變數">
    private lateinit var binding: MBRFriendListBinding
    private var viewModel = FriendListViewModel()
    private var apiClient: RestApiClient? = null
    private var pendingFriend: MBRFriendModel? = null
    private val addFriendLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }
    private val modifyFriendLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            reloadData()
            binding.mbrFriendList.visibility = View.VISIBLE
            binding.noValueLayout.visibility = View.GONE
        }
    }

    private lateinit var reloadFragment: ReloadFragment
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="介面">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mbr_friend_list)
        binding.mbrFriendListModel = viewModel
        binding.lifecycleOwner = this
        initToolbar("我的好友")
        apiClient = RestApiClient.getInstance()
        observeViewModel()
        loadFriends()
        binding.mbrFriendList.layoutManager = LinearLayoutManager(this)
        // The fragment is only created on a fresh start; after recreation the restored one is
        // looked up by its tag.
        if (savedInstanceState == null) {
            reloadFragment = ReloadFragment()
            supportFragmentManager.beginTransaction()
                .replace(binding.noValueLayout.id, reloadFragment, "reload")
                .commitAllowingStateLoss()
        } else {
            reloadFragment = supportFragmentManager.findFragmentByTag("reload") as ReloadFragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BitmapHelper().recycleViewTree(findViewById<View>(R.id.mbr_friend_list_all))
        // 清理資源
        System.gc()
    }

    override fun onDialogResult(result: Boolean, dialogType: String?) {
        super.onDialogResult(result, dialogType)
        if (result && dialogType == "useData") {
            val order = intent.getStringExtra("order")
            val intent: Intent = intent
            intent.putExtra("friend_detail", pendingFriend as Serializable)
            // The order extra is put back on the same intent that is returned, so the caller
            // receives it together with the friend.
            getIntent().putExtra("order", order)
            setResult(Activity.RESULT_OK, getIntent())
            finish()
        }
    }

    override fun onLoginSuccess() {
        // Reloads after login only when idle and a list with the flag set is already shown.
        if (viewModel.loading.value != true) {
            val currentList = viewModel.friends.value
            val currentFlag = viewModel.flag.value
            if (!currentList.isNullOrEmpty() && currentFlag == true) {
                loadFriends()
            }
        }

    }

    override fun onFriendClick(friend: MBRFriendModel?) {
        val intent = Intent(this, MBRFriendModifyActivity::class.java)
        intent.putExtra("friend_detail", friend)
        modifyFriendLauncher.launch(intent)
    }

    override fun reload(type: String) {
        // Only the no-data state's button opens the add screen; the offline state does nothing
        // here.
        if(type.equals("noFriendData")){
            val intent = Intent(this, MBRFriendAddActivity::class.java)
            addFriendLauncher.launch(intent)
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="頁面">
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The flag is read from this activity's own launching intent, not from the result; it
            // marks a caller that wants a newly added friend handed back.
            val setData = intent.getBooleanExtra("setData", false)
            if (setData) {
                // Held until the dialog answers; onDialogResult returns it under "friend_detail"
                // only when "useData" is confirmed.
                pendingFriend =
                    result.data?.getSerializableExtra("friendData") as MBRFriendModel?
                showDialog(
                    "好友新增成功", "是否直接使用新好友資料",
                    "useData", "使用", "不使用"
                )
            }
            // An OK result from add, like one from modify, restarts paging from the first page and
            // shows the list again.
            reloadData()
            binding.mbrFriendList.visibility = View.VISIBLE
            binding.noValueLayout.visibility = View.GONE
        }
    }

    private fun updateFriendList(friends: ArrayList<MBRFriendModel?>) {
        // The adapter is built once with the current flag, defaulting to true; later lists and
        // flag changes update it in place.
        if (binding.mbrFriendList.adapter == null) {
            val flag = viewModel.flag.value ?: true
            binding.mbrFriendList.adapter = FriendListAdapter(friends, this, flag)
        } else {
            binding.mbrFriendList.adapter?.let {
                (it as FriendListAdapter).setFriends(friends)
                it.notifyDataSetChanged()
            }
        }
    }

    private fun updateAdapterFlag(flag: Boolean) {
        binding.mbrFriendList.adapter?.let {
            (it as FriendListAdapter).setShowFlag(flag)
            it.notifyDataSetChanged()
        }
    }

    private fun openAddFriend() {
        val intent = Intent(this, MBRFriendAddActivity::class.java)
        addFriendLauncher.launch(intent)
    }

    private fun observeViewModel() {
        viewModel.friends.observe(this) { friends: ArrayList<MBRFriendModel?> ->
            updateFriendList(friends)
        }
        viewModel.flag.observe(this) { flag: Boolean ->
            updateAdapterFlag(flag)
        }
    }

    private fun showEmptyState(type: String) {
        binding.mbrFriendList.visibility = View.GONE
        binding.noValueLayout.visibility = View.VISIBLE
        when (type) {
            "noWifi" -> {
                reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
            }
            "noFriendData" -> {
                reloadFragment.setType("noFriendData", "目前沒有資料",
                    "增加好友資料使訂購流程更加快速\n省去每次填寫的時間", "新增好友", true)
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="方法">
    override fun initToolbarWithTitle(title: String, subTitle: String) {
        super.initToolbarWithTitle(title, subTitle)
        // The right toolbar menu becomes an add button that opens the add-friend screen.
        toolbar.setMenuStyle("", toolbar.tagAdd)
        toolbar.ezMenuRight?.setOnClickListener { openAddFriend() }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="取資料">
    private fun loadFriends() {
        // The page is advanced before the request, so after reloadData sets it to 0 the first
        // request asks for page 1.
        viewModel.nextPage()
        val params = HashMap<String?, Any?>()
        params["page"] = viewModel.page
        params["pageSize"] = 10

        val urlBuilder = MemberUrlBuilder()
        apiClient?.sendRequest(
            apiClient!!.postMethod,
            apiClient!!.modeZero,
            urlBuilder.getFriendsUrl(),
            apiClient!!.createCallback(this, "friends"),
            params
        )
    }

    /**
     * Named subclass keeps the generic list type for Gson at runtime.
     */
    private class FriendListTypeToken : TypeToken<List<MBRFriendModel?>?>()

    override fun onApiResponse(response: Any?, mTag: String?) {
        if (response != null) {
            val friendList = Gson().fromJson<ArrayList<MBRFriendModel?>>(
                response.toString(),
                FriendListTypeToken().type
            )
            if (friendList != null) {
                viewModel.addFriends(friendList)
            }
            // Paging is marked finished after any non-null response, whatever the number of items
            // returned.
            viewModel.endReached = true
        } else {
            // A null response on the first page means either no network or no friends; on later
            // pages only the loading state is cleared and the list is kept.
            if (viewModel.page == 1) {
                if(!UiUtil().isNetworkAvailable(this)){
                    showEmptyState("noWifi")
                } else {
                    showEmptyState("noFriendData")
                }
            }else{
                viewModel.setLoading(false)
            }
        }
    }

    private fun reloadData() {
        // Order matters: page reset, loading set and list cleared before loadFriends, so
        // onLoginSuccess does not start a second load meanwhile.
        viewModel.page = 0
        viewModel.setLoading(true)
        viewModel.clearFriends()
        loadFriends()
    }
    // </editor-fold>

    companion object
}
