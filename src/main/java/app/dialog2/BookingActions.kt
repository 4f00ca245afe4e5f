package app.dialog2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.valnelor.tool.dialog.model.ListDialogModel

/**
 * Single-choice list dialog. isBasicLevel holds a row position: it sets the initial scroll and is
 * overwritten with the tapped row.
 */
@StabilityInferred(parameters = 0)
class BookingActions(
    private val title: String?,
    private val totalDataArr: ArrayList<ListDialogModel>,
    isBasicLevel: Int,
    private val type: String
) : BaseDialogFragment(){
    private var listener: ChoiceListener? = null
    private var showCode = false
    private var isBasicLevel = isBasicLevel

    interface ChoiceListener {
        fun onSelected(isBasicLevel: Int, type: String)
    }

    fun getItems(): ArrayList<ListDialogModel> {
        return totalDataArr
    }

    fun getType(): String {
        return type
    }

    fun isBasicLevel(): Int {
        return isBasicLevel
    }

    fun setSelectedPosition(position: Int) {
        this.isBasicLevel = position
    }

    fun setShowCode(showCode: Boolean) {
        this.showCode = showCode
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement ChoiceListener, otherwise attaching throws
            // ClassCastException.
            listener = context as ChoiceListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogView = inflater.inflate(ok.valnelor_b2c.R.layout.list_dialog, container, false)
        // The window background is transparent, so only the layout's own background is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val headerTitle = dialogView.findViewById<TextView>(ok.valnelor_b2c.R.id.dialogLabel)
        val dialogList = dialogView.findViewById<ListView>(ok.valnelor_b2c.R.id.dialogList)
        val scrollTipView = dialogView.findViewById<View>(ok.valnelor_b2c.R.id.scrollTip)

        scrollTipView.setVisibility(View.VISIBLE)
        headerTitle.setText(title)
        // Without an activity, no adapter or click handler is set and the list stays empty.
        if (getActivity() != null) {
            val adapter = SingleSelectAdapter(getActivity()!!, getItems(), isBasicLevel(), showCode)
            dialogList.setAdapter(adapter)
            dialogList.setSelection(isBasicLevel())
            dialogList.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The position is stored before the callback, so onSelected reports the tapped
                    // row.
                    setSelectedPosition(position)
                    adapter.onSelect(position)
                    // listener is assigned in onAttach, so it is non-null once the fragment is
                    // attached.
                    listener!!.onSelected(isBasicLevel(), getType())
                    // Dismissal is posted so it runs after this click handling finishes.
                    view.post(Runnable { dialog?.dismiss() })
                }
            })
        }

        return dialogView
    }

    override fun onPause() {
        super.onPause()
        // The dialog does not outlive a pause, so the caller must show it again after returning.
        dismiss()
    }

    override fun onResume() {
        // 項目超過 8 筆時可捲動
        scrollable = totalDataArr.size > 8
        super.onResume()
    }

    override fun show(fm: FragmentManager, tag: String?) {
        val ft = fm.beginTransaction()
        ft.add(this, tag)
        // This does not throw after state is saved, but the add may be lost if state is later
        // restored.
        ft.commitAllowingStateLoss()
    }
}
