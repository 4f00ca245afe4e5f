package pridadex.binding

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.ColorResolver
import com.valnelor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the seat legend. The labels, icons and backgrounds lists are read by the
 * same index, so an entry at one position describes a single legend row.
 */
class InfoDialogFragment : BottomSheetDialogFragment() {

    var labels = arrayListOf(
        "目前選位",
        "不可選",
        "可放嬰兒搖籃",
        "機翼",
        "洗手間" + " (位置僅供參考)",
        "廚房" + " (位置僅供參考)",
        "緊急出口"
    )

    /**
     * A null entry leaves that row's icon as the layout inflated it. The same holds for a null
     * background.
     */
    var icons = arrayListOf<Int?>(
        null, null, R.drawable.floor2, null,
        R.drawable.icon_toilet, R.drawable.icon_food, R.drawable.icon_emergency
    )

    var backgrounds = arrayListOf(
        R.drawable.floor11_36,
        R.drawable.floor2_not_allow,
        R.drawable.unavailable_seat,
        R.drawable.wing,
        R.drawable.toilet_label,
        R.drawable.toilet_label,
        null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL,R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val v: View = LayoutInflater.from(context)
            .inflate(R.layout.seat_bottom_sheet_info_dialog, null)
        dialog.setContentView(v)
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.statusBarColor = ColorResolver().getColor(context, R.color.floor2_available)

        // Posted so it runs after layout. Before that, v.height is still 0 and the peek height
        // would collapse.
        v.post { expandSheet(v) }

        addItems(v)

        return dialog
    }

    private fun createItemView(index: Int): View {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.seat_info_item,null,false)

        backgrounds[index]?.let {
            val background = view.findViewById<ImageView>(R.id.seat_info_sheet_item_background)
            background.setImageDrawable(ColorResolver().getDrawable(context,it))
        }

        icons[index]?.let {
            val img = view.findViewById<ImageView>(R.id.seat_info_sheet_item_img)
            img.setImageDrawable(ColorResolver().getDrawable(context,it))
        }
        view.findViewById<TextView>(R.id.seat_info_sheet_item_desc).text = labels[index]
        return view
    }

    private fun addItems(v: View){

        v.findViewById<ImageView>(R.id.seat_bottom_sheet_click).setOnClickListener {
            onCloseClick(it)
        }

        // Rows follow labels.size, so icons and backgrounds must hold at least as many entries or
        // indexing throws. An empty labels list adds no rows.
        val size = labels.size
        if (size > 0) {
            for (i in 0 until size) {
                val layout = v.findViewById<LinearLayout>(R.id.seat_bottom_sheet_item_layout)
                layout.addView(createItemView(i))
            }
        }

    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * 展開 BottomSheet
     */
    private fun expandSheet(v: View) {
        v.let {
            // After setContentView, v.parent is the sheet container the behavior is attached to.
            val behavior = BottomSheetBehavior.from(v.parent as View)
            behavior.peekHeight = v.height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
