package com.valnelor.product.vacation.traveltw.model

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Serializable, and every field is a java.util HashMap, ArrayList or Int, so the whole object can
 * go into a Bundle or Intent.
 */
class TWHsrPeopleSelectData : Serializable{
    var selectRoomsPeopleMap:HashMap<String, HashMap<String, Int>> = HashMap()
    var adultPeople = 0
    var kidPeople = 0
    var defData:HashMap<Int, HashMap<Int, ArrayList<Int>>> = HashMap()
}
