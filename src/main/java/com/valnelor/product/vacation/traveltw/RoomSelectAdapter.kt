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
import app.util2.NumberFormatter
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.EzRoom
import com.valnelor.product.vacation.traveltw.model.confirminfo.HotelGroup
import com.valnelor.product.vacation.traveltw.model.confirminfo.Room
import kotlin.jvm.internal.Ref

class RoomSelectAdapter(
    val context: Context,
    var hotelGroup: HotelGroup,
    var bedCounts: HashMap<Int, HashMap<Int, ArrayList<Int>>>,
    var maxPeople: Int,
    var limitEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val viewTypeHeader = -1;
    var viewTypeRoom = 0;

    // 人員年齡類別 (cond2Type)
    val adultType = 1 // 1. 12歲以上
    val seniorType = 17 // 17. 65歲(含)以上
    val childType = 3 // 3. 2-11歲 未滿12歲
    val infantType = 4 // 4. 未滿2歲
    val bedOccupyType = 1 // 1. 單人佔床
    val freeBedType = 2 // 2. 單人不佔床
    private var showBottomSpace: Boolean = false;
    var selectedPeople = 0;

    val listener: SelectionListener
    /**
     * Sized once from itemCount when the adapter is built, which is the room count plus one for
     * the header, so every data position 0 until rooms.size has a slot.
     */
    val roomHolders: Array<RoomViewHolder?> = arrayOfNulls<RoomViewHolder>(itemCount)
    var bedCountsByKey: HashMap<String, Int> = HashMap()

    companion object {
        /**
         * 增加床位計數
         */
        fun incrementCount(
            countTextView: TextView,
            countView: View,
            roomIndex: Int,
            bedIndex: Int,
            adapter: RoomSelectAdapter,
            cond: EzRoom,
            maxPeople: Int,
            roomSecIndex: Int,
            v: View?
        ) {
            var qty =
                countTextView.text.toString().toInt()

            // The decrement button is enabled once a person is added
            var imgBtn = countView.findViewById<ImageView>(R.id.delView) as ImageView

            // The key is "roomIndex_bedIndex" and must match the key built in createBedView and
            // resetRoomSelection, or bed totals are read and written under different entries.
            val countTag = "${roomIndex}_$bedIndex";

            var bedCount =
                adapter.bedCountsByKey[countTag]
                    ?: 0

            // Caps the new count at 10. At 10 the result equals qty, so the guard below skips the
            // add.
            val maxBedCount = Math.min(qty+1, 10);

            if (maxBedCount > qty) {
                // Verify limit
                if (adapter.canAddPerson(cond.cond2Type, cond.cond3Type, maxBedCount, bedCount, maxPeople)) {
                    return
                }

                if (maxBedCount > 0) {
                    imgBtn.setImageResource(R.drawable.ez_number_sum_black)
                }

                // Only adult, senior and child types count toward selectedPeople and the trip
                // limit. Infants never do.
                if (adapter.adultType == cond.cond2Type || adapter.seniorType == cond.cond2Type
                    || adapter.childType == cond.cond2Type) {
                    adapter.selectedPeople++;
                }
                // Only single bed-occupying items change the per-key bed total that canAddPerson
                // checks against the room maximum.
                if (adapter.bedOccupyType == cond.cond3Type) {
                    bedCount += 1
                    adapter.bedCountsByKey.set(countTag, bedCount)
                }
                countTextView.text = maxBedCount.toString()

                val roomCountData = adapter.bedCounts.get(roomIndex)

                if (roomCountData != null) {
                    val bedCountData = roomCountData.get(bedIndex)

                    if (bedCountData != null) {
                        // Writes back into the shared bedCounts structure that submitSelection
                        // reads and onSelectionSubmit receives.
                        bedCountData.set(roomSecIndex, maxBedCount)
                    }
                }
            }
        }

        /**
         * 減少床位計數
         */
        fun decrementCount(
            countTextView: TextView,
            roomIndex: Int,
            bedIndex: Int,
            adapter: RoomSelectAdapter,
            cond: EzRoom,
            roomSecIndex: Int,
            v: View?
        ) {
            val initQty = countTextView.text.toString().toInt()
            var imgBtn = v as ImageView
            val countTag = "${roomIndex}_$bedIndex";

            var bedCount =
                adapter.bedCountsByKey[countTag]
                    ?: 0

            // Clamps at zero. At zero initQty equals calQty, so the counters below are left
            // untouched.
            val calQty = Math.max(0, initQty - 1)

            countTextView.text = "${calQty}"

            if (calQty <= 0) {
                imgBtn.setImageResource(R.drawable.ez_number_sum_disable)
            }

            // Counters are only adjusted when the display actually dropped, keeping selectedPeople
            // and bedCountsByKey in step with the shown numbers.
            if (initQty > calQty) {
                if (adapter.adultType == cond.cond2Type || adapter.seniorType == cond.cond2Type
                    || adapter.childType == cond.cond2Type) {
                    adapter.selectedPeople--;
                }

                if (adapter.bedOccupyType == cond.cond3Type) {
                    bedCount -= 1
                    adapter.bedCountsByKey.set(countTag, bedCount)
                }

                val roomCountData = adapter.bedCounts.get(roomIndex)

                if (roomCountData != null) {
                    val bedCountData = roomCountData.get(bedIndex)

                    if (bedCountData != null) {
                        bedCountData.set(roomSecIndex, calQty)
                    }
                }
            }
        }

        /**
         * 房型選取事件
         */
        fun onRoomClick(adapter: RoomSelectAdapter, dataPosition: Ref.IntRef, v: View?) {
            // The position comes from an IntRef captured when the row was bound, so the click
            // reports that row's data position.
            adapter.listener.onRoomSelected(dataPosition.element)
        }

        /**
         * 空動作事件（客滿時不處理）
         */
        fun onNoopClick(v: View?) {}
    }

    /**
     * 依據床位建構子UI
     */
    fun createBedView(
        data: Room, // Room type with its occupant items
        dataPosition: Int, // Room type index
        section: Int, // Room index within the room type
        bedIndex: Int, // Occupant item index
        container: LinearLayout,
        maxPeople: Int,
        prevBedCount: java.util.ArrayList<Int>? // Previous count per occupant item
    ): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_ez_passanger_item, container,false)

        val titleView = view.findViewById<TextView>(R.id.titleView)
        val priceView = view.findViewById<TextView>(R.id.priceView)
        val ageView = view.findViewById<TextView>(R.id.ageView)
        val delView = view.findViewById<ImageView>(R.id.delView)
        val addView = view.findViewById<ImageView>(R.id.addView)
        val countView = view.findViewById<TextView>(R.id.countView)

        var cond = data.items[bedIndex] as EzRoom

        delView.setImageResource(R.drawable.ez_number_sum_disable);

        // When a previous selection is restored, the restored counts must also be added to
        // selectedPeople and bedCountsByKey. Otherwise the limit checks would start from zero.
        if (prevBedCount != null) {
            countView.text = prevBedCount[bedIndex].toString()

            if (adultType == cond.cond2Type || seniorType == cond.cond2Type ||
                childType == cond.cond2Type) {
                selectedPeople += prevBedCount[bedIndex]
            }

            // Several occupant items in the same room add into one key, so the bed total is the
            // sum across all bed-occupying items. For example, 2 adults with beds plus 1 child
            // with a bed gives 3.
            var countTag = "${dataPosition}_${section}";

            if (bedOccupyType == cond.cond3Type) {
                var temp = bedCountsByKey[countTag];
                if (temp == null) {
                    bedCountsByKey.set(countTag, prevBedCount[bedIndex])
                } else {
                    bedCountsByKey.set(countTag, temp + prevBedCount[bedIndex])
                }
            }

            if (prevBedCount[bedIndex] > 0) {
                delView.setImageResource(R.drawable.ez_number_sum_black)
            }
        }

        titleView.text = cond.name + "/每人"
        priceView.text = NumberFormatter().formatNumber(cond.price)
        ageView.text = getAgeLabel(cond.cond2Type, cond.cond3Type)

        delView.setOnClickListener {
            // Passes section as the bed index and bedIndex as the position inside the section
            // list. incrementCount below receives them in the same order.
            RoomSelectAdapter.decrementCount(countView, dataPosition, section, this, cond, bedIndex, it)
        }

        // Increment button
        addView.setOnClickListener {
            RoomSelectAdapter.incrementCount(countView, view, dataPosition, section, this, cond, maxPeople, bedIndex, it)
        }

        return view;
    }

    init {
        // The hosting context must implement SelectionListener, or construction throws a
        // ClassCastException.
        listener = context as SelectionListener
    }

    interface SelectionListener {
        fun showAlert(title: String, quote: String?, button: String)
        fun onRoomSelected(position: Int) // data position
        fun onSelectionSubmit(bedCounts: HashMap<Int, HashMap<Int, ArrayList<Int>>>)
    }

    /**
     * Row 0 is the header, so data rows are offset by one.
     */
    override fun getItemCount(): Int {
        // Rooms (section) + header title
        return hotelGroup.rooms.size + 1;
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) return viewTypeHeader;

        return viewTypeRoom;
    }

    /**
     * Rules: 班次剩餘人數上限
     * Rules: 每間房只能有1位孩童不佔床
     * Rules: 每間房只能有2位嬰兒不佔床
     * Rules: 本房型佔床人數上限
     * @param cond2Type 人數條件
     * @param cond3Type 佔床條件
     * @param bedCount 當前人數
     * @param htlNum 目前佔床人數
     * @param roomMax 佔床人數上限
     * @return 超出上限時為 true
     */
    fun canAddPerson(cond2Type: Int, cond3Type: Int, bedCount: Int, htlNum: Int, roomMax: Int) : Boolean {
        // The trip limit is checked only when limitEnabled is true, and only for people who count
        // toward selectedPeople. At selectedPeople == maxPeople, the next add is refused.
        if (limitEnabled &&
            (adultType == cond2Type || seniorType == cond2Type || childType == cond2Type)) {
            if (selectedPeople + 1 > maxPeople) {
                listener.showAlert(
                    "剩餘班次數量不足",
                    "您選擇的班次最多可報${maxPeople}人，若超過${maxPeople}人請更換班次或出發日期",
                    "確認"
                )
                return true
            }
        }
        // bedCount here is the proposed new count for this item. A second non-bed child (count 2)
        // is refused; an infant is refused at 3.
        if (freeBedType == cond3Type && childType == cond2Type && bedCount > 1) {
            listener.showAlert(
                "超出人數上限",
                "每間房只能有1位孩童不佔床",
                "確認"
            )
            return true
        }
        if (freeBedType == cond3Type && infantType == cond2Type && bedCount > 2) {
            listener.showAlert(
                "超出人數上限",
                "每間房只能有2位嬰兒不佔床",
                "確認"
            )
            return true
        }
        // htlNum is the current occupied-bed total for the room, so adding one must not exceed
        // roomMax.
        if (bedOccupyType == cond3Type && (htlNum + 1) > roomMax) {
            listener.showAlert(
                "超出人數上限",
                "本房型佔床人數上限為${roomMax}人",
                "確認"
            )
            return true
        }
        return false
    }

    /**
     * Subtracts this room type's current counts from selectedPeople and bedCountsByKey before the
     * views are rebuilt. Otherwise recreating the item views in createBedView would add the same
     * counts a second time.
     */
    fun resetRoomSelection(container: LinearLayout, roomIndex: Int, roomSelection: HashMap<Int, ArrayList<Int>>?) {
        // When no rows were built yet, createBedView has added none of these counts, so they are
        // neither subtracted nor replaced, and only the views are cleared.
        if (container.childCount > 0) {
            val roomCountData = bedCounts.get(roomIndex)

            if (roomCountData != null) {
                if (roomCountData.size > 0) {
                    // Loop rooms
                    for (h in 0 until roomCountData.size) {
                        val sectionRoomData = roomCountData.get(h)

                        if (sectionRoomData != null && sectionRoomData.size > 0) {
                            for (i in 0 until sectionRoomData.size) {
                                var countTag = "${roomIndex}_$h";

                                val item = hotelGroup.rooms[roomIndex] as Room
                                var cond = item.items[i] as EzRoom

                                if (adultType == cond.cond2Type || seniorType == cond.cond2Type ||
                                    childType == cond.cond2Type) {
                                    selectedPeople -= sectionRoomData[i]
                                }

                                if (bedOccupyType == cond.cond3Type) {
                                    var temp = bedCountsByKey[countTag];
                                    if (temp != null) {
                                        bedCountsByKey.set(countTag, temp - sectionRoomData[i])
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A null selection empties the stored counts. A non-null one replaces them with the
            // restored map.
            if (roomSelection == null) {
                var countData = bedCounts.get(roomIndex)

                if (countData != null) {
                    countData.clear()
                }
            } else {
                bedCounts.set(roomIndex, roomSelection)
            }
        }

        container.removeAllViews()
    }

    // 取得年齡標籤
    fun getAgeLabel(occupantType: Int, labelType: Int):CharSequence {
        var ageLabel = mapOf(
            1 to "滿12歲以上",
            seniorType to "65歲(含)以上",
            childType to "2 - 11歲 未滿12歲",
            -1 to "2 - 5歲 未滿6歲",
            infantType to "未滿2歲"
        )

        // occupantType: 3 & labelType: 2
        if (labelType == 2 && occupantType == childType) {
            return "(${ageLabel.get(-1)})"
        }

        val label = ageLabel.get(occupantType)
        if (label == null || TextUtils.isEmpty(label)) {
            return ""
        }

        return "(${ageLabel.get(occupantType)})"
    }

    fun submitSelection() {
        // This is a final recheck of the same trip limit, since restored selections bypass
        // canAddPerson.
        if (limitEnabled && selectedPeople > maxPeople) {
            listener.showAlert(
                "剩餘班次數量不足",
                "您選擇的班次最多可報${maxPeople}人，若超過${maxPeople}人請更換班次或出發日期",
                ""
            )

            return
        }

        var people = 0;
        val roomSelection = HashMap<Int, java.util.ArrayList<Int>>();

        if (hotelGroup.rooms.size > 0) {
            for (i in 0 until hotelGroup.rooms.size) {
                val counts = bedCounts.get(i);

                if (counts != null) {
                    var errorQuote = "";
                    var errorQuote2 = "";
                    val data = hotelGroup.rooms[i] as Room;
                    val name = if (!TextUtils.isEmpty(data.htlNumName)) data.htlNumName else ""
                    val htlNum = data.htlNum
                    val items = ArrayList<Int>();

                    if (counts.size > 0) {
                        for (r in 0 until counts.size) {
                            val counts = counts.get(r);

                            if (counts != null) {
                                var combined = 0;
                                var occupyBed = 0;

                                if (data.items.size > 0) {
                                    for (c in 0 until data.items.size ) {
                                        val item = data.items[c] as EzRoom

                                        // 大人人數 = 12歲以上 + 65歲以上
                                        if (item.cond2Type == adultType ||
                                            item.cond2Type == seniorType) {
                                            combined += counts[c]
                                        }

                                        // 客房床位數 = 有佔床的人數
                                        if (item.cond3Type == bedOccupyType) {
                                            occupyBed += counts[c]
                                        }

                                        people += counts[c]; // Count total passenger

                                        // The first room initialises items per occupant index.
                                        // Later rooms add to it, so items ends up holding the
                                        // totals across all rooms of this type.
                                        if (r == 0) {
                                            items.add(c, counts[c])
                                        } else {
                                            items[c] += counts[c].toInt()
                                        }
                                    }
                                }

                                // 12歲以上 + 65歲以上
                                if (combined == 0) {
                                    if (errorQuote.length > 0) errorQuote += "\n";
                                    errorQuote += "第 ${r + 1} 間"
                                }

                                // 有佔床的人數
                                if (occupyBed != htlNum) {
                                    if (errorQuote2.length > 0) errorQuote2 += "\n";
                                    errorQuote2 += "第 ${r + 1} 間"
                                }
                            }
                        }
                    }

                    roomSelection.set(i, items);

                    // 一定要有1大人...
                    if (errorQuote.length > 0) {
                        errorQuote = "【${name}】\n${errorQuote}\n\n每間房必須有一位大人\n註：佔床人數包含成人及孩童"
                    } else if (errorQuote2.length > 0) {
                        errorQuote2 = "【${name}】\n${errorQuote2}\n\n應選佔床數為${htlNum}人\n註：佔床人數包含成人及孩童"
                    }

                    if (errorQuote.length > 0 || errorQuote2.length > 0) {
                        val error = when {
                            errorQuote.length > 0 -> errorQuote
                            errorQuote2.length > 0 -> errorQuote2
                            else -> ""
                        }
                        listener.showAlert("請選擇正確佔床人數", error, "修改");
                        return;
                    }
                }
            }
        }

        // 入住人數不為 0
        if (people == 0) {
            listener.showAlert("請選擇房型與人數", "入住人數不可為 0", "修改");
            return;
        }

        // Sends the live bedCounts map, not the per-type totals built in roomSelection.
        listener.onSelectionSubmit(bedCounts);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeHeader) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.view_ez_flight_section_title, parent, false)
            val holder = HeaderViewHolder(view)

            return holder
        }

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_ez_hotel_selected_roomtype, parent, false)
        val holder = RoomViewHolder(view)

        return holder
    }


    fun setShowBottomSpace(showBottomSpace: Boolean) {
        this.showBottomSpace = showBottomSpace
    }

    // Row count update
    /**
     * 更新房型「所住間數」
     * @param dataPosition 房型選取項目索引
     * @param numberOfSection 房型所訂房間數（目前住幾間）
     * @param roomSelection 各房間內各人員種類人數 (key=房間索引, value=各種類人數)
     */
    fun updateRoomQty(dataPosition: Int, numberOfSection: Int, roomSelection: HashMap<Int, java.util.ArrayList<Int>>?) {
        val holderItem = roomHolders[dataPosition];

        if (holderItem != null) {
            val view = holderItem.itemView;
            val trainQtyView = view.findViewById<TextView>(R.id.trainQtyView)

            // Returning early when the count is unchanged and the rows were built for this room
            // type avoids resetting and re-inflating the rows, which would otherwise drop the
            // entered counts. A holder recycled from another room type is rebuilt.
            if (trainQtyView.tag == dataPosition && trainQtyView.text.toString().toInt() == numberOfSection) return;

            val roomLayoutView = view.findViewById<LinearLayout>(R.id.roomLayoutView)

            // Update room count
            trainQtyView.text = numberOfSection.toString()
            trainQtyView.tag = dataPosition
            val textColorID = if (numberOfSection == 0) R.color.ez_text_header_01 else R.color.ez_orange_01
            trainQtyView.setTextColor(ColorResolver().getColor(
                context,
                textColorID
            ))

            // data source
            val data = hotelGroup.rooms[dataPosition] as Room;
            // Reset previous selection
            resetRoomSelection(roomLayoutView, dataPosition, roomSelection)

            // With no previous selection, a fresh zero-filled list is created per room, one slot
            // per occupant item. For example, 2 rooms with 3 items gives {0:[0,0,0], 1:[0,0,0]}.
            if (roomSelection == null) {
                // Multidimension:
                // 1. section(房間數)
                // 2. Maappings(人物)
                val roomCount = HashMap<Int, ArrayList<Int>>()

                if (numberOfSection > 0) {
                    for (a in 0 until numberOfSection) {
                        val sectionCount = ArrayList<Int>()
                        val sectionItemCount = data.items.size

                        if (sectionItemCount > 0) {
                            for (b in 0 until sectionItemCount) {
                                sectionCount.add(b, 0) // One zero count per occupant item
                            }
                        }

                        roomCount.set(a, sectionCount)
                    }
                }

                bedCounts.set(dataPosition, roomCount) // [dataPosition, [0,[]], [1,[]], ..]
            }

            if (numberOfSection > 0) {
                for (section in 0 until numberOfSection) {
                    val inflater = LayoutInflater.from(context)
                    val sectionLayout = inflater.inflate(R.layout.view_ez_room_section_item, null, false)
                    val seatView = sectionLayout.findViewById<TextView>(R.id.seatView)
                    seatView.text = "第" + (section + 1) + "間"
                    val layoutPassager = sectionLayout.findViewById<LinearLayout>(R.id.layoutPassager)

                    // prevsection is null for new rooms, so createBedView leaves those counts at
                    // their layout defaults.
                    val prevsection = roomSelection?.get(section)

                    // 客房床位數
                    val roomOccupants = data.htlNum

                    // Generate screen occupant items
                    if (data.items.size - 1 >= 0) {
                        for (bedseat in 0 until (data.items.size - 1) +1) {
                            val passagerView = createBedView(data, dataPosition, section, bedseat, layoutPassager, roomOccupants, prevsection)
                            layoutPassager.addView(passagerView)
                        }
                    }

                    // Adding section
                    roomLayoutView.addView(sectionLayout)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header
        if (holder is HeaderViewHolder) {
            holder.getTitleView().text = hotelGroup.name
        } else if (holder is RoomViewHolder) {
            // Data position excludes the header
            val dataPosition = Ref.IntRef()

            // The header occupies position 0, so the data index is one less.
            dataPosition.element = position - 1

            val data = hotelGroup.rooms[dataPosition.element] as Room

            // Stores the holder so updateRoomQty can find this row's views by data position. A
            // recycled holder is first taken off the data position it showed before.
            val previousPosition = roomHolders.indexOf(holder)
            if (previousPosition >= 0) roomHolders.set(previousPosition, null)
            roomHolders.set(dataPosition.element, holder);

            holder.getTitleView().text = data.htlNumName // 房型名稱

            // Update section
            val roomCount =
                bedCounts.get(dataPosition.element)

            if (roomCount != null) {
                // Set rooms (Clone to prevent changes)
                updateRoomQty(dataPosition.element, roomCount.size, roomCount.clone() as HashMap<Int, java.util.ArrayList<Int>>)
            } else if (holder.itemView.findViewById<TextView>(R.id.trainQtyView).tag != null) {
                // A holder recycled from a room type with rooms drops that type's rows and count:
                // this type has none.
                holder.itemView.findViewById<LinearLayout>(R.id.roomLayoutView).removeAllViews()
                val trainQtyView = holder.itemView.findViewById<TextView>(R.id.trainQtyView)
                trainQtyView.text = "0"
                trainQtyView.tag = null
                trainQtyView.setTextColor(ColorResolver().getColor(context, R.color.ez_text_header_01))
            }

            // Bottom display
            if (position == itemCount - 1) {
                if (showBottomSpace) {
                    val params: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelOffset(R.dimen.viewgroup_margin_normal)
                    )

                    holder.getBottomSpace().setLayoutParams(params)
                }

                holder.getBottomSpace().visibility = View.VISIBLE
            } else {
                holder.getBottomSpace().visibility = View.GONE
            }

            // A qty of 0 shows the full view and turns the row click into a no-op.
            if (data.qty == 0) {
                holder.getFullView().visibility = View.VISIBLE
                holder.getVacancyLayout().visibility = View.GONE
                holder.getRoomLayout().setOnClickListener { v -> onNoopClick(v) }
            } else {
                holder.getFullView().visibility = View.GONE
                holder.getVacancyLayout().visibility = View.VISIBLE
                holder.getRoomLayout().setOnClickListener { v -> onRoomClick(this, dataPosition, v) }
            }
        }
    }

    class RoomViewHolder : RecyclerView.ViewHolder {
        private val roomLayout: LinearLayout;
        private val titleView: TextView;
        private val fullView: TextView;
        private val vacancyLayout: LinearLayout;
        private val bottomSpace: View;

        constructor (itemView: View) : super(itemView) {
            roomLayout = itemView.findViewById<LinearLayout>(R.id.roomLayout)
            titleView = itemView.findViewById<TextView>(R.id.roomTitleView)
            fullView = itemView.findViewById<TextView>(R.id.fullView)
            vacancyLayout = itemView.findViewById<LinearLayout>(R.id.vacancyLayout)

            val trainQtyView = itemView.findViewById<TextView>(R.id.trainQtyView)
            val roomLayoutView = itemView.findViewById<LinearLayout>(R.id.roomLayoutView)
            bottomSpace = itemView.findViewById<View>(R.id.bottomSpace)
        }

        fun getFullView(): TextView {
            return fullView;
        }

        fun getRoomLayout(): LinearLayout {
            return roomLayout;
        }

        fun getTitleView(): TextView {
            return titleView;
        }

        fun getVacancyLayout(): LinearLayout {
            return vacancyLayout;
        }

        fun getBottomSpace(): View {
            return bottomSpace;
        }
    }

    class HeaderViewHolder : RecyclerView.ViewHolder {
        private val titleView: TextView;

        constructor (itemView: View) : super(itemView) {
            titleView = itemView.findViewById<TextView>(R.id.headerTitleView)
        }

        fun getTitleView(): TextView {
            return titleView;
        }
    }
}
