package com.google.maps.android.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class MarkerDragState() {
  /**
   * Starts at END. Compose state, so readers recompose when the internal setter changes it.
   */
  var dragState by mutableStateOf(DragState.END)
    internal set
}
