/*
 * Runs one draw through two tagged POST requests to endpoints built from the draw name. "info" is
 * sent on open and after verification; "play" is sent when the draw button is tapped. Both replies
 * refresh the same picture, hint and button, so the server decides after each call whether another
 * draw is possible. The verification prompt is tagged "confirm_" plus the request tag.
 * phoneNumber, taken from the prompt's alert, picks which verification screen opens on confirm.
 */
package com.valnelor.game.luckydraw

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valnelor.common.BaseActivity
import com.valnelor.common.ad.model.ProdImg
import com.valnelor.common.ad.tool.ItemJsonParser
import com.valnelor.common.apiclient.ActivityUrlBuilder
import com.valnelor.common.apiclient.RestApiClient
import com.valnelor.game.GiftsListActivity
import com.valnelor.game.luckydraw.model.LuckyDrawModel
import com.valnelor.game.luckydraw.model.LuckyDrawPlayModel
import com.valnelor.game.model.ActivityAlert
import com.valnelor.member.MBRCheckNumberActivity
import com.valnelor.member.MBRResetNumberActivity
import com.valnelor.product.JsonUtils

/**
 * The one-time lucky draw of the activity named by the "name" extra (reached from its url). It
 * shows the draw's picture and button; a draw reveals the prize. A member who must verify the
 * phone first is sent to the verification, which comes back here with "phoneConfirm" and reloads
 * the draw.
 */
class GameLotteryOnceActivity : BaseActivity() {

    private var drawName: String? = null
    private var phoneNumber: String? = null
    private lateinit var titleText: TextView
    private lateinit var drawImage: ImageView
    private lateinit var hintText: TextView
    private lateinit var drawButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a name neither request is sent, and the screen stays empty with its button
        // disabled.
        drawName = intent.getStringExtra("name")
        setContentView(buildContent())
        initToolbar("抽好禮")
        loadDraw()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Back from the phone verification: the draw's state is fetched again.
        if (intent.getStringExtra("phoneConfirm") != null) {
            loadDraw()
        }
    }

    private fun buildContent(): ScrollView {
        // 16 dp in pixels, for example 48 px at density 3.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        titleText = TextView(this)
        titleText.textSize = 18f
        layout.addView(titleText)
        drawImage = ImageView(this)
        drawImage.adjustViewBounds = true
        layout.addView(drawImage, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        hintText = TextView(this)
        layout.addView(hintText)
        drawButton = Button(this)
        // The button stays disabled until a reply with an enabled button arrives, so no draw can
        // be sent before the draw's state is known.
        drawButton.isEnabled = false
        drawButton.setOnClickListener { play() }
        layout.addView(drawButton)
        val giftsButton = Button(this)
        giftsButton.text = "我的獎品"
        giftsButton.setOnClickListener { startActivity(Intent(this, GiftsListActivity::class.java)) }
        layout.addView(giftsButton)
        val scrollView = ScrollView(this)
        scrollView.addView(layout)
        return scrollView
    }

    private fun loadDraw() {
        // A null name returns before the loading dialog is shown.
        val name = drawName ?: return
        showLoadingDialog()
        val apiClient = RestApiClient.getInstance()
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, ActivityUrlBuilder().getLuckyDrawUrl(name),
                apiClient.createCallback(this, "info"), HashMap<String, String>())
    }

    private fun play() {
        val name = drawName ?: return
        // The button is disabled before sending so a second tap cannot start a second draw. Only a
        // reply's button state, or a failed play, turns it back on.
        drawButton.isEnabled = false
        showLoadingDialog()
        val apiClient = RestApiClient.getInstance()
        apiClient.sendRequest(apiClient.postMethod, apiClient.modeOne, ActivityUrlBuilder().getLuckyDrawPlayUrl(name),
                apiClient.createCallback(this, "play"), HashMap<String, String>())
    }

    override fun onApiResponse(response: Any?, tag: String?) {
        super.onApiResponse(response, tag)
        // A null reply means the request failed. After the network check, only a failed play
        // re-enables the button; a failed info leaves it as it was.
        if (response == null) {
            checkNetworkAndOpen("game")
            if ("play" == tag) {
                drawButton.isEnabled = true
            }
            return
        }
        if ("info" == tag) {
            // A reply that cannot be parsed returns here and leaves the screen unchanged.
            val model = JsonUtils.fromJson(response.toString(), LuckyDrawModel::class.java) ?: return
            titleText.text = model.title ?: ""
            showImage(model.image)
            showHint(model.hint)
            showButton(model.btn)
            // UNVERIFIED takes precedence over a plain alert: the alert's texts then fill the
            // verify prompt instead of a notice.
            if ("UNVERIFIED" == model.status) {
                askVerify(model.alert, tag)
            } else if (model.alert != null) {
                showAlert2(model.alert!!.title, model.alert!!.message, null)
            }
        } else if ("play" == tag) {
            val model = JsonUtils.fromJson(response.toString(), LuckyDrawPlayModel::class.java) ?: return
            showImage(model.image)
            showHint(model.hint)
            showButton(model.btn)
            // Only the first matching branch runs. A success with a prize shows the prize name, an
            // unverified member gets the verify prompt, and otherwise any alert is shown. A
            // success without a prize falls through to the alert branch.
            when {
                "SUCCESS" == model.status && model.prize != null ->
                    showAlert2("恭喜獲得", model.prize!!.name ?: "", null)
                "UNVERIFIED" == model.status -> askVerify(model.alert, tag)
                model.alert != null -> showAlert2(model.alert!!.title, model.alert!!.message, null)
            }
        }
    }

    private fun showImage(image: ProdImg?) {
        val url = ItemJsonParser().selectImageUrl(image)
        // An empty url leaves the current picture in place instead of clearing it.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(drawImage)
        }
    }

    private fun showHint(hint: String?) {
        hintText.text = hint ?: ""
    }

    private fun showButton(btn: LuckyDrawModel.Btn?) {
        // With no button info the button gets the default text and stays disabled; only an
        // explicit true enables it.
        drawButton.text = btn?.text ?: "抽獎"
        drawButton.isEnabled = btn?.enabled == true
    }

    private fun askVerify(alert: ActivityAlert?, tag: String?) {
        phoneNumber = alert?.tel
        // The tag carries the request kind so onDialogResult can tell the two prompts apart. Only
        // the info prompt gets the second button, "回上頁", whose press closes the screen.
        showDialogWithCancel(alert?.title ?: "", alert?.message ?: "", "confirm_$tag", "前往驗證",
                if ("info" == tag) "回上頁" else null, false)
    }

    override fun onDialogResult(yes: Boolean, tag: String?) {
        super.onDialogResult(yes, tag)
        // Matches both confirm_info and confirm_play.
        if (tag != null && tag.startsWith("confirm_")) {
            if (yes) {
                // Without a phone number on file the member enters a new one.
                val verify = if (phoneNumber.isNullOrEmpty()) {
                    Intent(this, MBRResetNumberActivity::class.java).putExtra("isVerify", false)
                } else {
                    Intent(this, MBRCheckNumberActivity::class.java)
                }
                verify.putExtra("origin", "MOBILE")
                // The number from the alert, which may be null or empty, goes along as
                // maskAuthInfo.
                verify.putExtra("maskAuthInfo", phoneNumber)
                verify.putExtra("backPage", "lotteryGame")
                startActivity(verify)
            } else if (tag == "confirm_info") {
                finish()
            }
        }
    }
}
