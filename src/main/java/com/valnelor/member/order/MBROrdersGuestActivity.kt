package com.valnelor.member.order

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.tool.others.ReloadFragment

class MBROrdersGuestActivity : BaseActivity(), ReloadFragment.ReloadApi {

    override fun initToolbarWithTitle(toolbarTitle: String?, typeFaceItalic: String?) {
        super.initToolbarWithTitle(toolbarTitle, typeFaceItalic)
        toolbar.visibility = View.VISIBLE
        toolbarTitle?.let { toolbar.ezTitle?.text = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        val orderFragment: Fragment = MBROrdersFragment()
        val bundle = Bundle()
        val map = hashMapOf<String, String>()
        // Without an "email" extra the fragment still gets an empty guestMap, never a missing
        // argument.
        if (this.intent.hasExtra("email")) {
            // The cast throws if the extra exists but holds null or a non-string value.
            val email = this.intent.getStringExtra("email") as String
            map["email"] = email
        }
        bundle.putSerializable("guestMap", map)
        bundle.putString("orderType", MBROrdersFragment.OrderType.ALL.type)
        orderFragment.arguments = bundle

        // The container id is read from the inflated view, so setContentView must come before this
        // call.
        supportFragmentManager.beginTransaction()
                .add(
                        findViewById<LinearLayout>(R.id.activity_empty_add_view).id,
                        orderFragment,
                        "guestOrder"
                ).commitAllowingStateLoss()

        initToolbar("\u8a02\u55ae\u67e5\u8a62")
    }

    /**
     * Intentionally empty: this screen takes no action on reload.
     */
    override fun reload(type: String) {
    }


}
