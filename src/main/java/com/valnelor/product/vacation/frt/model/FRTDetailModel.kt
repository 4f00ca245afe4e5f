package com.valnelor.product.vacation.frt.model

import android.os.Parcel
import android.os.Parcelable
import com.valnelor.product.vacation.common.model.VacationDetailModel

// Nullable values and list items are written with a leading presence flag (0 = null, 1 = present).
data class FRTDetailModel(
    var scheduleDesc: String? = "",
    var epRecommand: ArrayList<EpRecommand>? = null,
    var promoProducts: ArrayList<PromoProduct>?,
    var addPartOpen: Boolean? = false,
    var hotelGroups: ArrayList<HotelGroup?>?,
) : VacationDetailModel() {


    /**
     * A hotel group is flattened inside the parent parcel rather than through writeParcelable, so
     * its field order must stay in step with its own CREATOR.
     */
    data class HotelGroup(
        var name: String? = null,
        var city: ArrayList<String>? = null,
        var star: String? = null,
        var showPrice: Int? = -1,
        val rooms: ArrayList<VacationDetailModel.VacationRoom?>? = null,
        var refNo: String? = null,
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeStringList(city)
            parcel.writeString(star)
            val showPrice = showPrice
            if (showPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(showPrice)
            }
            val rooms = rooms
            if (rooms == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(rooms.size)
                rooms.forEach {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        // Each present room is written inline, without a class name, so the reader
                        // must call VacationRoom.CREATOR directly for the same bytes.
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
            parcel.writeString(refNo)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HotelGroup> {
            override fun createFromParcel(parcel: Parcel): HotelGroup {
                val name = parcel.readString()
                val city = parcel.createStringArrayList()
                val star = parcel.readString()
                // The flag int is read first, so a null showPrice consumes one int and a present
                // one consumes two, matching writeToParcel.
                val showPrice = if (parcel.readInt() == 0) null else parcel.readInt()
                val rooms = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Capacity is preset to the written count; the loop then adds exactly that
                    // many entries, null or not.
                    ArrayList<VacationDetailModel.VacationRoom?>(size).apply {
                        repeat(size) {
                            add(
                                if (parcel.readInt() == 0) null
                                else VacationDetailModel.VacationRoom.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }
                }
                val refNo = parcel.readString()
                return HotelGroup(name, city, star, showPrice, rooms, refNo)
            }

            override fun newArray(size: Int): Array<HotelGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fields are written in declaration order, and createFromParcel must read them back in exactly
     * this order; adding, removing or reordering a field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scheduleDesc)
        val epRecommand = epRecommand
        if (epRecommand == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(epRecommand.size)
            epRecommand.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        val promoProducts = promoProducts
        if (promoProducts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(promoProducts.size)
            promoProducts.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        val addPartOpen = addPartOpen
        if (addPartOpen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (addPartOpen) 1 else 0)
        }
        val hotelGroups = hotelGroups
        if (hotelGroups == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hotelGroups.size)
            hotelGroups.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }


    companion object CREATOR : Parcelable.Creator<FRTDetailModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FRTDetailModel {
            val scheduleDesc = parcel.readString()
            // The list is rebuilt from the element count written after the presence flag; a
            // present but empty list writes 1, 0 and reads back as an empty list rather than null.
            val epRecommand = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<EpRecommand?>(size).apply {
                    repeat(size) {
                        // readParcelable needs a class loader to resolve the element class written
                        // by writeParcelable; this model's own loader is used.
                        add(parcel.readParcelable(FRTDetailModel::class.java.classLoader))
                    }
                } as ArrayList<EpRecommand>
            }
            val promoProducts = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<PromoProduct?>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable(FRTDetailModel::class.java.classLoader))
                    }
                } as ArrayList<PromoProduct>
            }
            // A boolean travels as two ints, the presence flag and then 1 for true or 0 for false;
            // for example, false is written as 1, 0 and null as a single 0.
            val addPartOpen = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val hotelGroups = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<HotelGroup?>(size).apply {
                    repeat(size) {
                        // Each hotel group carries its own presence flag, so null entries keep
                        // their position in the list.
                        add(if (parcel.readInt() == 0) null else HotelGroup.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return FRTDetailModel(
                scheduleDesc,
                epRecommand,
                promoProducts,
                addPartOpen,
                hotelGroups
            )
        }

        override fun newArray(size: Int): Array<FRTDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
