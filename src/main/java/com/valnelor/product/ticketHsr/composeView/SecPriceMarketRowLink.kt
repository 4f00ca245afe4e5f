package com.valnelor.product.ticketHsr.composeView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Positions the row below the market price row only when a positive market price exists.
 */
private class SecPriceMarketRowLink(
    private val marketPrice: Int?,
    private val marketRow: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // A null, zero or negative price means the market row is absent, so anchoring falls back
        // to the parent top.
        if (marketPrice != null && marketPrice > 0) {
            constrainAs.top.linkTo(marketRow.bottom)
        } else {
            constrainAs.top.linkTo(constrainAs.parent.top)
        }
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Wraps content but still yields to the top and bottom constraints when space is tight.
        constrainAs.height = Dimension.preferredWrapContent
    }
}
