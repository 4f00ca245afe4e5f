package com.valnelor.product.vacation.traveltw

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util2.ColorResolver
import com.valnelor.product.vacation.common.model.passengerDetail.PassengerDetail
import com.valnelor.product.vacation.common.model.passengerDetail.TicketProduct
import com.valnelor.product.vacation.traveltw.model.TWPassengerModel

class TWPassengerHotelFragment : Fragment() {

    //public property can access
    lateinit var hotelNameTv: TextView

    //private property cannot access
    private lateinit var roomClickLl: LinearLayout
    private lateinit var hotelRoomTv: TextView
    private lateinit var peopleHintTv: TextView
    private lateinit var peopleDetailLl: LinearLayout
    private lateinit var mCallback: TWPassengerHotelListener
    private lateinit var inflater: LayoutInflater

    private var roomIndex = 0
    private var orderType = ""
    var hotelName: String = ""
    var isHsrVact = false

    // Container Activity must implement this interface
    interface TWPassengerHotelListener {
        fun onRoomSelected(roomIndex: Int)
    }

    lateinit var passenger: TWPassengerModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept so showPassengers can inflate rows after the view is built; calling showPassengers
        // before onCreateView fails on the uninitialized lateinit views.
        this.inflater = inflater
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(
            R.layout.fragment_tw_passenger_hotel,
            container, false
        )

        hotelNameTv = rootView.findViewById(R.id.hotel_name)
        hotelRoomTv = rootView.findViewById(R.id.hotel_room)
        peopleHintTv = rootView.findViewById(R.id.hotel_people_hint)
        roomClickLl = rootView.findViewById(R.id.hotel_room_click_view)
        peopleDetailLl = rootView.findViewById(R.id.hotel_people_detail)

        if (hotelName.isNotEmpty()) {
            hotelNameTv.text = hotelName
            hotelNameTv.visibility = View.VISIBLE
        } else {
            hotelNameTv.visibility = View.GONE
        }

        hotelRoomTv.text = passenger.title

        if (isHsrVact) {
            // With a null traveler list the count text reads "null" rather than 0, since
            // size.toString() is called on a nullable Int.
            peopleHintTv.hint = "填寫旅客資料" + "  " + passenger.traveler?.size.toString() + "人"
        } else {
            // Only the "GRP" order type gets the check-in wording; any other or missing orderType
            // falls to the generic hint.
            if (orderType == "GRP") {
                peopleHintTv.hint = "填寫入住旅客資料 " + passenger.customerList?.size.toString() + "人"
            } else {
                peopleHintTv.hint = "填寫旅客資料" + "  " + passenger.customerList?.size.toString() + "人"
            }
        }

        // The click reports only the room index; the listener decides what to open for that room.
        roomClickLl.setOnClickListener { mCallback.onRoomSelected(roomIndex) }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //取得外部的資料  roomIndex
        arguments?.let {
            roomIndex = it.getInt("roomIndex", 0)
            orderType = it.getString("orderType", "")
            //取得這一個房間的相關的內容
            var p = it.getSerializable("passenger")
            if (p != null) {
                // passenger is only assigned when the "passenger" argument exists; without it,
                // onCreateView reads passenger.title and throws
                // UninitializedPropertyAccessException.
                passenger = p as TWPassengerModel
            }
            hotelName = it.getString("hotelName", "")
            isHsrVact = it.getBoolean("isHsrVact", false)
        }
    }

    /**
     * onAttach runs before onCreate and onCreateView, so mCallback is set before the click
     * listener can use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as TWPassengerHotelListener
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the required interface, since a host that does not
            // implement it cannot receive room clicks.
            throw ClassCastException("$context must implement TWPassengerHotelFragment.TWPassengerHotelListener")
        }

    }

    /**
     * Replaces the hint with one row per passenger; removeAllViews makes repeated calls rebuild
     * the list instead of appending duplicates.
     */
    fun showPassengers(passengers: ArrayList<PassengerDetail>) {
        peopleHintTv.visibility = View.GONE
        peopleDetailLl.visibility = View.VISIBLE
        peopleDetailLl.removeAllViews()
        val dataLen = passengers.size
        if (dataLen > 0) {
            for (i in 0 until dataLen) {
                //旅客資料
                var convertView = inflater.inflate(R.layout.tw_passenger_detail, peopleDetailLl, false)
                val passengerTitle = convertView.findViewById<TextView>(R.id.list_title)
                val passengerName = convertView.findViewById<TextView>(R.id.list_name)
                val passengerMainContact = convertView.findViewById<TextView>(R.id.mainTag)
                val travelProductNameLl = convertView.findViewById<LinearLayout>(R.id.travel_product_name_ll)
                val travelProductNameTag = convertView.findViewById<TextView>(R.id.list_tag)
                val travelProductNameList = convertView.findViewById<LinearLayout>(R.id.travel_product_name_list)
                travelProductNameList.tag = false
                travelProductNameTag.text = "選購"
                if (i == 0) {
                    // The first row drops its padding so the list starts flush with the container.
                    convertView.setPadding(0, 0, 0, 0)
                }
                passengerTitle.text = "旅客" + (i + 1).toString()
                passengerName.text = passengers[i].nameChnFirst + passengers[i].nameChnLast
                //是否是主要聯絡人
                if (passengers[i].mainCountact == null || "" == passengers[i].mainCountact) {
                    passengerMainContact.visibility = View.GONE
                } else {
                    passengerMainContact.visibility = View.VISIBLE
                }
                //產品列表
                val travelProductSelect = passengers[i].ticketProd
                //加入產品名稱
                addProductNames(travelProductSelect, travelProductNameList)
                // The tag starts false and only addProductNames sets it true, so the product row
                // is hidden when a passenger has no product names to list.
                if (!(travelProductNameList.tag as Boolean)) {
                    travelProductNameLl.visibility = View.GONE
                }
                peopleDetailLl.addView(convertView)
            }
        }
    }

    //加入產品名稱，有加入時 tag 設為 true
    private fun addProductNames(travelProductSelect: TicketProduct?, travelProductNameList: LinearLayout?) {
        val psn = travelProductSelect?.prodNameList

        // Returns without touching the tag, leaving it false so the caller hides the product row.
        if (travelProductSelect == null || psn == null || psn.isEmpty()) {
            return
        }
        for (m in 0 until psn.size) {
            // Each product entry is split on "Ä" and only the third field is shown; an entry with
            // fewer than three fields throws IndexOutOfBoundsException.
            val titles = psn[m].split("Ä").toTypedArray()
            val detailTv = TextView(activity)
            detailTv.text = titles[2]
            detailTv.setTextColor(ColorResolver().getColor(activity, R.color.aux_font_p))
            detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            detailTv.maxLines = 1
            detailTv.ellipsize = TextUtils.TruncateAt.END
            travelProductNameList?.addView(detailTv)
        }
        // Set only after at least one name was added, because empty lists return early above.
        travelProductNameList?.tag = true
    }
}// Required empty public constructor
