package com.minevel.aideal.view

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.minevel.aideal.R
import com.minevel.aideal.ext.dpToPx

class CloseButton(context: Context) : AppCompatImageView(context) {
    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.close_button))
        // Fixed 36dp square; these are FrameLayout params even though the parent is a
        // RelativeLayout.
        layoutParams = FrameLayout.LayoutParams(36.dpToPx(), 36.dpToPx())
    }

    override fun setVisibility(visibility: Int) {
        // Same guard as the badge: animate and apply only on a real visibility change.
        if (visibility != getVisibility()) {
            when (visibility) {
                View.VISIBLE ->
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_show))
                View.GONE, View.INVISIBLE ->
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_hide))
            }
            super.setVisibility(visibility)
        }
    }
}
