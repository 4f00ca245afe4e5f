package com.valnelor.product.ticketHsr.composeView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Centers vertically on the sale title and sits immediately after its end edge.
 */
private class SecPriceSaleTitleAlign(
    private val saleTitleText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(saleTitleText.top)
        constrainAs.bottom.linkTo(saleTitleText.bottom)
        constrainAs.start.linkTo(saleTitleText.end)
    }
}
