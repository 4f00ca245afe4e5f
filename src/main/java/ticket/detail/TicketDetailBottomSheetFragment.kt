package ticket.detail

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dialog2.BottomSheetStatus
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.tool.common.HtmlEntityDecode
import com.google.android.material.bottomsheet.BottomSheetBehavior

@Suppress("DEPRECATION")
class TicketDetailBottomSheetFragment : Fragment() {
    var detail: TicketProdModel.Project.ProjectDetail? = null
    var darkStatusBar = false
    var statusListener: BottomSheetStatus? = null
    private lateinit var inflater: LayoutInflater

    private lateinit var behavior: BottomSheetBehavior<View>
    /**
     * This throws if read before initBottomSheet assigns behavior.
     */
    val isHideable get() = behavior.isHideable
    var title = ""
    var projectName: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        return inflater.inflate(R.layout.bottom_sheet_ticket_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run after the view exists, because it resizes R.id.bottom_sheet through
        // requireView().
        adjustSheetHeight()

        requireView().findViewById<TextView>(R.id.bottom_sheet_title).text = title
        if (!projectName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.project_detail_project_name).text =
                    projectName
            requireView().findViewById<TextView>(R.id.project_detail_project_name).visibility =
                    View.VISIBLE
        }

        detail?.let { details ->
            requireView().findViewById<LinearLayout>(R.id.project_detail_focus_content).removeAllViews()
            details.focus?.run {
                if (isNotEmpty()) {
                    forEach { focus ->
                        val layoutResource = R.layout.item_bottom_sheet_ticket
                        // The cell is inflated with a null parent, so the cell's root layout
                        // params come from addView rather than from the XML.
                        val cell = inflater.inflate(layoutResource, null, false)

                        // The drawable is looked up by name from focus.icon. If no drawable has
                        // that name, getIdentifier returns 0 and the icon is left empty.
                        resources.getIdentifier(
                                focus.icon,
                                "drawable",
                                activity?.packageName
                        ).let {
                            cell.findViewById<ImageView>(R.id.cell_content_icon)
                                    .setImageResource(it)
                        }

                        cell.findViewById<TextView>(R.id.cell_content)
                                .text = focus.desc

                        requireView().findViewById<LinearLayout>(R.id.project_detail_focus_content)
                                .addView(cell)
                    }

                    // Each block is shown only when its list is non-empty; otherwise it keeps the
                    // visibility set in the layout.
                    requireView().findViewById<CardView>(R.id.project_detail_focus_block).visibility =
                            View.VISIBLE
                }
            }

            requireView().findViewById<LinearLayout>(R.id.project_detail_include_content).removeAllViews()
            details.service?.include?.run {
                if (isNotEmpty()) {
                    forEach { include ->
                        val layoutResource = R.layout.item_bottom_sheet_ticket_text
                        val cell = inflater.inflate(layoutResource, null, false)
                        cell.findViewById<ImageView>(R.id.cell_content_icon)
                                .setImageResource(R.drawable.ic_include)

                        cell.findViewById<TextView>(R.id.cell_content)
                                .text = HtmlEntityDecode().toPlainText(include)

                        requireView().findViewById<LinearLayout>(R.id.project_detail_include_content)
                                .addView(cell)
                    }

                    requireView().findViewById<LinearLayout>(R.id.project_detail_include_block).visibility =
                            View.VISIBLE
                }
            }

            requireView().findViewById<LinearLayout>(R.id.project_detail_exclude_content).removeAllViews()
            details.service?.exclude?.run {
                if (isNotEmpty()) {
                    forEach { exclude ->
                        val layoutResource = R.layout.item_bottom_sheet_ticket_text
                        val cell = inflater.inflate(layoutResource, null, false)
                        cell.findViewById<ImageView>(R.id.cell_content_icon)
                                .setImageResource(R.drawable.ic_exclude)

                        cell.findViewById<TextView>(R.id.cell_content)
                                .text = HtmlEntityDecode().toPlainText(exclude)

                        requireView().findViewById<LinearLayout>(R.id.project_detail_exclude_content)
                                .addView(cell)
                    }

                    requireView().findViewById<LinearLayout>(R.id.project_detail_exclude_block).visibility =
                            View.VISIBLE
                }
            }

            details.info?.let {
                showInfoFragment(it)
            }
        }

        // This runs before the scroll listener is set, because that listener and hideSheet use
        // behavior, which is lateinit.
        initBottomSheet()

        // Only let the sheet be dragged while its content is scrolled to the top
        requireView().findViewById<ScrollView>(R.id.project_detail_scroll)
                .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                    if (scrollY <= 0) {
                        behavior.isDraggable = true
                    } else {
                        // Only writes when the value changes, because this listener fires on every
                        // scroll step.
                        if (behavior.isDraggable) {
                            behavior.isDraggable = false
                        }
                    }
                }

        requireView().findViewById<ImageView>(R.id.bottom_sheet_close_img).setOnClickListener {
            hideSheet()
        }
    }

    /**
     * Hiding needs isHideable to be true first; with it false the behavior will not enter
     * STATE_HIDDEN.
     */
    fun hideSheet() {
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun initBottomSheet() {
        requireView().findViewById<View>(R.id.bottom_sheet_bg_view).setOnClickListener {
            hideSheet()
        }

        behavior = BottomSheetBehavior.from(requireView().findViewById(R.id.bottom_sheet))
        behavior.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded); 1 is
            // skipped, so only a drag at or below the collapsed height tears the sheet down.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset != 1f) {
                    if (slideOffset <= 0) {
                        requireView().findViewById<View>(R.id.bottom_sheet_bg_view).isFocusable = false
                        requireView().findViewById<View>(R.id.bottom_sheet_bg_view).visibility = View.GONE
                        applyWindowStyle(false)
                        // Leaves the sheet hidden and hideable; toggleSheet sets isHideable back
                        // to false before the next expand.
                        hideSheet()
                        statusListener?.onComplete()
                    }
                }
            }
        })
    }

    // Sizes the sheet to the screen height minus the bottom navigation bar
    fun adjustSheetHeight() {
        val deviceHeight: Int?

        val windowManager =
                (activity?.windowManager)

        val displayMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val navBarHeight =
                resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)

        // For example, a 2340 px display with a 168 px bar gives a 2172 px sheet. If the activity
        // or window manager is null, heightPixels stays 0 and the height comes out negative.
        deviceHeight = displayMetrics.heightPixels - navBarHeight

        // This changes the existing layoutParams in place, so requestLayout is needed for the new
        // height to take effect.
        requireView().findViewById<FrameLayout>(R.id.bottom_sheet).layoutParams.height = deviceHeight
        requireView().findViewById<FrameLayout>(R.id.bottom_sheet).requestLayout()
    }

    /**
     * An empty info string adds no fragment and leaves the container hidden.
     */
    fun showInfoFragment(info: String) {
        if (info.isNotEmpty()) {
            val transaction = childFragmentManager.beginTransaction()
            val fragment = HtmlContentFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("desc", arrayListOf(info))
                    putInt("index", 0)
                    putInt("paddingType", paddingType)
                }
            }

            // Each call adds another fragment tagged "info". Nothing removes the one added before.
            transaction.add(requireView().findViewById<LinearLayout>(R.id.html_content_ll).id, fragment, "info")
            // Allows commit after onSaveInstanceState; the transaction may be lost if state is
            // restored.
            transaction.commitAllowingStateLoss()

            requireView().findViewById<LinearLayout>(R.id.html_content_ll).visibility = View.VISIBLE
        }
    }

    /**
     * Throws ClassCastException with a clearer message when the context does not implement
     * BottomSheetStatus.
     */
    fun attachListener(context: Context) {
        try {
            statusListener = context as BottomSheetStatus
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BottomSheetStatus")
        }
    }

    /**
     * With animate true, the status bar is set for the open overlay. With it false, the resting
     * status bar color is restored from darkStatusBar, with light status bar icons.
     */
    fun applyWindowStyle(animate: Boolean) {
        (activity?.window)?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (animate) {
                window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.offWhiteColor)
                val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.systemUiVisibility = uiOptions
            } else {
                if (darkStatusBar) {
                    window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.softgreyColor)
                } else {
                    window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.blueColor)
                }
                val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.decorView.systemUiVisibility = uiOptions
            }
        }
    }

    fun toggleSheet() {
        // Keeps the sheet from being hidden by a drag while it is opened or collapsed through this
        // toggle.
        behavior.isHideable = false
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            // The overlay and window style are applied about 100 ms after the expand starts, while
            // the state change below runs at once.
            Handler().postDelayed({
                requireView().findViewById<View>(R.id.bottom_sheet_bg_view).isFocusable = true
                requireView().findViewById<View>(R.id.bottom_sheet_bg_view).visibility = View.VISIBLE
                applyWindowStyle(true)
            }, 100)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Every toggle resets the content to the top, so the scroll listener makes the sheet
        // draggable again.
        requireView().findViewById<ScrollView>(R.id.project_detail_scroll).scrollTo(0, 0)
    }
}
