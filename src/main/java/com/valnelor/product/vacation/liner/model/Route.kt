package com.valnelor.product.vacation.liner.model

import java.io.Serializable

/**
 * 路線資訊
 * 行程時間和地點的詳細資訊
 */
data class Route(
        var day: String,
        var city: String,
        var arrive: Move,
        var depart: Move
) : Serializable
