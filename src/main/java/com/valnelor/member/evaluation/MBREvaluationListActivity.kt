package com.valnelor.member.evaluation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.webview.WebViewActivity
import com.valnelor.tool.others.ReloadFragment
import evaluation.EvaluationPagerAdapter
import app.util2.ColorResolver
import util.StaticContentUrl
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 訂房評鑑清單
 * 只顯示「未完成評鑑」 和 「已完成評鑑」兩分頁
 */
class MBREvaluationListActivity : BaseActivity(), ReloadFragment.ReloadApi {
    
    private var pagerAdapter: EvaluationPagerAdapter? = null
    private var pendingTab = 0
    private var tabWidth = 0
    
    /**
     * 設定 Tab 按鈕
     */
    private fun setupTabs() {
        // 只保留前兩個 tab，第三個隱藏
        findViewById<TextView>(R.id.mbrOrdersTab1).text = "未完成評鑑"
        findViewById<TextView>(R.id.mbrOrdersTab2).text = "已完成評鑑"
        // Only two pages exist, so the third tab is hidden rather than given a click listener.
        findViewById<TextView>(R.id.mbrOrdersTab3).visibility = View.GONE
        
        // 設定 Tab 點擊事件
        findViewById<TextView>(R.id.mbrOrdersTab1).setOnClickListener(TabClickListener(0))
        findViewById<TextView>(R.id.mbrOrdersTab2).setOnClickListener(TabClickListener(1))
        
        // 計算指示器寬度
        findViewById<TextView>(R.id.mbrOrdersTab1).viewTreeObserver.addOnGlobalLayoutListener(
            object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the width is measured once; otherwise every later layout
                    // pass would resize the indicator and reset the page.
                    findViewById<TextView>(R.id.mbrOrdersTab1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    tabWidth = findViewById<TextView>(R.id.mbrOrdersTab1).width
                    findViewById<LinearLayout>(R.id.mbrOrdersTabIndicator).layoutParams.width = tabWidth
                    findViewById<LinearLayout>(R.id.mbrOrdersTabIndicator).requestLayout()
                    // The elvis only calls setupPager when the pager view is missing; its result
                    // is discarded, and the next line still looks the view up directly.
                    findViewById<ViewPager2>(R.id.mbrOrderPager)?:setupPager()
                    // Applies the tab requested before layout finished, without animation, then
                    // resets it so later layouts start from the first tab.
                    findViewById<ViewPager2>(R.id.mbrOrderPager).setCurrentItem(pendingTab, false)
                    if (0 != pendingTab) pendingTab = 0
                }
            }
        )
    }
    
    /**
     * 設定 ViewPager
     */
    private fun setupPager() {
        // Each call builds a new adapter, so both pages are recreated and their data reloaded.
        pagerAdapter = EvaluationPagerAdapter(this)
        //找不到mbrOrderPager
        findViewById<ViewPager2>(R.id.mbrOrderPager)?:setContentView(R.layout.activity_mbr_evaluation_list)
        
        findViewById<ViewPager2>(R.id.mbrOrderPager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<ViewPager2>(R.id.mbrOrderPager).adapter = pagerAdapter
        // Keeps both pages alive, so switching tabs does not rebuild the other list.
        findViewById<ViewPager2>(R.id.mbrOrderPager).offscreenPageLimit = 2
        findViewById<ViewPager2>(R.id.mbrOrderPager).registerOnPageChangeCallback(PageChangeListener())
    }
    
    /**
     * 設定 Tab 顏色
     */
    private fun setTabColors(selectedTab: TextView, otherTab: TextView) {
        val colorResolver = ColorResolver()
        selectedTab.setTextColor(colorResolver.getColor(this, R.color.mbr_evaluation_list_activity_color))
        otherTab.setTextColor(colorResolver.getColor(this, R.color.layout_view_model_color_00e0))
    }
    
    /**
     * 初始化 ToolBar
     */
    override fun initToolbarWithTitle(title: String?, subtitle: String?) {
        super.initToolbarWithTitle(title, subtitle)
        toolbar.setElevation(0f)
        toolbar.setMenuText("說明")
        
        toolbar.ezMenuText?.setOnClickListener {
            val intent = Intent(applicationContext, WebViewActivity::class.java)
            intent.putExtra("title", "評鑑說明")
            intent.putExtra("url", StaticContentUrl().mbrEvaluationIntroUrl)
            startActivity(intent)
        }
    }
    
    /**
     * 初始化元件
     */
    private fun init() {
        initToolbar("訂房評鑑")
        setupPager()
        // Tabs are set up after the pager because their layout callback sets the current item on
        // it.
        setupTabs()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(Activity.RESULT_OK == resultCode && null != data){
            data.getStringExtra("url")?.let {
                try {
                    val decodedURL = URLDecoder.decode(it, "utf-8")
                    // The pager is rebuilt only when the returned URL, after decoding, points at
                    // the evaluations domain.
                    if(decodedURL.contains(StaticContentUrl().mbrEvaluationsDomain)){
                        setupPager()
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbr_evaluation_list)
        init()
    }

    override fun reload(reloadFragmentType: String?) {
        // Matches when reloadFragmentType equals TYPE_WIFI; any other reload type is ignored.
        when(ReloadFragment().TYPE_WIFI){
            reloadFragmentType-> {
                setupPager()
            }
        }
    }
    
    /**
     * Tab 點擊監聽器
     */
    private inner class TabClickListener(private val tabIndex: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            //找不到mbrOrderPager
            findViewById<ViewPager2>(R.id.mbrOrderPager)?:setupPager()
            
            findViewById<ViewPager2>(R.id.mbrOrderPager).setCurrentItem(tabIndex)
        }
    }
    
    /**
     * Page 變更監聽器
     */
    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Skipped until the global layout pass has measured the tab width, so the indicator is
            // not pinned at 0 before that.
            if (0 < tabWidth) {
                // The indicator follows the swipe, e.g. tabWidth 300, position 0, offset 0.5 gives
                // x = 150, halfway to the second tab.
                val x = tabWidth * (position + positionOffset)
                findViewById<LinearLayout>(R.id.mbrOrdersTabIndicator).x = x
            }
        }
        
        /**
         * Only positions 0 and 1 exist; the selected tab gets the first colour, the other tab the
         * second.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> setTabColors(findViewById(R.id.mbrOrdersTab1), findViewById(R.id.mbrOrdersTab2))
                1 -> setTabColors(findViewById(R.id.mbrOrdersTab2), findViewById(R.id.mbrOrdersTab1))
            }
        }
        
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
