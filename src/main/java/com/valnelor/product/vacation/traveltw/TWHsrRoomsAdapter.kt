package com.valnelor.product.vacation.traveltw

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.ColorResolver
import com.valnelor.product.vacation.traveltw.model.HSRDataModel
import com.valnelor.product.vacation.traveltw.model.TWHsrPeopleSelectData
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrHotelInfoModel
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrHotelInfoRoomModel
import com.valnelor.product.vacation.traveltw.model.confirminfo.TWHsrRoomsItem

class TWHsrRoomsAdapter(val context:Context, val hotelGroup: TWHsrHotelInfoModel, val travelType:String ,var selectData:TWHsrPeopleSelectData) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal val adultTypeKey                               = HSRDataModel.PeopleType.ADULT.toString()

    internal val kidTypeKey                                 = HSRDataModel.PeopleType.KID.toString()

    internal val kidBedTypeKey                               = HSRDataModel.PeopleType.KID_BED.toString()
    /**成人加人*/
    internal val adultAddTypeKey                             = HSRDataModel.PeopleType.ADULT_ADD.toString()
    /**兒童加人*/
    internal val kidAddTypeKey                               = HSRDataModel.PeopleType.KID_ADD.toString()
    /**兒童不佔床*/
    internal val kidNoBedTypeKey                             = HSRDataModel.PeopleType.KID_NO_BED.toString()

    internal val groupCode                                  = "GRT"
    internal val packageCode                                = "GRP"

    private val headerViewType                              = -1
    private var itemViewType                                = 0

    /**
     * The hosting Context must implement RoomAdapterCallback, otherwise constructing the adapter
     * throws a ClassCastException.
     */
    private val callback                                    = context as RoomAdapterCallback

    private var lastItemPadding                             = false



    /**
     * Misc: variables for room holder
     */
    private val roomViewHolders: Array<RoomViewHolder?>

    init {
        // Sized from itemCount, which includes the header, so there is one spare slot. Indexes are
        // room positions starting at 0. Rooms added to hotelGroup later are not covered.
        roomViewHolders = arrayOfNulls(itemCount)
    }

    /**
     * The extra 1 is the header at position 0. Room rows use position - 1.
     */
    override fun getItemCount() = hotelGroup.rooms.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            headerViewType
        else
            itemViewType
    }

    interface RoomAdapterCallback {
        fun showAlert(title: String, message: String?, buttonTitle: String)
        fun onRoomSelected(roomIndex: Int)
        fun submitRooms(data:ArrayList<HashMap<String, Any>>, selectData:TWHsrPeopleSelectData)
    }


    class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemLayout          = itemView.findViewById<LinearLayout>(R.id.tw_hsr_rooms_item_layout)
        val titleView           = itemView.findViewById<TextView>(R.id.tw_hsr_room_item_title)
        val fullView            = itemView.findViewById<TextView>(R.id.tw_hsr_room_item_full)
        val vacancyLayout       = itemView.findViewById<LinearLayout>(R.id.tw_hsr_room_item_vacancy_layout)

        private val qtyView      = itemView.findViewById<TextView>(R.id.tw_hsr_room_item_qty)
        private val roomContent  = itemView.findViewById<LinearLayout>(R.id.tw_hsr_room_item_content)
        val bottomSpace       = itemView.findViewById<View>(R.id.tw_hsr_room_item_bottom_space)
        val unitView          = itemView.findViewById<TextView>(R.id.tw_hsr_room_item_unit)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val headerView          = itemView.findViewById<TextView>(R.id.tw_hsr_rooms_header)
    }

    private fun createBedView(
        room: TWHsrHotelInfoRoomModel,
        position: Int,
        roomIndex: Int,
        bedIndex: Int,
        rootView: LinearLayout,
        selectRoomData:ArrayList<Int>?
    ): View {
        val inflater    = LayoutInflater.from(context)
        val bedView     = inflater.inflate(R.layout.tw_hsr_rooms_room_bed_list_item, rootView, false)

        val titleView   = bedView.findViewById<TextView>(R.id.tw_hsr_rooms_item_title)
        val remainView  = bedView.findViewById<TextView>(R.id.tw_hsr_rooms_item_remain)
        val hintView    = bedView.findViewById<TextView>(R.id.tw_hsr_rooms_item_hint)
        val dividers    = bedView.findViewById<TextView>(R.id.tw_hsr_rooms_dividers_view)
        val reduceView  = bedView.findViewById<ImageView>(R.id.tw_hsr_rooms_reduce_icon)
        val addView     = bedView.findViewById<ImageView>(R.id.tw_hsr_rooms_add_icon)
        val roomPeople  = bedView.findViewById<TextView>(R.id.tw_hsr_rooms_select_room_people)

        val bad         = room.items[bedIndex]

        reduceView.setImageResource(R.drawable.tw_hsr_plus_disable_icon)

        if (null != selectRoomData) {

            val defCount = ( if(bad.type==adultTypeKey) 1 else 0 )

            roomPeople.text =  selectRoomData[bedIndex].toString()

            if (selectRoomData[bedIndex] >defCount)
                reduceView.setImageResource(R.drawable.tw_hsr_plus_enable_icon)
        }

        titleView.text = bad.name

        hintView.visibility = View.GONE
        remainView.visibility = View.GONE

        dividers.visibility = View.GONE

        addView.setOnClickListener {
            // The displayed number is the source of the current count, so the text must always
            // hold a plain integer.
            val return_value = roomPeople.text.toString().toInt()
            val icon    = bedView.findViewById<ImageView>(R.id.tw_hsr_rooms_reduce_icon)
            // The per-type count is capped at 10. At 10, max equals return_value and the click
            // does nothing.
            val max     = Math.min(return_value + 1, 10)
            // Key "roomTypePosition_roomIndex" identifies one room in selectRoomsPeopleMap;
            // clearRoomSelection and bindRoomContent build the same key format.
            val selectRoom  = "${position}_${roomIndex}"
            var rooms: HashMap<String,Int>? = null

            if (null != selectData.selectRoomsPeopleMap[selectRoom]){
                rooms = selectData.selectRoomsPeopleMap[selectRoom]
            }

            if (null == rooms ) rooms = HashMap()

            if(max>return_value){

                // Validation runs against the map before this person is added. A true result means
                // an alert was shown and nothing changes.
                val result = validateBedAddition(bad,max,room,rooms)

                if (result) return@setOnClickListener

                if (max > 0) {
                    icon.setImageResource(R.drawable.tw_hsr_plus_enable_icon)
                }

                // Four stores are kept in step here: the per-type map, the displayed text, the
                // adult or kid totals, and defData. Changing one without the others makes the
                // ticket-limit checks wrong.
                rooms[bad.type] = (rooms[bad.type] ?: 0) + 1

                selectData.selectRoomsPeopleMap[selectRoom] = rooms

                roomPeople.text = "" + max

                 if (isKidType(bad.type))
                    selectData.kidPeople += 1
                else
                     selectData.adultPeople += 1

                if(null != selectData.defData[position]) {

                    val posData = selectData.defData[position]?.get(roomIndex)

                    posData?.set(bedIndex, max)
                }
            }
        }

        reduceView.setOnClickListener {
            val return_value = roomPeople.text.toString().toInt()

            val icon    = it as ImageView

            // Every room always keeps at least one adult, which matches the one adult that
            // bindRoomContent pre-fills.
            val defMin      =   if (bad.type==adultTypeKey) 1 else 0

            val minValue    = Math.max(defMin, return_value - 1)

            val selectRoom  = "${position}_${roomIndex}"

            val rooms: HashMap<String,Int>? = selectData.selectRoomsPeopleMap[selectRoom] ?: HashMap()

            rooms?.let {

                if (minValue <= defMin) {

                    icon.setImageResource(R.drawable.tw_hsr_plus_disable_icon)
                }

                roomPeople.text = minValue.toString()

                // Totals change only when the count really dropped, so tapping at the minimum does
                // nothing. A missing map entry leaves the map untouched.
                if(return_value > minValue) {

                    val count = rooms[bad.type]

                    count?.let {
                        rooms[bad.type] = count - 1
                    }

                    selectData.selectRoomsPeopleMap[selectRoom] = rooms

                    if (isKidType(bad.type))
                        selectData.kidPeople -= 1
                    else
                        selectData.adultPeople -= 1

                    selectData.defData[position]?.get(roomIndex)?.set(bedIndex, minValue)
                }
            }
        }

        return bedView
    }

    private fun validateBedAddition(
        bad:TWHsrRoomsItem,
        peopels: Int,
        room: TWHsrHotelInfoRoomModel,
        rooms: HashMap<String,Int>
    ):Boolean {

        var returnValue = false

        var bed = 0

        var infanPeople = 0

        // Recounts the room's current occupants from the per-room type map. Only adult and
        // kid-with-bed types use a bed, and every type except kid-no-bed counts toward
        // maxNoPerson.
        for ((bad,people) in rooms) {

            if (bad == adultTypeKey || bad == kidBedTypeKey)
                bed += people

            if (bad != kidNoBedTypeKey)
                infanPeople += people
        }

        // The candidate person is added here, so every check below judges the room as it would be
        // after the addition.
        if (bad.type == adultTypeKey || bad.type == kidBedTypeKey)
            bed += 1

        if (bad.type != kidNoBedTypeKey)
            infanPeople += 1

        // 超過一次可訂購的車票張數時，顯示重新選擇旅客的提示
        val overTicketLimit = !(travelType == groupCode || (selectData.adultPeople+selectData.kidPeople+1) <=10 )
                || (travelType == groupCode && !isKidType(bad.type) && (selectData.adultPeople+1)>10 )
                || (groupCode == travelType && isKidType(bad.type) && (selectData.adultPeople+selectData.kidPeople+1)>12
                        && ( (selectData.kidPeople+1)>2 || selectData.adultPeople>10 ))

        returnValue = if (!overTicketLimit) {

            if (travelType == groupCode && bed > room.stdNoPerson) {
                callback.showAlert("超出人數上限", "本房型佔床人數上限為${room.stdNoPerson}人", "確認")
                true
            } else if(infanPeople>room.maxNoPerson) {

                if(travelType==groupCode)
                    callback.showAlert("超出人數上限", "本房型人數上限為${room.maxNoPerson}人", "確認")
                else if (travelType==packageCode)
                    callback.showAlert("超出人數上限", "本行程人數上限為${room.maxNoPerson}人", "確認")

                true
            }
            else if (travelType == groupCode && (bad.type == adultAddTypeKey || bad.type == kidAddTypeKey || bad.type == kidNoBedTypeKey) && bed < room.stdNoPerson) {

                callback.showAlert("未達房型佔床人數","本房型標準人數${room.stdNoPerson}人，不可選擇${bad.name}","確認")
                true
            }
            else if (travelType == groupCode && bad.type == kidNoBedTypeKey && peopels > 2) {

                callback.showAlert("超出人數上限","每間房只能有兩位孩童不佔床","確認")
                true
            } else {
                false
            }

        } else{

            val line1 = if (travelType == groupCode)
                "一次訂購最多十張車票，請重新選擇旅客"
            else
                "一次訂購最多十張車票，請重新選擇旅客"

            val line2 = if (travelType == groupCode)
                "\n\n註：最多 2 位孩童不購高鐵票"
            else
                ""

            callback.showAlert("請選擇正確人數", line1 + line2, "確認")
            true
        }

        return returnValue
    }


    private fun clearRoomSelection(rootView: LinearLayout, position: Int) {

        // Takes each stored count for this room type out of the global adult and kid totals, then
        // resets each room's type map, before the row views are rebuilt.
        if (selectData!!.adultPeople + selectData!!.kidPeople > 0) {

            val defData = selectData!!.defData[position]

            defData?.let {

                if (defData.size > 0) {

                    for (i in 0 until defData.size) {

                        defData[i]?.let {

                            if (it.size > 0) {

                                for (j in 0 until it.size) {

                                    val selectRoom          = "${position}_${i}"
                                    // Index j of defData lines up with
                                    // hotelGroup.rooms[position].items, because bindRoomContent
                                    // builds each list in item order.
                                    val bad                 = hotelGroup.rooms[position].items[j]

                                    if (isKidType(bad.type))
                                        selectData!!.kidPeople -= it[j]
                                    else
                                        selectData!!.adultPeople -= it[j]

                                    val rooms: HashMap<String,Int> = HashMap()
                                    selectData!!.selectRoomsPeopleMap[selectRoom] = rooms
                                }
                            }
                        }
                    }
                }
            }

            // After clearing, the defData entry for this position is emptied but not removed.
            defData?.clear()
        }

        rootView.removeAllViews()
    }


    fun validateAndSubmit(){

        val rooms               = ArrayList<HashMap<String, Any>>()

        val unit                = if (travelType == groupCode)  "間" else "行程"

        var roomIndex           = 0

        // These checks repeat the per-click limits for the final totals. They run before the
        // per-room checks, so a bad total is reported first.
        if (selectData!!.adultPeople + selectData!!.kidPeople == 0) {
            callback.showAlert("請選擇正確人數", "行程人數不可為 0", "修改")
            return
        }

        if ( ( groupCode != travelType && (selectData!!.adultPeople + selectData!!.kidPeople)>10 )
            || ( groupCode == travelType && ( (selectData!!.adultPeople + selectData!!.kidPeople) >12) && (selectData!!.kidPeople>2) )
            || ( groupCode == travelType && selectData!!.adultPeople>10 )
        ) {

            val line1 = if (travelType == groupCode)
                "一次訂購最多十張車票，請重新選擇旅客"
            else
                "一次訂購最多十張車票，請重新選擇旅客"

            val line2 = if (travelType == groupCode)
                "\n\n註：最多 2 位孩童不購高鐵票"
            else
                ""

            callback.showAlert("請選擇正確人數", line1 + line2, "確認")
            return
        }

        for (i in 0 until hotelGroup.rooms.size) {

            // Room types never opened in the UI have no defData entry and are skipped. roomIndex
            // still counts every submitted room across all types.
            if (null == selectData!!.defData[i])
                continue

            val roomsRoom                   = selectData!!.defData[i]
            val roomModel                   = hotelGroup.rooms[i]

            var roomCount                   = ""
            var number65Year                = ""
            val name                        = roomModel.name

            roomsRoom?.let {

                if (roomsRoom.size > 0) {

                    for (j in 0 until roomsRoom.size) {

                        val roomRoom                        = roomsRoom[j] ?: continue
                        val roomPeopleDef: HashMap<String, Int> = HashMap()
                        var roomPeople                      = 0
                        var roomSeat                        = 0
                        var roomSeatModel                   = 0
                        val roomRoomTemp: HashMap<String, Any> = HashMap()

                        roomRoomTemp["name"]                = roomModel.name
                        roomRoomTemp["roomId"]              = roomModel.id


                        if (roomModel.items.size>0) {

                            for (x in 0 until roomModel.items.size) {

                                val st          = roomModel.items[x]

                                // Base types (adult, kid, kid with bed) count toward min and std;
                                // extra and no-bed types count as seats. "person" is the total of
                                // all types.
                                if (st.type == adultTypeKey || st.type == kidTypeKey || st.type == kidBedTypeKey)
                                    roomPeople  += roomRoom[x]
                                if (st.type == adultAddTypeKey || st.type == kidAddTypeKey || st.type == kidNoBedTypeKey)
                                    roomSeat    += roomRoom[x]

                                roomSeatModel   += roomRoom[x]

                                roomPeopleDef[st.type]  = roomRoom[x]
                           }
                        }

                        roomRoomTemp["person"] = roomSeatModel
                        roomRoomTemp["data"] = roomPeopleDef
                        roomRoomTemp["groupIndex"] = roomIndex

                        rooms.add(roomRoomTemp)

                        ++roomIndex

                        // Every failing room of this type is collected into one alert. The first
                        // room type with any failure stops the submit.
                        if(roomPeople<roomModel.minNoPerson)
                            roomCount += if (roomCount.isNotEmpty()) "\n" + "第 ${j + 1} $unit" else "第 ${j + 1} $unit"

                        if (roomPeople < roomModel !!.stdNoPerson && roomSeat > 0)
                            number65Year += if (number65Year.isNotEmpty()) "\n" + "第 ${j + 1} $unit" else "第 ${j + 1} $unit"
                    }
                }
            }


            if (!TextUtils.isEmpty(roomCount)) {

                val content:String
                val title:String

                if(travelType ==groupCode) {
                   content = "$name\n$roomCount\n\n" + "本房型最小人數" + roomModel.minNoPerson + "人"
                   title = "請選擇正確佔床人數"
                } else {
                   content = "$name\n$roomCount\n\n" + "本行程最小人數" + roomModel.minNoPerson + "人"
                   title = "請選擇正確人數"
                }

                callback.showAlert(title, content, "修改")

                return
            }

            if (groupCode == travelType && !TextUtils.isEmpty(number65Year)) {

                val content = "$name\n" +"$number65Year\n\n"+ "未達標準人數" + roomModel.stdNoPerson + "人，不可選擇加人和孩童不站床"
                callback.showAlert("請選擇正確佔床人數", content, "修改")
                return
            }

        }

        callback.submitRooms(rooms,selectData)
    }


    /**除成人與成人加人外皆算兒童*/
    internal fun isKidType(peopleType: String): Boolean {

        // Any type other than the two adult types counts as a kid, including types added later.
        return !( peopleType == adultAddTypeKey || peopleType == adultTypeKey )
    }


    fun setLastItemPadding(item:Boolean){

        lastItemPadding = item
    }

    /**
     * savedData being null means the quantity really changed: existing selections are cleared and
     * each new room starts with one adult per adult item. A non-null value only rebuilds views
     * from the defData already stored.
     */
    fun bindRoomContent(position: Int, roomCount: Int, savedData: HashMap<Int,ArrayList<Int>>?) {

        this.roomViewHolders[position]?.let {

            val qtyView                 = it.itemView.findViewById<TextView>(R.id.tw_hsr_room_item_qty)
            val unitView                = it.itemView.findViewById<TextView>(R.id.tw_hsr_room_item_unit)
            val unit                    = if (travelType == groupCode)  "間" else ""
            unitView.text               = unit
            // Skips rebuilding when the shown quantity already matches. When rebinding restored
            // data, roomCount comes from the stored data size, so a recycled holder showing the
            // same number is left as it is.
            val curRoomCount            = qtyView.text.toString().toInt()


            if (curRoomCount != roomCount) {

                val roomContainer       = it.itemView.findViewById<LinearLayout>(R.id.tw_hsr_room_item_content)
                qtyView.text            = roomCount.toString()

                qtyView.setTextColor(ColorResolver().getColor(context, if (roomCount == 0) R.color.blue_1 else R.color.hotel_blue))

                var defData             : ArrayList<Int>? = null
                var curData             : HashMap<Int,ArrayList<Int>>? = null
                val roomModel           = hotelGroup.rooms[position]
                var roomHashMap         : HashMap<String,Int>? = null

                if (null == savedData) {

                    clearRoomSelection(roomContainer, position)
                    curData = HashMap()


                    if (roomCount > 0) {

                        for (i in 0 until roomCount) {

                            defData = ArrayList()

                            if (roomModel.items.size > 0) {

                                for (j in 0 until roomModel.items.size) {

                                    val st = roomModel.items[j]

                                    if (st.type == adultTypeKey) {
                                        defData.add(j, 1)
                                        selectData!!.adultPeople += 1

                                        val selectRoom = "${position}_${i}"
                                        roomHashMap = HashMap()
                                        roomHashMap!![st.type] = 1
                                        selectData!!.selectRoomsPeopleMap[selectRoom] = roomHashMap

                                    } else
                                        defData.add(j, 0)
                                }
                            }
                            curData[i] = defData
                        }
                    }

                    selectData!!.defData[position] = curData
                } else {
                    roomContainer.removeAllViews()
                }

                if (roomCount > 0) {

                    for (i in 0 until roomCount) {

                        val data        = LayoutInflater.from(context).inflate(R.layout.tw_hsr_rooms_room_plan_list_item, null, false)
                        val lineView    = data.findViewById<TextView>(R.id.tw_hsr_rooms_line)
                        val text        = "第" + (i + 1) + if (travelType == groupCode) "間" else "行程"

                        lineView.text   = text

                        val rootView    = data.findViewById<LinearLayout>(R.id.tw_hsr_rooms_plist)

                        if (roomModel.items.size - 1 >= 0) {

                            for (j in 0 until roomModel.items.size) {

                                curData             = selectData!!.defData[position]
                                var curDefStd   :ArrayList<Int>? = null

                                curData?.let {
                                     curDefStd      = it[i]
                                }
                                val bedView       = createBedView(roomModel, position,  i, j, rootView, curDefStd)
                                rootView.addView(bedView)
                            }
                        }

                        roomContainer.addView(data)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {

            holder.headerView.text = hotelGroup.name
        }
        else if (holder is RoomViewHolder) {

            val realPosition        = position - 1
            val room                = hotelGroup.rooms[realPosition]
            val unit                = if (travelType == groupCode)  "間" else ""

            // Keeps the bound holder for bindRoomContent. The entry can still point to a holder
            // that has since been recycled for another position.
            roomViewHolders[realPosition] = holder
            holder.titleView.text = room.name
            holder.unitView.text  = unit


            if (null !=  selectData!!.defData[realPosition]) {

                val data = selectData!!.defData[realPosition]
                // A copy is passed so the rebuild step sees a non-null savedData and keeps the
                // existing selection instead of resetting it.
                val tempData = HashMap(data)

                 bindRoomContent(realPosition, data!!.size, tempData)
            } else {
                bindRoomContent(realPosition, 0, HashMap())
            }


            if (position == itemCount - 1) {

                if (lastItemPadding) {

                    val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            context.resources.getDimensionPixelOffset(R.dimen.detail_tw_passenger_bottom_padding)
                    )

                    holder.bottomSpace.layoutParams = layoutParams
                }

                holder.bottomSpace.visibility = View.VISIBLE
            }
            else {

                holder.bottomSpace.visibility = View.GONE
            }

            // A qty of 0 means the room type is full. An empty listener replaces the one left over
            // from a recycled holder.
            if (room.qty == 0) {

                holder.fullView.visibility = View.VISIBLE
                holder.vacancyLayout.visibility = View.GONE


                holder.itemLayout.setOnClickListener{

                }

            }
            else {

                holder.fullView.visibility = View.GONE
                holder.vacancyLayout.visibility = View.VISIBLE
                holder.itemLayout.setOnClickListener{

                    callback.onRoomSelected(realPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(context)

        return if (viewType == headerViewType) {

            val view = inflater.inflate(R.layout.tw_hsr_rooms_header, parent, false)
            HeaderViewHolder(view)
        } else {

            val view = inflater.inflate(R.layout.tw_hsr_rooms_item, parent, false)
            RoomViewHolder(view)
        }
    }
}
