package com.valnelor.product.vacation.common

import com.valnelor.product.vacation.traveltw.model.prodinfo.CalendarData
import com.google.gson.reflect.TypeToken

/**
 * Gson needs the full generic list type to parse the otherDates JSON.
 */
class CalendarDataTypeToken : TypeToken<List<CalendarData?>?>()
