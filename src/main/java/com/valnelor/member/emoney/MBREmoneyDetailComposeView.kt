package com.valnelor.member.emoney

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.util2.NumberFormatter

import com.valnelor.R
import com.valnelor.member.model.MBREMoneyDetailModel

/**
 * 點數錢包明細列表
 */
class MBREmoneyDetailComposeView {
    /**
     * One formatter is shared by every row this instance draws. Its output is what appears after
     * any sign prefix.
     */
    private val amountFormatter = NumberFormatter()

    @Composable
    fun EMoneyList(detailModels:ArrayList<MBREMoneyDetailModel>) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            contentPadding = PaddingValues(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A plain loop inside the LazyColumn builder emits one header plus its entries per
            // model, in list order. An empty detailModels renders an empty list with no
            // placeholder.
            for (detailModel in detailModels) {
                // Year and interval share one lazy item, so the spacedBy(10.dp) gap falls only
                // between this header and the entries, never between the two Texts.
                item {
                    Text(
                        text = detailModel.year,
                        color = colorResource(id = R.color.text_333333),
                        fontWeight = FontWeight.Bold,
                        fontSize = 22.sp
                    )
                    Text(
                        text = detailModel.interval,
                        color = colorResource(id = R.color.text_333333),
                        fontSize = 14.sp,
                    )
                }
                // An empty items list still renders a placeholder card under its year header, so a
                // period is never shown with nothing under it.
                if (detailModel.items.size > 0) {
                    // Each entry becomes its own lazy item with no key, so items are identified by
                    // position. The isDue flag picks the muted due layout or the full layout for
                    // each entry.
                    items(detailModel.items.size) { index ->
                        if (detailModel.items[index].isDue) {//是否顯示【已到期】點數
                            EMoneyDetailDueView(detailModel.items[index])
                        }else {
                            EMoneyDetailView(detailModel.items[index])
                        }
                    }
                }else {
                    item {
                        NoEmoneyItemView()
                    }
                }
            }
        }
    }

    /**
     * Two equal-weight halves split by a 10.dp-wide divider, both filled with fixed sample values.
     * Nothing else shown here calls this.
     */
    @Composable
    fun PreviewPointView() {
        Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
            Column(modifier = Modifier
                .weight(1f)
                .background(color = colorResource(id = R.color.background_EEF0F0))) {
                PointView(title = "產生點數", point = "+300", pointColor = colorResource(id = R.color.text_1874F8))

            }
            Divider(startIndent = 0.dp, modifier = Modifier
                .fillMaxHeight()
                .width(10.dp), color = colorResource(id = R.color.line_CDD0D1))
            Column(modifier = Modifier
                .weight(1f)
                .background(color = colorResource(id = R.color.background_preview))) {
                PointView(title = "產生點數", point = "+300", pointColor = colorResource(id = R.color.text_1874F8))
            }
        }
    }

    /**
     * Layout for an entry flagged isDue. It shows no order number and no expiry date, and all
     * three amounts use the same muted color.
     */
    @Composable
    fun EMoneyDetailDueView(data: MBREMoneyDetailModel.EMoneyDetail) {
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_FDF5F5),
                    shape = RoundedCornerShape(5.dp)
                )
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) {
            Text(
                text = data.prodNm,
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(id = R.color.text_333333), fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The due card lists only the deposit and deduction dates, one per line.
            Text(
                text = "入戶日期 ${data.genDtFmt}\n抵扣日期 ${data.deductibleDtFmt}",
                modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                color = colorResource(id = R.color.text_C1BCBC), fontSize = 14.sp,
                lineHeight = 20.sp,
            )
            Divider(startIndent = 0.dp, thickness = dimensionResource(id = R.dimen.divider_thickness), modifier = Modifier.padding(top = 12.dp), color = colorResource(id = R.color.line_CDD0D1))
            // IntrinsicSize.Min gives the row a fixed height, the tallest PointView (62.dp). This
            // lets the vertical Dividers' fillMaxHeight resolve to that height instead of being
            // unbounded.
            Row (modifier = Modifier.height(IntrinsicSize.Min)){
                Column(modifier = Modifier.weight(1f)) {
                    // The amount gets no sign prefix; it is shown exactly as the formatter returns
                    // it.
                    PointView(title = "抵扣金額", point = "${amountFormatter.formatNumber(data.deductibuleAmt)}", pointColor = colorResource(id = R.color.text_99A4B0))

                }
                Divider(startIndent = 0.dp, modifier = Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.divider_thickness)), color = colorResource(id = R.color.line_CDD0D1))
                Column(modifier = Modifier.weight(1f)) {
                    // A value of exactly "0" gets no sign, so zero shows as plain 0 and not "-0".
                    // Any other string, including "" or "0.0", gets the minus prefix. The sign is
                    // added here, so the raw value is expected to be unsigned.
                    PointView(title = "抵扣點數", point = if (data.deductibuleEmoney == "0") "${amountFormatter.formatNumber(data.deductibuleEmoney)}"
                    else "-${amountFormatter.formatNumber(data.deductibuleEmoney)}", pointColor = colorResource(id = R.color.text_99A4B0))
                }
                Divider(startIndent = 0.dp, modifier = Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.divider_thickness)), color = colorResource(id = R.color.line_CDD0D1))
                Column(modifier = Modifier.weight(1f)) {
                    // Same rule as the deduction column, with a plus sign: "0" shows bare, and any
                    // other value, such as "300", shows as "+300" after formatting.
                    PointView(title = "產生點數", point = if (data.genEmoney == "0") "${amountFormatter.formatNumber(data.genEmoney)}"
                    else "+${amountFormatter.formatNumber(data.genEmoney)}", pointColor = colorResource(id = R.color.text_99A4B0))
                }
            }
        }
    }

    /**
     * Layout for an entry that is not due. It adds the order number and the expiry date, and gives
     * each amount its own color: dark amount, gold deduction, blue generated points.
     */
    @Composable
    fun EMoneyDetailView(data: MBREMoneyDetailModel.EMoneyDetail) {
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_FDF5F5),
                    shape = RoundedCornerShape(5.dp)
                )
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) {
            Text(
                text = data.orderNo,
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(id = R.color.text_1874F8), fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = data.prodNm,
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                color = colorResource(id = R.color.text_333333), fontSize = 14.sp,
                lineHeight = 20.sp,
            )
            // Three labelled dates, one per line, at a 20.sp line height. This text has no end
            // padding, unlike the product name above it.
            Text(
                text = "入戶日期 ${data.genDtFmt}\n有效日期 ${data.expiredDtFmt}\n抵扣日期 ${data.deductibleDtFmt}",
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(id = R.color.text_C1BCBC), fontSize = 14.sp,
                lineHeight = 20.sp,
            )
            Divider(startIndent = 0.dp, thickness = dimensionResource(id = R.dimen.divider_thickness), modifier = Modifier.padding(top = 12.dp), color = colorResource(id = R.color.line_CDD0D1))
            Row (modifier = Modifier.height(IntrinsicSize.Min)){
                Column(modifier = Modifier.weight(1f)) {
                    PointView(title = "抵扣金額", point = "${amountFormatter.formatNumber(data.deductibuleAmt)}", pointColor = colorResource(id = R.color.text_333333))

                }
                Divider(startIndent = 0.dp, modifier = Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.divider_thickness)), color = colorResource(id = R.color.line_CDD0D1))
                Column(modifier = Modifier.weight(1f)) {
                    // Same zero rule as the due layout: only the exact string "0" skips the minus
                    // sign.
                    PointView(title = "抵扣點數", point = if (data.deductibuleEmoney == "0") "${amountFormatter.formatNumber(data.deductibuleEmoney)}"
                    else "-${amountFormatter.formatNumber(data.deductibuleEmoney)}", pointColor = colorResource(id = R.color.text_C39D42))
                }
                Divider(startIndent = 0.dp, modifier = Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.divider_thickness)), color = colorResource(id = R.color.line_CDD0D1))
                Column(modifier = Modifier.weight(1f)) {
                    // Same zero rule: only the exact string "0" skips the plus sign.
                    PointView(title = "產生點數", point = if (data.genEmoney == "0") "${amountFormatter.formatNumber(data.genEmoney)}"
                    else "+${amountFormatter.formatNumber(data.genEmoney)}", pointColor = colorResource(id = R.color.text_1874F8))
                }
            }
        }
    }

    /**
     * Fixed 100.dp card, used when a period has no entries.
     */
    @Composable
    fun NoEmoneyItemView() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(
                    color = colorResource(id = R.color.background_FDF5F5),
                    shape = RoundedCornerShape(5.dp)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "無點數資料",
                modifier = Modifier,
                color = colorResource(id = R.color.text_C1BCBC), fontSize = 14.sp,
            )
        }
    }

    /**
     * Fixed 62.dp height, so every column in a row lines up. The title is always the muted color;
     * only the value's color comes from the caller.
     */
    @Composable
    fun PointView(title: String, point: String, pointColor: Color) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
            , verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = title,
                color = colorResource(id = R.color.text_C1BCBC),
                fontSize = 12.sp
            )
            Text(
                text = point,
                color = pointColor,
                fontSize = 14.sp
            )
        }
    }
}
