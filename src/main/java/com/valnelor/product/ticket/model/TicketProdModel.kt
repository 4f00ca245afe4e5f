package com.valnelor.product.ticket.model

import com.valnelor.product.model.LineUpdate
import com.valnelor.tool.imgSlider.VideosModel
import java.io.Serializable

//票劵商品
data class TicketProdModel(
    val prodNo: String,
    val prodNm: String,
    var prodDesc: String?,
    var focus: ArrayList<Focus>?,
    var prodImgs: ArrayList<String>?,
    var videos: ArrayList<VideosModel>?,
    var specialPromo: String?,
    val calendar: Calendar,
    val isMultiple: Boolean, //true:多商品。false:單商品
    val source: String,
    var prodInfo: String?,
    var locations: ArrayList<Location>?,//套票適用路線
    var cautionNote: String?,
    var questions: ArrayList<Question>?,//商品常見問題
    var items: ArrayList<Project>?,
    val itemSoldOutHide: Boolean,
    var shareUrl: String?,
    var lineUpdate: LineUpdate?,
    var ecommerce: Any?,
    var getFavorObj: HashMap<String, String?>? = null,
    var favorStatus: Boolean? = false,
    var prodSale: Sale
) : Serializable {

    /**
     * Nested types also implement Serializable, because serializing a TicketProdModel fails if any
     * non-null field holds a non-serializable value; availItemsCal is typed as a map of Any, so
     * its values must be serializable too.
     */
    data class Calendar(
        val isUseDate: Boolean,
        var availItemsCal: HashMap<String, Any>?, // 商品可銷售日期方案，此屬性用來放所有售價內容表
        var tip: String?// 不同日期不可混提醒
    ) : Serializable

    data class Focus(
        val icon: String,
        val desc: String
    ) : Serializable

    data class Location(
        val name: String?,//適用路線
        var items: ArrayList<Landmark>?,//景點項目
        var desc: Project.ProjectDetail?
    ) : Serializable {


        data class Landmark(
            var title: String?,
            var desc: String?,
            val latitude: Double?,
            val longitude: Double?,
            val imgUrls: ArrayList<String>?
        ) : Serializable

    }

    data class Question(
        var title: String?,
        var desc: Project.ProjectDetail?
    ) : Serializable


    /**
     * sitePrice is non-null while marketPrice may be null, so a price comparison has to handle a
     * project with no market price.
     */
    data class Project(
        val itemName: String,
        val itemNo: String,
        val isInstant: Boolean,
        var promo: String?,
        val sitePrice: Int,
        var marketPrice: Int?,
        var project: ProjectDetail?,
        var cancel: ProjectDetail?,
        var operation: ProjectDetail?,
        var usage: ProjectDetail?,
        var voucherType: String?,
        var itemSale: Sale,
        // 時間選擇
        var dateTimeMap: HashMap<String, Any>?
    ) : Serializable {

        data class ProjectDetail(
            var focus: ArrayList<Focus>?,
            var service: Service?,
            var info: String?
        ) : Serializable {

            data class Service(
                var include: ArrayList<String>?,
                var exclude: ArrayList<String>?
            ) : Serializable

        }


        data class DateTime(
            var name: String?,//日期
            var times: ArrayList<Time>
        ) : Serializable

        /**
         * maxQty and minQty are plain Ints with no default, so the data source must supply both;
         * this class does not check that minQty stays at or below maxQty.
         */
        data class Time(
            var time: String?,//時間
            var maxQty: Int,
            var minQty: Int,
            var skus: ArrayList<Sku>
        ) : Serializable

        /**
         * sitePrice and discount are nullable here, unlike Project.sitePrice, so a SKU price may
         * be missing and needs a fallback before display.
         */
        data class Sku(
            var skuNo: String,
            var name: String?,
            var sitePrice: Int?,
            var marketPrice: Int?,
            var maxQty: Int,
            var minQty: Int,
            var discount: Double?,
            var costInfo: Any?
        ) : Serializable
    }

    /**
     * canOrder defaults to true, so a Sale built without that value allows ordering unless it is
     * set to false.
     */
    data class Sale(
        var text: String?,
        var canOrder: Boolean = true,
        var showDetail: Boolean? = true
    ) : Serializable

}
