package com.valnelor.tool.compose

import androidx.annotation.DimenRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.util2.BitmapHelper
import app.util2.ImageLoader
import com.valnelor.R

/**
 * 目的：取得對照的 color
 * 用法: color1 = themeColors().primary
 */
@Composable
fun themeColors() = Colors(
    primary = colorResource(id = R.color.text_color_res),
    primaryVariant = Color.Black,
    secondary = Color(0xFF2962FF),

    secondaryVariant = Color(0xFF0039CB),
    onSecondary = MaterialTheme.colors.onSecondary,
    background = colorResource(id = R.color.ez_compose_color_00b3),
    surface = colorResource(id = R.color.bg_color_res_00e3),
    error = colorResource(id = R.color.ez_compose_color_00d5),
    onPrimary = colorResource(id = R.color.bg_color_res_00e3),
    onBackground = MaterialTheme.colors.onBackground,
    onSurface = MaterialTheme.colors.onSurface,
    onError = colorResource(id = R.color.ez_compose_color_00d5),
    isLight = true
)


@Suppress("NOTHING_TO_INLINE")
@Composable
@ReadOnlyComposable
inline fun dimenToSp(@DimenRes id: Int): TextUnit {
    // Reads the dimension as a Dp value and reuses that number as sp, so a 14dp resource yields
    // 14.sp.
    return (dimensionResource(id = id).value).sp
}


@Composable
fun getImageView(
    url: String,
    width: Dp?,
    height: Dp?,
    round: Dp?,
) {
    var context = LocalContext.current
    var img = ImageLoader(context).loadBitmap(url)
    var background = colorResource(id = R.color.ez_compose_color)

    // Height falls back to filling the parent when null, and width does the same.
    var imgModifier = Modifier.let {
        if (height != null) it.height(height) else it.fillMaxHeight()
    }.let {
        if (width != null) it.width(width) else it.fillMaxWidth()
    }.let {
        // Clipping before the background keeps the rounded corners on both the image and its
        // backdrop.
        if (round != null) it.clip(RoundedCornerShape(round)).background(background, RoundedCornerShape(round)) else it.background(background)
    }

    // While the bitmap is still null a local drawable is shown with Fit scaling, then Crop once
    // the load completes.
    if (img.value != null) {
        Image(
            bitmap = img.value!!.asImageBitmap(),
            contentDescription = "",
            modifier = imgModifier,
            contentScale = ContentScale.Crop
        )
    } else {
        // fallback image R.drawable.ic_mountain
        var bit = BitmapHelper().decodeSampledResource(R.drawable.ic_mountain)
        // The fallback shares the same size, clipping and background as the loaded image.
        Image(
            bitmap = bit.asImageBitmap(),
            contentDescription = "",
            modifier = imgModifier,
            contentScale = ContentScale.Fit
        )
    }

}
