package com.valnelor.product.vacation.frn.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.valnelor.product.vacation.common.model.VacationDetailModel
import com.valnelor.product.vacation.common.model.VacationDetailModel.VacationRoom
import com.valnelor.product.vacation.liner.model.RouteInfo
import java.io.Serializable

data class FRNDetailModel(

    var vendNo: String? = "",
    var tourCitys: String? = "",
    var pricePrefix: String? = "",
    var strikePrice: Int? = 0,
    var deposit: Int? = 0,
    var taxPrice: Int? = 0,
    var kansaiNotice: String? = "",
    var sale: Boolean? = false,

    /**
     * 航線資料相關
     */
    var routeInfo: RouteInfo?,

    /**
     * 飯店分組
     */
    var hotelGroups: ArrayList<HotelGroup?>?,

    /**
     * 各旅客類型的名額上限
     */
    var vacancyReport: VacancyReport?
) : VacationDetailModel() {

    /**
     * 檢查是否沒有任何優惠資訊
     */
    override fun checkDealData(): Boolean =
        TextUtils.isEmpty(tripStatus) && TextUtils.isEmpty(appOnly) && TextUtils.isEmpty(priceReduce) && (gifts == null || gifts?.size == 0)

    data class HotelGroup(
        var name: String? = "",
        var rooms: ArrayList<VacationRoom?>? = null
    ) :
        Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // A null room list writes only flag 0, while an empty list writes 1 then size 0, so
            // null and empty stay distinct after reading.
            if (rooms == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(rooms!!.size)
                rooms!!.forEach {
                    if (it == null) parcel.writeInt(0) else {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HotelGroup> {
            override fun createFromParcel(parcel: Parcel): HotelGroup {
                return HotelGroup(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        ArrayList<VacationRoom?>().apply {
                            // The count is read once, when the range is built, so it comes before
                            // the per-room flags; a list written as [room, null] arrives as flag
                            // 1, size 2, then flag 1 with room data and flag 0.
                            for (i in 0 until parcel.readInt()) {
                                add(if (parcel.readInt() == 0) null else VacationRoom.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<HotelGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class VacancyReport(
        var adultLimit: Int = 0,
        var childLimit: Int = 0,
        var infantLimit: Int = 0
    ) : Serializable

    /**
     * Fields are written in constructor order, each nullable value preceded by a 1/0 presence
     * flag; createFromParcel must read them back in exactly this sequence, so any added field
     * needs a matching write and read in the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendNo)
        parcel.writeString(tourCitys)
        parcel.writeString(pricePrefix)
        if (strikePrice == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(strikePrice!!)
        }
        if (deposit == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(deposit!!)
        }
        if (taxPrice == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(taxPrice!!)
        }
        parcel.writeString(kansaiNotice)
        if (sale == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (sale!!) 1 else 0)
        }
        // RouteInfo and VacancyReport go through Java serialization rather than Parcelable, so
        // they must stay Serializable.
        parcel.writeSerializable(routeInfo)
        if (hotelGroups == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(hotelGroups!!.size)
            hotelGroups!!.forEach {
                if (it == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeSerializable(vacancyReport)
    }

    companion object CREATOR : Parcelable.Creator<FRNDetailModel> {
        override fun createFromParcel(parcel: Parcel): FRNDetailModel {
            return FRNDetailModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readSerializable() as RouteInfo?,
                if (parcel.readInt() == 0) null else {
                    // Mirrors the write side: presence flag, then size, then one presence flag per
                    // group, with null entries kept as null rather than dropped, so list positions
                    // survive the round trip.
                    ArrayList<HotelGroup?>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(if (parcel.readInt() == 0) null else HotelGroup.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readSerializable() as VacancyReport?
            )
        }

        override fun newArray(size: Int): Array<FRNDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
