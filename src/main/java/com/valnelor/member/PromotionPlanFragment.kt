package com.valnelor.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.util2.ColorResolver
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.home.EzHomeBottomNavigationActivity
import com.valnelor.member.model.MBRPromotionPlanModel
import com.valnelor.tool.common.UrlTool

/**
 * Shows one promotion plan passed in the "promotionPlan" argument; without that argument the
 * layout stays as inflated.
 */
class PromotionPlanFragment: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.promotion_plan_view, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // get promotionPlan data from argument
        val promotionPlan = arguments?.get("promotionPlan") as MBRPromotionPlanModel.PromotionPlan?
        promotionPlan?.let {
            // Binding runs here, not in onCreateView, because bindPromotionPlan looks every view
            // up through requireView(), which throws before onCreateView has returned.
            bindPromotionPlan(it)
        }
    }

    fun bindPromotionPlan(promotionPlan: MBRPromotionPlanModel.PromotionPlan) {

        requireView().findViewById<TextView>(R.id.plan_title).text = promotionPlan?.title
        requireView().findViewById<TextView>(R.id.plan_subtitle).text = promotionPlan?.subtitle
        if (!promotionPlan?.content1.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.plan_content1).text =
                ColorResolver.resolve(promotionPlan?.content1)
            requireView().findViewById<LinearLayout>(R.id.plan_content1_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.plan_content1_layout).visibility = View.GONE
        }
        if (!promotionPlan?.content2.isNullOrEmpty()) {

            requireView().findViewById<TextView>(R.id.plan_content2).text =
                ColorResolver.resolve(promotionPlan?.content2)
            requireView().findViewById<LinearLayout>(R.id.plan_content2_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.plan_content2_layout).visibility = View.GONE
        }
        // Without a url the card gets an empty listener, so a click listener left from an earlier
        // bind never survives a rebind.
        if (!promotionPlan?.url.isNullOrEmpty()) {
            requireView().findViewById<CardView>(R.id.plan_content_cardview).setOnClickListener{
                // resolveIntent may return null, and then the click does nothing.
                val intent = UrlTool().resolveIntent(promotionPlan?.url, activity, null)
                intent?.let { startActivity(intent) }
            }
        } else {
            requireView().findViewById<CardView>(R.id.plan_content_cardview).setOnClickListener {}
        }
        // With a bottom button, the tips text is always hidden; tips only show when bottomBtn is
        // null.
        promotionPlan?.bottomBtn?.let {
            requireView().findViewById<TextView>(R.id.plan_bottom_btn).text = it.text
            // Members never see the bottom button; it shows only when isMember() is false.
            if (!ApplicationController.getInstance().isMember()) {
                requireView().findViewById<CardView>(R.id.plan_bottom_btn_cardview).setOnClickListener { view ->
                    it.url?.let {
                        val intent = UrlTool().resolveIntent(it, activity, null)
                        if (intent != null) startActivity(intent)
                    } ?: run {

                        // not login then login for member
                        if (activity is EzHomeBottomNavigationActivity) {
                            (activity as EzHomeBottomNavigationActivity).handleAction("loginForMember")
                        }
                    }
                }
                // bottom_btn_gap and default_gap are shown one at a time, so only one spacing ever
                // appears below the content.
                requireView().findViewById<CardView>(R.id.plan_bottom_btn_cardview).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.bottom_btn_gap).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.default_gap).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.plan_bottom_btn_cardview).visibility = View.GONE
                requireView().findViewById<View>(R.id.bottom_btn_gap).visibility = View.GONE
                requireView().findViewById<View>(R.id.default_gap).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.plan_content_tips).visibility = View.GONE
        } ?: run {
            requireView().findViewById<CardView>(R.id.plan_bottom_btn_cardview).visibility = View.GONE
            requireView().findViewById<View>(R.id.bottom_btn_gap).visibility = View.GONE
            requireView().findViewById<View>(R.id.default_gap).visibility = View.VISIBLE
            // show tips
            if (!promotionPlan?.tips.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.plan_content_tips).text = promotionPlan?.tips
                requireView().findViewById<TextView>(R.id.plan_content_tips).visibility = View.VISIBLE
                // Shown tips replace default_gap, the same way the bottom button's gap does.
                requireView().findViewById<View>(R.id.default_gap).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.plan_content_tips).visibility = View.GONE
            }
        }
    }
}
