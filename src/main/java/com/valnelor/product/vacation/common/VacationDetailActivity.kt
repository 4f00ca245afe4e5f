package com.valnelor.product.vacation.common

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.passenger.CalendarFragment
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.webview.WebViewStringToHtmlActivity
import com.valnelor.member.model.LikeModel
import com.valnelor.product.model.LineUpdate
import com.valnelor.product.vacation.common.model.VacationDetailModel
import com.valnelor.product.vacation.frn.FRNProdScrollViewCompatViewPager
import com.valnelor.product.vacation.traveltw.TWProdScrollView
import com.valnelor.product.vacation.traveltw.model.prodinfo.CalendarData
import com.valnelor.tool.common.HtmlEntityDecode
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.others.LineUpdateTool
import com.google.gson.Gson
import app.dialog2.OperatingInfoDialog
import app.slider.PhotoSliderFragment
import app.util2.BitmapHelper
import app.util2.ColorResolver
import app.util2.IntentExtractor
import app.util2.NumberFormatter
import app.util2.SearchDateUtil
import app.util2.UrlPaths
import java.util.stream.Collectors

@Suppress("SameParameterValue")
open class VacationDetailActivity : BaseActivity(), PhotoSliderFragment.SliderListener {
    /**
     * Must be assigned by setOtherDatesFlag before any page is selected, or onPageSelected throws
     * because the lateinit is unset.
     */
    lateinit var pageIds : ArrayList<Int>
    lateinit var apiClient: RestApiClient
    lateinit var scrollView: TWProdScrollView
    /**
     * When true, the toolbar keeps the transparent, scrolled look and onStart reapplies the saved
     * alpha.
     */
    var isNeedScrollRestore = false
    /**
     * Body of the favourite request, taken from the product's getFavorObj; while it is null,
     * toggleCollection does nothing.
     */
    var collectionParams: HashMap<*, *>? = null
    lateinit var topView : LinearLayout
    lateinit var viewPager : FRNProdScrollViewCompatViewPager
    lateinit var fakeShadow : View
    lateinit var orderBtn: AppCompatButton
    lateinit var dateLayout : LinearLayout
    lateinit var priceLowTv : TextView
    lateinit var priceOriginTv : TextView
    lateinit var priceDiscountTv : TextView
    lateinit var bannerLayout : RelativeLayout
    lateinit var imgFrameLayout : FrameLayout
    lateinit var utabs : LinearLayout
    lateinit var tab1 : TextView
    lateinit var tab2 : TextView
    lateinit var tab3 : TextView
    var tabWidth = 0
    lateinit var indicator : LinearLayout
    lateinit var utab1 : TextView
    lateinit var utab2 : TextView
    lateinit var utab3 : TextView
    lateinit var uindicator : LinearLayout
    var otherDates : Any? = null
    var lineUpdateTool : LineUpdateTool? = null
    var sliderFragment: PhotoSliderFragment? = null
        private set
    private val resHelper = ColorResolver()
    var destNames = ""
    companion object {
        /**
         * The two lists are in tab order: index 0, 1 and 2 match tab1, tab2 and tab3 and pager
         * positions 0 to 2.
         */
        val frnPageIds = arrayListOf(R.id.landPage, R.id.inlandPage,R.id.packagePage)
        val otherPageIds = arrayListOf(R.id.landPage1, R.id.inlandPage1,R.id.packagePage1)
    }
    public override fun onSessionExpired() {
        super.onSessionExpired()
        onRefreshData()
    }
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        onRefreshData()
    }
    override fun onOrderLogin() {
        super.onOrderLogin()
        onRefreshData()
    }
    open fun onRefreshData() {

    }
    /**
     * Fills the tracking model from the product and sends a product-view event; a null model sends
     * nothing.
     */
    fun trackProductEvent(eCommerceModel: ECommerceModel?, prodModel: VacationDetailModel) {
        if (eCommerceModel != null) {
            eCommerceModel.put("prodNo", eCommerceModel.id)
            eCommerceModel.put("prodName", prodModel.prodNm)
            eCommerceModel.put("price", prodModel.ezPrice)
            val imageMap = prodModel.imgUrls
            if (imageMap != null) {
                // Key "0" is the first image group and only its first URL is used; an empty group
                // throws instead of skipping.
                val images = imageMap["0"]
                if (images != null) {
                    val image = images[0]
                    if (image != null) {
                        eCommerceModel.put("prodImg",image)
                    }
                }
            }
            eCommerceModel.put("startdate", prodModel.saleDt)
            eCommerceModel.put("enddate", prodModel.backDt)
            eCommerceModel.put("url", prodModel.shareUrl)
            val ltype = eCommerceModel.ltype
            // The app link joins the ezapp scheme, a path chosen by product line, and the part of
            // shareUrl after "introduction/". A shareUrl without that marker adds an empty
            // part.
            if(ltype.contains("fit")){
                eCommerceModel.put("appLink", "ezapp://" + UrlPaths().fitIntroductionPath()
                    + prodModel.shareUrl.split("introduction/").getOrElse(1) { "" })
            } else{
                eCommerceModel.put("appLink", "ezapp://" + UrlPaths().introductionPath()
                    + prodModel.shareUrl.split("introduction/").getOrElse(1) { "" })
            }
            eCommerceModel.put("origin", eCommerceModel.originName)
            // Both branches join the destinations with "/", so ["A","B"] gives "A/B"; the loop
            // serves systems without the stream API.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                destNames = eCommerceModel.destListName
                    .stream()
                    .map { obj: String -> obj }
                    .collect(Collectors.joining("/"))
            } else {
                destNames = ""
                for (dest in eCommerceModel.destListName) {
                    if (destNames.isNotEmpty()) {
                        destNames += "/"
                    }
                    destNames += dest
                }
            }
            eCommerceModel.put("dest",destNames)
            // Availability is the current order button label, so this must run after that label is
            // set.
            eCommerceModel.put("availability",orderBtn.text.toString())
            TrackerEvent.trackProductView(this, eCommerceModel)
        }
    }

    /**
     * Pager height for one page is the sum of its children's laid-out heights plus the
     * pager_height dimen. It is 0 when the page view is not found, and only the dimen when the
     * page has no children. Heights are 0 before layout.
     */
    open fun measureChildrenHeight(viewId: Int): Int {
        val childView = viewPager.findViewById<View>(viewId)
        var pagerHeight = 0
        val viewPagerHeight = resources.getDimensionPixelSize(R.dimen.pager_height)
        if(childView != null) {
            val childPage = childView as ViewGroup
            val childSize = childPage.childCount
            if (childSize > 0) {
                var i = 0
                var temp = 0
                do {
                    temp += childPage.getChildAt(i++).height
                } while (i < childSize)
                pagerHeight = temp
            }
            pagerHeight += viewPagerHeight
        }
        return pagerHeight
    }

    fun handleLineUpdate(lineUpdate: LineUpdate?) {
        if(lineUpdate == null) return
        lineUpdateTool = LineUpdateTool(this, lineUpdate)
        // The notice is only flagged when no update check is due and the user is not a guest; the
        // popup itself is shown later, when the dialog is hidden.
        if(!ApplicationController.getInstance().isUpdateCheckDue() && !SearchDateUtil.guestFlag) {
            if(lineUpdateTool!!.needNoticeLineUpdate()){
                ApplicationController.getInstance().notifyDialogState()
            }
        }
        if("back" == lineUpdate.popup.cancelAction) { }
    }

    fun toggleCollection() {
        if(collectionParams != null) {
            showLoadingDialog()
            val mUrlBuilder = MemberUrlBuilder()
            val deleteParams : MutableMap<String?, Any?> = HashMap()
            // The heart icon's tag holds the state: when it is on, the request deletes by
            // collectionId, otherwise it posts the whole favourite body. Both answers come back
            // under mode "collectionProd".
            if(toolbar.ezMenuLeft?.tag == toolbar.tagFavorOn) {
                deleteParams["collectionId"] = collectionParams!!["collectionId"].toString()
                apiClient.sendRequest(apiClient.deleteMethod, apiClient.modeOne, mUrlBuilder.likeUrl, apiClient.createCallback(this, "collectionProd"), deleteParams)
            }else {
                apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, mUrlBuilder.likeUrl, apiClient.createCallback(this, "collectionProd"), collectionParams)
            }
        }
    }

    fun resetToolbar() {
        updateToolbar(false)
    }

    fun updateToolbar(forceScrolled: Boolean) {
        if (toolbar != null) {
            setToolbarStyle(forceScrolled)
        }
    }

    fun setToolbarStyle(forceScrolled: Boolean) {
        // The scrolled style (or a forced one) uses a transparent black background with light
        // icons and shows both menu buttons. The top-of-page style shows the title on white and
        // hides them.
        if(isNeedScrollRestore || forceScrolled) {
            toolbar.ezTitle?.text = ""
            scrollView.setToolBarTitle("商品詳情", "")
            val background = resHelper.getDrawable(this, R.drawable.transparent_black_bg_for_toolbar)
            toolbar.setBackground(background)
            toolbar.setImageResource(toolbar.ezBackIcon!!, false)
            toolbar.setImageResource(toolbar.ezMenuLeft!!, false)
            toolbar.setImageResource(toolbar.ezMenuRight!!, false)
            toolbar.ezMenuLeft?.visibility = View.VISIBLE
            toolbar.ezMenuRight?.visibility = View.VISIBLE
        } else {
            toolbar.ezTitle?.text = "商品詳情"
            scrollView.setToolBarTitle("商品詳情", "")
            val background = resHelper.getDrawable(this, R.drawable.toolbar_bg_white)
            toolbar.setBackground(background)
            toolbar.setImageResource(toolbar.ezBackIcon!!, true)
            toolbar.ezMenuLeft?.visibility = View.GONE
            toolbar.ezMenuRight?.visibility = View.GONE
        }
    }

    override fun onCollectionLogin() {
        super.onCollectionLogin()
        toggleCollection()
    }

    override fun onDialogVisibilityChanged(visible: Boolean) {
        super.onDialogVisibilityChanged(visible)
        if(!visible) {
            if(lineUpdateTool != null) {
                lineUpdateTool!!.showLineUpdatePopup()
                dismissLoadingDelayed()
            }
        }
    }

    open fun createTagView(title: String): TextView {
        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.px020)
        val topPadding = resources.getDimensionPixelOffset(R.dimen.px007)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textView = TextView(this)
        textView.text = title
        textView.setTextColor(resHelper.getColor(this, R.color.color_content))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        textView.setPadding(horizontalPadding, topPadding, horizontalPadding, topPadding)
        textView.layoutParams = layoutParams
        textView.setBackground(resHelper.getDrawable(baseContext, R.drawable.shape_radius_content_border))
        // A generated id is required because the Flow helper lists its members by id.
        textView.id = View.generateViewId()
        return textView
    }

    override fun initToolbarWithTitle(title: String?, title2: String?) {
        super.initToolbarWithTitle(title, title2)
        toolbar.elevation = 0f
        val backBtn = toolbar.ezBackIcon
        if (backBtn != null) {
            backBtn.setOnClickListener {
                sliderFragment?.stop()
                finish()
            }
        }
        toolbar.setMenuStyle(toolbar.tagFavorOff, toolbar.tagShare)
        // The scroll effect must be wired before updateToolbar, since setToolbarStyle calls into
        // scrollView.
        scrollView.setTopScrollEffect(topView, imgFrameLayout, this, utabs, fakeShadow, true, toolbar)
        toolbar.ezMenuRight?.visibility = View.GONE
        toolbar.ezMenuLeft?.visibility = View.GONE
        toolbar.ezMenuLeft?.setOnClickListener {
            if (ApplicationController.getInstance().isMember) {
                toggleCollection()
            } else {
                requireLogin("loginForCollection")
            }
        }
        // The toolbar starts in the scrolled, transparent style because the page opens over the
        // photo banner.
        updateToolbar(true)
    }

    /**
     * Returns the first URL of each image group, ordered by key. The keys sort as strings, so "10"
     * comes before "2". A null group throws.
     */
    open fun getPhotoUrlList(imageUrls: HashMap<String?, ArrayList<String>>?): ArrayList<String> {
        val photoUrlList: ArrayList<String> = ArrayList()
        if (imageUrls != null) {
            val keys = imageUrls.keys
            val keyList = keys.toTypedArray()
            keyList.sort()
            for (key in keyList) {
                val imgList = imageUrls[key]
                val url = imgList!![0]
                if (url != null) {
                    photoUrlList.add(url)
                }
            }
        }
        return photoUrlList
    }

    override fun onApiResponse(apiResponse: Any?, tag: String?) {
        if("otherDates" == tag) {
            if(apiResponse != null) {
                val calendarFm = supportFragmentManager.findFragmentByTag("date") as CalendarFragment?
                otherDates = apiResponse
                val type = CalendarDataTypeToken().type
                // The raw response is kept in otherDates and handed to the calendar as a string;
                // an empty list hides the date row.
                val dates: List<CalendarData?> = Gson().fromJson<Any>(apiResponse.toString(), type) as List<CalendarData?>
                if(dates.size > 0) {
                    dateLayout.visibility = View.VISIBLE
                    calendarFm?.bindDateClick(otherDates.toString())
                }else {
                    dateLayout.visibility = View.GONE
                }
            }else{
                dateLayout.visibility = View.GONE
            }
            // Runs after every otherDates answer, including a null one.
            refreshDateSection()
        } else if (tag!!.contains("collectionProd")) {
            // The message is picked from the tag state before it is flipped: with the heart on,
            // this was a removal.
            var msg = if(toolbar.ezMenuLeft?.tag == toolbar.tagFavorOn)
                "取消失敗"
            else
                "收藏失敗"
            if (apiResponse != null) {
                val like = gson.fromJson(apiResponse.toString(), LikeModel::class.java)
                if (like.status == true) {
                    msg = if (toolbar.ezMenuLeft?.tag == toolbar.tagFavorOn)
                        "取消成功"
                    else
                        "收藏成功"
                    val menuLeft = toolbar.ezMenuLeft
                    if (menuLeft != null) {
                        // The tag is flipped only on success, so after a failure the icon still
                        // shows the old state.
                        menuLeft.tag = if (menuLeft.tag == toolbar.tagFavorOn) toolbar.tagFavorOff else toolbar.tagFavorOn
                        toolbar.setImageResource(menuLeft, toolbar.iconIsBlack)
                    }
                }
                // A title from the server replaces the built-in message, whether the call
                // succeeded or not.
                if (like.title != null) {
                    msg = like.title!!
                }
            }
            showMessage(msg)
            dismissLoadingDelayed()
        }
    }

    open fun onDataLoaded() {

    }

    open fun bindProductDetail(prodModel: VacationDetailModel?, prodType: String) {
        if(prodModel == null) return
        val menuLeft = toolbar.ezMenuLeft
        if (menuLeft != null) {
            if (prodModel.getFavorObj != null) {
                menuLeft.visibility = View.VISIBLE
                menuLeft.tag = if (prodModel.favorStatus == true) toolbar.tagFavorOn else toolbar.tagFavorOff
                toolbar.setImageResource(menuLeft, toolbar.iconIsBlack)
            } else {
                menuLeft.visibility = View.GONE
            }
        }
        val shareUrl = prodModel.shareUrl
        if(!shareUrl.isNullOrEmpty()) {
            toolbar.ezMenuRight?.visibility = View.VISIBLE
        }
        val menuLeft1 = toolbar.ezMenuLeft
        if (menuLeft1 != null) {
            if (prodModel.getFavorObj != null) {
                collectionParams = prodModel.getFavorObj
                menuLeft1.visibility = View.VISIBLE
                menuLeft1.tag = if (prodModel.favorStatus == true) toolbar.tagFavorOn else toolbar.tagFavorOff
                toolbar.setImageResource(menuLeft1, toolbar.iconIsBlack)
            } else {
                menuLeft1.visibility = View.GONE
            }
        }
        val prodNmTv = findViewById<TextView>(R.id.vacation_prod_title)
        prodNmTv.text = prodModel.prodNm
        // The displayed price adds the discount back to ezPrice; for example 20000 plus 1000 shows
        // 21000.
        val totalPrice = prodModel.getEzPriceInt() + prodModel.getDiscountInt()
        priceLowTv.text = NumberFormatter().formatNumber(totalPrice)
        // The sold-out image is shown when the status is TEMPFULL or END and hidden for every
        // other status.
        if ("TEMPFULL" == prodModel.fullStatus || "END" == prodModel.fullStatus) {
            findViewById<View>(R.id.prodSoldoutImg).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.prodSoldoutImg).visibility = View.GONE
        }
        val tagText = findViewById<TextView>(R.id.prodTagText)
        if (!prodModel.tag.isNullOrEmpty()) {
            tagText.text = prodModel.tag
            tagText.visibility = View.VISIBLE
        } else {
            tagText.visibility = View.GONE
        }
        val countInfoText = findViewById<TextView>(R.id.vacation_prod_man_limit)
        val prodGroupSizeText = findViewById<TextView>(R.id.vacation_prod_allot_qty)
        var content = ""
        val manLimitStr = prodModel.manLimit
        if (null != manLimitStr) {
            // toInt throws on any value that is not a number; a null value leaves the text out.
            val manLimit = manLimitStr.toInt()
            content = "${manLimit}人成行"
        }
        if ("CRUISE" != prodModel.prodType) {
            val totQtyStr = prodModel.totQty
            if (null != totQtyStr) {
                val totQty = totQtyStr.toInt()
                if (content.isNotEmpty()) {
                    content = "$content，"
                }
                // For example, manLimit 16 and totQty 30 give "16人成行，總機位數 30席"; cruises leave out
                // the seat count.
                content = "${content}總機位數" + " " + totQty + "席"
            }
        }
        if (!TextUtils.isEmpty(content)) {
            countInfoText.visibility = View.VISIBLE
            countInfoText.text = content
        } else {
            countInfoText.visibility = View.GONE
        }
        if ("CRUISE" != prodModel.prodType) {
            val allotQtyStr = prodModel.allotQty
            if (null != allotQtyStr) {
                val allotQty = allotQtyStr.toInt()
                prodGroupSizeText.visibility = View.VISIBLE
                val proSize = "可報名人數 <font color=\"#FF8B00\">$allotQty</font> 人"
                // The count is drawn in orange through an inline HTML font tag.
                prodGroupSizeText.text = Html.fromHtml(proSize)
            }
        }
        if (!TextUtils.isEmpty(prodModel.saleDt)) {
            showDateFragment(prodModel.saleDt, prodModel.backDt, prodType)
        }
        val promotionContainer = findViewById<CardView>(R.id.promotionContainer)
        val promotionInfo = findViewById<LinearLayout>(R.id.promotionInfo)
        if (!TextUtils.isEmpty(prodModel.remark)) {
            promotionContainer.visibility = View.VISIBLE
            // This expects promotionInfo's first child to be the text view and its second the
            // arrow image.
            val contentText = promotionInfo.getChildAt(0) as TextView
            contentText.text = prodModel.remark
            val forwardImg = promotionInfo.getChildAt(1) as ImageView
            if (!TextUtils.isEmpty(prodModel.promotionDesc)) {
                forwardImg.visibility = View.VISIBLE
                promotionInfo.isClickable = true
                promotionInfo.setOnClickListener {
                    // Rich content (images or tables) opens in a web view, plain text in a dialog
                    if (HtmlEntityDecode().hasImageOrTable(prodModel.promotionDesc)) {
                        val webIntent = Intent(this, WebViewStringToHtmlActivity::class.java)
                        webIntent.putExtra("htmlData", prodModel.promotionDesc)
                        webIntent.putExtra("title", "優惠內容")
                        startActivity(webIntent)
                    } else {
                        val promotionDialog = OperatingInfoDialog()
                        promotionDialog.setArgs("優惠內容", prodModel.promotionDesc)
                        promotionDialog.show(supportFragmentManager, "ab")
                    }
                }
            } else {
                forwardImg.visibility = View.GONE
                promotionInfo.isClickable = false
            }
        } else {
            promotionContainer.visibility = View.GONE
        }
        val detailTagInfo = findViewById<ConstraintLayout>(R.id.tagBox)
        val detailTagFlow = findViewById<Flow>(R.id.tagFlow)
        // The tag box is hidden only when checkDealData is true and there is no positive discount.
        if (prodModel.checkDealData() && prodModel.getDiscountInt() <= 0) {
            detailTagInfo.visibility = View.GONE
        } else {
            detailTagInfo.visibility = View.VISIBLE
            bindTagViews(prodModel, detailTagInfo, detailTagFlow)
        }
    }

    fun bindTagViews(prodModel: VacationDetailModel?, detailTagInfo: ConstraintLayout, detailTagFlow: Flow) {
        if(prodModel == null) return
        // tagList fills Flow.referencedIds in display order. removedViewIds holds the fixed XML
        // tags that must stay in the layout.
        val tagList = ArrayList<Int>()
        val removedViewIds = ArrayList<Int>()
        val typeText = findViewById<TextView>(R.id.prodTypeText)
        tagList.add(typeText.id)
        removedViewIds.add(typeText.id)
        if(!prodModel.tripStatus.isNullOrEmpty()) {
            typeText.visibility = View.VISIBLE
            typeText.text = prodModel.tripStatus
        }else {
            typeText.visibility = View.GONE
        }

        val limitText = findViewById<TextView>(R.id.prodLimitText)
        tagList.add(limitText.id)
        removedViewIds.add(limitText.id)
        if (!prodModel.appOnly.isNullOrEmpty()) {
            limitText.visibility = View.VISIBLE
            limitText.text = prodModel.appOnly
        } else {
            limitText.visibility = View.GONE
        }

        val deBoxText = findViewById<TextView>(R.id.prodDeText)
        tagList.add(deBoxText.id)
        removedViewIds.add(deBoxText.id)
        if (!prodModel.priceReduce.isNullOrEmpty()) {
            deBoxText.visibility = View.VISIBLE
            deBoxText.text = prodModel.priceReduce
        } else {
            deBoxText.visibility = View.GONE
        }
        // The fixed tags are set up before this call; it removes the tag views added on an earlier
        // bind, so rebinding does not stack them twice.
        removeUnusedViews(detailTagFlow, detailTagInfo, removedViewIds)
        val discount = prodModel.discount
        if (discount != null) {
            val deBoxPrice = discount.toInt()
           if(deBoxPrice > 0) {
               // A whole discount value such as 500 gives the tag "送500元抵用金"; toInt throws on a
               // value that is not a number.
               val discountView = createTagView("送${deBoxPrice}元抵用金")
               detailTagInfo.addView(discountView)
               tagList.add(discountView.id)
           }
        }
        val giftList = prodModel.gifts
        if(giftList != null) {
            for (k in giftList.indices) {
                val gift = giftList[k]
                if (gift != null && gift.giftName.length > 0) {
                    val giftName = gift.giftName
                    val giftView = createTagView(giftName)
                    detailTagInfo.addView(giftView)
                    tagList.add(giftView.id)
                }
            }
        }
        detailTagFlow.referencedIds = toIntArray(tagList)
        // WRAP_CHAIN with packed chains and zero bias keeps the tags left-aligned and wraps them
        // to new rows.
        detailTagFlow.setWrapMode(Flow.WRAP_CHAIN)
        detailTagFlow.setHorizontalStyle(Flow.CHAIN_PACKED)
        detailTagFlow.setHorizontalBias(0f)
    }

    fun toIntArray(list: List<Int>): IntArray {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.stream().mapToInt { i: Int? -> i!! }.toArray()
        } else {
            val result = IntArray(list.size)
            for (i in list.indices) {
                result[i] = list[i]
            }
            result
        }
    }

    fun removeUnusedViews(detailTagFlow: Flow?, detailTagInfo: ConstraintLayout, removedViewIds: ArrayList<Int>) {
        // Removes every view the Flow refers to except the ids in removedViewIds.
        if (detailTagFlow == null || detailTagFlow.referencedIds == null) {
            return
        }
        for (referencedId in detailTagFlow.referencedIds) {
            if (!removedViewIds.contains(referencedId)) {
                detailTagInfo.removeView(findViewById(referencedId))
            }
        }
    }

    fun showDateFragment(saleDate: String?, backDate: String?, prodType: String?) {
        val ft = supportFragmentManager.beginTransaction()
        // If a calendar fragment is already attached, only its dates are updated (and only when
        // both dates are given), so a second fragment is never added.
        val calendarFm = supportFragmentManager.findFragmentByTag("date") as CalendarFragment?
        if (calendarFm != null) {
            val intentExtractor = IntentExtractor()
            if(saleDate != null && backDate != null) {
                calendarFm.showDates(saleDate, backDate)
            }
            return
        }
        val dateFragment = CalendarFragment()
        val bundle = Bundle()
        bundle.putInt("index",0)
        bundle.putString("parentType", "activity")
        bundle.putString("prodType", prodType)
        bundle.putString("saleDt", saleDate)
        bundle.putString("backDt", backDate)
        bundle.putString("startTitle","出發")
        bundle.putString("endTitle","抵台")
        dateFragment.arguments = bundle
        ft.add(R.id.dateLayout, dateFragment, "date")
        // commitAllowingStateLoss lets this run after the state has been saved without throwing.
        ft.commitAllowingStateLoss()
    }

    open fun refreshDateSection() {

    }

    fun pauseSlider() {
        sliderFragment?.stop()
    }

    fun setSliderInterval(slideInterval: Long) {
        sliderFragment?.setInterval(slideInterval)
    }

    fun setSliderPage(step: Int) {
        sliderFragment?.setPage(step)
    }

    open fun stopSlider() {
        sliderFragment?.stop()
    }

    fun showImageSlider(imageUrls: HashMap<String?, ArrayList<String>>) {
        val v = imgFrameLayout.layoutParams
        val statusHeight = statusBarHeight
        // The frame is made taller by the status bar height once, when the slider is first
        // created.
        if (sliderFragment == null) {
            v.height += statusHeight
        }
        imgFrameLayout.requestLayout()
        if(sliderFragment == null) {
            sliderFragment = PhotoSliderFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("photoUrls", getPhotoUrlList(imageUrls))
            bundle.putLong("sliderTime", 3000)
            // The width and height are read right after requestLayout, so they can still be the
            // old values.
            bundle.putInt("image_height", imgFrameLayout.height)
            bundle.putInt("image_width", imgFrameLayout.width)
            sliderFragment!!.arguments = bundle
            // The slider is created once; later calls only swap its photos.
            supportFragmentManager.beginTransaction().add(imgFrameLayout.id, sliderFragment!!, "slider").commitAllowingStateLoss()
        }else {
            sliderFragment!!.updatePhotos(getPhotoUrlList(imageUrls), "layout", imgFrameLayout.height, imgFrameLayout.width)
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        sliderFragment?.stop()
    }
    
    fun init() {
        topView = findViewById(R.id.headTopView)
        imgFrameLayout = findViewById(R.id.bannerLayout)
        viewPager = findViewById(R.id.prodInfoViewPager)
        scrollView = findViewById(R.id.prodScrollview)
        fakeShadow = findViewById(R.id.vacation_prod_fake_shadow)
        orderBtn = findViewById(R.id.orderBtn)
        priceLowTv = findViewById(R.id.prodPriceText)
        priceOriginTv = findViewById(R.id.oriPriceText)
        priceDiscountTv = findViewById(R.id.discountText)
        dateLayout = findViewById(R.id.dateLayout)
        bannerLayout = findViewById(R.id.banner)
    }
    
    open fun adjustPagerHeightDelayed(pagerHeight: Int) {
        // Waits 300 ms so the page has laid out before its height is applied. One extra pixel is
        // added.
        Handler().postDelayed({
            val pageParam = LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            pageParam.height = pagerHeight + 1
            viewPager.layoutParams = pageParam
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vacation_detail)
        apiClient = RestApiClient.getInstance()
        init()
        initTabs()
        initToolbar("商品詳情")
    }

    override fun onResume() {
        super.onResume()
        scrollView.setShouldUpdateOffset()
    }

    override fun onStart() {
        super.onStart()
        if(isNeedScrollRestore) {
            scrollView.setScrollChanged(scrollView.alpha)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        apiClient.cancelPendingCallbacks()
        val bitmapOperator = BitmapHelper()
        bitmapOperator.recycleViewTree(findViewById(R.id.banner))
        // The banner bitmaps are recycled after pending API callbacks are cancelled, so no late
        // response can touch freed views.
        System.gc()
        // Clears the shared search dates only when the caller asked for it.
        if(intent.getBooleanExtra("isClearDate", false)) {
            SearchDateUtil.startDate = null
            SearchDateUtil.endDate = null
        }
    }
    
    override fun onSliderPositionChanged(index: Int) {
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key stops the slider and closes the screen without calling super.
        return if(keyCode == KeyEvent.KEYCODE_BACK) {
            sliderFragment?.stop()
            finish()
            true
        }else super.onKeyDown(keyCode, event)
    }
    
    fun initTabs() {
        utabs = findViewById(R.id.utabs)
        tab1 = findViewById(R.id.landTab)
        tab2 = findViewById(R.id.inlandTab)
        tab3 = findViewById(R.id.packageTab)
        tab1.setOnClickListener(TabClickListener(0))
        tab2.setOnClickListener(TabClickListener(1))
        tab3.setOnClickListener(TabClickListener(2))
        indicator = findViewById(R.id.vacation_results_tab_indicator)
        utab1 = findViewById(R.id.landTab1)
        utab2 = findViewById(R.id.inlandTab1)
        utab3 = findViewById(R.id.packageTab1)
        utab1.setOnClickListener(TabClickListener(0))
        utab2.setOnClickListener(TabClickListener(1))
        utab3.setOnClickListener(TabClickListener(2))
        uindicator = findViewById(R.id.vacation_results_tab_indicator_up)
        tab1.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs once: the tab width is read after the first layout, and both indicators are
                // set to that width.
                tab1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                utab1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                tabWidth = tab1.width
                val iParams = indicator.layoutParams
                iParams.width = tabWidth
                val uiParams = uindicator.layoutParams
                uiParams.width = tabWidth
                indicator.requestLayout()
                uindicator.requestLayout()
            }
        })
    }

    override fun onResult(fragmentTag: String?, buttonValue: String) {
        super.onResult(fragmentTag, buttonValue)
        if(lineUpdateTool != null && lineUpdateTool!!.fragmentTag == fragmentTag) {
            lineUpdateTool!!.saveSharePrefData(buttonValue)
            lineUpdateTool!!.setBtnLogEvent(buttonValue)
            if("back" == lineUpdateTool!!.lineUpdate.popup.cancelAction) {
                finish()
            }
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Indicator x is the tab width times position plus offset; for example 200 px wide at
            // 1.5 gives 300.
            val offset = tabWidth * (position + positionOffset)
            indicator.x = offset
            uindicator.x = offset
        }

        override fun onPageSelected(position: Int) {
            var pageContentHeight = 0
            if (position == 0) {
                // Each position measures its own page, recolours both tab rows, then resizes the
                // pager to fit that page.
                pageContentHeight = measureChildrenHeight(pageIds[0])
                updateTabColors(tab1, tab2, tab3)
                updateTabColors(utab1, utab2, utab3)
            } else if (position == 1) {
                pageContentHeight = measureChildrenHeight(pageIds[1])
                updateTabColors(tab2, tab1, tab3)
                updateTabColors(utab2, utab1, utab3)
            } else if (position == 2) {
                pageContentHeight = measureChildrenHeight(pageIds[2])
                updateTabColors(tab3, tab1, tab2)
                updateTabColors(utab3, utab1, utab2)
            }
            adjustPagerHeightDelayed(pageContentHeight)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    open fun updateTabColors(clickTab: TextView, unClickTab1: TextView, unClickTab2: TextView) {
        clickTab.setTextColor(resHelper.getColor(this, R.color.color_content))
        unClickTab1.setTextColor(resHelper.getColor(this, R.color.color_dot_border))
        unClickTab2.setTextColor(resHelper.getColor(this, R.color.color_dot_border))
    }

    inner class TabClickListener(private val tabIndex: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (tabIndex == 0) {
                viewPager.currentItem = 0
            } else if (tabIndex == 1) {
                viewPager.currentItem = 1
            } else if (tabIndex == 2) {
                viewPager.currentItem = 2
            }
        }
    }
    
    fun setPageIdsByType(prodType: String) {
        if("frn" == prodType) {
            pageIds = frnPageIds
        }else {
            pageIds = otherPageIds
        }
    }
}
