package com.valnelor.product.ticket.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valnelor.R
import com.valnelor.tool.others.EzFragment

/**
 * One row of the contact form for a single project; it reports taps to the host activity and
 * tracks whether required traveller data has been filled in.
 */
class TicketContactProjectFragment : EzFragment() {

    private var prodName: String? = null
    var projectName: String? = null
    private var projectIndex: Int = 0
    private var hasRequired: Boolean = false
    private var hasDynamic: Boolean = false

    private var filled = false

    private var listener: ProjectListener? = null

    /**
     * A row that is not required always counts as met; a required row only once
     * updateHintText(true) has been called.
     */
    fun isRequirementMet() = !hasRequired || (hasRequired && filled)

    /**
     * Must be called after the view exists, since requireView() throws before onViewCreated or
     * after the view is destroyed.
     */
    fun updateHintText(set: Boolean) {
        filled = set
        if (set) {
            requireView().findViewById<TextView>(R.id.hotel_people_hint).text = "已填寫"
        } else {
            requireView().findViewById<TextView>(R.id.hotel_people_hint).text = ""
        }
    }

    // 定義回调接口
    interface ProjectListener {
        fun onProjectClick(prodName: String?, hasRequired: Boolean, projectIndex: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 确保宿主 Activity 实现了这个接口
        try {
            // The host activity is the only listener source, so any other host fails at attach
            // time rather than on the first tap.
            listener = context as ProjectListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TicketContactProjectFragment.ProjectListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default, so the row is optional, static and has
        // no index 0 conflict check.
        arguments?.let { args ->
            prodName = args.getString("prodName")
            projectName = args.getString("projectName")
            projectIndex = args.getInt("projectIndex", 0)
            hasRequired = args.getBoolean("hasRequired", false)
            hasDynamic = args.getBoolean("hasDynamic", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticket_contact_project, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ezFragmentStatus?.onFragmentCreated(tag)

        prodName?.let {
            requireView().findViewById<TextView>(R.id.hotel_name).text = prodName
            requireView().findViewById<TextView>(R.id.hotel_name).visibility = View.VISIBLE
        }
        projectName?.let {
            requireView().findViewById<TextView>(R.id.hotel_room).text = projectName
        }
        projectName?.let {
            requireView().findViewById<TextView>(R.id.hotel_room).text = projectName
        }

        // Only dynamic rows are clickable and show the required star; static rows show a fixed
        // hint and hide the arrow.
        if (hasDynamic) {
            requireView().findViewById<TextView>(R.id.hotel_people_hint).hint = "填寫旅客資料"
            if (hasRequired) {
                requireView().findViewById<TextView>(R.id.required_star).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.required_star).visibility = View.INVISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.hotel_room_click_view)
                .setOnClickListener { v -> onRoomClick(this, v) }
        } else {
            requireView().findViewById<TextView>(R.id.hotel_people_hint).text = "無須填寫資料"
            requireView().findViewById<ImageView>(R.id.hotel_people_click_right).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.required_star).visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * The fragment tag, not prodName, is passed as the first callback argument, so the host
         * must add this fragment with a meaningful tag.
         */
        private fun onRoomClick(fragment: TicketContactProjectFragment, v: View) {
            // 調用回调方法
            fragment.listener?.onProjectClick(
                fragment.tag, fragment.hasRequired, fragment.projectIndex
            )
        }

    }

}
