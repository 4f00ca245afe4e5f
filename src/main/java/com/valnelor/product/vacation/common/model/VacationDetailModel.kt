package com.valnelor.product.vacation.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.valnelor.product.model.LineUpdate
import com.valnelor.product.vacation.frn.model.prodinfo.AddPart
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup
import com.valnelor.product.vacation.frn.model.prodinfo.Gifts
import com.valnelor.product.vacation.frn.model.prodinfo.Installment
import com.valnelor.product.vacation.frn.model.prodinfo.Intro
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo
import com.valnelor.product.vacation.frn.model.prodinfo.Scheduled
import com.valnelor.tool.event.ECommerceModel

/**
 * Parcelable model of one vacation product. Nullable fields round-trip through a parcel with null
 * kept distinct from a default value. totQty defaults to -1, unlike the other counts, which
 * default to 0.
 */
open class VacationDetailModel(
    open var pfProdNo: String? = "",
    open var pfGProdNo: String? = "",
    open var prodNm: String? = "",
    open var prodType: String? = "",
    open var tag: String? = "",
    open var saleDt: String? = "",
    open var backDt: String? = "",
    open var depCode: String? = "",
    open var travelCode: String? = "",
    open var hasB2ePrice: Boolean? = false,
    open var ezPrice: Int? = 0,
    open var manLimit: Int? = 0,
    open var allotQty: Int? = 0,
    open var totQty: Int? = -1,
    open var tripStatus: String? = "",
    open var fullStatus: String? = "",
    open var orderStatusDesc: String? = "",
    open var imgUrls: HashMap<String, ArrayList<String>>? = null,
    open var intros: ArrayList<Intro>? = null,
    open var operatingInfo: ArrayList<OperatingInfo>? = null,
    open var airInfoHint: String? = "", //航空說明
    open var airInfoGroups: ArrayList<AirInfoGroup>? = null,
    open var scheduleds: ArrayList<Scheduled>? = null,
    open var addPart: AddPart? = null,
    open var installments: ArrayList<Installment>? = null,
    open var lineUpdate: LineUpdate? = null,
    open var shareUrl: String = "",
    open var getFavorObj: HashMap<String, String?>? = null,
    open var favorStatus: Boolean? = false,
    open var appOnly: String? = "",
    open var priceReduce: String? = "",
    open var remark: String? = "",
    open var promotionDesc: String? = "",
    open var gifts: ArrayList<Gifts>? = null,
    open var discount: Int? = 0,
    open var hotelInfo: HashMap<String, ArrayList<VacationInfo?>?>? = null,
    open var ecommerce: ECommerceModel? = null
) : Parcelable {
    // True only when tripStatus, appOnly and priceReduce are all null or empty. Any one of them
    // set makes this false.
    open fun checkDealData(): Boolean =
        (TextUtils.isEmpty(tripStatus) && TextUtils.isEmpty(appOnly) && TextUtils.isEmpty(
            priceReduce
        ))

    // A null discount is treated as 0. For example, discount = null gives 0.
    open fun getDiscountInt(): Int = discount ?: 0
    // A null ezPrice is treated as 0, so callers can do price arithmetic without a null check.
    open fun getEzPriceInt(): Int = ezPrice ?: 0

    companion object CREATOR : Parcelable.Creator<VacationDetailModel> {
        override fun createFromParcel(parcel: Parcel): VacationDetailModel {
            // Arguments are read in exactly the order writeToParcel writes the fields. Adding,
            // removing or reordering a field on one side without the other shifts every later read
            // and corrupts the rest of the object.
            return VacationDetailModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run { if (readInt() == 0) null else readInt() != 0 },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // Nullable collections are stored as a presence flag (0 means null), then a
                    // size, then the entries. An empty but present collection therefore comes back
                    // empty, not null.
                    if (readInt() == 0) null else readInt().let { count ->
                        HashMap<String, ArrayList<String>>(count).apply {
                            repeat(count) {
                                // A null key written by the writer comes back as "", so a map with
                                // both a null and an "" key keeps only one of them. A null list
                                // written by writeStringList comes back as an empty list.
                                put(readString() ?: "", createStringArrayList() ?: arrayListOf())
                            }
                        }
                    }
                },
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        ArrayList<Intro>(count).apply {
                            repeat(count) {
                                // Each element's class name is written by writeParcelable, and
                                // this class's loader is used to resolve it.
                                add(readParcelable<Intro>(VacationDetailModel::class.java.classLoader)!!)
                            }
                        }
                    }
                },
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        ArrayList<OperatingInfo>(count).apply {
                            repeat(count) {
                                add(readParcelable<OperatingInfo>(VacationDetailModel::class.java.classLoader)!!)
                            }
                        }
                    }
                },
                parcel.readString(),
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        ArrayList<AirInfoGroup>(count).apply {
                            repeat(count) {
                                add(readParcelable<AirInfoGroup>(VacationDetailModel::class.java.classLoader)!!)
                            }
                        }
                    }
                },
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        ArrayList<Scheduled>(count).apply {
                            repeat(count) {
                                add(readParcelable<Scheduled>(VacationDetailModel::class.java.classLoader)!!)
                            }
                        }
                    }
                },
                parcel.readParcelable(VacationDetailModel::class.java.classLoader),
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        ArrayList<Installment>(count).apply {
                            repeat(count) {
                                add(readParcelable<Installment>(VacationDetailModel::class.java.classLoader)!!)
                            }
                        }
                    }
                },
                parcel.readSerializable() as LineUpdate?,
                parcel.readString()!!,
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        HashMap<String, String?>(count).apply {
                            repeat(count) {
                                // Keys get the same null-to-"" mapping as imgUrls. Values stay
                                // nullable because readString returns null for a value written as
                                // null.
                                put(readString() ?: "", readString())
                            }
                        }
                    }
                },
                parcel.run { if (readInt() == 0) null else readInt() != 0 },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        ArrayList<Gifts>(count).apply {
                            repeat(count) {
                                add(readParcelable<Gifts>(VacationDetailModel::class.java.classLoader)!!)
                            }
                        }
                    }
                },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run {
                    if (readInt() == 0) null else readInt().let { count ->
                        HashMap<String, ArrayList<VacationInfo?>?>(count).apply {
                            repeat(count) {
                                // Each hotelInfo value carries its own presence flag, so a key
                                // mapped to a null list survives as null.
                                put(readString() ?: "", parcel.run {
                                    if (readInt() == 0) null else readInt().let { innerCount ->
                                        ArrayList<VacationInfo?>(innerCount).apply {
                                            repeat(innerCount) {
                                                // Reads what the writer emits at 348: a presence
                                                // flag, then the VacationInfo fields with no class
                                                // name. That is why this calls
                                                // VacationInfo.createFromParcel directly instead of
                                                // readParcelable.
                                                add(if (parcel.readInt() == 0) null else VacationInfo.createFromParcel(parcel))
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                },
                parcel.readSerializable() as ECommerceModel?
            )
        }

        /**
         * Returns an array of nulls of the requested size, for platform use when unparceling
         * arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<VacationDetailModel?>(size)
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    // Nullable values are preceded by a presence flag: 0 for null, 1 otherwise
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pfProdNo)
        out.writeString(pfGProdNo)
        out.writeString(prodNm)
        out.writeString(prodType)
        out.writeString(tag)
        out.writeString(saleDt)
        out.writeString(backDt)
        out.writeString(depCode)
        out.writeString(travelCode)
        out.run {
            // Booleans take two ints when present: flag 1, then 1 or 0 for true or false. A null
            // value takes a single 0.
            if (hasB2ePrice == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (hasB2ePrice == true) 1 else 0)
            }
        }
        out.run {
            // The elvis default is never used, because the null case is already handled by the
            // branch above.
            if (ezPrice == null) writeInt(0) else {
                writeInt(1)
                writeInt(ezPrice ?: 0)
            }
        }
        out.run {
            if (manLimit == null) writeInt(0) else {
                writeInt(1)
                writeInt(manLimit ?: 0)
            }
        }
        out.run {
            if (allotQty == null) writeInt(0) else {
                writeInt(1)
                writeInt(allotQty ?: 0)
            }
        }
        out.run {
            if (totQty == null) writeInt(0) else {
                writeInt(1)
                writeInt(totQty ?: 0)
            }
        }
        out.writeString(tripStatus)
        out.writeString(fullStatus)
        out.writeString(orderStatusDesc)
        out.run {
            if (imgUrls == null) writeInt(0) else {
                writeInt(1)
                // Only the entry count is written. The reader sizes the HashMap with it and loops
                // exactly that many times, so the count must equal the number of entries written
                // below.
                writeInt(imgUrls?.size ?: 0)
                imgUrls?.entries?.forEach {
                    out.apply {
                        writeString(it.key)
                        writeStringList(it.value)
                    }
                }
            }
        }
        out.run {
            if (intros == null) writeInt(0) else {
                writeInt(1)
                writeInt(intros?.size ?: 0)
                intros?.forEach {
                    out.writeParcelable(it, flags)
                }
            }
        }
        out.run {
            if (operatingInfo == null) writeInt(0) else {
                writeInt(1)
                writeInt(operatingInfo?.size ?: 0)
                operatingInfo?.forEach {
                    out.writeParcelable(it, flags)
                }
            }
        }
        out.writeString(airInfoHint)
        out.run {
            if (airInfoGroups == null) writeInt(0) else {
                writeInt(1)
                writeInt(airInfoGroups?.size ?: 0)
                airInfoGroups?.forEach {
                    out.writeParcelable(it, flags)
                }
            }
        }
        out.run {
            if (scheduleds == null) writeInt(0) else {
                writeInt(1)
                writeInt(scheduleds?.size ?: 0)
                scheduleds?.forEach {
                    out.writeParcelable(it, flags)
                }
            }
        }
        // writeParcelable records null itself, so no presence flag precedes it.
        out.writeParcelable(addPart, flags)
        out.run {
            if (installments == null) writeInt(0) else {
                writeInt(1)
                writeInt(installments?.size ?: 0)
                installments?.forEach {
                    out.writeParcelable(it, flags)
                }
            }
        }
        // Serializable fields are read back with readSerializable in the same position.
        out.writeSerializable(lineUpdate)
        out.writeString(shareUrl)
        out.run {
            if (getFavorObj == null) writeInt(0) else {
                writeInt(1)
                writeInt(getFavorObj?.size ?: 0)
                getFavorObj?.entries?.forEach {
                    out.apply {
                        writeString(it.key)
                        writeString(it.value)
                    }
                }
            }
        }
        out.run {
            if (favorStatus == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (favorStatus == true) 1 else 0)
            }
        }
        out.writeString(appOnly)
        out.writeString(priceReduce)
        out.writeString(remark)
        out.writeString(promotionDesc)
        out.run {
            if (gifts == null) writeInt(0) else {
                writeInt(1)
                writeInt(gifts?.size ?: 0)
                gifts?.forEach {
                    out.writeParcelable(it, flags)
                }
            }
        }
        out.run {
            if (discount == null) writeInt(0) else {
                writeInt(1)
                writeInt(discount ?: 0)
            }
        }
        out.run {
            if (hotelInfo == null) writeInt(0) else {
                writeInt(1)
                writeInt(hotelInfo?.size ?: 0)
                hotelInfo?.entries?.forEach {
                    out.apply {
                        writeString(it.key)
                        run {
                            // An inner flag of 0 means the list itself is null. Otherwise the size
                            // follows, then each element with its own flag at 348.
                            if (it.value == null) writeInt(0) else {
                                writeInt(1)
                                writeInt(it.value?.size ?: 0)
                                it.value?.forEach {
                                    apply {
                                        run {
                                            // A null element is written as a lone 0 and read back
                                            // as null, so null entries keep their position in the
                                            // list.
                                            if (it == null) writeInt(0) else {
                                                writeInt(1)
                                                // The VacationInfo fields are written inline without
                                                // a class name. The reader at 174 must use
                                                // VacationInfo.createFromParcel to match.
                                                it.writeToParcel(out, flags)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        out.writeSerializable(ecommerce)
    }

    // Per-hotel name and price entry inside hotelInfo. price uses the same presence flag scheme,
    // so a null price is preserved.
    data class VacationInfo(
        var name: String? = "",
        var price: Int? = 0
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<VacationInfo> {
            override fun createFromParcel(parcel: Parcel): VacationInfo {
                return VacationInfo(
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<VacationInfo?>(size)
        }

        override fun describeContents(): Int = 0

        /**
         * Field order here must match createFromParcel: name first, then price behind its presence
         * flag.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.run {
                if (price == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(price ?: 0)
                }
            }
        }
    }

    // Room entry with its own parcel layout: infoKey, htlName, then price behind a presence flag.
    data class VacationRoom(
        var infoKey: String? = "",
        var htlName: String? = "",
        var price: Int? = 0
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<VacationRoom> {
            override fun createFromParcel(parcel: Parcel): VacationRoom {
                return VacationRoom(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<VacationRoom?>(size)
        }

        override fun describeContents(): Int = 0

        /**
         * Must stay in the same order as the reads in createFromParcel above.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(infoKey)
            out.writeString(htlName)
            out.run {
                if (price == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(price ?: 0)
                }
            }
        }
    }
}
