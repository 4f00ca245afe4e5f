@file:Suppress("unused")

package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.valnelor.R
import com.valnelor.tool.compose.dimenToSp

/**
 * Composable button contents used by the ticket HSR order confirm view, created once and shared.
 */
object ComposableSingletonsTicketHsrOrderConfirmComposViewKt {

    /**
     * Content of the outlined "select" button.
     */
    val selectButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u9078\u64c7", color = androidx.compose.ui.res.colorResource(id = R.color.black),
            fontSize = dimenToSp(R.dimen.textSizeM),
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * Content of the outlined "modify" button.
     */
    val modifyButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u4fee\u6539", color = androidx.compose.ui.res.colorResource(id = R.color.white),
            fontSize = dimenToSp(R.dimen.textSizeM),
            fontWeight = FontWeight.Normal
        )
    }

}
