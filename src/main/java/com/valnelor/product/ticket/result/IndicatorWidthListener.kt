package com.valnelor.product.ticket.result

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.android.synthetic.main.ticket_filter2_fragment.*

class IndicatorWidthListener(
    private val view: View,
    private val fragment: TicketFilter2Fragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so it runs only once; a global layout fires on every layout pass.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.tabWidth = view.width // 獲取第一個 Tab 的寬度
        // Indicator width equals the first tab's width, which assumes all tabs share that width
        // for the scroll math in PageCallback.
        fragment.ticket_filter2_indicator.layoutParams.width = fragment.tabWidth // 設置指示器的寬度
        fragment.ticket_filter2_indicator.requestLayout() // 重新佈局
    }
}
