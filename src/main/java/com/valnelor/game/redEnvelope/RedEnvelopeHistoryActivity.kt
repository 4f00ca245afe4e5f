package com.valnelor.game.redEnvelope

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.common.apiclient.TigerUrlBuilder
import com.valnelor.game.redEnvelope.model.RedEnvelopeHistoryModel
import app.util2.ColorResolver
import app.util2.UiUtil
import java.util.HashMap

class RedEnvelopeHistoryActivity : BaseActivity() {

    override fun initToolbarWithTitle(title: String?, subTitle: String?) {
        super.initToolbarWithTitle(title, subTitle)
        toolbar.setBackground(ColorResolver().getDrawable(this, android.R.color.transparent))
        toolbar.ezBackIcon?.apply {
            background = ColorResolver().getDrawable(this@RedEnvelopeHistoryActivity, R.drawable.xml_button_ripple_effect_grey_50)
            toolbar.setImageResource(this, false)
        }
    }

    inner class CoinHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var emptyView = itemView.findViewById<View>(R.id.coin_history_empty_view)
        var headerSummaryView = itemView.findViewById<View>(R.id.coin_history_header_summary)
        var footerView = itemView.findViewById<View>(R.id.coin_history_footer_view)
        var itemContainer = itemView.findViewById<View>(R.id.coin_history_item_container)
        var headerTodayView = itemView.findViewById<View>(R.id.coin_history_header_today_coin)

        var totalCoinText = itemView.findViewById<TextView>(R.id.coin_history_header_total_coin_text)
        var todayCoinText = itemView.findViewById<TextView>(R.id.coin_history_header_today_coin_text)

        var typeIcon = itemView.findViewById<ImageView>(R.id.coin_history_item_type_icon)
        var descText = itemView.findViewById<TextView>(R.id.coin_history_item_desc_text)
        var timeText = itemView.findViewById<TextView>(R.id.coin_history_item_time_text)
        var signText = itemView.findViewById<TextView>(R.id.coin_history_item_sign_text)
        var qtyText = itemView.findViewById<TextView>(R.id.coin_history_item_qty_text)
    }

    inner class CoinHistoryAdapter(var redEnvelopeHistory: RedEnvelopeHistoryModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val viewTypeEmpty = 1
        val viewTypeItem = 2
        lateinit var context: Context

        // An empty history still shows a single row holding the header and the empty view
        override fun getItemCount(): Int {
            // Both view types depend only on whether the list is empty, so checking position 0
            // decides the count for the whole list; an empty list gives one row instead of zero,
            // so the header still shows.
            return if (getItemViewType(0) == viewTypeEmpty) 1 else redEnvelopeHistory.coinHistory.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (redEnvelopeHistory.coinHistory.size == 0) viewTypeEmpty else viewTypeItem
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is CoinHistoryViewHolder) {
                // The first row carries the total and today's summary on top of its own content,
                // whether or not the list is empty.
                if (position == 0) {
                    holder.headerSummaryView.visibility = View.VISIBLE
                    holder.headerTodayView.visibility = View.VISIBLE
                    holder.totalCoinText.text = String.format("%,d", redEnvelopeHistory.totalCoin)
                    holder.todayCoinText.text = "今日獲得紅包 ${String.format("%,d", redEnvelopeHistory.todayCoin)}"
                } else {
                    // Holders are recycled, so each view's visibility is set on both branches;
                    // leaving one unset would let a reused row keep the header or footer of an
                    // earlier position.
                    holder.headerSummaryView.visibility = View.GONE
                    holder.headerTodayView.visibility = View.GONE
                }

                if (viewTypeEmpty == getItemViewType(position)) {
                    holder.emptyView.visibility = View.VISIBLE
                    holder.itemContainer.visibility = View.GONE
                } else {
                    // Only the last row shows the footer, so with a single entry that row shows
                    // the header and the footer together.
                    if (position == itemCount - 1) {
                        holder.footerView.visibility = View.VISIBLE
                    } else {
                        holder.footerView.visibility = View.GONE
                    }

                    // Positions match list indexes one to one, because the header is drawn inside
                    // row 0 and not as a separate row.
                    val item = redEnvelopeHistory.coinHistory[position]
                    holder.descText.text = item.desc
                    holder.timeText.text = item.time
                    holder.qtyText.text = String.format("%,d", item.qty)
                    // Only "GET" and "USE" get a sign and an icon; any other type keeps its row
                    // height but shows no sign and an INVISIBLE icon.
                    when (item.type) {
                        "GET" -> {
                            holder.signText.text = "+"
                            holder.typeIcon.visibility = View.VISIBLE
                        }

                        "USE" -> {
                            holder.signText.text = "-"
                            holder.typeIcon.visibility = View.VISIBLE
                        }

                        else -> {
                            holder.signText.text = ""
                            holder.typeIcon.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The context is captured when a view holder is first created, so it is not set before
            // the adapter inflates a row.
            context = parent.context
            val historyView = LayoutInflater.from(context).inflate(R.layout.red_envelope_history_history_view, parent, false)
            return CoinHistoryViewHolder(historyView)
        }

    }

    override fun onDialogResult(dialogResult: Boolean, tag: String?) {
        super.onDialogResult(dialogResult, tag)
        when (tag) {
            "noNetwork" -> {
                finish()
            }

            "reload" -> {
                if (dialogResult) {
                    loadHistory()
                } else {
                    finish()
                }
            }


        }

    }

    fun loadHistory() {
        if (UiUtil().isNetworkAvailable(this)) {
            val apiClient = RestApiClient.getInstance()
            val urlBuilder = TigerUrlBuilder()
            // The loading dialog is closed in onApiResponse, which runs for the "history" tag
            // whether or not a response came back.
            showLoadingDialog()
            apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, urlBuilder.coinHistoryUrl, apiClient.createCallback(this, "history"), HashMap<String, String>())
        } else {
            // Without a network no request is sent; the "noNetwork" dialog's action finishes the
            // activity in onDialogResult.
            showDialog(getString(R.string.red_envelope_history_activity_text_0130), getString(R.string.red_envelope_history_activity_text_012f), "noNetwork", getString(R.string.red_envelope_history_activity_text_0025), "cancelHide")
        }
    }

    @Throws(Exception::class)
    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        if (tag == "history") {
            if (response == null) {
                // A null response leads to the "reload" dialog: confirming calls loadHistory
                // again, cancelling finishes the activity.
                showDialogWithCancel(getString(R.string.red_envelope_history_activity_text_0131), getString(R.string.red_envelope_history_activity_text_012e), "reload", getString(R.string.red_envelope_history_activity_text_002e), getString(R.string.red_envelope_history_activity_text), false)
            } else {
                val redEnvelopeHistoryModel = gson.fromJson(response.toString(), RedEnvelopeHistoryModel::class.java)
                // A new adapter is attached on every successful load, so a reload replaces the
                // list rather than appending to it.
                val adapter = CoinHistoryAdapter(redEnvelopeHistoryModel)
                findViewById<RecyclerView>(R.id.coin_history_rv).adapter = adapter
            }
            dismissLoadingDelayed()
        }
    }

    fun init() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.coin_history_rv).layoutManager = layoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_envelope_history)
        // The layout manager has to be set in init before loadHistory runs, since the list cannot
        // be laid out without it once an adapter is attached.
        onReset()
        init()
        loadHistory()
    }
}
