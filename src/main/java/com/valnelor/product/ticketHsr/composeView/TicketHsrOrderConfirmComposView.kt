package com.valnelor.product.ticketHsr.composeView

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import com.valnelor.R
import com.valnelor.product.ticketHsr.viewModel.TicketHsrOrderConfirmViewModel
import com.valnelor.tool.compose.getImageView
import com.valnelor.tool.compose.dimenToSp
import app.util2.NumberFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun THConfirmPassengerUtil(
    title: String,
    index: Int,
    type: String,
    requester: BringIntoViewRequester,
    coroutineScope: CoroutineScope,
    dataEdit: (String, Int, String, String) -> Unit = { _, _, _, _ -> }
) {
    // The typed text lives only in this remembered state and is never seeded from the caller, so
    // callers must keep their own copy through dataEdit; leaving the composition resets the field
    // to empty.
    var value by remember { mutableStateOf("") }
    Column {
        Divider(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.line_height)),
            color = colorResource(id = R.color.line_gray_3)
        )
        Row {
            Text(
                text = title,
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .padding(end = 12.dp),
                color = colorResource(id = R.color.text_color_1),
                fontSize = dimenToSp(R.dimen.text_size_content)
            )
            BasicTextField(
                value = value,
                onValueChange = {
                    value = it
                    dataEdit(value, index, type, title)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .bringIntoViewRequester(requester)
                    .onFocusEvent { focusState ->
                        // Scroll the focused field into view above the keyboard
                        if (focusState.isFocused) {
                            // bringIntoView suspends, and onFocusEvent is not a coroutine, so it
                            // runs in the caller's scope; that scope should outlive this field or
                            // the scroll is cancelled.
                            coroutineScope.launch {
                                requester.bringIntoView()
                            }
                        }
                    },
                textStyle = TextStyle(
                    color = colorResource(id = R.color.text_color_1),
                    fontSize = dimenToSp(R.dimen.text_size_content)
                ),
                singleLine = true,
                maxLines = 1,
                cursorBrush = SolidColor(colorResource(id = R.color.theme_color))
            )
        }
    }
}

@Composable
fun THConfirmPassengerView(
    passengerIds: ArrayList<HashMap<String, Any>?> = arrayListOf(),
    requester: BringIntoViewRequester,
    coroutineScope: CoroutineScope,
    dataEdit: (String, Int, String, String) -> Unit = { _, _, _, _ -> }
) {
    // The outer padding goes before the background, so it shows as a gap in the parent's colour;
    // the inner paddings sit inside the white area.
    val padding = dimensionResource(id = R.dimen.default_padding)
    Column(
        Modifier
            .padding(top = padding)
            .background(colorResource(id = R.color.fullwhite))
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 4.dp)
    ) {
        THConfirmTitle(
            Modifier.padding(bottom = 12.dp),
            "旅客資料",
            "請填寫正確身分證號，並務必攜帶相關證件以供現場查驗"
        )
        // Each entry's "name", "index" and "type" are cast unchecked: a missing key or null map
        // falls back to "" or 0, but a value of another type throws ClassCastException during
        // composition.
        for (map in passengerIds) {
            // The row's title is passed on to dataEdit as the fourth argument, so a row's name
            // doubles as a field label.
            THConfirmPassengerUtil(
                (map?.get("name") ?: "") as String,
                (map?.get("index") ?: 0) as Int,
                (map?.get("type") ?: "") as String,
                requester,
                coroutineScope,
                dataEdit
            )
        }
    }
}

@Composable
fun THConfirmProdUtil(
    modifier: Modifier = Modifier,
    title: String?,
    time: String?,
    price: String?,
    number: Int,
    picUrl: String?
) {
    Row(
        modifier = modifier
    ) {
        getImageView(
            picUrl ?: "",
            56.dp,
            56.dp,
            4.dp
        )

        Column(
            Modifier
                .padding(start = 8.dp)
                .height(56.dp)
        ) {
            // weight(1f) inside the fixed 56dp column pushes the time and price row to the bottom,
            // level with the bottom edge of the 56dp image.
            Text(
                text = title ?: "",
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .weight(1f),
                color = colorResource(id = R.color.text_color_1),
                fontSize = dimenToSp(R.dimen.text_size_content),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = time ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.Bottom),
                    color = colorResource(id = R.color.text_color_3),
                    fontSize = dimenToSp(R.dimen.text_size_content)
                )
                Text(
                    text = "TWD",
                    modifier = Modifier.padding(top = 2.dp, end = 4.dp),
                    color = colorResource(id = R.color.text_color_red),
                    fontSize = dimenToSp(R.dimen.text_size_small)
                )
                Text(
                    text = price ?: "",
                    modifier = Modifier.padding(end = 2.dp),
                    color = colorResource(id = R.color.text_color_red),
                    fontSize = dimenToSp(R.dimen.text_size_price),
                    fontWeight = FontWeight.Bold
                )
                // Renders as, e.g., "x 2份" for number = 2.
                Text(
                    text = "x ${number}份",
                    modifier = Modifier.padding(top = 2.dp),
                    color = colorResource(id = R.color.text_color_3),
                    fontSize = dimenToSp(R.dimen.text_size_small)
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun THConfirmProdView(
    isSelect: Boolean = false,
    prodTitle: String? = "",
    prodDate: String? = "",
    prodPrice: Int = 0,
    prodQty: Int = 0,
    prodUrl: String? = "",
    selectProdListener: () -> Unit = {}
) {
    val padding = dimensionResource(id = R.dimen.default_padding)
    // The whole card and the button below share one listener, so a tap anywhere on the card
    // selects or edits the product.
    Card(
        onClick = selectProdListener,
        modifier = Modifier
            .padding(horizontal = padding)
            .padding(top = padding),
        shape = RoundedCornerShape(5.dp),
        backgroundColor = colorResource(id = R.color.fullwhite),
        border = BorderStroke(0.dp, colorResource(id = R.color.gray_c)),
        elevation = 0.dp
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                THConfirmTitle(
                    Modifier
                        .padding(end = 12.dp)
                        .weight(1f),
                    "搭配商品",
                    "高鐵優惠，每位旅客需搭配一份票券"
                )
                // isSelect switches the button between "修改" (edit) and "選擇" (choose) and controls
                // whether the product summary below is shown.
                if (isSelect) {
                    OutlinedButton(
                        onClick = selectProdListener,
                        modifier = Modifier
                            .height(28.dp)
                            .width(60.dp),
                        shape = RoundedCornerShape(14.dp),
                        border = BorderStroke(
                            dimensionResource(id = R.dimen.line_height),
                            colorResource(id = R.color.text_color_3)
                        ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(R.color.fullwhite),
                            contentColor = colorResource(R.color.fullwhite)
                        ),
                        contentPadding = PaddingValues()
                    ) {
                        Text(
                            text = "修改",
                            color = colorResource(id = R.color.text_color_3),
                            fontSize = dimenToSp(R.dimen.text_size_small)
                        )
                    }
                } else {
                    OutlinedButton(
                        onClick = selectProdListener,
                        modifier = Modifier
                            .height(28.dp)
                            .width(60.dp),
                        shape = RoundedCornerShape(14.dp),
                        border = BorderStroke(
                            dimensionResource(id = R.dimen.line_height),
                            colorResource(id = R.color.text_color_red)
                        ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(R.color.light_green),
                            contentColor = colorResource(R.color.light_green)
                        ),
                        contentPadding = PaddingValues()
                    ) {
                        Text(
                            text = "選擇",
                            color = colorResource(id = R.color.text_color_red),
                            fontSize = dimenToSp(R.dimen.text_size_small)
                        )
                    }
                }

            }
            // Product details show only once a product is selected, so empty defaults never reach
            // the summary row.
            if (isSelect) {
                THConfirmProdUtil(
                    Modifier.padding(top = 12.dp),
                    prodTitle,
                    prodDate,
                    NumberFormatter().formatNumber(prodPrice),
                    prodQty,
                    prodUrl
                )
            }
        }
    }
}

@Composable
private fun THConfirmShiftUtil(
    time: String = "00:00"
) {
    // Column holds the clock and total travel time above a fixed 80dp gradient line drawn between
    // the two stations.
    Column(
        Modifier
            .padding(horizontal = 12.dp)
            .padding(top = 2.dp, bottom = 8.dp)
            .wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier.align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_clock),
                contentDescription = null,
                modifier = Modifier.size(14.dp, 14.dp)
            )
            Text(
                text = time,
                modifier = Modifier.padding(start = 4.dp),
                color = colorResource(id = R.color.text_color_4),
                fontSize = dimenToSp(R.dimen.text_size_small)
            )
        }
        Image(
            painter = painterResource(id = R.drawable.ic_line_green_gradient),
            contentDescription = null,
            modifier = Modifier.size(80.dp, 8.dp)
        )
    }
}

@Composable
fun THConfirmShipView(
    tag: String = "單程",
    day: String = "20xx-0x-0x (一)",
    goTime: String = "--:--",
    goName: String = "",
    backTime: String = "--:--",
    backName: String = "",
    totalTime: String = "0h00m",
    shiftNum: String = "- -",
    shiftName: String = "- -",
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = tag,
                modifier = Modifier
                    .background(
                        colorResource(id = R.color.theme_color),
                        RoundedCornerShape(3.dp)
                    )
                    .padding(horizontal = 4.dp)
                    .padding(bottom = 1.dp),
                color = colorResource(R.color.fullwhite),
                fontSize = dimenToSp(R.dimen.text_size_small)
            )
            Text(
                text = day,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = R.color.text_color_1),
                fontSize = dimenToSp(R.dimen.text_size_small)
            )
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The departure, duration and arrival group keeps its natural width; the train number
            // row takes the remaining width via weight and aligns to the end.
            Row {
                THConfirmSpaceUtil(goTime, goName)
                THConfirmShiftUtil(totalTime)
                THConfirmSpaceUtil(backTime, backName)
            }
            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = "班次 $shiftNum",
                    modifier = Modifier.padding(end = 8.dp),
                    color = colorResource(id = R.color.text_color_1),
                    fontSize = dimenToSp(R.dimen.text_size_small)
                )
                Text(
                    text = shiftName,
                    modifier = Modifier,
                    color = colorResource(id = R.color.text_color_1),
                    fontSize = dimenToSp(R.dimen.text_size_small),
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
fun THConfirmSpaceUtil(time: String, name: String) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = time,
            color = colorResource(id = R.color.text_color_1),
            fontSize = dimenToSp(R.dimen.text_size_content),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = name,
            color = colorResource(id = R.color.text_color_1),
            fontSize = dimenToSp(R.dimen.text_size_small),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun THConfirmTitle(modifier: Modifier, title: String, desc: String) {
    Column(modifier) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 4.dp),
            color = colorResource(id = R.color.text_color_1),
            fontSize = dimenToSp(R.dimen.text_size_title),
            fontWeight = FontWeight.Bold
        )
        Text(
            text = desc,
            color = colorResource(id = R.color.text_color_red),
            fontSize = dimenToSp(R.dimen.text_size_small)
        )
    }
}

@Composable
fun ticketHsrConfirmView(
    viewModel: TicketHsrOrderConfirmViewModel = TicketHsrOrderConfirmViewModel()
) {
    val padding = dimensionResource(id = R.dimen.default_padding)
    // Only the exact string "roundtrip" shows the return leg and labels the first leg "去程"; any
    // other value, null included, renders a single "單程" leg.
    var hasInShip = viewModel.orderCode == "roundtrip"
    Column(
        Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.frame_bg))
    ) {
        Card(
            modifier = Modifier
                .padding(horizontal = padding)
                .padding(top = padding),
            shape = RoundedCornerShape(5.dp),
            backgroundColor = colorResource(id = R.color.fullwhite),
            elevation = 0.dp
        ) {
            Column(Modifier.padding(vertical = 16.dp)) {
                viewModel.outboundResult?.let {
                    THConfirmShipView(
                        tag = if (hasInShip) "去程" else "單程",
                        day = viewModel.formatDisplayDate(it.date),
                        goTime = formatTime(it.departure?.time),
                        goName = it.departure?.name ?: "",
                        backTime = formatTime(it.arrive?.time),
                        backName = it.arrive?.name ?: "",
                        totalTime = formatTravelTime(it.travelTime),
                        shiftNum = it.trainId ?: "- -",
                        shiftName = it.trainClassInfos?.get(viewModel.outboundClassIndex)?.name
                            ?: "- -"
                    )
                }
                if (hasInShip) {
                    Divider(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                            .height(dimensionResource(id = R.dimen.line_height)),
                        color = colorResource(id = R.color.line_gray_3)
                    )
                    // When the order is round trip but inboundResult is null, the divider still
                    // draws with nothing below it.
                    viewModel.inboundResult?.let {
                        THConfirmShipView(
                            tag = "回程",
                            day = viewModel.formatDisplayDate(it.date),
                            goTime = formatTime(it.departure?.time),
                            goName = it.departure?.name ?: "",
                            backTime = formatTime(it.arrive?.time),
                            backName = it.arrive?.name ?: "",
                            totalTime = formatTravelTime(it.travelTime),
                            shiftNum = it.trainId ?: "- -",
                            shiftName = it.trainClassInfos?.get(viewModel.inboundClassIndex)?.name
                                ?: "- -"
                        )
                    }
                }
            }
        }
        // These observers are created inside the Column, so they only cover the product card; the
        // leg cards above read plain view-model fields and do not recompose on their own.
        val productVisible by viewModel.productVisible.observeAsState()
        val productName by viewModel.productNameLive.observeAsState()
        val date by viewModel.dateLive.observeAsState()
        val price by viewModel.priceLive.observeAsState()
        val qty by viewModel.qtyLive.observeAsState()
        val image by viewModel.imageLive.observeAsState()
        THConfirmProdView(
            isSelect = productVisible ?: false,
            prodTitle = productName,
            prodDate = date,
            prodPrice = price ?: 0,
            prodQty = qty ?: 0,
            prodUrl = image,
            selectProdListener = viewModel.selectProdListener
        )
    }
}
