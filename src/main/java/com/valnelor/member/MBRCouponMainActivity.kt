package com.valnelor.member

import app.discount.ui.DiscountActivity

/**
 * 會員折扣碼頁：會員頁面版本的折扣碼列表（pageType "member"，訂單頁版本為 DiscountSelectActivity）
 */
class MBRCouponMainActivity : DiscountActivity()
