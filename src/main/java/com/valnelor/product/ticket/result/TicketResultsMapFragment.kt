package com.valnelor.product.ticket.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.binding.ComposeBaseBinding
import app.ticket.header.TicketResultsMapState
import app.util2.BitmapHelper
import app.util2.ImageLoader
import app.util2.NumberFormatter
import com.valnelor.product.ticket.model.TicketResultsItemModel
import com.valnelor.product.ticket.prod.TicketProdActivity
import com.valnelor.tool.compose.MapContent
import com.valnelor.tool.compose.dimenToSp

/**
 * Map view of ticket results built with Compose; camera idling triggers a new search through the
 * host activity.
 */
class TicketResultsMapFragment : Fragment() {
    lateinit var binding: ComposeBaseBinding

    var listener: TicketResultsMapListener? = null
        private set

    val mapState =
        TicketResultsMapState()

    fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            mapState.setLocale(
                arguments.getString("localeLat"), arguments.getString("localeLon")
            )

            // Results come from a Serializable argument; a missing key gives null.
            mapState.setResults(arguments.getSerializable("results") as ArrayList<TicketResultsItemModel>?)

            // Distance defaults to "2" when not supplied, matching the value restored after every
            // map drag.
            mapState.setDistance(
                arguments.getString("distance") ?: "2"
            )

            mapState.setShowLocation(
                arguments.getBoolean("showLocation", false)
            )
        }
    }

    fun setComposeView() {
        val cv = binding.composeView
        // Disposes the composition with the view tree lifecycle so it does not outlive the
        // fragment's view.
        cv.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        cv.setContent {
            MaterialTheme {
                MapContent(  // Pass the map state, modifier and the map callbacks
                    mapState = mapState,
                    modifier = Modifier,
                    onMapDrag = {},
                    onMapIdle = { lat, lon ->
                        mapState.setDistance("2") // Reset to default
                        listener?.onSearchLocation(lat, lon)
                    }
                )

                Box(
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    showInfoWindow(viewModel = mapState)
                }
            }
        }
    }

    fun setShowLocation(showLocation: Boolean) {
        mapState.setShowLocation(showLocation)
    }

    // 当Fragment被附加到Activity时调用
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 确保Activity实现了必要的接口
        try {
            // Hosts must implement TicketResultsMapListener; any other activity fails at attach
            // time.
            listener = context as TicketResultsMapListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TicketResultsMapListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = ComposeBaseBinding.inflate(inflater, container, false)

        // Arguments are read on every view creation, so mapState is reset from them after each
        // view recreation.
        readArguments()

        mapState.setActivity(activity)

        setComposeView()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TicketResultsMapListener {
        fun onSearchLocation(localeLat: String, localeLon: String)
    }
}

//地圖版
@Composable
fun showInfoWindow(viewModel: TicketResultsMapState) {
    val selectedIndex = viewModel.selectedIndex.observeAsState()
    val listSize = viewModel.listSize.observeAsState()
    val infoShown = viewModel.infoShown.observeAsState()

    if (getSelectedIndex(selectedIndex) != null && getListSize(listSize) != null && getSelectedIndex(
            selectedIndex
        )!! < 0 || getListSize(listSize) == null || getListSize(listSize)!! < 0 || getInfoShown(infoShown) != true
    ) {
        // Setting infoShown to false here keeps the card hidden on later recompositions until
        // something sets it back to true.
        viewModel.infoShown.value = false
        return
    }

    // A missing index falls back to -1, so selectedItem is null and every field below falls back
    // to an empty string, null or zero.
    val selectedItem = viewModel.items?.get(getSelectedIndex(selectedIndex) ?: -1)
    val prodNm = selectedItem?.prodNm ?: ""
    val imgUrl = selectedItem?.imgUrl ?: ""
    val horizontal = dimensionResource(R.dimen.dimen_14dp)
    val vertical = dimensionResource(R.dimen.dimen_26dp)
    val shape = RoundedCornerShape(5.dp)
    val elevation = 4.dp
    val context = LocalContext.current
    val border =
        BorderStroke(dimensionResource(R.dimen.dimen_1dp), colorResource(R.color.border_gray))

    Card(
        modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = horizontal, vertical = vertical)
            .clickable {
                val intent = Intent(context, TicketProdActivity::class.java).apply {
                    // prodNo may be null when no item is selected; the extra is still put, and
                    // TicketProdActivity then receives null under "prodNo".
                    putExtra("prodNo", selectedItem?.prodNo)
                }
                context.startActivity(intent)
            },
        shape = shape,
        backgroundColor = colorResource(R.color.white),
        border = border,
        elevation = elevation
    ) {
        // The fixed 140dp height bounds the image's fillMaxHeight and the price column's bottom
        // alignment.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            showInfoImage(imgUrl)
            Column(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    prodNm,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.text_black),
                    fontSize = dimenToSp(id = R.dimen.font_18sp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // Tags sit in one Row with no wrapping, so many or long tags may be clipped at the
                // card edge.
                selectedItem?.tags?.let { tags ->
                    Row(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        tags.forEach { tag ->
                            showTag(tag)
                        }
                    }
                }

                val availableDate = selectedItem?.available?.dateDesc ?: ""
                if (availableDate.isNotEmpty()) {
                    // Only the exact string "green" picks the green color; any other value,
                    // including null, gets blue1.
                    val dateColor = if (selectedItem?.available?.color == "green") {
                        colorResource(R.color.theme_green)
                    } else {
                        colorResource(R.color.blue1)
                    }
                    Text(
                        text = availableDate,
                        modifier = Modifier.padding(top = 4.dp),
                        color = dateColor,
                        fontSize = dimenToSp(id = R.dimen.font_12sp)
                    )
                }
                // fillMaxHeight with Arrangement.Bottom pins both prices to the bottom of the
                // 140dp row, whatever the title, tags and date take above them.
                Column(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.End
                ) {
                    val marketPrice = selectedItem?.marketPrice ?: 0
                    val marketPriceText = NumberFormatter().formatNumber(marketPrice)
                    // The market price is shown struck through only when it formats to something
                    // non-empty other than "0", so a missing price (defaulted to 0) draws no
                    // original-price line.
                    if (TextUtils.isEmpty(marketPriceText).not() && marketPriceText.equals("0").not()) {
                        val marketPriceString = buildAnnotatedString {
                            // Only the number is struck through; the "NT$ " prefix is appended
                            // outside the styled span.
                            append("NT$ ")

                            val originalPriceStyle =
                                SpanStyle(textDecoration = TextDecoration.LineThrough)

                            withStyle(style = originalPriceStyle) {
                                append(marketPriceText!!)
                            }
                        }
                        Text(
                            marketPriceString,
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(top = 4.dp),
                            color = colorResource(R.color.secondary_color),
                            fontSize = dimenToSp(R.dimen.font_12sp)
                        )
                    }
                    val sitePrice = selectedItem?.sitePrice ?: 0
                    val sitePriceText = NumberFormatter().formatNumber(sitePrice)
                    // The site price has no "0" check, so an item with no site price still shows a
                    // price row built from whatever the formatter returns for 0.
                    if (TextUtils.isEmpty(sitePriceText).not()) {
                        showPrice(sitePriceText!!, isInstant = selectedItem?.isInstant == true)
                    }
                }
            }
        }
    }
}

@Composable
fun showPrice(price: String, isInstant: Boolean) {
    // For example, a formatted price of "1,200" shows as "NT$ 1,200" followed by the small "起"
    // label.
    val priceText = "NT$ $price"
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The instant icon sits left of the price; without it the price text still keeps its 4dp
        // start padding.
        if (isInstant) {
            Image(
                painter = painterResource(R.drawable.ic_instant),
                contentDescription = null,
                modifier = Modifier.size(20.dp, 20.dp)
            )
        }
        Text(
            priceText,
            modifier = Modifier.padding(start = 4.dp),
            color = colorResource(R.color.theme_red),
            fontSize = dimenToSp(R.dimen.font_16sp),
            fontWeight = FontWeight.Bold
        )
        // Top padding of 6dp lowers the smaller "起" toward the baseline of the larger price text.
        Text(
            "起",
            modifier = Modifier.padding(start = 2.dp, top = 6.dp, bottom = 4.dp),
            color = colorResource(R.color.text_gray),
            fontSize = dimenToSp(R.dimen.font_12sp)
        )
    }
}

@Composable
fun showTag(desc: String) {
    val shape = RoundedCornerShape(2.dp)
    val elevation = 0.dp
    val brush = Brush.horizontalGradient(
        colors =
        listOf(
            colorResource(R.color.theme_red),
            colorResource(R.color.theme_orange)
        )
    )
    Card(
        modifier =
        Modifier
            .wrapContentSize()
            .padding(end = dimensionResource(R.dimen.dimen_16dp)),
        shape = shape,
        elevation = elevation
    ) {
        Text(
            desc,
            modifier = Modifier
                .background(brush = brush)
                .padding(
                    horizontal = dimensionResource(R.dimen.dimen_16dp),
                    vertical = dimensionResource(R.dimen.dimen_6dp)
                ),
            color = colorResource(R.color.white),
            fontSize = dimenToSp(R.dimen.font_8sp),
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
fun showInfoImage(url: String) {
    // A new ImageLoader is built on each recomposition; loadBitmapState() is called again with the same url
    // each time.
    val imageLoader = ImageLoader(LocalContext.current)
    val bitmap = imageLoader.loadBitmapState(url)
    val backgroundColor = colorResource(R.color.bg_gray)
    val width = 96.dp
    // Until the loader's state holds a bitmap, a placeholder is drawn; when the state changes,
    // this composable recomposes and swaps in the loaded image.
    if (bitmap.value != null) {
        Image(
            bitmap = bitmap.value!!.asImageBitmap(),
            modifier = Modifier
                .width(width)
                .fillMaxHeight()
                .background(backgroundColor),
            contentScale = ContentScale.Crop,
            contentDescription = ""
        )
    } else {
        val loaderResId = R.drawable.ic_mountain
        // The placeholder is decoded from resources on each recomposition that has no loaded
        // bitmap yet.
        val loaderBitmap = BitmapHelper().decodeSampledResource(loaderResId)
        Image(
            bitmap = loaderBitmap.asImageBitmap(),
            modifier = Modifier
                .width(width)
                .fillMaxHeight()
                .background(backgroundColor),
            contentScale = ContentScale.Fit,
            contentDescription = ""
        )
    }
}

/**
 * These helpers only read the observed State's current value, so reading them inside a composable
 * subscribes it to that LiveData.
 */
fun getSelectedIndex(index: State<Int?>) = index.value

fun getListSize(size: State<Int?>) = size.value

fun getInfoShown(shown: State<Boolean?>) = shown.value
