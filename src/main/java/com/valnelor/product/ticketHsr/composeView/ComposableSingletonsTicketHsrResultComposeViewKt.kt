@file:Suppress("unused")

package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valnelor.R

/**
 * Composable list item contents used by the ticket HSR result view, created once and shared.
 */
object ComposableSingletonsTicketHsrResultComposeViewKt {

    /**
     * Full-width divider shown as a list item.
     */
    val itemDividerContent: @Composable LazyItemScope.() -> Unit = {
        Divider(
            Modifier
                .fillMaxWidth()
                .height(androidx.compose.ui.res.dimensionResource(id = R.dimen.dividerH)),
            androidx.compose.ui.res.colorResource(id = R.color.grayDivider)
        )
    }

}
