package com.valnelor.product.vacation.common

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import app.util2.ColorResolver
import app.util2.NumberFormatter
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Customer
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Product
import com.valnelor.product.vacation.common.model.roomFinalPriceModel.Room
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.EzRoom
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.HotelGroup
import com.valnelor.product.vacation.frn.model.roomFianlPrice.EzCustomer

class RoomSelectAdapter(val context: Context, var hotelGroup: HotelGroup, var peopleByRoom: HashMap<Int, HashMap<Int, ArrayList<Int>>>, var maxPeople: Int, val prodType: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectedCount: Int = 0
    val listener: RoomSelectListener
    var fillLastItem = false
    /**
     * This is sized from itemCount minus the header, so it holds one slot per room type. Slots
     * stay null until that row has been bound once, and confirmSelection skips null slots.
     */
    private val roomHolders = arrayOfNulls<RoomViewHolder>(itemCount - 1)
    val headerViewType = -1

    val adultCondType = 1
    val childCondType = 3
    val infantCondType = 4
    val extraBedCondType = 1

    init {
        listener = context as RoomSelectListener
    }

    override fun getItemCount(): Int {
        return hotelGroup.rooms.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            // Each room row gets its own view type equal to its position, so RecyclerView never
            // reuses one room's holder for another room. roomHolders relies on that one-to-one
            // mapping.
            position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == headerViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.room_select_hotel_content_item, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.room_select_room_content_item, parent, false)
            viewHolder = RoomViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.hotelNameView.text = hotelGroup.name
            // The limit is hidden when there is no limit (-1) and for the CRUISE product type.
            if (maxPeople != -1 && prodType != "CRUISE") {
                holder.limitView.text = maxPeople.toString()
                holder.hotelSpace.visibility = View.VISIBLE
                holder.limitLayout.visibility = View.VISIBLE
            }
        } else if (holder is RoomViewHolder) {
            // Adapter position 0 is the header, so room rows are offset by one into
            // hotelGroup.rooms, roomHolders and peopleByRoom.
            val room = hotelGroup.rooms[position - 1]
            roomHolders[position - 1] = holder

            holder.titleView.text = room.htlNumName
            holder.titleView.tag = room.htlNum

            val peopleList: HashMap<Int, ArrayList<Int>>? = peopleByRoom.get(position - 1)

            peopleList?.let {
                updateRoomRow(position, it.size, peopleList)
            }

            // Only the last row shows the bottom spacer. It is given a fixed 48dp height when
            // fillLastItem is set.
            if (position == itemCount - 1) {
                if (fillLastItem) {
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            context.resources.getDimensionPixelOffset(R.dimen.common_48dp))
                    holder.bottomSpace.layoutParams = params
                }

                holder.bottomSpace.visibility = View.VISIBLE
            } else {
                holder.bottomSpace.visibility = View.GONE
            }

            // Sold-out rooms show the full label, and their click listener does nothing.
            if (room.qty == 0) {
                holder.fullView.visibility = View.VISIBLE
                holder.vacancyLayout.visibility = View.GONE

                holder.roomContentLayout.setOnClickListener {

                }

            } else {
                holder.fullView.visibility = View.GONE
                holder.vacancyLayout.visibility = View.VISIBLE

                holder.roomContentLayout.setOnClickListener { v ->
                    listener.onRoomSelected(position)
                }
            }
        }
    }

    fun updateRoomRow(position: Int, rooms: Int, peopleList: HashMap<Int, ArrayList<Int>>?) {
        val holder = roomHolders[position - 1]
        holder?.let {
            val qtyView = holder.itemView.findViewById<TextView>(R.id.amount_text)
            // The amount text is parsed as an Int, so the layout's initial text must be numeric.
            // The rebuild only runs when the shown count differs from the requested count.
            val qty = qtyView.text.toString().toInt()
            if (qty != rooms) {
                val qtyText = rooms.toString()
                qtyView.text = qtyText
                val color = if (rooms == 0) R.color.spaceGrey else R.color.fontLightGrey
                qtyView.setTextColor(ColorResolver().getColor(context, color))

                val roomLayout = holder.itemView.findViewById<LinearLayout>(R.id.exist_room_layout)
                val room = hotelGroup.rooms[position - 1]
                // This must run before the rebuild. clearRoomViews subtracts the old guest counts
                // from selectedCount, and the loop below adds the new ones back.
                clearRoomViews(roomLayout)

                for (i in 0 until rooms) {
                    val roomView = LayoutInflater.from(context).inflate(R.layout.room_select_adult_layout_item, null, false)
                    val roomText = roomView.findViewById<TextView>(R.id.room_no_text)
                    roomText.text = "第" + (i + 1) + "間"

                    val guestList = roomView.findViewById<LinearLayout>(R.id.guest_list)
                    // htlNum must be a numeric string. It is the most bed-occupying guests allowed
                    // per room, checked in increaseGuest.
                    val htlCrowdCount = Integer.parseInt(room.htlNum)
                    val guestsByRoom = peopleList?.get(i)

                    var extraBedsSoFar = 0
                    for (guestIndex in room.ezRooms.indices) {
                        val guestView = LayoutInflater.from(context).inflate(R.layout.room_select_guest_list_item, guestList, false)
                        val titleText = guestView.findViewById<TextView>(R.id.title_text)
                        val priceText = guestView.findViewById<TextView>(R.id.price_text)
                        val ageText = guestView.findViewById<TextView>(R.id.age_text)
                        val minusAdultBtn = guestView.findViewById<ImageView>(R.id.minus_adult_btn)
                        val plusAdultBtn = guestView.findViewById<ImageView>(R.id.plus_adult_btn)
                        val adultNumText = guestView.findViewById<TextView>(R.id.adult_num_text)

                        val models = room.ezRooms[guestIndex]

                        guestView.tag = models
                        // The tag marks whether this guest row counts toward selectedCount:
                        // anything that is not an infant, or any extra-bed row. clearRoomViews
                        // reads it back as a Boolean.
                        adultNumText.tag = models.cond2Type != infantCondType || models.cond3Type == extraBedCondType

                        guestsByRoom?.let {
                            adultNumText.text = guestsByRoom[guestIndex].toString()

                            if (adultNumText.tag as Boolean) {
                                // selectedCount only grows for rows tagged as counted, which keeps
                                // it in step with the subtraction in clearRoomViews.
                                selectedCount += guestsByRoom[guestIndex]
                            }

                            if (models.cond3Type == extraBedCondType) {
                                extraBedsSoFar += guestsByRoom[guestIndex]
                            }

                            // The minus button is enabled above one guest, or above zero for
                            // non-adult rows. An adult row can never go below one.
                            if (guestsByRoom[guestIndex] > 1) {
                                minusAdultBtn.setImageResource(R.drawable.minus_icon)
                            } else if (models.cond2Type != adultCondType && guestsByRoom[guestIndex] > 0) {
                                minusAdultBtn.setImageResource(R.drawable.minus_icon)
                            }
                        }

                        // Without saved counts, each adult row defaults to one guest, which also
                        // occupies one bed and counts once toward selectedCount.
                        if (guestsByRoom == null) {
                            if (models.cond2Type == adultCondType) {
                                adultNumText.text = "1"
                                extraBedsSoFar = 1

                                selectedCount += 1
                            }
                        }

                        // The guest list's tag keeps the bed count read by the plus/minus buttons
                        guestList.tag = extraBedsSoFar

                        titleText.text = models.name
                        priceText.text = NumberFormatter().formatNumber(models.price)
                        ageText.text = getAgeHint(models.cond2TypeStr)

                        // Each button's tag holds its partner. increaseGuest reads the minus
                        // button from the plus button's tag, so it can re-enable it.
                        minusAdultBtn.tag = plusAdultBtn
                        minusAdultBtn.setOnClickListener { v ->
                            decreaseGuest(adultNumText, guestView, models, this, v)
                        }

                        plusAdultBtn.tag = minusAdultBtn
                        plusAdultBtn.setOnClickListener { v ->
                            increaseGuest(adultNumText, guestView, models, this, htlCrowdCount, v)
                        }

                        guestList.addView(guestView)
                    }
                    roomLayout.addView(roomView)
                }
            }
        }
    }

    fun clearRoomViews(holder: LinearLayout) {
        // The guest counts are read back from the displayed text. They must still match what was
        // added to selectedCount when the rows were built.
        val numRooms = holder.childCount
        if (numRooms > 0) {
            for (current in 0 until numRooms) {
                val exitRoomLayout = holder.getChildAt(current)
                val guestList = exitRoomLayout.findViewById<LinearLayout>(R.id.guest_list)

                val numGuests = guestList.childCount

                if (numGuests > 0) {
                    for (currentGuest in 0 until numGuests) {
                        val guestView = guestList.getChildAt(currentGuest)
                        val amountText = guestView.findViewById<TextView>(R.id.adult_num_text)
                        val selected = amountText.tag as Boolean

                        if (selected) {
                            selectedCount -= amountText.text.toString().toInt()
                        }
                    }
                }
            }
        }

        holder.removeAllViews()
    }

    class RoomViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val roomContentLayout: LinearLayout = itemView.findViewById(R.id.room_content_layout)
        val titleView: TextView = itemView.findViewById(R.id.room_title_text)
        val fullView: TextView = itemView.findViewById(R.id.full_text)
        val vacancyLayout: LinearLayout = itemView.findViewById(R.id.vacancy_layout)
        private val qtyView: TextView = itemView.findViewById(R.id.amount_text)
        val roomContentLayoutHolder: LinearLayout = itemView.findViewById(R.id.exist_room_layout)
        val bottomSpace: View = itemView.findViewById(R.id.bottom_space)
    }

    class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val hotelNameView: TextView = itemView.findViewById(R.id.hotel_name_text)
        val limitView: TextView = itemView.findViewById(R.id.limit_text)
        val hotelSpace: View = itemView.findViewById(R.id.title_bottom_space)
        val limitLayout: LinearLayout = itemView.findViewById(R.id.limit_layout)
    }

    fun decreaseGuest(amountText: TextView?, exitRoomLayout: View, models: EzRoom, adapter: RoomSelectAdapter, v: View?) {
        var amount = amountText?.text.toString().toInt()
        // The guest row's parent is the room's guest_list, whose tag carries the running bed count
        // set in updateRoomRow.
        var guestList = exitRoomLayout.parent as LinearLayout
        var plusAdultBtn = v as ImageView
        var extraBedSoFar = guestList.tag as Int

        // Adults stop at one and other types stop at zero, matching the enabled state set when the
        // rows were built.
        if (amount > 1 || (models.cond2Type != adultCondType && amount > 0)) {
            amountText?.text = (--amount).toString()
            // Only extra-bed rows and child rows change selectedCount here. Infant rows were never
            // counted, so they are left out.
            if (models.cond3Type == extraBedCondType) {
                guestList.tag = --extraBedSoFar
                adapter.selectedCount = --selectedCount
            } else if (models.cond2Type == childCondType) {
                adapter.selectedCount = --selectedCount
            }
            // The minus icon is greyed once the row reaches its floor: zero, or one for adults.
            if (amount == 0 || (models.cond2Type == adultCondType && amount == 1)) {
                plusAdultBtn.setImageResource(R.drawable.minus_icon_disable)
            }
        }
    }

    fun increaseGuest(amountText: TextView?, exitRoomLayout: View, models: EzRoom, adapter: RoomSelectAdapter, htlCrowdCount: Int, v: View?) {
        var amount = amountText?.text.toString().toInt()
        var guestList = exitRoomLayout.parent as LinearLayout
        var minusAdultBtn = v?.tag as ImageView
        var extraBedSoFar = guestList.tag as Int

        // Bed-occupying rows are checked against the global maxPeople first, then against the
        // room's bed limit htlCrowdCount.
        if (models.cond3Type == extraBedCondType) {
            // A maxPeople of -1 means no limit.
            if (maxPeople != -1 && selectedCount >= maxPeople) {
                adapter.showOverLimitAlert()
            } else if (htlCrowdCount > extraBedSoFar) {
                ++amount
                amountText?.text = amount.toString()
                minusAdultBtn.setImageResource(R.drawable.minus_icon)
                ++extraBedSoFar
                guestList.tag = extraBedSoFar
                adapter.selectedCount = ++selectedCount
            } else {
                adapter.listener.showDialog("超出人數上限", "本房型佔床人數上限為" + htlCrowdCount + "人", context.resources.getString(R.string.button_confirm_text))

            }
        } else {
            // amount is incremented before the checks. On a rejected press it is never written
            // back, so the shown count stays unchanged.
            ++amount
            // Infants are capped at two per room and never touch selectedCount or maxPeople.
            if (models.cond2Type == infantCondType) {
                if (amount > 2) {
                    adapter.listener.showDialog("超出人數上限", "每間房只能有兩位嬰兒不佔床", context.resources.getString(R.string.button_confirm_text))
                } else {
                    amountText?.text = amount.toString()
                    minusAdultBtn.setImageResource(R.drawable.minus_icon)
                }
            } else if (models.cond2Type == childCondType) {
                // Children without a bed count toward maxPeople and are capped at two per room.
                if (maxPeople != -1 && selectedCount >= maxPeople) {
                    adapter.showOverLimitAlert()
                } else if (amount > 2) {
                    // At most two children without a bed per room
                    adapter.listener.showDialog("超出人數上限", "每間房只能有兩位孩童不佔床", context.resources.getString(R.string.button_confirm_text))

                } else {
                    adapter.selectedCount = ++selectedCount
                    amountText?.text = amount.toString()
                    minusAdultBtn.setImageResource(R.drawable.minus_icon)
                }
            }
        }
    }

    fun showOverLimitAlert() {
        listener.showDialog("剩餘機位數量不足", "您選擇的航班最多可報" + maxPeople + "人，若超過" + maxPeople + "人請更換航班或出發日期", context.resources.getString(R.string.button_confirm_text))
    }

    fun confirmSelection() {
        // Counts above maxPeople are rejected again here, because increaseGuest only blocks
        // further presses once the count reaches the limit.
        if (maxPeople != -1 && selectedCount > maxPeople) {
            showOverLimitAlert()
            return
        } else {
            val products = ArrayList<Product>()
            val roomSelect = HashMap<Int, HashMap<Int, ArrayList<Int>>>();
            var twinCnt = 0
            if (roomHolders.size > 0) {
                for (spaceIndex in roomHolders.indices) {
                    val spaceHolder = roomHolders[spaceIndex]
                    spaceHolder?.let {
                        // Room types with no rooms rendered produce no product and no entry in
                        // roomSelect.
                        if (spaceHolder.roomContentLayoutHolder.childCount != 0) {
                            var roomBreak = spaceHolder.titleView.tag?.let {
                                it.toString().toInt()
                            }
                            val roomList = ArrayList<Room>()
                            val roomRoomPeopleMap = HashMap<Int, ArrayList<Int>>()
                            var hasOdd = ""
                            if (spaceHolder.roomContentLayoutHolder.childCount > 0)  {
                                for (index in 0 until spaceHolder.roomContentLayoutHolder.childCount) {
                                    var roomRoomPeopleList = ArrayList<Int>()
                                    val room = spaceHolder.roomContentLayoutHolder.getChildAt(index)
                                    val roomTxt = room.findViewById<TextView>(R.id.room_no_text)
                                    val guests = room.findViewById<LinearLayout>(R.id.guest_list)
                                    if (guests.childCount != 0) {
                                        val newRoom = com.valnelor.product.vacation.frn.model.roomFianlPrice.EzRoom()
                                        val guestList = ArrayList<Customer>()
                                        var oddCnt = 0

                                        if (guests.childCount > 0) {
                                            for (roomNum in 0 until guests.childCount) {
                                                var guest = guests.getChildAt(roomNum)
                                                val amountText = guest.findViewById<TextView>(R.id.adult_num_text)
                                                val model = guest.tag as EzRoom
                                                var amount = amountText.text.toString().toInt()
                                                // Zero counts are still recorded per row, so the
                                                // saved lists keep one entry per guest row.
                                                // updateRoomRow indexes them that way when the rows
                                                // are rebuilt.
                                                roomRoomPeopleList.add(amount)
                                                // Only non-zero rows become customers in the priced
                                                // room.
                                                if (amount != 0) {
                                                    val customer = EzCustomer()
                                                    customer.price = model.price
                                                    customer.cond1Type = model.cond1TypeStr
                                                    customer.cond2Type = model.cond2TypeStr
                                                    customer.cond3Type = model.cond3TypeStr
                                                    customer.b2eDiffPrice = model.b2eDiffPrice
                                                    customer.qty = amount
                                                    guestList.add(customer)
                                                }

                                                if (model.cond3Type == extraBedCondType) {
                                                    oddCnt += amount
                                                }
                                            }
                                        }

                                        roomRoomPeopleMap[index] = roomRoomPeopleList
                                        newRoom.customers = guestList
                                        roomBreak?.let {
                                            // roomBreak packs the room type and a running room
                                            // index, e.g. htlNum 2 for the third room built so far
                                            // gives 2*100 + 3 = 203. twinCnt is not reset between
                                            // room types, so the index keeps counting across all
                                            // products.
                                            newRoom.roomBreak = (roomBreak * 100) + (twinCnt + 1)
                                        }
                                        roomList.add(newRoom)
                                        ++twinCnt

                                        // A room is listed as wrong when its bed-occupying guests
                                        // do not exactly match the room type's htlNum, or when the
                                        // title tag held no number. Only extra-bed guests count
                                        // toward oddCnt.
                                        if (roomBreak == null || oddCnt != roomBreak) {
                                            hasOdd += roomTxt.text.toString() + "\n"
                                        }
                                    }
                                }
                            }

                            roomSelect[spaceIndex] = roomRoomPeopleMap
                            val product = Product()
                            product.htlNumName = spaceHolder.titleView.text.toString()
                            roomBreak?.let {
                                product.htlNum = roomBreak
                            }
                            product.rooms = roomList
                            products.add(product)

                            // The first room type with a wrong occupant count stops the whole
                            // submission. Products built so far are dropped and submitSelection is
                            // not called.
                            if (hasOdd != "") {
                                listener.showDialog("請選擇正確佔床人數", "【" + spaceHolder.titleView.text + "】\n" + hasOdd + "\n" + "註：佔床人數包含成人及孩童", context.resources.getString(R.string.button_edit_text))
                                // Alert error
                                return
                            }
                        }
                    }
                }
            }

            // No rendered rooms at all means nothing was selected, and the user is asked to
            // choose.
            if (products.isEmpty()) {
                listener.showDialog("請選擇房型與人數", "入住人數不可為0\n" + "註：佔床人數包含成人及孩童", context.resources.getString(R.string.button_confirm_text))
            } else {
                // roomSelect is keyed like peopleByRoom: room-type index, then room index, then
                // per-row counts. This lets the selection be restored later.
                listener.submitSelection(products, roomSelect, hotelGroup.htlCrowdNo)
            }
        }
    }

    interface RoomSelectListener {
        fun showDialog(title: String, content: String, buttonText: String)
        fun onRoomSelected(position: Int)
        fun submitSelection(products: ArrayList<Product>, peopleByRoom: HashMap<Int, HashMap<Int, ArrayList<Int>>>, htlCrowdNo: String)
    }

    fun getAgeHint(ageType: String): CharSequence {
        // Keys are the cond2TypeStr codes. An empty or unknown code yields no hint.
        val textMap = mapOf("1" to "滿12歲以上", "2" to "", "3" to "2-11歲 未滿12歲", "4" to "未滿2歲")
        if (textMap[ageType] != null && !TextUtils.isEmpty(textMap[ageType])) {
            return "(" + textMap[ageType] + ")"
        }
        return ""
    }
}
