package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.valnelor.tool.dialog.model.ListDialogModel

/**
 * Rows for a single-choice list: a name, an optional code line and an optional subtitle.
 */
@StabilityInferred(parameters = 0)
class SingleSelectAdapter(
    val activity: Activity,
    val data: ArrayList<ListDialogModel>,
    defaultSelectPosition: Int,
    val isSubTitleShow: Boolean
) : BaseAdapter() {
    /**
     * This is the caller's list itself, not a copy.
     */
    private val items: ArrayList<ListDialogModel> = data

    init {
        // 結果未被使用
        activity.getResources().getDimensionPixelSize(ok.valnelor_b2c.R.dimen.text_L_min)
        activity.getResources().getDimensionPixelSize(ok.valnelor_b2c.R.dimen.text_S)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = activity.getLayoutInflater()
        // A new row is inflated on every call and convertView is not reused. The lint check for
        // that is suppressed above. With a null root, attachToRoot is ignored.
        val rowView = inflater.inflate(ok.valnelor_b2c.R.layout.dialog_list_item, null, true)

        val code = rowView.findViewById<TextView>(ok.valnelor_b2c.R.id.title)
        val name = rowView.findViewById<TextView>(ok.valnelor_b2c.R.id.text)
        val subTitle = rowView.findViewById<TextView>(ok.valnelor_b2c.R.id.subtitle)
        val choiceIcon = rowView.findViewById<View>(ok.valnelor_b2c.R.id.choice_icon)

        // The choice icon is hidden on every row.
        choiceIcon.setVisibility(View.GONE)
        name.setText(items.get(position).name)

        // isSubTitleShow controls the title view that holds the code. The row shows a code only
        // when the flag is set and the code is non-empty.
        if (isSubTitleShow) {
            val key = items.get(position).code
            if (!key.isNullOrEmpty()) {
                code.setText(items.get(position).code)
            } else {
                code.setVisibility(View.GONE)
            }
        } else {
            code.setVisibility(View.GONE)
        }

        val subTitleString = items.get(position).subTitle
        // The subtitle view depends only on its own text, whatever isSubTitleShow says.
        if (subTitleString.isNullOrEmpty()) {
            subTitle.setVisibility(View.GONE)
        } else {
            subTitle.setText(items.get(position).subTitle)
        }

        return rowView
    }

    fun onSelect(selectedItem: Int) {
    }
}
