package com.valnelor.product.ticket.result

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import app.util2.ImageLoadCallback

/**
 * The holder is held directly, so the position it was bound at is kept, and a result that arrives
 * after the row has been recycled to another position is ignored.
 */
class ProductImageLoadCallback(private val holder: RecyclerView.ViewHolder) : ImageLoadCallback {

    private val boundPosition = holder.adapterPosition

    override fun getImgBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
        showBitmap(bitmap, tag, success)
    }

    override fun getImgSuccess(tag: String, success: Boolean) {
        onImageDone(tag, success)
    }

    fun onImageDone(tag: String, success: Boolean) {}

    fun showBitmap(bitmap: Bitmap, tag: String, success: Boolean) {
        // When loading succeeds, the photo is cropped to fill the fixed-size frame. When it fails,
        // the placeholder is restored with FIT_CENTER.
        if (holder.adapterPosition != boundPosition) return
        if (success) {
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.setImageBitmap(bitmap)
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.scaleType = ImageView.ScaleType.CENTER_CROP

        } else {
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.setImageResource(R.drawable.art7_image420_24)
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
