package com.valnelor.product.ticket.prod

import com.google.gson.reflect.TypeToken

/**
 * 處理動態結構的資料型態聲明
 */
internal class MapTypeToken : TypeToken<HashMap<String, Any>>()
