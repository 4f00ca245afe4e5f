package pridadex.binding

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.IconRowBinding
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows a numbered list of description strings taken from the "desc" argument.
 */
class DescriptionSheet : BottomSheetDialogFragment() {

    var descriptions: ArrayList<String>? = null

    private lateinit var binding: IconRowBinding

    private fun createDescItem(desc: String, index: Int): View {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.icon_row_item, null, false)

        val desc_index = view.findViewById<TextView>(R.id.rowIndex)
        val desc_view = view.findViewById<TextView>(R.id.rowDesc)
        // Numbering uses the original index, so skipped empty entries leave gaps. For example,
        // ["a", "", "c"] shows 1. and 3.
        desc_index.text = "${index+1}."
        desc_view.text = desc

        return view
    }

    private fun getScreenHeight(): Int {
        val display: Display?
        val dm = DisplayMetrics()

        // API 30 and above reads real metrics from the activity's display. Older versions read the
        // default display's metrics. With no activity, dm stays unfilled and the height is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = activity?.display
            @Suppress("deprecation")
            display?.getRealMetrics(dm)
        } else {
            @Suppress("deprecation")
            display = activity?.windowManager?.defaultDisplay
            @Suppress("deprecation")
            display?.getMetrics(dm)
        }
        return dm.heightPixels
    }

    private fun populateDescriptions(){

        binding.iconImage.setOnClickListener {
            onCloseClick(it)
        }

        if (descriptions != null) {
            val size = descriptions!!.size
            if (size > 0) {
                for (i in 0 until size) {
                    val txt = descriptions!![i]
                    if (TextUtils.isEmpty(txt)) {
                        continue
                    }
                    binding.rowLayout.addView(createDescItem(descriptions!![i],i))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL,R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val layoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(layoutInflater,R.layout.flight_seat_sheet_icon_description,null,false)
        dialog.setContentView(binding.root)


        // Reassigned on every dialog creation. Without the argument it becomes null and no rows
        // are added.
        descriptions = arguments?.getStringArrayList("desc")

        // Valid only after setContentView, since the root's parent is the sheet container.
        val behavior = BottomSheetBehavior.from(binding.root.parent as View)


        // Fills the screen below the status bar, leaving the top margin. For example, 2400 − 60 −
        // 80 gives 2260 px.
        binding.root.post {

            var padding = 0
            // The hosting activity must be a BaseActivity, or this cast throws.
            val mainActivity = activity as BaseActivity

            context?.let {
                padding = it.resources.getDimensionPixelSize(R.dimen.hotel_details_sheet_header_margin_top)
            }

            val statusBarHeight = mainActivity.getStatusBarHeight()
            val screenHeight = getScreenHeight()

            val height = screenHeight - padding - statusBarHeight

            binding.root.layoutParams.height = height
            behavior.peekHeight = height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Must run after binding is inflated above, because it reads binding's views.
        populateDescriptions()

        return dialog
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }
}
