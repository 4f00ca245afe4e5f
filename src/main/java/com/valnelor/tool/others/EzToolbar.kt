package com.valnelor.tool.others

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util2.ColorResolver

/**
 * Toolbar whose parts are found by id among its own children, so a field stays null until a layout
 * with that id is inside this view.
 */
class EzToolbar: Toolbar {
    var ezTitle: TextView? = null
    var ezSubTitle: TextView? = null
    var ezTitleLayout: LinearLayout? = null
    var ezCloseIcon: ImageView? = null
    var ezBackIcon: ImageView? = null
    var ezMenuText: TextView? = null
    var ezMenuLeft: ImageView? = null
    var ezMenuRight: ImageView? = null
    var iconIsBlack = false

    val tagBack = "BACK"
    val tagHome = "HOME"
    val tagShare = "SHARE"
    val tagOrderShare = "ORDER_SHARE"
    val tagFavorOff = "FAVOUR_OFF"
    val tagFavorOn = "FAVOUR_ON"
    val tagAdd = "ADD"
    val tagPhone = "PHONE"
    val tagDownload = "DOWNLOAD"
    val tagMessage = "MESSAGE"
    val tagList = "LIST"
    val tagMap = "MAP"
    val tagCalendar = "CALENDAR"

    /**
     * Unknown tags map to -1, which is not a drawable id. Every call also records the colour
     * choice in iconIsBlack.
     */
    private fun getImageByTag(tag: String, isBlack: Boolean): Int {
        iconIsBlack = isBlack
        return when (tag) {
            tagList -> R.drawable.tab_list
            tagMap -> R.drawable.tab_map
            tagCalendar -> R.drawable.header_date
            tagMessage -> R.drawable.top_message_black
            tagDownload -> R.drawable.download
            // Only favour-off, share, home and back have black and white variants. The other tags
            // ignore isBlack.
            tagFavorOff -> if (isBlack) R.drawable.heartincircle_gray else R.drawable.heartincircle_white
            tagFavorOn -> R.drawable.heartincircle_red
            tagShare -> if (isBlack) R.drawable.share_black else R.drawable.share_white
            tagOrderShare -> R.drawable.header_ordershare
            tagHome -> if (isBlack) R.drawable.ezhome_black else R.drawable.ezhome_white
            tagBack -> if (isBlack) R.drawable.backarrow_black else R.drawable.backarrow_white
            tagPhone -> R.drawable.call
            tagAdd -> R.drawable.add
            else -> -1
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * The constructors call this before any XML children are inflated, so all findViewById lookups
     * can return null there. Call it again once the children exist.
     */
    fun init() {
        init("", "")
    }

    fun init(title:String, subTitle: String) {
        ezTitle = findViewById<View>(R.id.ezTitle) as TextView?
        ezSubTitle = findViewById<View>(R.id.ezSubTitle) as TextView?
        ezTitleLayout = findViewById<View>(R.id.ezTitleLayout) as LinearLayout?
        ezCloseIcon = findViewById<View>(R.id.ezCloseIcon) as ImageView?
        ezBackIcon = findViewById<View>(R.id.ezBackIcon) as ImageView?
        ezMenuText = findViewById<View>(R.id.ezMenuText) as TextView?
        ezMenuLeft = findViewById<View>(R.id.ezMenuLeft) as ImageView?
        ezMenuRight = findViewById<View>(R.id.ezMenuRight) as ImageView?
        if (!TextUtils.isEmpty(title)) {
            ezTitle?.text = title
        }
        // An empty subtitle hides the view, while an empty title leaves the current text
        // unchanged.
        if (!TextUtils.isEmpty(subTitle)) {
            ezSubTitle?.visibility = VISIBLE
            ezSubTitle?.text = subTitle
        } else {
            ezSubTitle?.visibility = GONE
        }

        // Both buttons cast the context to Activity, so a click throws if the toolbar was built
        // with any other context.
        ezCloseIcon?.setOnClickListener { (context as Activity).finish() }
        ezBackIcon?.setOnClickListener { (context as Activity).finish() }

        // The tags seed setImageResource. The left and right defaults match setMenuDefaultStyle.
        ezBackIcon?.setTag(tagBack)
        ezMenuLeft?.setTag(tagShare)
        ezMenuRight?.setTag(tagHome)
    }

     /**
      * The tag must already be set, since toString on a missing tag throws. An unknown tag yields
      * -1.
      */
     fun setImageResource(imageView: ImageView, isBlack: Boolean) {
        val tag = imageView.getTag().toString()
        val resource: Int = getImageByTag(tag, isBlack)
        imageView.setImageResource(resource)
    }

    fun setMeneTextImportant(text: String, important: Boolean) {
        setMenuText(text, if (important) R.color.cityDarkOrange else R.color.zui_black)
    }
    fun setMenuText(text: String) {
        // Texts of one or two characters get the orange colour, and longer texts get black. For
        // example, "OK" is orange and "Done" is black.
        setMenuText(text, if (text.length > 2) R.color.zui_black else R.color.cityDarkOrange)
    }

    fun setMenuDefaultStyle() {
        setMenuStyle(tagShare, tagHome)
    }

    /**
     * An empty style hides that button. A non-empty style always uses the black icon variant and
     * replaces the tag.
     */
    fun setMenuStyle(leftStyle: String, rightStyle: String) {
        if (!TextUtils.isEmpty(leftStyle)) {
            ezMenuLeft?.setImageResource(getImageByTag(leftStyle, true))
            ezMenuLeft?.tag = leftStyle
            ezMenuLeft?.visibility = VISIBLE
        } else {
            ezMenuLeft?.visibility = GONE
        }
        if (!TextUtils.isEmpty(rightStyle)) {
            ezMenuRight?.setImageResource(getImageByTag(rightStyle, true))
            ezMenuRight?.tag = rightStyle
            ezMenuRight?.visibility = VISIBLE
        } else {
            ezMenuRight?.visibility = GONE
        }
    }

    /**
     * The color argument is a colour resource id, resolved here, not a colour value.
     */
    fun setMenuText(text: String, color: Int) {
        ezMenuText?.visibility = VISIBLE
        ezMenuText?.text = text
        val versionDetect = ColorResolver()
        ezMenuText?.setTextColor(versionDetect.resolve(context, color))
    }
}
