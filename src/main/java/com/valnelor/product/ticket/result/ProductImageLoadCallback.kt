package com.valnelor.product.ticket.result

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valnelor.R
import app.util2.ImageLoadCallback

/**
 * The holder is held directly, so when a row is recycled before loading ends, the bitmap lands in
 * whatever row the holder now shows.
 */
class ProductImageLoadCallback(private val holder: RecyclerView.ViewHolder) : ImageLoadCallback {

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
        if (success) {
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.setImageBitmap(bitmap)
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.scaleType = ImageView.ScaleType.CENTER_CROP

        } else {
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.setImageResource(R.drawable.art7_image420_24)
            (holder as TicketResultsRecyclerAdapter.ProductViewHolder).image.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
