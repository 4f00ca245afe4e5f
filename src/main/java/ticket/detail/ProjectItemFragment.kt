package ticket.detail

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.util2.ColorResolver
import app.util2.NumberFormatter
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketProdModel

/**
 * Shows one project row with its name, prices and action button. The host activity must implement
 * ProjectItemListener, or onAttach throws.
 */
class ProjectItemFragment : Fragment() {
    lateinit var mCallback: ProjectItemListener
    var buttonState = 2 // 0 售完, 1 份數, 2 選擇
    private val helper = ColorResolver()
    var project: TicketProdModel.Project? = null

    /**
     * Passes the current buttonState along with the project. Does nothing while project is null.
     */
    fun onSelectClicked() {
        project?.let {
            mCallback.onProjectSelected(it, buttonState)
        }
    }

    private fun onRootClick(view: View) {
        onSelectClicked()
    }

    /**
     * Needs the view to exist, since every branch uses view!!. A state outside 0..2 is stored but
     * leaves the button's look unchanged. The itemSale overrides below run after the when, so they
     * win over any state.
     */
    fun updateButton(state: Int, count: Int) {
        buttonState = state
        when (buttonState) {
            0 -> {
                view!!.findViewById<TextView>(R.id.prod_item_btn).text = "售完"
                view!!.findViewById<TextView>(R.id.prod_item_btn).setBackgroundResource(R.drawable.xml_border_dash_hintgray_radius3)
                view!!.findViewById<TextView>(R.id.prod_item_btn).typeface = Typeface.DEFAULT

                view!!.findViewById<TextView>(R.id.prod_item_btn)
                    .setTextColor(helper.resolveColor(activity, R.color.pmt_new_method_activity_color_00ca))
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.prod_item_btn).text = "${count}份"
                view!!.findViewById<TextView>(R.id.prod_item_btn).setBackgroundResource(R.drawable.xml_border_orange_radius3_lightbg)
                view!!.findViewById<TextView>(R.id.prod_item_btn).typeface = Typeface.DEFAULT_BOLD

                view!!.findViewById<TextView>(R.id.prod_item_btn)
                    .setTextColor(helper.resolveColor(activity, R.color.layout_view_model_color))
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.prod_item_btn).text = "選擇"
                view!!.findViewById<TextView>(R.id.prod_item_btn).setBackgroundResource(R.drawable.xml_border_hintgray_radius3)
                view!!.findViewById<TextView>(R.id.prod_item_btn).typeface = Typeface.DEFAULT

                view!!.findViewById<TextView>(R.id.prod_item_btn)
                    .setTextColor(helper.resolveColor(activity, R.color.layout_view_model_color_00e0))
            }
        }

        // A sale text from itemSale replaces the label chosen above, whatever the state.
        project?.itemSale?.text?.let {
            view!!.findViewById<TextView>(R.id.prod_item_btn).text = it
        }

        // When itemSale is present, canOrder must be non-null. False gives the button the same
        // look as state 0 but keeps the label.
        if (project?.itemSale != null && !project?.itemSale!!.canOrder!!) {
            view!!.findViewById<TextView>(R.id.prod_item_btn).setBackgroundResource(R.drawable.xml_border_dash_hintgray_radius3)
            view!!.findViewById<TextView>(R.id.prod_item_btn).typeface = Typeface.DEFAULT

            view!!.findViewById<TextView>(R.id.prod_item_btn)
                .setTextColor(helper.resolveColor(activity, R.color.pmt_new_method_activity_color_00ca))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as ProjectItemListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement OnListener"
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.project_item_layout, container, false)
    }

    /**
     * project must be set before the view is created, or the row stays unfilled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        project?.let {
            view.findViewById<TextView>(R.id.prod_item_name).text = it.itemName
            // Market price is shown, struck through, only when it is above zero.
            if (it.marketPrice != null && it.marketPrice!!.toInt() > 0) {
                view.findViewById<TextView>(R.id.prod_item_market_price).text =
                    NumberFormatter().formatNumber(it.marketPrice!!.toInt())
                view.findViewById<TextView>(R.id.prod_item_market_price).paint.let {
                    // Assigning flags replaces all paint flags, so anti-aliasing has to be set
                    // again afterwards.
                    it.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    it.isAntiAlias = true
                }
                view.findViewById<LinearLayout>(R.id.prod_item_market_price_layout).visibility =
                    View.VISIBLE
            }
            view.findViewById<TextView>(R.id.prod_item_ez_price).text =
                NumberFormatter().formatNumber(it.sitePrice)
            view.findViewById<ImageView>(R.id.prod_item_check).visibility = if (it.isInstant)
                View.VISIBLE else View.GONE
            it.promo?.let {
                view.findViewById<TextView>(R.id.prod_item_promo).text = it
                view.findViewById<TextView>(R.id.prod_item_promo).visibility = View.VISIBLE
            }

            // The count is ignored in state 2, so 0 is only a placeholder.
            updateButton(2, 0)

            // itemSale must be non-null for every project here. The row is clickable only when
            // showDetail is true.
            if (it.itemSale!!.showDetail != null && it.itemSale!!.showDetail!!) {
                view.findViewById<ConstraintLayout>(R.id.prod_item_all_view)
                    .setOnClickListener(this::onRootClick)
            }
        }
    }

    interface ProjectItemListener {
        fun onProjectSelected(project: TicketProdModel.Project, state: Int)
    }

    companion object
}
