package com.valnelor.product.ticketHsr.composeView

import android.text.TextUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.valnelor.R
import com.valnelor.product.ticketHsr.model.TicketHsrResultsModel
import com.valnelor.product.ticketHsr.viewModel.TicketHsrResultViewModel
import com.valnelor.tool.compose.dimenToSp
import kotlin.math.floor
import kotlinx.coroutines.launch
import app.util2.DateUtil
import app.util2.NumberFormatter

@Composable
fun TicketHsrResultView(
    model:TicketHsrResultViewModel = TicketHsrResultViewModel()
) {

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val selectedDay = model.selectedDay.observeAsState()
    val timeFilterIndex = model.selectedTimeFilter.observeAsState()
    val selectedResult = model.selectedResult.observeAsState()

    val scrollToDefault = model.outboundEnabled.observeAsState()

    val timeFilterExpanded = model.timeFilterExpanded.observeAsState()

    val filterCount = model.filterCount.observeAsState()

    val obResult = model.outboundResults.collectAsState()
    val inResult = model.inboundResults.collectAsState()

    // outboundEnabled picks which direction is on screen: only an explicit true shows outbound
    // results, while false or a not-yet-emitted null both fall through to the inbound flow.
    val resultData = if(scrollToDefault.getShowOutbound() == true)obResult.value else inResult.value

    // Nothing below is composed until the chosen flow holds a value, so a null result gives an
    // empty screen rather than an empty list.
    resultData?.let { result ->

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.hsr_white_smoke)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The date strip follows the same direction flag as the results, so outbound and
            // inbound each keep their own day list.
            val days = if(scrollToDefault.getShowOutbound() == true)model.outboundDays else model.inboundDays

            ScrollDateRow(
                days,
                selectedDay.getDaySelectIndex()?:-1,
                model.daySelectListener
            )

            // The time filter row is skipped entirely when the current result carries no filter
            // list.
            result.timeFilters?.let{
                ScrollTimeRow(
                    it,
                    timeFilterIndex.getTimeFilterIndex()?:-1,
                    model.timeSelectListener,
                    timeFilterExpanded.readScrollTime() ?: false
                )
            }

            Divider(
                color = colorResource(R.color.hsr_divider),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.hsr_every_stroke))
            )

            // Held once per composition of this column and passed to every result item, so any
            // item can report whether there is something to show; it starts as true, meaning no
            // item.
            val noItemState = remember { mutableStateOf<Boolean>(true) }
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.hsr_result_item_space))
            ) {

                // The header always comes first, so index 0 of listState is the header and result
                // rows start at index 1; scroll targets have to account for that offset.
                item {
                    NoticeAndDepartItem(result, model, obResult, scrollToDefault).Content(this)
                }

                // A null results list still leaves the header and the closing divider in the list,
                // so the screen keeps its frame.
                result.results?.let { results ->
                    for (resultIndex in 0 until results.size) {
                        item {
                            ResultItem(
                                results,
                                resultIndex,
                                model,
                                noItemState,
                                coroutineScope,
                                listState,
                                selectedResult
                            ).Content(this)
                        }
                    }
                }

                item {
                    ComposableSingletonsTicketHsrResultComposeViewKt.itemDividerContent(this)
                }

                // This runs while the lazy list content is being built, so it reads whatever the
                // items have written so far; the loading state may lag by one pass.
                model.setLoadingState(noItemState.readNoItem())

                // Launched on every pass that builds the list, so the scroll is re-applied after
                // each recomposition, not only once.
                coroutineScope.launch {
                    scrollToResultIndex(listState, model, filterCount)
                }

            }
        }
    }

}

/**
 * These one-line readers just expose State.value; a null means the LiveData has not emitted yet.
 */
fun State<Int?>.getDaySelectIndex():Int? = value

fun State<Int?>.getTimeFilterIndex():Int? = value

fun MutableState<Boolean>.getNoItemValue():Boolean = value

fun MutableState<Boolean>.setNoItemValue(isNoItem:Boolean){ value = isNoItem }

fun State<Int?>.getResultScrollIndex():Int? = value

fun State<Boolean?>.getShowOutbound(): Boolean? = value

fun State<Boolean?>.readScrollTime(): Boolean? = value

fun State<Int?>.readSelectResultsIndex(): Int? = value

/**
 * The default text is only a placeholder; callers pass the real description.
 */
@Composable
fun ResultDescriptionCard(desc: String = "高鐵- -折起", canClick: Boolean = true, click: ()->Unit = {}) {

    val imageSize = dimensionResource(R.dimen.hsr_desc_icon_size)

    val gradientColor = Brush.horizontalGradient(
        colors = listOf(
            colorResource(R.color.hsr_deauville_blue),
            colorResource(R.color.hsr_lavender_blush)
        )
    )

    Card(
        modifier = Modifier
            .padding(top = 10.dp)
            .clip(RoundedCornerShape(5.dp))
            .clickable(enabled=canClick){click()},
        shape = RoundedCornerShape(5.dp),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(gradientColor)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = desc,
                fontSize = dimenToSp(R.dimen.hsr_big_text_size),
                color = colorResource(R.color.hsr_white),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )

            // The icon appears only when the card reacts to clicks.
            if(canClick){
                Image(
                    painter = painterResource(id = R.drawable.ic_hsr_depart_change_alert),
                    contentDescription = null,
                    modifier = Modifier.size(imageSize,imageSize)
                )
            }

        }
    }
}

@Composable
fun ShiftLabel(shift:String = ""){

    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .wrapContentSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally !!
    ){

        Image(
            painter = painterResource(id = R.drawable.ic_hsr_depart_shift_line),
            contentDescription = null,
            modifier = Modifier.size(50.dp,8.dp)
        )

        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = shift,
            fontSize = dimenToSp(R.dimen.hsr_small_text_size),
            color = colorResource(R.color.hsr_regent_gray)
        )

    }

}

@Composable
fun TimeNameColumn(time: String, name:String){
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally !!
    ){
        Text(text = time , fontSize = dimenToSp(R.dimen.hsr_small_text_size), color = colorResource(R.color.hsr_pdp_text), textAlign = TextAlign.Center)
        Text(text = name , fontSize = dimenToSp(R.dimen.hsr_small_text_size), color = colorResource(R.color.hsr_pdp_text), textAlign = TextAlign.Center)
    }
}

/**
 * The title is fixed to the outbound choice, so this card only fits the inbound step, showing the
 * train already chosen; tapping anywhere calls click.
 */
@Composable
fun DepartSelectCard(day:String,depTime:String,dep:String,arrTime:String,arr:String,shift :String,click: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen.hsr_result_item_space),
                end = 0.dp,
                bottom = 0.dp
            )
            .clip(RoundedCornerShape(5.dp))
            .clickable{click()},
        shape = RoundedCornerShape(5.dp),
        backgroundColor = colorResource(R.color.hsr_white),
        border = BorderStroke(1.dp, colorResource(R.color.hsr_lavender_blush_3)),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "去程已選",
                    fontSize = dimenToSp(R.dimen.hsr_common_text_size),
                    color = colorResource(R.color.hsr_pdp_date),
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = day,
                    fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                    color = colorResource(R.color.hsr_pdp_text)
                )
            }

            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                TimeNameColumn(depTime,dep)

                ShiftLabel(shift)

                TimeNameColumn(arrTime,arr)

            }

            // Weight 1 with fill takes up all remaining width, pushing the change label to the
            // right edge whatever the length of the times and names.
            Text(
                modifier = Modifier.weight(1f,true),
                text = "更改",
                fontSize = dimenToSp(R.dimen.hsr_common_text_size),
                color = colorResource(R.color.hsr_pdp_date),
                textAlign = TextAlign.End
            )
        }

    }
}

@Composable
fun ScrollDateItem(isSelect : Boolean, date: String, week : String, click: ()->Unit){

    val marginHorizontal = dimensionResource(id = R.dimen.hsr_date_item_margin)
    val marginVertical = dimensionResource(id = R.dimen.hsr_4dp)

    val cardBgColor = if(isSelect){ colorResource(R.color.hsr_lavender_blush_3) }else{ colorResource(R.color.hsr_white) }
    val dateColor = if(isSelect){ colorResource(R.color.hsr_white) }else{ colorResource(R.color.hsr_pdp_text) }
    val weekColor = if(isSelect){ colorResource(R.color.hsr_white) }else{ colorResource(R.color.hsr_dim_gray) }

    Card(
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .clickable{click()},
        shape = RoundedCornerShape(5.dp),
        backgroundColor = cardBgColor,
        elevation = 0.dp
    ) {

        Column(
            modifier = Modifier
                .width(67.dp)
                .padding(vertical = marginVertical),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier
                    .height(18.dp)
                    .padding(bottom = 2.dp),
                text = date,
                fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                color = dateColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                modifier = Modifier.height(12.dp),
                text = week,
                fontSize = dimenToSp(R.dimen.hsr_tiny_text_size),
                color = weekColor,
                textAlign = TextAlign.Center
            )
        }

    }// card
}

/**
 * calendars and selectDayIndex must agree: an index outside the list highlights nothing.
 */
@Composable
fun ScrollDateRow(calendars: ArrayList<TicketHsrResultViewModel.HsrDay>,selectDayIndex:Int,click: (Int)->Unit) {

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.hsr_white)),
        state = listState,
        contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.hsr_30dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // this = LazyListScope
        items(calendars.size) { dayIndex ->

            ScrollDateItemContent(dayIndex, calendars, selectDayIndex, click)

        }

        // Launched each time the row content is built, so the strip scrolls back to the selected
        // day after every recomposition, including one the user has just scrolled away from.
        coroutineScope.launch {
            scrollDateToSelected(selectDayIndex, listState)
        }

    }
}

@Composable
fun PriceRow(marketPrice:Int?=0,salePrice:Int?=1000){

    val priceColor = colorResource(R.color.hsr_regent_gray)
    val salePriceColor = colorResource(R.color.hsr_deauville_blue)

    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.End !!
    ) {

        // The struck-out original price is hidden when it is null, zero or negative; for example,
        // 0 shows only the sale price.
        if(marketPrice?:0>0) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){

                Text(
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
                    text = "原價",
                    fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                    color = priceColor
                )

                Text(
                    text = "${NumberFormatter().formatNumber(marketPrice ?:0)}",
                    fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                    color = priceColor,
                    textDecoration = TextDecoration.LineThrough
                )

            }
        }

        // A null sale price drops the whole TWD line, so with no market price either the column is
        // empty.
        if(salePrice !== null) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){

                Text(
                    modifier = Modifier.padding(top = 2.dp, end = 4.dp),
                    text = "TWD",
                    fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                    fontWeight = FontWeight.Bold,
                    color = salePriceColor
                )

                Text(
                    text = "${NumberFormatter().formatNumber(salePrice?:0)}",
                    fontSize = dimenToSp(R.dimen.hsr_large_text_size),
                    fontWeight = FontWeight.Bold,
                    color = salePriceColor
                )

            }
        }

    }


}

@Composable
fun SelectStatusButton(canSale:Boolean){

    val textStr = if(canSale){ "選擇" }else{ "售完" }

    val textColor = if(canSale){ colorResource(R.color.hsr_deauville_blue) }else{ colorResource(R.color.hsr_regent_gray) }

    val borderStrokeColor = if(canSale){ colorResource(R.color.hsr_deauville_blue) }else{ colorResource(R.color.hsr_pink_3) }

    val cardBgColor = if(canSale){ colorResource(R.color.hsr_pink) }else{ colorResource(R.color.hsr_white_smoke) }

    Card(
        backgroundColor = cardBgColor,
        shape = RoundedCornerShape(3.dp),
        border = BorderStroke(0.5.dp, borderStrokeColor),
        elevation = 0.dp
    ) {

        Text(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            text = textStr,
            color = textColor,
            fontSize = dimenToSp(R.dimen.hsr_big_text_size)
        )

    }


}

/**
 * Unlike PriceRow, the sale price is required here and is always shown; canSale only greys it out.
 */
@Composable
fun SecPriceLayout(modifier: Modifier = Modifier, marketPrice:Int?=0,salePrice:Int=20,canSale:Boolean=true){

    val priceColor = colorResource(R.color.hsr_regent_gray)
    val salePriceColor = if(canSale){ colorResource(R.color.hsr_deauville_blue) }else{ colorResource(R.color.hsr_regent_gray) }

    ConstraintLayout(
        modifier = modifier,
    ) {

        val (market,saleCurrency,sale) = createRefs()

        // The packed chain keeps the market price and the currency label together as one block,
        // centred vertically in the layout.
        createVerticalChain(market,saleCurrency, chainStyle = ChainStyle.Packed)

        // Same rule as PriceRow: the market price row is composed only for a value above zero.
        if(marketPrice ?:0 > 0) {
            Row(
                modifier = Modifier
                    .constrainAs(market) {
                        // The market row sits at the top; the currency label is linked below it
                        // and the chain decides the final placement.
                        top.linkTo(parent.top)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){

                Text(
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
                    text = "原價",
                    fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                    color = priceColor
                )

                Text(
                    text = "${NumberFormatter().formatNumber(marketPrice ?:0)}",
                    fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                    color = priceColor,
                    textDecoration = TextDecoration.LineThrough
                )

            }
        }

        Text(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .constrainAs(saleCurrency) {
                    // below the market price only when one is shown
                    if (marketPrice ?: 0 > 0) {
                        top.linkTo(market.bottom)
                    } else {
                        // With no market price the currency label moves to the top, so the layout
                        // does not keep a gap for the missing row.
                        top.linkTo(parent.top)
                    }
                }
                .padding(start = 0.dp, top = 2.dp, end = 4.dp, bottom = 0.dp),
            text = "TWD",
            fontSize = dimenToSp(R.dimen.hsr_small_text_size),
            fontWeight = FontWeight.Bold,
            color = salePriceColor
        )

        Text(
            modifier = Modifier.constrainAs(sale){
                // The amount is tied to the label's bottom edge, so it always sits below TWD.
                top.linkTo(saleCurrency.bottom)
            },
            text = "${NumberFormatter().formatNumber(salePrice)}",
            fontSize = dimenToSp(R.dimen.hsr_large_text_size),
            fontWeight = FontWeight.Bold,
            color = salePriceColor
        )

    }

}

@Composable
fun SecTitleRow(modifier: Modifier, tag: String?, name: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both null and an empty string leave out the tag chip, so the name starts at the left
        // edge.
        if (!tag.isNullOrEmpty()) {
            Card(
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                shape = RoundedCornerShape(2.dp),
                backgroundColor = colorResource(R.color.hsr_lavender_blush_2),
                elevation = 0.dp
            ) {
                Text(
                    modifier = Modifier.padding(start = 4.dp, top = 3.dp, end = 4.dp, bottom = 3.dp),
                    text = tag,
                    fontSize = dimenToSp(R.dimen.hsr_tiny_text_size),
                    color = colorResource(R.color.hsr_white),
                )
            }
        }
        Text(
            text = name,
            fontSize = dimenToSp(R.dimen.hsr_result_text_size),
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.hsr_pdp_text)
        )
    }
}

/**
 * The fixed 72dp height means long names or a stacked market price must fit in that space or be
 * cut off.
 */
@Composable
fun TrainClassItem(data: TicketHsrResultsModel.TrainClassInfo,click: () -> Unit){
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(
                start = 0.dp,
                top = 2.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .clickable{click()},
        shape = RoundedCornerShape(0.dp),
        backgroundColor = colorResource(R.color.hsr_magnolia),
        elevation = 0.dp
    ) {

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            data.let{ map ->

                SecTitleRow(Modifier.weight(4f,true),map.tag,map.name?:"- -")

                SecPriceLayout(Modifier.weight(5f,true).padding(start = 6.dp),map.marketPrice,map.sitePrice,map.canSale)

                SelectStatusButton(map.canSale)

            }

        }
    }
}

@Composable
fun TimeAndShiftInfo(time:String,shift:String){
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally !!
    ){

        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(painter = painterResource(R.drawable.ic_train_clock),null,modifier = Modifier.size(14.dp,14.dp))

            Text(
                modifier = Modifier.padding(start = 4.dp),
                text = time,
                fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                color = colorResource(R.color.hsr_regent_gray)
            )

        }

        Image(
            painter = painterResource(id = R.drawable.ic_hsr_result_shift_line),
            contentDescription = null,
            modifier = Modifier.size(80.dp,8.dp)
        )

        Text(
            modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp),
            text = shift,
            fontSize = dimenToSp(R.dimen.hsr_small_text_size),
            color = colorResource(R.color.hsr_regent_gray)
        )

    }
}

@Composable
fun TimeNameLabel(time:String,name:String){
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        Text(
            modifier = Modifier.padding(bottom = 2.dp),
            text = time,
            fontSize = dimenToSp(R.dimen.hsr_small_text_medium),
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.hsr_pdp_text),
            textAlign = TextAlign.Center
        )

        Text(
            text = name,
            fontSize = dimenToSp(R.dimen.hsr_big_text_size),
            color = colorResource(R.color.hsr_dim_gray),
            textAlign = TextAlign.Center
        )

    }
}

/**
 * Departure, travel time with train number, and arrival sit on the left; the price or the sold-out
 * text sits on the right, lined up on the bottom edge.
 */
@Composable
fun TrainResultItem(result:TicketHsrResultsModel.Result,click: () -> Unit){

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 80.dp)
            .padding(
                start = 0.dp,
                top = 10.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .clip(RoundedCornerShape(5.dp))
            .clickable{click()},
        shape = RoundedCornerShape(5.dp),
        backgroundColor = colorResource(R.color.hsr_white),
        elevation = 0.dp
    ) {

        Row(
            modifier = Modifier
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){

                result.let { resultMap->

                    val d = resultMap.departure
                    val dT = formatTime(d?.time)
                    // A missing station or name shows "- -", the same placeholder formatTime uses.
                    val dN = d?.name ?: "- -"

                    TimeNameLabel(dT,dN)

                    val travelTime = formatTravelTime(resultMap.travelTime)

                    // The train number goes in as is, so a null trainId shows up as the text
                    // "null".
                    ShiftInfoItem(travelTime,"${"班次 ${resultMap.trainId}"}")

                    val a = resultMap.arrive
                    val aT = formatTime(a?.time)
                    val aN = a?.name ?: "- -"

                    TimeNameLabel(aT,aN)

                }

            }

            // Only trains that can be sold show prices; others show the sold-out text in gray.
            if(result.canSale){

                PriceRow(result.marketPrice,result.sitePrice)

            }else{

                Text(
                    text = "售完",
                    fontSize = dimenToSp(R.dimen.hsr_large_text_size),
                    fontWeight = FontWeight.Bold,
                    color = colorResource(R.color.hsr_dim_gray)
                )

            }

        }
    }
}

/**
 * The defaults only serve previews; isClick marks the selected filter.
 */
@Composable
fun ScrollTimeItem(timeStr : String = "00:00-00:00", isClick : Boolean = false, click: ()->Unit = {}){

    val cardBgColor = if(isClick){ colorResource(R.color.hsr_pink_2) }else{ colorResource(R.color.hsr_white) }
    val strokeColor = if(isClick){ colorResource(R.color.hsr_pdp_date) }else{ colorResource(R.color.hsr_pink_3) }
    val dateColor = if(isClick){ colorResource(R.color.hsr_pdp_date) }else{ colorResource(R.color.hsr_dim_gray) }

    Card(
        modifier = Modifier
            .height(26.dp)
            .clip(RoundedCornerShape(13.dp))
            .clickable{click()},
        shape = RoundedCornerShape(13.dp),
        backgroundColor = cardBgColor,
        border = BorderStroke(dimensionResource(R.dimen.hsr_every_stroke),strokeColor),
        elevation = 0.dp
    ) {

        Box(
            modifier = Modifier.padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
            contentAlignment = Alignment.Center
        ) {

            Text(
                text = timeStr,
                fontSize = dimenToSp(R.dimen.hsr_small_text_size),
                color = dateColor
            )

        }

    }// card
}// function

/**
 * timeFilterSelectIndex uses -1 for no selection; scrollTime is passed through to scrollToTime
 * together with the index.
 */
@Composable
fun ScrollTimeRow(timeFilters : ArrayList<TicketHsrResultsModel.TimeFilters>,timeFilterSelectIndex:Int,click: (Int)->Unit,scrollTime:Boolean) {

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.hsr_white)),
        state = listState,
        contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.hsr_30dp), vertical = dimensionResource(R.dimen.hsr_15dp)),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // this = LazyListScope
        itemsIndexed(timeFilters) { i, _ ->

            ScrollTimeItemContent(i, timeFilters, click, timeFilterSelectIndex)

        }

        // Like the date strip, this scroll runs again each time the row content is built.
        coroutineScope.launch {
            scrollTimeToSelected(timeFilterSelectIndex, scrollTime, listState)
        }

    }// row

}

@Composable
fun PreviewScrollDateItem(){
    ScrollDateItem(true,"1月1日","週一",{})
}

@Composable
fun ShiftInfoItem(travelTime:String,trainId:String){
    TimeAndShiftInfo(travelTime,trainId)
}

fun MutableState<Boolean>.readNoItem(): Boolean = getNoItemValue()

fun MutableState<Boolean>.writeNoItem(isNoItem: Boolean) { setNoItemValue(isNoItem) }

fun State<Int?>.readResultScrollIndex(): Int? = getResultScrollIndex()

fun State<Boolean?>.readShowOutbound(): Boolean? = getShowOutbound()

fun State<Int?>.readSelectIndex(): Int? = readSelectResultsIndex()

/**
 * Expects a four-digit time such as "0930" and returns "09:30"; a null or empty input gives "- -",
 * and any other shape depends on DateUtil.
 */
fun formatTime(dateTime:String?):String{
    val formatter = DateUtil()
    return if(TextUtils.isEmpty(dateTime).not()){

        val oldFormat = "HHmm"
        val newFormat = "HH:mm"

        // dateTime cannot be null in this branch; the elvis only satisfies the type.
        formatter.getDateFormat(dateTime?:"", oldFormat, newFormat)

    }else{ "- -" }
}

/**
 * Splits a minute count into hours and minutes, for example 135 gives "2h15m" and 45 gives
 * "0h45m"; null gives an empty string.
 */
fun formatTravelTime(min:Int?):String{
    return min?.let {
        // For non-negative input this is the same as whole-number division; for a negative count
        // floor rounds down, so -30 gives hour -1 while % gives -30.
        val hour = floor(it.toDouble() / 60).toInt();
        val min = it % 60
        "${hour}h${min}m"
    }?:""
}

@Composable
fun PreviewDepartSelectView(){
    DepartSelectCard("00月00日 週一","00:00","- -","00:00","- -","班次 000", {})
}
