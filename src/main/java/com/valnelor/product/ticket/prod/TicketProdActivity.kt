package com.valnelor.product.ticket.prod

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.valnelor.R
import com.valnelor.common.ApplicationController
import com.valnelor.common.BaseActivity
import com.valnelor.common.CalendarActivity
import com.valnelor.common.apiclient.ApiHelper
import com.valnelor.common.apiclient.MemberUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.member.model.LikeModel
import com.valnelor.product.ticket.model.TicketBookingModel
import com.valnelor.product.ticket.model.TicketChosenProject
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.product.ticket.order.TicketOrderContactActivity
import com.valnelor.product.vacation.traveltw.TWProdScrollView
import com.valnelor.product.vacation.traveltw.model.prodinfo.CalendarData
import com.valnelor.tool.common.HtmlEntityDecode
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.common.WrappingViewPager
import com.valnelor.tool.event.ECommerceModel
import com.valnelor.tool.event.TrackerEvent
import com.valnelor.tool.imgSlider.VideosModel
import com.valnelor.tool.others.LineUpdateTool
import com.valnelor.tool.others.ReloadFragment
import org.json.JSONObject
import app.slider.PhotoSliderFragment
import app.slider.SliderListener
import app.dialog2.BottomSheetStatus
import ticket.detail.DetailSheetListener
import ticket.detail.HtmlContentFragment
import ticket.detail.OrderBottomSheetFragment
import ticket.detail.ProjectItemFragment
import ticket.detail.TicketDetailBottomSheetFragment
import ticket.detail.TicketPagerAdapter
import ticket.detail.TicketProdLocationFragment
import ticket.detail.ProjectOrderListener
import app.util2.ColorResolver
import app.util2.DateUtil
import app.util2.DeviceUtil
import app.util2.IntentExtractor
import app.util2.ListJoiner
import app.util2.SearchDateUtil
import app.util2.UiUtil
import java.util.Collections

/**
 * Product page for a ticket item. It loads the detail through the "detail" API call, renders the
 * sections, and keeps the chosen plans in chosenProjects keyed by itemNo. The order runs through
 * login, then "checkOrder", then TicketOrderContactActivity. Calendar and plan pages return
 * through onActivityResult with requests 100 and 101.
 */
class TicketProdActivity : BaseActivity(), HtmlContentFragment.Listener, OrderBottomSheetFragment.OnDialogButtonFragmentListener, ProjectItemFragment.ProjectItemListener, DetailSheetListener.VisibilityListener, ProjectOrderListener.ActionListener, TicketProdLocationFragment.MapListener, SliderListener, ReloadFragment.ReloadApi, BottomSheetStatus, PhotoSliderFragment.Listener {

    /**
     * 點擊分頁標籤時切換到對應頁面
     */
    inner class PageTabClickListener(var position: Int) : OnClickListener {

        /**
         * The position is captured when the tab is built, so it has to match the tab's index in
         * ticket_pager_tab, and that index has to match the adapter page order in tabTypes.
         */
        override fun onClick(view: View) {
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).setCurrentItem(position)
        }
    }

    /**
     * 頁面切換時移動指示線並更新標籤顏色
     */
    inner class PageChangeListener : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixel: Int) {
            // The indicator moves continuously with the swipe. For example, with tabWidth 200,
            // position 1 and offset 0.5, x is 300. tabWidth stays 0 until IndicatorLayoutListener
            // has measured a tab, so until then both indicators sit at x 0.
            findViewById<LinearLayout>(R.id.ticket_prod_tab_indicator).setX((tabWidth * (position + positionOffset)).toFloat())
            findViewById<LinearLayout>(R.id.ticket_prod_utab_indicator).setX((tabWidth * (position + positionOffset)).toFloat())
        }

        /**
         * The lookup depends on the tags set in setupTabs: the plain index for the lower row and
         * "u" plus the index for the sticky upper row. If a tag is changed in one place but not
         * the other, the cast here fails at runtime.
         */
        override fun onPageSelected(position: Int) {
            if (selectedTab != null) {
                selectedTab!!.setTextColor(versionDetect.resolveColor(getApplication(), R.color.colorDarkGray))
            }

            if (selectedUpTab != null) {
                selectedUpTab!!.setTextColor(versionDetect.resolveColor(getApplication(), R.color.colorDarkGray))
            }

            selectedTab = (getWindow().getDecorView().findViewWithTag<View>(position.toString()) as TextView)
            selectedTab!!.setTextColor(
                versionDetect.resolveColor(
                    getApplication(),
                    R.color.colorEzBase
                )
            )

            selectedUpTab = (getWindow().getDecorView().findViewWithTag<View>("u" + position)
                    as TextView)
            selectedUpTab!!.setTextColor(
                versionDetect.resolveColor(
                    getApplication(),
                    R.color.colorEzBase
                )
            )
        }

        /**
         * WrappingViewPager sizes itself to the current page, so it is re-laid out whenever the
         * scroll state changes in order to fit the new page's height.
         */
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).requestLayout()
        }
    }

    /**
     * 依分頁標籤寬度設定指示線的寬度
     */
    private inner class IndicatorLayoutListener(private val view: TextView, private val activity: TicketProdActivity) :
        OnGlobalLayoutListener {
        /**
         * The listener removes itself on the first callback, so the width is read once, after the
         * first layout. Tabs share the row with weight 1, so the first tab's width is also the
         * width of every other tab.
         */
        override fun onGlobalLayout() {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this)

            tabWidth = this.view.getWidth()

            this.activity.findViewById<LinearLayout>(R.id.ticket_prod_tab_indicator).getLayoutParams().width = tabWidth
            this.activity.findViewById<LinearLayout>(R.id.ticket_prod_tab_indicator).requestLayout()
            this.activity.findViewById<LinearLayout>(R.id.ticket_prod_utab_indicator).getLayoutParams().width = tabWidth
            this.activity.findViewById<LinearLayout>(R.id.ticket_prod_utab_indicator).requestLayout()
        }
    }

    /**
     * Set for 500 ms after each onOrderConfirmed, so a second call in that window is dropped.
     */
    private var orderInProgress = false

    private var selectedTab: TextView? = null
    private var selectedUpTab: TextView? = null

    private var sliderFragment: PhotoSliderFragment? = null

    private var eCommerceData: ECommerceModel? = null

    private var tabWidth = 0

    private var hasDetail = false
    private lateinit var reloadFragment: ReloadFragment
    /**
     * 商品編號
     */
    private lateinit var prodNo: String

    /**
     * 商品資訊
     */
    private var prodModel: TicketProdModel? = null

    /**
     * 是否有行程異動策略
     */
    private var lineUpdateTool: LineUpdateTool? = null

    /**
     * 商品詳情 BottomSheet
     */
    private var bottomSheet: TicketDetailBottomSheetFragment? = null

    /**
     * True when the product needs a date. Picking a plan while no departure date is set opens the
     * calendar first.
     */
    private var useCalendarDate = false
    private var calendarDates: MutableList<CalendarData>? = null
    /**
     * Kept so requestCheckOrder can send it after the login round-trip.
     */
    private var selectedItems: List<Any>? = null

    private val sliderInterval: Int = 3000 // 輪播圖頁面切換時間(ms)

    private val versionDetect: ColorResolver = ColorResolver()

    /**
     * api呼叫物件
     */
    private val apiClient: RestApiClient = RestApiClient.getInstance()

    /**
     * api url生成物件
     */
    private val urlBuilder: ApiHelper = ApiHelper()

    /**
     * 撈取intent值
     */
    private val intentParser: IntentExtractor = IntentExtractor()

    private val tabTypes: ArrayList<Int> = ArrayList<Int>()

    /**
     * "ALL" means no date has been picked. hasDateSelected treats "ALL" and blank the same way,
     * and chosenDate is also the key used in availItemsCal and dateTimeMap.
     */
    private var chosenDate: String = "ALL"
    /**
     * Every itemNo that has a ProjectItemFragment. Each fragment is tagged with its itemNo, and
     * updateItemVisibility looks them up through this set.
     */
    private val itemNos: HashSet<String> = HashSet<String>()

    /**
     * 已選擇的方案, key為itemNo
     */
    private val chosenProjects: HashMap<String, TicketChosenProject> = HashMap<String, TicketChosenProject>()
    /**
     * The plan the user tapped before choosing a date. It is opened after the calendar returns,
     * and it is cleared on both the OK and the cancel result.
     */
    private var pendingItemNo: String = ""

    /**
     * 保留到訂單頁
     */
    private val checkOrderMap: HashMap<String, Any?> = HashMap<String, Any?>()

    /**
     * A type of 0 shows the plan details. Any other type is a request to select the plan, which
     * may go through the calendar first, or through a replace confirmation when the product is not
     * multiple and a different plan is already chosen.
     */
    override fun onProjectSelected(project: TicketProdModel.Project, type: Int) {
        if (type == 0) {
            openProjectDetail(project)
        } else {
            if (this.useCalendarDate && SearchDateUtil.departureDate == null) {
                this.pendingItemNo = project.itemNo

                if (!(this.hasDateSelected())) {
                    SearchDateUtil.departureDate = null
                    SearchDateUtil.returnDate = null
                }

                openCalendar()
            } else {
                if (prodModel != null) {
                    // For a single-plan product, choosing a plan other than the one already chosen
                    // needs confirmation. The dialog tag carries the new itemNo after "_", and
                    // onDialogResult splits the tag to recover it.
                    if (!prodModel!!.isMultiple && !this.chosenProjects.isEmpty() && !this.chosenProjects.containsKey(project.itemNo)) {
                        val core_common_attention_titla = "更換方案?"
                        val core_common_attention_content = "此商品一次僅可訂購單一方案，" +
                                "若需購買其他方案，請下第二張訂單，" +
                                "請確認是否更換?"
                        val alertTag = "changeProject_" + project.itemNo
                        val btn_common_ok = "確定"
                        val core_common_cancel = "取消"
                        this.showDialog(core_common_attention_titla, core_common_attention_content, alertTag, btn_common_ok, core_common_cancel)
                    } else {
                        this.openProjectDetail(project)
                    }
                }
            }
        }
    }

    /**
     * After the session is renewed, the order check is sent again.
     */
    override fun onSessionExpired() {
        super.onSessionExpired()
        requestCheckOrder()
    }

    override fun onOrderConfirmed(selectedItems: List<Any>) {
        /*短時間2次呼叫 debounce*/
        if (orderInProgress) {
            return
        }
        orderInProgress = true
        // The flag is reset on the main looper 500 ms later, no matter how the order step turns
        // out.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { orderInProgress = false }, 500)

        // A present lineUpdateTool blocks ordering: instead of logging in, the line-update dialog
        // is raised and the event is tracked.
        if (lineUpdateTool == null) {
            this.selectedItems = selectedItems
            /*若未登入，需登入*/
            requireLogin(LOGIN_FOR_ORDER)
        } else {
            ApplicationController.getInstance().notifyDialogState()
            TrackerEvent.trackCustomEvent(this, EVENT_TYPE, EVENT_ID_UPDATE, lineUpdateTool!!.lineUpdate.lineType + EVENT_ID_ORDER_UPDATED)
        }
    }

    override fun onCollectionLogin() {
        super.onCollectionLogin()
        toggleFavorite()
    }

    override fun onDialogVisibilityChanged(isShow: Boolean) {
        super.onDialogVisibilityChanged(isShow)

        /*行程異動popup關閉後，停留在該頁*/
        if (!isShow && lineUpdateTool != null) {
            lineUpdateTool!!.showLineUpdatePopup()
            dismissLoadingDelayed()
        }
    }

    /**
     * The map is cleared and rebuilt each time, then stored. openOrderContact passes the same map
     * on to the booking model. A copy is sent so the request does not share the stored instance.
     */
    fun requestCheckOrder() {
        this.checkOrderMap.clear()
        this.checkOrderMap.put("prodNo", if (this.prodModel != null) this.prodModel!!.prodNo else null)
        this.checkOrderMap.put("selectedItems", this.selectedItems)
        this.checkOrderMap.put("source", if (this.prodModel != null) this.prodModel!!.source else null)

        val sendProd: HashMap<String, Any?> = HashMap<String, Any?>(this.checkOrderMap)

        this.showLoadingDialog()
        this.apiClient.sendRequest(
            this.apiClient.getPostMethod(), this.apiClient.getModeOne(),
            this.urlBuilder.getCheckOrderUrl(), this.apiClient.createCallback(this, "checkOrder"), sendProd
        )
    }

    override fun onPageLoaded(tag: String?) {
        if ("prodDesc" == tag) {
            findViewById<LinearLayout>(R.id.prod_desc_ll).requestLayout()
            findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview).setUpdateOffset()
        } else {
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).requestLayout()
        }
    }

    /**
     *  收藏邏輯
     */
    fun toggleFavorite() {
        // Without a favorite payload, the product cannot be collected, so nothing is sent.
        if (this.prodModel == null || this.prodModel!!.getFavorObj == null) {
            return
        }
        val favorObj = this.prodModel!!.getFavorObj!!

        this.showLoadingDialog()

        val memberUrlBuilder: MemberUrlBuilder = MemberUrlBuilder()
        val params: HashMap<String, String> = HashMap<String, String>()

        // The icon tag reflects the current state. When it is on, the request deletes by
        // collectionId; otherwise it posts the payload. The tag flips only after the API reports
        // success.
        val isFavored = toolbar.ezMenuLeft?.getTag() == toolbar.tagFavorOn
        if (isFavored) {
            params.put("collectionId", favorObj.get("collectionId").toString())
            this.apiClient.sendRequest(
                this.apiClient.getDeleteMethod(), this.apiClient.getModeOne(),
                memberUrlBuilder.likeUrl, this.apiClient.createCallback(this, "collectionProd"), params
            )
        } else {
            this.apiClient.sendRequest(
                this.apiClient.getPostMethod(), this.apiClient.getModeOne(),
                memberUrlBuilder.likeUrl, this.apiClient.createCallback(this, "collectionProd"), favorObj
            )
        }
    }

    override fun onReset() {
        initToolbarWithTitle("", "")
    }

    override fun initToolbarWithTitle(backBtnTag: String?, title: String?) {
        super.initToolbarWithTitle(backBtnTag, title)

        val backIcon = toolbar.ezBackIcon
        if (backIcon != null) {
            toolbar.setImageResource(backIcon, false)
            // The slider is stopped before finishing so its timed page changes do not keep
            // running.
            backIcon.setOnClickListener(OnClickListener { v: View? ->
                if (sliderFragment != null) {
                    sliderFragment!!.stopSlider()
                }
                finish()
            })
        }

        toolbar.setMenuStyle(toolbar.tagFavorOff, toolbar.tagShare)
        toolbar.ezMenuLeft?.setOnClickListener(OnClickListener { v: View? ->
            /*非登入者顯示登入頁面*/
            if (ApplicationController.getInstance().isMember()) {
                toggleFavorite()
            } else {
                requireLogin(LOGIN_FOR_COLLECTION)
            }
        })
        // Both menu buttons stay hidden until the detail response decides whether favorite and
        // share are available.
        toolbar.ezMenuRight?.setVisibility(View.GONE)
        toolbar.ezMenuLeft?.setVisibility(View.GONE)

        val scrollView = findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview)
        scrollView.setTopScrollEffect(
            findViewById<LinearLayout>(R.id.ticket_prod_top_view), findViewById<FrameLayout>(R.id.img_frame_layout),
            this, findViewById<FrameLayout>(R.id.ticket_results_tabs_up), findViewById<View>(R.id.ticket_prod_fake_shadow), false, toolbar
        )

        //init
        if (toolbar != null) {
            setToolbarStyle(true)
        }
    }

    /**
     * When offline, the reload screen is shown and no request is made. An apiUrl extra overrides
     * the default detail URL built from prodNo. An empty extra falls back to prodNo.
     */
    fun loadProduct() {
        if (!(UiUtil().isNetworkConnected(getBaseContext()))) {
            reloadFragment.setType(reloadFragment.TYPE_WIFI, false)
            findViewById<RelativeLayout>(R.id.all_view).setVisibility(View.GONE)
            findViewById<FrameLayout>(R.id.no_value_layout).setVisibility(View.VISIBLE)
            DeviceUtil.setStatusBarStyle(getWindow(), ColorResolver().resolveColor(this, R.color.ticket_prod_activity_color), false)
            if (toolbar != null) {
                setToolbarStyle(false)
            }
        } else {
            this.showLoadingDialog()
            val intentApiUrl =
                intentParser.getExtraString(getIntent(), BUNDLE_API_URL_KEY)
            if (intentApiUrl.length > 0) {
                this.apiClient.sendRequest(
                    this.apiClient.getGetMethod(), this.apiClient.getModeOne(),
                    this.urlBuilder.getDetailBaseUrl() + intentApiUrl, this.apiClient.createCallback(this, "detail"), null
                )
            } else {
                this.apiClient.sendRequest(
                    this.apiClient.getGetMethod(), this.apiClient.getModeOne(),
                    this.urlBuilder.getProdDetailUrl(this.prodNo), this.apiClient.createCallback(this, "detail"), null
                )
            }
        }
    }

    fun createTabView(): TextView {
        // The width of 0 with weight 1 splits the tab row evenly among the tabs.
        val layParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        val tab = TextView(this)
        tab.setLayoutParams(layParams)
        tab.setGravity(Gravity.CENTER)
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tab.setBackgroundResource(R.drawable.tab_background)
        tab.setTextColor(versionDetect.resolveColor(getApplication(), R.color.colorDarkGray))

        return tab
    }

    /**
     * Builds the booking model that the contact page needs. Chosen plans are copied with their
     * bulky detail fields set to null so the Intent extra stays small. The totals are read from
     * the bottom order sheet if it is attached.
     */
    fun openOrderContact() {
        val intent = Intent(this, TicketOrderContactActivity::class.java)

        /*先建立，把需保留的資料帶進去*/
        val bookingModel = TicketBookingModel()

        if (this.prodModel != null && this.prodModel!!.prodNm != null) {
            bookingModel.prodName = (this.prodModel!!.prodNm)
        }
        if (this.prodModel != null && this.prodModel!!.prodNo != null) {
            bookingModel.prodNo = (this.prodModel!!.prodNo)
        }

        if (!checkOrderMap.isEmpty()) {
            bookingModel.checkOrderMap = (checkOrderMap)
        }

        bookingModel.chosenProjectsMap = (chosenProjects)

        val chosenProjectList = ArrayList<TicketProdModel.Project>()
        val projectList = if(this.prodModel != null) this.prodModel!!.items else null
        if (projectList != null) {
            for (project in projectList) {
                if(chosenProjects.containsKey(project.itemNo)){
                    var chosenProject = project.copy()
                    chosenProject.dateTimeMap = null
                    chosenProject.project = null
                    chosenProject.cancel = null
                    chosenProject.operation = null
                    chosenProject.usage = null
                    chosenProjectList.add(chosenProject)
                }
            }
        }
        bookingModel.projectList = chosenProjectList

        val eCommerceModel = ECommerceModel()
        bookingModel.eCommerceModel = eCommerceModel
        if(eCommerceData != null) {
            // The map is copied so that changes made on the order page do not alter the tracking
            // data kept here.
            eCommerceModel.allDataMap = HashMap(eCommerceData!!.allDataMap)
        }

        val orderBottomSheetFragment = supportFragmentManager.findFragmentByTag("okBtnBottomSheet")
        if(orderBottomSheetFragment != null) {
            val orderBottomSheetFragment = (orderBottomSheetFragment as OrderBottomSheetFragment)
            bookingModel.amount = orderBottomSheetFragment.totalPrice
            bookingModel.totalQty = orderBottomSheetFragment.totalQuantityCal
        }

        intent.putExtra("bookingModel", bookingModel)
        startActivity(intent)
    }

    fun hasDateSelected(): Boolean {
        return !(chosenDate.isNullOrBlank()) && chosenDate != "ALL"
    }

    override fun onApiResponse(data: Any?, tag: String?) {
        super.onApiResponse(data, tag)

        when (tag) {
            "detail" -> {
                // Any failure ends in the oops reload screen. That includes null data, a model
                // that cannot be parsed, and a null result.
                var success = false
                if (data != null) {
                    hasDetail = true

                    val prodData = data.toString()

                    val model = gson.fromJson<TicketProdModel?>(prodData, TicketProdModel::class.java)
                    this.prodModel = model
                    if (model != null) {
                        success = true
                        val lineUpdate = model.lineUpdate
                        if (lineUpdate != null) {
                            /*有接收到lineUpdate*/
                            lineUpdateTool = LineUpdateTool(this, lineUpdate)
                            /*判斷要不要通知行程異動*/
                            if (!ApplicationController.getInstance().isUpdateCheckDue() && !SearchDateUtil.guestFlag) {
                                if (lineUpdateTool!!.needNoticeLineUpdate()) {
                                    ApplicationController.getInstance().notifyDialogState()
                                }
                            }
                            /*為back時停住，不繼續render*/
                            if ("back" == lineUpdate.popup.cancelAction) {
                                return
                            }
                        }

                        /*1.商品照片*/
                        setupImageSlider(model.prodImgs, model.videos)
                        /*2.標題*/
                        findViewById<TextView>(R.id.ticket_prod_no).setText(
                            "商編 " + model.prodNo
                        )
                        findViewById<TextView>(R.id.prod_title).setText(model.prodNm)
                        val menuLeft = toolbar.ezMenuLeft
                        if (menuLeft != null) {
                            if (model.getFavorObj != null) {
                                menuLeft.setVisibility(View.VISIBLE)
                                menuLeft.setTag(if (model.favorStatus == true) toolbar.tagFavorOn else toolbar.tagFavorOff)
                                toolbar.setImageResource(
                                    menuLeft,
                                    toolbar.iconIsBlack
                                )
                            } else {
                                menuLeft.setVisibility(View.GONE)
                            }
                        }
                        val shareUrl = model.shareUrl
                        if (shareUrl != null) {
                            val menuRight = toolbar.ezMenuRight
                            if (menuRight != null) {
                                menuRight.setVisibility(View.VISIBLE)
                                menuRight.setOnClickListener(
                                    OnClickListener { view: View? ->
                                        //get share url
                                        val urlTool = UrlTool()
                                        val lineShareUrl =
                                            urlTool.appendUtmParam(shareUrl, UrlTool.Line.TKT)
                                        urlTool.shareText(model.prodNm, lineShareUrl, "分享此票券", this@TicketProdActivity)
                                    }
                                )
                            }
                        }
                        /*3.產品優惠*/
                        val specialPromo = model.specialPromo
                        if (specialPromo != null) {
                            // parse html tag
                            findViewById<TextView>(R.id.prod_promo_text).setText(
                                ColorResolver.toSpanned(
                                    HtmlEntityDecode().toHtmlKeepingLinks(specialPromo)
                                )
                            )
                            findViewById<TextView>(R.id.prod_promo_text).setMovementMethod(
                                LinkMovementMethod.getInstance()
                            ) //此句很重要（不然無法實現點選功能）
                            findViewById<LinearLayout>(R.id.prod_promo_layout).setVisibility(View.VISIBLE)

                            /*因有prod_promo間格需求才加*/
                            findViewById<View>(R.id.prod_title_bottom_gap).setVisibility(View.VISIBLE)
                        }
                        /*4.產品亮點*/
                        findViewById<LinearLayout>(R.id.prod_focus_content).removeAllViews()
                        val focusList = model.focus
                        if (focusList != null) {
                            val inflater = LayoutInflater.from(this)
                            if (!focusList.isEmpty()) {
                                var focusIndex = 0
                                val focusCount = focusList.size
                                while (focusIndex < focusCount) {
                                    val focus = focusList[focusIndex]
                                    val childView = inflater.inflate(R.layout.product_focus_block, null, false)
                                    // focus.icon is a drawable resource name. An unknown name
                                    // gives 0, and setting 0 as the resource leaves the image
                                    // empty.
                                    val drawableId = getResources().getIdentifier(
                                        focus.icon, "drawable", getPackageName()
                                    )
                                    (childView.findViewById<View>(R.id.product_focus_icon) as ImageView).setImageResource(
                                        drawableId
                                    )
                                    (childView.findViewById<View>(R.id.product_focus_txt)
                                            as TextView).setText(focus.desc)

                                    // The first block has no leading gap, so the row starts flush.
                                    if (focusIndex == 0) {
                                        // remove right and bias gap
                                        childView.findViewById<View>(R.id.focus_gap).setVisibility(View.GONE)
                                    }
                                    findViewById<LinearLayout>(R.id.prod_focus_content).addView(childView)
                                    ++focusIndex
                                }
                                findViewById<LinearLayout>(R.id.prod_focus_block).setVisibility(View.VISIBLE)

                                /*因有prod_promo間格需求才加*/
                                findViewById<View>(R.id.prod_title_bottom_gap).setVisibility(View.VISIBLE)
                                findViewById<View>(R.id.prod_promo_bottom_gap).setVisibility(View.VISIBLE)
                            }
                        }
                        /*5.商品簡述*/
                        findViewById<LinearLayout>(R.id.prod_desc_ll).removeAllViews()
                        if (model.prodDesc != null) {
                            val list = model.prodDesc!!
                            // The server can send the literal text "null", which is treated the
                            // same as a missing description.
                            if (list != "null") {
                                val ft = supportFragmentManager.beginTransaction()
                                val descFragment = HtmlContentFragment()
                                val args = Bundle()
                                var contents = ArrayList<String?>()
                                contents.add(list)
                                args.putStringArrayList("desc", contents)
                                args.putInt("index", 0)
                                args.putInt("paddingType", descFragment.paddingType)
                                descFragment.setArguments(args)

                                ft.add(
                                    findViewById<LinearLayout>(R.id.prod_desc_ll).getId(), descFragment,
                                    "prodDesc"
                                )
                                // It is committed allowing state loss so the section shows
                                // quickly, even if the activity has already saved its state.
                                ft.commitAllowingStateLoss() //就算失敗的fragment transaction, 儘快顯示
                                findViewById<LinearLayout>(R.id.prod_desc_ll).setVisibility(View.VISIBLE)

                                /*因有prod_promo, prod_focus間格需求才加*/
                                findViewById<View>(R.id.prod_focus_bottom_line).setVisibility(View.VISIBLE)
                                findViewById<View>(R.id.prod_title_bottom_gap).setVisibility(View.VISIBLE)
                                findViewById<View>(R.id.prod_promo_bottom_gap).setVisibility(View.VISIBLE)
                            }
                        }
                        /*個別商品選擇*/
                        /*1.處理日曆date顯示*/
                        val calendarModel = model.calendar
                        useCalendarDate = calendarModel.isUseDate
                        if (!useCalendarDate) {
                            findViewById<ConstraintLayout>(R.id.calendar_layout).setVisibility(View.GONE)
                        }

                        val availItemsCalMap = calendarModel.availItemsCal
                        // Dates are sorted as strings. This gives chronological order only because
                        // the keys are yyyyMMdd, as onActivityResult parses them. For example,
                        // "20240105" comes before "20240112".
                        if (availItemsCalMap != null) {
                            val tmpList = ArrayList<String?>()
                            for (entry in availItemsCalMap.entries) {
                                tmpList.add(entry.key)
                            }
                            Collections.sort<String?>(tmpList, StringComparator())
                            //排序後建立列表
                            calendarDates = ArrayList<CalendarData>()
                            for (item in tmpList) {
                                val cb = CalendarData()
                                cb.setDate(item)
                                calendarDates!!.add(cb)
                            }
                        } else {
                            calendarDates = null
                        }
                        /*點擊日曆開啟*/
                        findViewById<ConstraintLayout>(R.id.calendar_layout).setOnClickListener(OnClickListener { view: View? ->
                            if (!hasDateSelected()) {
                                SearchDateUtil.departureDate = null
                                SearchDateUtil.returnDate = null
                                openCalendar()
                            } else if (chosenProjects.isEmpty()) {
                                openCalendar()
                            } else {
                                val alertTitle = "提醒您"
                                val alertContent = "更換日期將會清除已選擇的方案"
                                val alertTag = "openCalendar"
                                val btnOk = "確定"
                                val btnCancel = "取消"
                                showDialog(alertTitle, alertContent, alertTag, btnOk, btnCancel)
                            }
                        })
                        if (calendarModel.tip != null) {
                            findViewById<TextView>(R.id.calendar_tip).setText(calendarModel.tip)
                            findViewById<TextView>(R.id.calendar_tip).setVisibility(View.VISIBLE)
                        }


                        val projects = model.items
                        if (projects == null || projects.isEmpty()) {
                            hideProjectSection()
                        } else {
                            findViewById<LinearLayout>(R.id.project_item_content).removeAllViews()
                            for (project in projects) {
                                //放到容器內
                                this.itemNos.add(project.itemNo)

                                val itemFragment = ProjectItemFragment()
                                itemFragment.project = project

                                val ft = supportFragmentManager.beginTransaction()
                                ft.add(
                                    findViewById<LinearLayout>(R.id.project_item_content).getId(),
                                    itemFragment, project.itemNo
                                )
                                    .commitAllowingStateLoss() //就算失敗的fragment transaction, 儘快顯示
                            }
                            // The call is delayed 100 ms so the item fragments added above have
                            // their views by the time visibility is applied.
                            Handler(Looper.getMainLooper()).postDelayed(Runnable { this.refreshProjectVisibility() }, 100)

                            findViewById<LinearLayout>(R.id.project_item_content).setVisibility(View.VISIBLE)

                            /*clear btn*/
                            (findViewById<View>(R.id.project_clear_btn) as TextView).setOnClickListener(
                                OnClickListener { view: View? ->
                                    if (!chosenProjects.isEmpty()) {
                                        val alertTitle = "確定要清除所選方案？"
                                        this.showDialog(alertTitle, null, "cleanProject", null, null)
                                    }
                                }
                            )
                        }
                        /*6.底部按鈕*/
                        val buttonContainer = findViewById<FrameLayout?>(R.id.ok_btn_container)
                        if (buttonContainer != null) {
                            val buttonFragment = OrderBottomSheetFragment(model.prodSale)
                            buttonFragment.attachStatusListener(this)
                            // The bottom sheet gets the same plan list that the item fragments
                            // use.
                            if (model.items != null) {
                                buttonFragment.setProjects(model.items)
                            }

                            supportFragmentManager.beginTransaction().add(
                                buttonContainer.getId(), buttonFragment, "okBtnBottomSheet"
                            ).commitAllowingStateLoss()
                            buttonContainer.setVisibility(View.VISIBLE)
                        }
                        /*init tabs*/
                        setupTabs(model)
                        findViewById<RelativeLayout>(R.id.all_view).setVisibility(View.VISIBLE)
                        findViewById<FrameLayout>(R.id.no_value_layout).setVisibility(View.GONE)

                        /*
                         * 商品追蹤
                         */

                        val ecommerce = model.ecommerce
                        if (ecommerce != null) {
                            eCommerceData = ECommerceModel()
                            eCommerceData!!.allDataMap =
                                gson.fromJson<HashMap<String, Any>>(
                                    gson.toJson(ecommerce),
                                    MapTypeToken().getType()
                                )

                            // product_type is built as "catType joined by /" plus "_" plus
                            // "catSubType joined by /". For example, lists [a,b] and [c] give
                            // "a/b_c". When both are missing, only the "_" remains, and it is
                            // turned into an empty string.
                            val joiner = ListJoiner()
                            var result: String = ""
                            val catType = eCommerceData!!.get("catType")
                            if (catType != null) {
                                if (catType is ArrayList<*>) {
                                    result += joiner.joinToString(catType, "/")
                                }
                            }
                            result += "_"
                            val catSubType = eCommerceData!!.get("catSubType")
                            if (catSubType != null) {
                                if (catSubType is ArrayList<*>) {
                                    result += joiner.joinToString(catSubType, "/")
                                }
                            }
                            if (result.length == 1) {
                                result = ""
                            }
                            eCommerceData!!.put("product_type", result)

                            TrackerEvent.trackProductView(this, eCommerceData)
                        }
                    }
                }

                if (!success) {
                    hasDetail = false
                    reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
                    findViewById<RelativeLayout>(R.id.all_view).setVisibility(View.GONE)
                    findViewById<FrameLayout>(R.id.no_value_layout).setVisibility(View.VISIBLE)
                    DeviceUtil.setStatusBarStyle(getWindow(), ColorResolver().resolveColor(this, R.color.ticket_prod_activity_color), false)
                    if (toolbar != null) {
                        setToolbarStyle(false)
                    }
                }
            }

            "checkOrder" -> {
                var success = false
                if (data != null) {
                    val result = JSONObject(data.toString())
                    var canOrder: Boolean = false
                    if (result.has("canOrder")) {
                        canOrder = result.getBoolean("canOrder")
                    }
                    var alert: JSONObject? = null
                    if (result.has("alert")) {
                        alert = result.getJSONObject("alert")
                    }
                    // canOrder with no alert goes straight to the contact page. canOrder with an
                    // alert waits for OK. A refusal that comes with an alert just shows it.
                    // Anything else gets the generic retry message.
                    if (canOrder) {
                        if (alert == null) {
                            this.openOrderContact()
                            success = true
                        } else {
                            success = true
                            this.showDialog(
                                alert.getString("title"), alert.getString("message"),
                                "canOrderAlert", getResources().getString(R.string.btn_ok), null
                            )
                        }
                    } else if (alert != null) {
                        success = true
                        this.showAlert2(
                            alert.getString("title"), alert.getString("message"),
                            getResources().getString(R.string.btn_ok)
                        )
                    }
                }

                if (!success) {
                    this.showAlert2(
                        getResources().getString(R.string.core_common_yy),
                        getResources().getString(R.string.core_common_try_later),
                        getResources().getString(R.string.btn_ok)
                    )
                }
            }

            else -> {
                // Only tags containing "collectionProd" are handled here. A tag with any other
                // unknown value still reaches dismissLoadingDelayed.
                if (tag!!.contains("collectionProd")) {
                    var isFavor = toolbar.ezMenuLeft?.getTag() == toolbar.tagFavorOn

                    var message = if (isFavor) "取消失敗" else "收藏失敗"
                    if (data != null) {
                        val likeInfo = gson.fromJson<LikeModel>(data.toString(), LikeModel::class.java)
                        if (likeInfo.status == true) {
                            // The state is read before the tag is flipped, so "canceled" follows a
                            // removal and "collected" follows an addition.
                            isFavor = toolbar.ezMenuLeft?.getTag() == toolbar.tagFavorOn
                            message = if (isFavor) "取消成功" else "收藏成功"

                            val menuLeft = toolbar.ezMenuLeft
                            if (menuLeft != null) {
                                menuLeft.setTag(if (menuLeft.getTag() == toolbar.tagFavorOn) toolbar.tagFavorOff else toolbar.tagFavorOn)
                                toolbar.setImageResource(
                                    menuLeft, toolbar.iconIsBlack
                                )
                            }
                        }
                        //display message anyway
                        if (likeInfo.title != null) {
                            message = likeInfo.title!!
                        }
                    }
                    showMessage(message) //for all
                }
            }
        }

        // This runs for every tag except a "detail" response stopped by the back line-update,
        // which returns early and leaves this step to onDialogVisibilityChanged.
        dismissLoadingDelayed()
    }

    override fun onOrderLogin() {
        super.onOrderLogin()
        requestCheckOrder()
    }

    fun initReloadFragment() {
        reloadFragment = ReloadFragment()
        val ft = supportFragmentManager.beginTransaction()
        reloadFragment.setType(reloadFragment.TYPE_OOPS, false)
        ft.replace(
            findViewById<FrameLayout>(R.id.no_value_layout).getId(),
            reloadFragment, "reload"
        ).commitAllowingStateLoss() //就算失敗的fragment transaction, 儘快顯示

        findViewById<FrameLayout>(R.id.no_value_layout).setVisibility(View.GONE)
    }

    fun hideProjectSection() {
        findViewById<ConstraintLayout>(R.id.calendar_layout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.project_item_content).setVisibility(View.GONE)
        findViewById<TextView>(R.id.project_clear_btn).setVisibility(View.GONE)
        findViewById<TextView>(R.id.no_project).setVisibility(View.VISIBLE)
    }

    fun openCalendar() {
        if (calendarDates != null) {
            val calendarIntent = Intent(this, CalendarActivity::class.java)
            calendarIntent.putExtra("prodType", "ticket")

            calendarIntent.putExtra("type", "go")
            // With no calendar data the tap does nothing. The sorted dates are sent as JSON.
            calendarIntent.putExtra("calendar", gson.toJson(calendarDates))
            startActivityForResult(calendarIntent, REQUEST_CALENDAR_PAGE)
        }
    }

    fun openProjectDetail(project: TicketProdModel.Project) {
        val intent = Intent(this, TicketProjectActivity::class.java)
        // Only the selected date's entry of dateTimeMap is passed on. If that date has no entry,
        // the copy keeps whatever dateTimeMap the copy carries.
        val currentProject = project.copy()
        val dateTimeMap = project.dateTimeMap
        if (dateTimeMap != null) {
            val dateInfo = dateTimeMap[chosenDate]
            if (dateInfo != null) {
                currentProject.dateTimeMap = HashMap()
                currentProject.dateTimeMap!![chosenDate] = dateInfo
            }
        }
        intent.putExtra("project", currentProject)
        intent.putExtra(CHOSEN_DATE, chosenDate)

        val chosenProject = chosenProjects[project.itemNo]
        if(chosenProject != null) intent.putExtra("ticketChosenProject", chosenProject)

        this.startActivityForResult(intent, REQUEST_PROJECT_PAGE)
    }

    /**
     * 商品圖片滑動
     */
    fun setupImageSlider(imageList: ArrayList<String>?, videoList: ArrayList<VideosModel>?) {
        val statusbarHeight = getStatusBarHeight()
        //將圖片高度加上狀態列高度
        findViewById<FrameLayout>(R.id.img_frame_layout).getLayoutParams().height += statusbarHeight
        findViewById<FrameLayout>(R.id.img_frame_layout).requestLayout()

        if (sliderFragment == null) {
            sliderFragment = PhotoSliderFragment()
            val sliderArgs = Bundle()

            val displayMetrics = DisplayMetrics()
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)

            val screenW = displayMetrics.widthPixels
            val screenH = getResources().getDimensionPixelSize(R.dimen.product_page_slide_height)

            sliderArgs.putStringArrayList("photoUrls", imageList)
            sliderArgs.putSerializable("videos", videoList)
            sliderArgs.putLong("sliderTime", sliderInterval.toLong())
            sliderArgs.putInt("image_height", screenH)
            sliderArgs.putInt("image_width", screenW)
            sliderFragment!!.setArguments(sliderArgs)

            supportFragmentManager.beginTransaction().add(
                findViewById<FrameLayout>(R.id.img_frame_layout).getId(), sliderFragment!!,
                "slider"
            ).commitAllowingStateLoss() //就算失敗的fragment transaction, 儘快顯示
        } else {
            sliderFragment!!.updatePhotos(
                imageList, "layout",
                findViewById<FrameLayout>(R.id.img_frame_layout).getHeight(),
                findViewById<FrameLayout>(R.id.img_frame_layout).getWidth()
            )
        }
    }

    fun updateItemVisibility() {
        // A missing date entry is treated as an empty list, so every item goes to the unavailable
        // branch.
        val avails = prodModel?.calendar?.availItemsCal?.get(chosenDate) as ArrayList<*>?
            ?: ArrayList<Any?>()

        for (itemNo in itemNos) {
            val itemFragment = supportFragmentManager.findFragmentByTag(itemNo)
            if (itemFragment != null) {
                val itemView = itemFragment as ProjectItemFragment
                // The state values 2, 1 and 0 are passed through to ProjectItemFragment as they
                // are: unselected-available after a reset here, and chosen with a quantity in
                // onActivityResult.
                if (avails.contains(itemNo)) {
                    itemView.updateButton(2, 0)
                    itemFragment.getView()?.findViewById<ConstraintLayout>(R.id.prod_item_all_view)!!.setVisibility(View.VISIBLE)
                } else {
                    itemView.updateButton(0, 0)
                    //是否有隱藏售完方案開關
                    var itemSoldOutHide = if(prodModel == null) false else prodModel!!.itemSoldOutHide
                    var ncanOrder = itemView.project == null || itemView.project!!.itemSale == null || itemView.project!!.itemSale!!.canOrder
                    // An unavailable item is hidden only when the product hides sold-out plans and
                    // the item itself can still be ordered. A null project or a null itemSale
                    // counts as orderable.
                    var reval = ncanOrder && itemSoldOutHide
                    itemFragment.getView()?.findViewById<ConstraintLayout>(R.id.prod_item_all_view)!!.setVisibility(if (reval) View.GONE else View.VISIBLE)
                }
            }
        }
    }

    /**
     * The order of tabTypes is the page order for TicketPagerAdapter and also the index used by
     * the tab click listeners. The upper row mirrors the lower row index for index. The views are
     * appended without clearing, so a second call adds duplicate tabs.
     */
    fun setupTabs(prodModel: TicketProdModel) {
        tabTypes.clear()

        // init product information
        if (prodModel.prodInfo != null && !prodModel.prodInfo!!.isEmpty()) {
            tabTypes.add(10)

            findViewById<LinearLayout>(R.id.ticket_pager_tab).addView(
                createTabView().apply {  setText("商品說明") }
            )
            findViewById<LinearLayout>(R.id.ticket_pager_tab_up).addView(
                createTabView().apply { setText("商品說明") }
            )
        }

        // init locations
        if (prodModel.locations != null) {
            tabTypes.add(11)

            findViewById<LinearLayout>(R.id.ticket_pager_tab).addView(
                createTabView().apply { setText("地點") }
            )
            findViewById<LinearLayout>(R.id.ticket_pager_tab_up).addView(
                createTabView().apply { setText("地點") }
            )
        }

        // init caution note
        if (prodModel.cautionNote != null && !prodModel.cautionNote!!.isEmpty()) {
            tabTypes.add(12)

            findViewById<LinearLayout>(R.id.ticket_pager_tab).addView(
                createTabView().apply { setText("注意事項") }
            )
            findViewById<LinearLayout>(R.id.ticket_pager_tab_up).addView(
                createTabView().apply { setText("注意事項") }
            )
        }

        // init FAQ
        if (prodModel.questions != null && !prodModel.questions!!.isEmpty()) {
            tabTypes.add(13)

            findViewById<LinearLayout>(R.id.ticket_pager_tab).addView(
                createTabView().apply { setText("常見問題") }
            )
            findViewById<LinearLayout>(R.id.ticket_pager_tab_up).addView(
                createTabView().apply { setText("常見問題") }
            )
        }

        // set up tabs
        if (findViewById<LinearLayout>(R.id.ticket_pager_tab).getChildCount() != 0) {
            val count = findViewById<LinearLayout>(R.id.ticket_pager_tab).getChildCount()
            var findex = 0
            while (findex < count) {
                val tabLabel = findViewById<LinearLayout>(R.id.ticket_pager_tab).getChildAt(findex)
                if (tabLabel != null) {
                    tabLabel.setTag(findex.toString())
                    tabLabel.setOnClickListener(PageTabClickListener(findex))
                }

                val tabLabelUp = findViewById<LinearLayout>(R.id.ticket_pager_tab_up).getChildAt(findex)
                if (tabLabelUp != null) {
                    tabLabelUp.setTag("u" + findex)
                    tabLabelUp.setOnClickListener(PageTabClickListener(findex))
                }
                ++findex
            }

            //set first element selected
            selectedTab = findViewById<LinearLayout>(R.id.ticket_pager_tab).getChildAt(0) as TextView
            selectedUpTab = findViewById<LinearLayout>(R.id.ticket_pager_tab_up).getChildAt(0) as TextView

            selectedTab!!.setTextColor(
                versionDetect.resolveColor(
                    getApplication(),
                    R.color.colorEzBase
                )
            )
            selectedUpTab!!.setTextColor(
                versionDetect.resolveColor(
                    getApplication(),
                    R.color.colorEzBase
                )
            )

            val vto = selectedTab!!.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(IndicatorLayoutListener(selectedTab!!, this))

            val adapter = TicketPagerAdapter(supportFragmentManager, prodModel, tabTypes)
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).setAdapter(adapter)
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).setCurrentItem(0)
            // Every page is kept in memory, so switching tabs never rebuilds the fragments.
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).setOffscreenPageLimit(tabTypes.size)
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).addOnPageChangeListener(PageChangeListener())

            val anim =
                AnimationUtils.loadAnimation(getApplication(), R.anim.appear_from_bottom)
            findViewById<WrappingViewPager>(R.id.ticket_prod_pager).startAnimation(anim)
        } else {
            findViewById<FrameLayout>(R.id.tab_block).setVisibility(View.GONE)
        }
    }

    fun setToolbarStyle(isExpand: Boolean) {
        // Once detail has loaded, the expanded transparent style is always used.
        if (hasDetail || isExpand) {
            toolbar.ezTitle?.setText("")
            findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview).setToolBarTitle(
                "商品詳情", "")
            val background: Drawable =versionDetect.resolveDrawable(this, R.drawable.xml_gradient_black_bg_for_toolbar)
            toolbar.setBackground(background)
            toolbar.setImageResource(toolbar.ezBackIcon!!, false)
            toolbar.setImageResource(toolbar.ezMenuLeft!!, false)
            toolbar.setImageResource(toolbar.ezMenuRight!!, false)
            toolbar.ezMenuLeft?.setVisibility(View.GONE)
            toolbar.ezMenuRight?.setVisibility(View.GONE)
        } else {
            toolbar.ezTitle?.setText("商品詳情")
            findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview).setToolBarTitle(
                "商品詳情", "")
            val background: Drawable =versionDetect.resolveDrawable(this, R.drawable.toolbar_bg_white)
            toolbar.setBackground(background)
            toolbar.getBackground().setAlpha(255)
            toolbar.setImageResource(toolbar.ezBackIcon!!, true)
            toolbar.setImageResource(toolbar.ezMenuRight!!, true)
            toolbar.ezMenuLeft?.setVisibility(View.GONE)
            toolbar.ezMenuRight?.setVisibility(View.GONE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CALENDAR_PAGE -> {
                if (resultCode == RESULT_OK && data != null) {
                    val startTime = data.getStringExtra("first")
                    // Picking the same date again keeps the chosen plans. A new date clears them
                    // and resets the global search dates to that one day.
                    if (startTime != null && startTime != chosenDate) {
                        /*更換日期時清除方案*/
                        chosenProjects.clear()

                        chosenDate = startTime

                        //set departure date
                        val df = DateUtil()
                        val targetDate = df.parseDate(chosenDate, "yyyyMMdd")
                        SearchDateUtil.departureDate = targetDate
                        SearchDateUtil.returnDate = targetDate

                        //set date text
                        findViewById<TextView>(R.id.calendar_date).setText(
                            df.formatMillis(targetDate.time, "yyyy年MM月dd日")
                        )
                        updateItemVisibility()
                        val orderFragment = supportFragmentManager.findFragmentByTag("okBtnBottomSheet")
                        if (orderFragment != null) {
                            (orderFragment as OrderBottomSheetFragment).resetDetailView()
                        }
                    }

                    /*選日後開啟待選的方案*/
                    if (!pendingItemNo.isEmpty()) {
                        val itemFragment = supportFragmentManager.findFragmentByTag(pendingItemNo)
                        if (itemFragment != null) {
                            val project = (itemFragment as ProjectItemFragment).project
                            if (project != null) {
                                openProjectDetail(project)
                            }
                        }
                    }
                    pendingItemNo = ""
                } else {
                    pendingItemNo = ""
                }
            }

            REQUEST_PROJECT_PAGE -> {
                if (resultCode == RESULT_OK && data != null) {
                    val itemNo = data.getStringExtra("projectNo")!!
                    val chosenProject = data.getSerializableExtra("chosenProject") as TicketChosenProject

                    // The quantities are summed across ticket types. For example, {adult: 2,
                    // child: 1} gives 3. Every value must be an Int, or the cast fails.
                    val totalQuantity = chosenProject.chosenQtyMap.let {
                        if (it == null || it.isEmpty()) 0 else it.values.sumOf { value -> value as Int }
                    }

                    if(prodModel != null) {
                        val isMultiple = prodModel!!.isMultiple
                        if (totalQuantity > 0) {
                            // For a single-plan product, any earlier choice is replaced and its
                            // fragment is reset before the new one is stored.
                            if (!isMultiple) {
                                for (entry in chosenProjects.entries) {
                                    val tmpItemNo = entry.key
                                    val tmpFragment = supportFragmentManager.findFragmentByTag(tmpItemNo)
                                    if (tmpFragment != null) {
                                        (tmpFragment as ProjectItemFragment).updateButton(2, 0)
                                    }
                                }

                                chosenProjects.clear()
                            }
                            chosenProjects[itemNo] = chosenProject

                            val itemFragment = supportFragmentManager.findFragmentByTag(itemNo)
                            if (itemFragment != null) {
                                (itemFragment as ProjectItemFragment).updateButton(
                                    1, totalQuantity
                                )
                            }
                        } else {
                            /*totalQuantity <= 0 時清除已點清單*/
                            if (chosenProjects.containsKey(itemNo)) {
                                chosenProjects.remove(itemNo)
                            }

                            val itemFragment = supportFragmentManager.findFragmentByTag(itemNo)
                            if (itemFragment != null) {
                                (itemFragment as ProjectItemFragment).updateButton(
                                    2, 0
                                )
                            }
                        }
                        /*刷新訂單詳情view*/
                        val orderFragment = supportFragmentManager.findFragmentByTag("okBtnBottomSheet")
                        if (orderFragment != null) {
                            (orderFragment as OrderBottomSheetFragment).renderDetails(chosenProjects)
                        }
                    }
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ticket_product_prod_view)

        this.initReloadFragment()
        //get params
        this.prodNo = intentParser.getExtraString(getIntent(), BUNDLE_PROD_NO_KEY)
        onReset()
        loadProduct()
    }

    public override fun onDestroy() {
        super.onDestroy()
        apiClient.cancelPendingCallbacks()
        // The search dates are global, so they are cleared to keep them from leaking into the next
        // product page.
        SearchDateUtil.departureDate = null
        SearchDateUtil.returnDate = null
        System.gc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val sheet = bottomSheet
            // 詳情 BottomSheet 展開時，返回鍵先收合
            if (sheet != null && !sheet.isHideable) {
                sheet.hideSheet()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()


        val scrollView = findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview)
        scrollView.setShouldUpdateOffset()
    }

    public override fun onComplete() {
        setTransparentStatusBar()
        val scrollView = findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview)
        scrollView.setScrollChanged(scrollView.alpha)
    }

    /**
     * One sheet per tag: an existing sheet is reused, and only a new one is added and configured.
     * The toggle waits 100 ms so a new fragment is attached first.
     */
    override fun showDescription(fragmentTag: String, title: String, detail: TicketProdModel.Project.ProjectDetail) {
        //只開一次
        var sheet = supportFragmentManager.findFragmentByTag(fragmentTag) as TicketDetailBottomSheetFragment?
        if (sheet == null) {
            sheet = TicketDetailBottomSheetFragment()
            sheet.attachListener(this)
            sheet.detail = detail
            sheet.title = title
            val container = findViewById<FrameLayout>(R.id.tab_bottom_sheet_layout)
            supportFragmentManager.beginTransaction()
                .add(container.getId(), sheet, fragmentTag)
                .commitAllowingStateLoss()
        }
        this.bottomSheet = sheet.also { s ->
            Handler(Looper.getMainLooper()).postDelayed({
                s.toggleSheet()
            }, 100)
        }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        findViewById<TWProdScrollView>(R.id.ticket_prod_scrollview).requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onResult(tag: String?, action: String) {
        super.onResult(tag, action)
        if (lineUpdateTool != null && lineUpdateTool!!.fragmentTag == tag) {
            lineUpdateTool!!.saveSharePrefData(action)
            lineUpdateTool!!.setBtnLogEvent(action)
            // For a line update whose cancel action is "back", any action on its dialog closes the
            // page.
            if ("back" == lineUpdateTool!!.lineUpdate.popup.cancelAction) {
                finish()
            }
        }
    }

    override fun onDialogResult(isOk: Boolean, alertTag: String?) {
        super.onDialogResult(isOk, alertTag)
        if (alertTag != null) {
            if ("openCalendar" == alertTag) {
                if (isOk) {
                    if (!hasDateSelected()) {
                        SearchDateUtil.departureDate = null
                        SearchDateUtil.returnDate = null
                    }
                    openCalendar()
                }
            } else if ("cleanProject" == alertTag) {
                if (isOk) {
                    //取消所有已選方案和重置訂單詳情
                    for (entry in chosenProjects.entries) {
                        val itemNo = entry.key
                        val itemFragment = supportFragmentManager.findFragmentByTag(itemNo)
                        if (itemFragment != null) {
                            (itemFragment as ProjectItemFragment).updateButton(2, 0)
                        }
                    }
                    chosenProjects.clear()
                    //取消選取還原
                    val orderFragment = supportFragmentManager.findFragmentByTag("okBtnBottomSheet")
                    if (orderFragment != null) {
                        (orderFragment as OrderBottomSheetFragment).resetDetailView()
                    }
                }
            } else if ("canOrderAlert" == alertTag) {
                if (isOk) {
                    openOrderContact()
                }
            } else if (alertTag.contains("changeProject")) {
                if (isOk) {
                    // The tag format is "changeProject_" plus itemNo. Only the second piece is
                    // used, so an itemNo that contains "_" would be cut off.
                    val elements: List<String> = alertTag.split("_")
                    val newItemId = elements[1]
                    val itemFragment = supportFragmentManager.findFragmentByTag(newItemId)
                    if (itemFragment != null) {
                        val project = (itemFragment as ProjectItemFragment).project
                        if (project != null) {
                            openProjectDetail(project)
                        }
                    }
                }
            }
        }
    }

    override fun reload(apiUrl: String?) {
    }

    override fun onSliderPositionChanged(index: Int) {
    }


    private fun refreshProjectVisibility() {
        // Visibility is filtered only when there is no "ALL" calendar entry. With no calendar data
        // at all, filtering still runs and every item is unavailable.
        if ((calendarDates == null || calendarDates!!.isEmpty()) || (calendarDates!!.filter { it.date == "ALL"}) == null || (calendarDates!!.filter { it.date == "ALL"}).size <=  0) {
            updateItemVisibility()
        }
    }

    companion object {
        //bundle-key
        const val BUNDLE_PROD_NO_KEY: String = "prodNo"
        const val BUNDLE_API_URL_KEY: String = "apiUrl"

        const val CHOSEN_DATE: String = "chosenDate"

        private const val REQUEST_CALENDAR_PAGE = 100
        private const val REQUEST_PROJECT_PAGE = 101

        private const val EVENT_TYPE = "behavior"
        private const val EVENT_ID_UPDATE = "update"
        private const val EVENT_ID_ORDER_UPDATED = "_order_updated"

        private const val LOGIN_FOR_ORDER = "loginForOrder"
        private const val LOGIN_FOR_COLLECTION = "loginForCollection"
    }

}
