/*
 * Both indices are Compose state, so composables that read them recompose on select. They change
 * only through select, and isSelected needs both to match, so after construction no marker with
 * non-negative indices is selected.
 */
package viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Which marker of the ticket results map is highlighted: the result index and the index of the
 * point within that result's coordinates; -1 when none.
 */
class IconViewModel {
    var resultIndex by mutableStateOf(-1)
        private set
    var pointIndex by mutableStateOf(-1)
        private set

    fun select(resultIndex: Int, pointIndex: Int) {
        this.resultIndex = resultIndex
        this.pointIndex = pointIndex
    }

    fun isSelected(resultIndex: Int, pointIndex: Int) =
        this.resultIndex == resultIndex && this.pointIndex == pointIndex
}
