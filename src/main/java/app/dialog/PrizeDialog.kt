package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.util2.ColorResolver
import com.valnelor.R
import com.valnelor.game.model.Prize

class PrizeDialog : DialogFragment() {
    private var tag: String? = null
    private var listener: PrizeListener? = null

    private var message: String = ""
    private var prize: Prize? = null
    private var confirmed: Boolean? = null

    fun setPrizeInfo(message: String?, prize: Prize?) {
        // A null message keeps the previous text, which starts out empty, while the prize is
        // always replaced, even with null.
        if (message != null) {
            this.message = message
        }
        this.prize = prize
    }

    fun setConfirmed(confirmed: Boolean?) {
        this.confirmed = confirmed
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as PrizeListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement RedEnvelopeListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message", message)
            prize = savedInstanceState.getSerializable("prize") as Prize?
            confirmed = savedInstanceState.getSerializable("confirmed") as Boolean?
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogFlipLoading)
        // The fragment is made non-cancelable as early as onCreate, and onResume repeats this on
        // the dialog itself.
        isCancelable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
        outState.putSerializable("prize", prize)
        outState.putSerializable("confirmed", confirmed)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.statusBarColor =
            ColorResolver().getColor(activity, R.color.coin_gift_dialog_color)

        return inflater.inflate(R.layout.prize_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        dialog?.setCanceledOnTouchOutside(false);
        dialog?.setCancelable(false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.gift_name).text = message
        // With a prize, the button asks for details to be filled in and the bottom description
        // shows; without one, the description is hidden.
        requireView().findViewById<TextView>(R.id.ok_btn).text =
            if (prize != null) "填寫資料領獎" else "領獎"
        requireView().findViewById<TextView>(R.id.bottom_block_desc).visibility = if (prize != null) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.ok_btn).setOnClickListener {
            // The prize and confirmed values are passed exactly as stored, and either one may be
            // null.
            listener?.onPrizeConfirmed(prize, confirmed)
            dismiss()
        }
    }

    // Shows the dialog again if it is already added under the same tag, otherwise adds it.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            // Same re-show rule as the coin dialog: only a matching non-null tag on an added
            // fragment skips the add.
            if (this.tag != null && this.tag == tag && isAdded) {
                ft.show(this).commitAllowingStateLoss()
            } else {
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
            this.tag = tag
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    interface PrizeListener {
        fun onPrizeConfirmed(prize: Prize?, confirmed: Boolean?)
    }
}
