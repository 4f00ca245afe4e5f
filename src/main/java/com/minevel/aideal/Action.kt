/*
 * Names the two user actions that can be reported.
 */
package com.minevel.aideal

/**
 * A user action the app reports to the SDK: a coupon redeemed, or an item added to the cart.
 */
enum class Action {
    DidRedeemCoupon,
    DidAddToCart
}
