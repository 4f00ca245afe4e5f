package app.visa.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valnelor.R
import com.valnelor.common.webview.EzWebView
import com.valnelor.product.visa.model.VisaProdModel
import com.valnelor.tool.common.HtmlEntityDecode
import com.valnelor.tool.others.EzWebViewClient
import app.util2.ColorResolver

class VisaInfoFragment : Fragment() {

    lateinit var itemsLl: LinearLayout

    var prodModel: VisaProdModel? = null

    val itemColor = R.color.dark_gray

    val noteColor = R.color.red

    val colorResolver = ColorResolver()

    companion object {

    }

    fun addHtmlView(body: String, layout: LinearLayout) {
        val itemlp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        itemlp.setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.margin_normal))

        val webView = EzWebView(context)

        val decoder = HtmlEntityDecode()
        val bodyData = decoder.wrapWithPaddedStyle(body)
        // Kept hidden with images blocked until the page has finished loading
        webView.settings.blockNetworkImage = true
        webView.requestFocus()
        webView.webViewClient = ItemWebViewClient()
        webView.visibility = View.INVISIBLE
        webView.loadDataWithBaseURL("http://m.site.example", bodyData, "text/html", "UTF-8", null)
        webView.layoutParams = itemlp
        layout.addView(webView)
    }

    fun bindModel(model: VisaProdModel) {
        // hasInfo is always true, so once any row has been added every later row gets a top line
        // instead of top padding.
        val hasInfo = true
        itemsLl.visibility = View.VISIBLE
        // Clearing first means rebinding replaces the rows instead of appending duplicates.
        itemsLl.removeAllViews()
        var margin = false
        if (model.title != null) {
            addItemRow(model.title, "string", "證照類別", margin)
            margin = hasInfo
        }
        if (model.expire != null) {
            addItemRow(model.expire, "string", "證照效期", margin)
            margin = hasInfo
        }
        if (model.days != null) {
            addItemRow(model.days, "days", "辦理天數", margin)
            margin = hasInfo
        }
        if (model.stay != null) {
            addItemRow(model.stay, "string", "可停留時間", margin)
            margin = hasInfo
        }
        if (model.needDocs != null) {
            addItemRow(model.needDocs, "array", "所需資料", margin)
            margin = hasInfo
        }
        // The notes row is last, so margin is not updated after it.
        if (model.htmlDesc != null) {
            addItemRow(model.htmlDesc, "html", "備　　註", margin)
        }
    }

    fun addTextView(title: String, color: Int, layout: LinearLayout) {
        val lp =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val itemContent = TextView(context)
        itemContent.setTextColor(colorResolver.getColor(context, color))
        itemContent.text = title
        itemContent.textSize = 14f
        itemContent.layoutParams = lp
        layout.addView(itemContent)
    }

    /**
     * Adds one labelled row to itemsLl. type selects how title is rendered and must match the
     * runtime type of title, or the cast throws.
     */
    fun addItemRow(title: Any?, type: String, rowtitle: String, topBorder: Boolean) {
        val itemView = layoutInflater.inflate(R.layout.cell_visa_detail_item, null)
        val itemTitle = itemView.findViewById<TextView>(R.id.view_prod_single_title)
        val itemBody = itemView.findViewById<View>(R.id.view_prod_single_data_layout) as LinearLayout
        val lineTop = itemView.findViewById<View>(R.id.view_prod_single_top_line)
        val topPadding = itemView.findViewById<View>(R.id.view_prod_single_top_padding)
        itemTitle.text = rowtitle
        if (topBorder) {
            lineTop.visibility = View.VISIBLE
        } else {
            topPadding.visibility = View.VISIBLE
        }
        when(type) {
            "days" -> {
                // An empty string adds no text, but the row with its title and border is still
                // added.
                if ((title as String).length > 0) {
                    var content = title + "個工作天"
                    addTextView(content, itemColor, itemBody)
                    // The note line is added only when a product number is present; a number
                    // containing "VSA" gets the shorter holiday rule.
                    var no = prodModel?.prod_no

                    if (no != null) {
                        if (no.contains("VSA")) {
                            content = "週六、週日及國定假日不算工作天"
                        }
                        else {
                            content = "週六、週日、國定假日及該國公眾假期不算工作天"
                        }
                        addTextView(content, noteColor, itemBody)
                    }
                }
            }
            "string" -> {
                if ((title as String).length > 0) {
                    addTextView(title, itemColor, itemBody)
                }
            }
            "html" -> if ((title as String).length > 0) {
                addHtmlView(title, itemBody)
            }
            "array" -> {
                // A null list leaves the row with only its title; items are numbered from 1, e.g.
                // "1.", "2.".
                val list = title as ArrayList<String>?
                if (list != null) {
                    for (i in list.indices) {
                        var content = list[i]
                        content = (i + 1).toString() + "." + content
                        addTextView(content, itemColor, itemBody)
                    }
                }
            }
        }
        itemsLl.addView(itemView)
    }

    fun openUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // no installed app handles this link; stay on the page
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_visa_body, container, false)
        itemsLl = v.findViewById<LinearLayout>(R.id.view_empty_add_layout)

        // Any arguments Bundle must hold a VisaProdModel under "data", or the cast throws; with no
        // arguments the model stays null and nothing is bound.
        prodModel  = arguments?.let { it.getSerializable("data") as VisaProdModel }
        var model = prodModel
        if (model != null) bindModel(model)
        // The whole inflated view is returned, with the inner layout inside it.
        return v
    }

    inner class ItemWebViewClient : EzWebViewClient() {
        /**
         * Every link the user taps opens in an external viewer and the WebView never navigates
         * away; returning true stops it handling the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            openUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The 300 ms delay gives the WebView time to lay out and draw before it is shown, so
            // the row never flashes empty or half rendered.
            Handler().postDelayed({ revealView(view) }, 300)
        }

        private fun revealView(view: WebView) {
            // Images stay blocked until now, so network images load only once the page itself has
            // finished.
            view.settings.blockNetworkImage = false
            view.visibility = View.VISIBLE
        }
    }

}
