/*
 * Gives each grid cell offsets so that columns are split by horizontalSpacing and rows by
 * verticalSpacing, with nothing on the outer edges. The column comes from the adapter position
 * modulo the grid's span count, so every cell is treated as one span wide.
 */
package ad.section

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the cells of a grid: horizontalSpacing between columns, verticalSpacing between
 * rows. The outer edges get no gap.
 */
class GridSpacingDecoration(val horizontalSpacing: Int, val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view being removed has no adapter position, so it keeps whatever offsets outRect
        // already holds.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Any layout manager other than a grid counts as one column, so every row then gets only
        // its top gap.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Each column gives up the same share of the gaps, so all cells keep one width.
        outRect.left = column * horizontalSpacing / spanCount
        // With spanCount 3 and horizontalSpacing 30, the columns get left/right offsets of 0/20,
        // 10/10 and 20/0. Each cell loses 20, and the last column's right offset is 0.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        // Only the first row, the positions below spanCount, has no top gap.
        outRect.top = if (position >= spanCount) verticalSpacing else 0
    }
}
