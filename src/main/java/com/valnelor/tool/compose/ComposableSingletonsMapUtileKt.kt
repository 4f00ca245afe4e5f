package com.valnelor.tool.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("UNCHECKED_CAST")
object ComposableSingletonsMapUtileKt {
    /**
     * Both lambdas render a marker's title as text, showing "Title" when the marker has no title.
     */
    val lambda1: @Composable (com.google.android.gms.maps.model.Marker) -> Unit = { it ->
        Text(it.title ?: "Title")
    }
    val lambda2: @Composable (com.google.android.gms.maps.model.Marker) -> Unit = { it ->
        Text(it.title ?: "Title")
    }
}
