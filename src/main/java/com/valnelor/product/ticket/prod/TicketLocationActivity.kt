package com.valnelor.product.ticket.prod

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.product.ticket.model.TicketProdModel
import ticket.detail.HtmlContentFragment
import ticket.detail.TicketDetailBottomSheetFragment
import ticket.detail.TicketProdLocationFragment
import java.io.Serializable

/**
 * Lists one location fragment per landmark and offers a description bottom sheet from the toolbar
 * menu.
 */
class TicketLocationActivity : BaseActivity(), HtmlContentFragment.Listener,
    TicketProdLocationFragment.MapListener {

    private var descSheet: TicketDetailBottomSheetFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_location)

        // Clears any previous children so the landmark fragments added below are the only content
        // of the container.
        findViewById<LinearLayout>(R.id.location_rootview).removeAllViews()

        val location = intent.getSerializableExtra("location")
        if (location != null) {

            val ld = location as TicketProdModel.Location
            initToolbar(ld.name)

            // Each landmark fragment is tagged with its position, "0", "1", and so on, in list
            // order.
            var count = 0
            ld.items?.let { items ->
                for (landmark in items) {
                    supportFragmentManager.beginTransaction().apply {
                        val fragment = TicketProdLocationFragment()
                        val args = Bundle()
                        args.putSerializable("landmark", landmark)
                        fragment.arguments = args
                        add(R.id.location_rootview, fragment, count.toString())
                        // Allowing state loss lets the add go through even if state has already
                        // been saved; the fragment may then be lost on restore.
                        commitAllowingStateLoss()
                    }
                    count++
                }
            }

            // The menu entry only appears when a description exists; its text becomes the sheet
            // title in onDescClick.
            if (ld.desc != null) {
                toolbar.setMenuText("說明")
                toolbar.ezMenuText?.setOnClickListener { v -> onDescClick(location, this, v) }
            }

        }
    }

    /**
     * Forwards the map fragment's request so the outer ScrollView stops stealing drag gestures
     * while the map is touched.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        findViewById<ScrollView>(R.id.location_scroll).requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    companion object {
        private fun onDescClick(
            serializableExtra: Serializable,
            ticketLocationActivity: TicketLocationActivity,
            v: View?
        ) {
            val desc = (serializableExtra as TicketProdModel.Location).desc
            if (desc != null) {
                ticketLocationActivity.showDescSheet((v as TextView).text.toString(), desc)
            }
        }

        private fun hideDescSheet(ticketLocationActivity: TicketLocationActivity) {
            ticketLocationActivity.descSheet?.toggleSheet()
        }

    }

    override fun onPageLoaded(tag: String) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (descSheet != null) {
                // Back closes the sheet only while it is not hideable; otherwise the default back
                // handling runs.
                if (!descSheet!!.isHideable) {
                    descSheet!!.hideSheet()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showDescSheet(title: String, desc: TicketProdModel.Project.ProjectDetail) {
        // Reuses the sheet already registered under "descBottomSheet", so repeat taps do not stack
        // new sheets; a reused sheet keeps its first title and detail.
        var tbs =
            supportFragmentManager.findFragmentByTag("descBottomSheet") as TicketDetailBottomSheetFragment?
        if (tbs == null) {
            descSheet = TicketDetailBottomSheetFragment().apply {
                detail = desc
                this.title = title
            }
            supportFragmentManager.beginTransaction().apply {
                add(findViewById<FrameLayout>(R.id.location_bottom_sheet_layout).id, descSheet!!, "descBottomSheet")
                commitAllowingStateLoss()
            }
            tbs = descSheet
        }

        descSheet = tbs

        val activity = this
        // The toggle is delayed 100 ms so the freshly added fragment has time to attach before
        // toggleSheet is called on it.
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            hideDescSheet(
                activity
            )
        }
        val delay = 100L // 延迟时间为 100ms

        // 延迟 100ms 后执行 hideDescSheet(activity)
        handler.postDelayed(runnable, delay)
    }
}
