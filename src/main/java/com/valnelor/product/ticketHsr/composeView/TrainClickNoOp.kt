package com.valnelor.product.ticketHsr.composeView

/**
 * Shared click handler for train classes that cannot be sold, so the tap does nothing.
 */
internal val TrainClickNoOp: () -> Unit = { }
