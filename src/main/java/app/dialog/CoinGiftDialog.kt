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

class CoinGiftDialog : DialogFragment() {
    private var tag: String? = null
    private var listener: Listener? = null

    interface Listener {
        fun onConfirm()
    }

    private var coins: Int = 0

    fun setCoins(coins: Int) {
        this.coins = coins
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement Listener; any other context fails attachment with a
            // ClassCastException.
            listener = context as Listener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement RedEnvelopeListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            coins = savedInstanceState.getInt("coins", coins)
        }
        setStyle(STYLE_NO_TITLE, R.style.DialogFlipLoading)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("coins", coins)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.statusBarColor =
            ColorResolver().getColor(activity, R.color.coin_gift_dialog_color)

        return inflater.inflate(R.layout.coin_gift_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The dialog exists by onResume, so both flags are applied here to block dismissal without
        // tapping OK.
        dialog?.setCanceledOnTouchOutside(false);
        dialog?.setCancelable(false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is set when the view is created, so setCoins has to be called before the dialog
        // is shown.
        requireView().findViewById<TextView>(R.id.gift_name).text = "虎幣${coins}枚"
        requireView().findViewById<TextView>(R.id.ok_btn).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    // Shows the dialog again if it is already added under the same tag, otherwise adds it.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            // Only a dialog already added under this same non-null tag is re-shown; a new or
            // different tag always adds the fragment again.
            if (this.tag != null && this.tag == tag && isAdded) {
                // Committing with state loss lets show run after the host has saved its state
                // instead of throwing.
                ft.show(this).commitAllowingStateLoss()
            } else {
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
            // The tag is recorded only after the commit, so a transaction that throws leaves the
            // previous tag in place.
            this.tag = tag
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
