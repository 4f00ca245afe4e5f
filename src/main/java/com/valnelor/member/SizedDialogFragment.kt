package com.valnelor.member

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.binding.SimpleItemBinding
import com.valnelor.R
import com.valnelor.common.BaseActivity

/**
 * Dialog whose top divider is as tall as the host activity's status bar.
 */
class SizedDialogFragment : DialogFragment() {
    lateinit var binding: SimpleItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SimpleItemBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // height of the divider follows the activity's status bar height
        val statusBarHeight = (activity as BaseActivity?)?.statusBarHeight ?: 0
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
        binding.divider.layoutParams = layoutParams

        binding.titleView.setOnClickListener {
            this.dialog?.dismiss()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val mDialog = dialog
        if (mDialog != null) {
            // Set in onResume so it holds each time the dialog comes back to the front; a tap
            // outside never closes it, only a tap on titleView does.
            mDialog.setCanceledOnTouchOutside(false)
        }
    }
}
