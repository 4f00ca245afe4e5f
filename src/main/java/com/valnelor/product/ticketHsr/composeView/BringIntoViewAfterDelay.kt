package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

/**
 * Waits 300 ms before bringing the target into view, so it runs after the preceding layout change.
 */
internal suspend fun bringIntoViewAfterDelay(bringIntoViewRequester: BringIntoViewRequester){
    delay(300)
    bringIntoViewRequester.bringIntoView()
}
