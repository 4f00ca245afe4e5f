package com.valnelor.member.emoney

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valnelor.R

// Button label contents shared by the eMoney main screen
internal object ComposableSingletons {
  /**
   * Slot contents for the main screen's two buttons; each is a RowScope lambda so it can be passed
   * straight as a Button content slot.
   */
  internal object MBREMoneyMainActivityKt {
    val pointDetailQueryButtonContent: @Composable RowScope.() -> Unit = {
      Text(
        text = "點數明細查詢",
        color = colorResource(id = R.color.black_21),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
      )
    }

    /**
     * Same size as the detail-query label but normal weight and a different color, so the two
     * buttons differ visibly.
     */
    val eMoneyIntroButtonContent: @Composable RowScope.() -> Unit = {
      Text(
        text = "eMoney介紹",
        color = colorResource(id = R.color.black_33),
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal
      )
    }
  }
}
