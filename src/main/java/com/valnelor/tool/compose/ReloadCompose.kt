package com.valnelor.tool.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valnelor.tool.others.ReloadFragment

/**
 * 錯誤訊息頁面
 */
@Composable
fun showReloadView(
    type: String = "",
    isClick: Boolean = false,
    isOnlyTitle: Boolean = false,
    onClick: () -> Unit = {},
) {

    val mContext = LocalContext.current
    var title: String = mContext.getString(R.string.error_title)
    var context: String = mContext.getString(R.string.error_content)
    var reload: String = mContext.getString(R.string.button_reload)


    // Branches are checked in order and only the first match applies; a type matching none keeps
    // the generic error title, content and reload label. Each branch overrides only the strings it
    // sets.
    when {
        // A new ReloadFragment is created on every comparison and on every recomposition just to
        // read its type constant.
        type == ReloadFragment().TYPE_FILTER -> {
            title = mContext.getString(R.string.error_no_match)
            context = mContext.getString(R.string.error_filter_change)
            reload = mContext.getString(R.string.button_rescreen)
        }
        type == ReloadFragment().TYPE_DATA -> {
            title = mContext.getString(R.string.error_no_match)
            context = mContext.getString(R.string.error_change)
            reload = mContext.getString(R.string.button_re_search)
        }
        type == ReloadFragment().TYPE_WIFI -> {
            title = mContext.getString(R.string.no_net_title)
            context = mContext.getString(R.string.no_net_content)
        }
        // Only the button label changes here; title and content stay the generic error text.
        type == ReloadFragment().TYPE_HOME -> {
            reload = "回首頁"
        }
        type == ReloadFragment().TYPE_FLIGHT -> {
            context = mContext.getString(R.string.error_change)
            reload = mContext.getString(R.string.button_re_search)
            title = "查無可訂航班"
        }
        // Content is set to empty, so the content Text still takes its 12dp top padding but shows
        // nothing.
        type == ReloadFragment().TYPE_DISCOUNT -> {
            reload = mContext.getString(R.string.button_try_again)
            title = "沒有可以領取的折扣碼"
            context = ""
        }
        type == ReloadFragment().TYPE_FLIGHT_SEAT -> {
            reload = mContext.getString(R.string.button_reload)
            title = "發生一些問題，請稍後再試"
            context = "若仍失敗則請至航空公司官網報到選位\n或於機場報到時劃位"
        }
    }

    // When isOnlyTitle is true the content line is blanked for every type, but its Text still
    // occupies space below the title.
    val reloadText = when {
        !isOnlyTitle -> {
            context
        }
        else -> {
            ""
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 116.dp), // 與螢幕距離為 116dp
        Arrangement.Top, Alignment.CenterHorizontally
    ) {

        // title
        Text(
            title,
            color = colorResource(id = R.color.colorDarkGrey),
            fontSize = dimenToSp(id = R.dimen.h5_fontSize)
        )

        // content
        Text(
            reloadText,
            Modifier.padding(top = 12.dp),
            color = colorResource(id = R.color.colorGray),
            fontSize = dimenToSp(id = R.dimen.body_mFontSize),
            textAlign = TextAlign.Center,
            lineHeight = dimenToSp(id = R.dimen.body_mLineHeight)
        )

        // button
        if (isClick) {
            // The button appears only when isClick is true, so with the default arguments the page
            // has no action and onClick is never called.
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.padding(top = 32.dp),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(
                    dimensionResource(id = R.dimen.boder_width),
                    colorResource(id = R.color.colorProgressBar)
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Padding sits on the label rather than the button because the button's own
                // contentPadding is zero.
                Text(
                    reload,
                    Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                    color = colorResource(id = R.color.colorProgressBar),
                    fontSize = dimenToSp(id = R.dimen.button_fontSize)
                )
            }
        }
    }
}
