package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.valnelor.tool.common.DirHelper
import com.valnelor.tool.others.Log
import kotlin.math.sqrt

/**
 * Image loader using glide
 */
class  ImageLoader @JvmOverloads constructor(
    private var context: Context? = null,
    internal var listener: ImageLoadCallback? = null
) {
    private var placeholderRes = R.drawable.icon_loading
    private var requestOptions: RequestOptions? = null

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes. Bitmaps larger than this are downscaled or reported as
     * failures.
     */
    internal val maxBitmapBytes: Int = 4 * 1024 * 1024
    companion object{
        var centerScaleType = "center"
            private set
        private var fitScaleType = "fit"

        /** The scale type loadInto uses by default. */
        fun defaultOptions(): String = centerScaleType
    }


    fun clearDiskCache(){
        DirHelper().clearDiskCache(context)
    }
    fun loadBitmapState(url: String): MutableState<Bitmap?> {
        // The state is returned right away holding null. It is filled later when Glide delivers
        // the bitmap. If the context is null or the load fails, it stays null.
        val bitmapState = mutableStateOf<Bitmap?>(null)
        bitmapState.value = null
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        try {
            context?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            var output = resource
                            if (output.byteCount > maxBitmapBytes) {
                                val fraction = sqrt(output.byteCount.toFloat() / maxBitmapBytes)
                                val scaleFactor = fraction

                                output = Bitmap.createScaledBitmap(
                                    output, computeScaledSize(scaleFactor, output.width),
                                    computeScaledSize(scaleFactor, output.height), false
                                )
                            }
                            bitmapState.value = output

                        }
                    })
            }
        } catch (error: GlideException) {
            // Only exceptions thrown while the request is being built land here. Asynchronous load
            // failures are not caught by this block.
            Log.d("ImageLoaderToolCompose", "error: ${error.rootCauses}")
        }
        return bitmapState
    }

    fun getCachePath(): String{
        return DirHelper().getCachePath(context)
    }

    /**
     * Load an image and return bitmap in callback
     */
    fun loadImage(imageUrl: String?, tag: String?) {
        // With no context the call returns without any callback to the listener.
        if(context == null) return
        // Use cached request options if available
        if (requestOptions == null) {
            // Options are kept between calls. Options set by loadImageResized apply only to that
            // call.
            requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
        }
        // Using the application context means the request does not follow an activity's lifecycle.
        Glide.with(context!!.applicationContext).asBitmap()
            .load(imageUrl)
            .apply(withCorners(requestOptions!!))
            .transition(BitmapTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // -1 means no placeholder. Otherwise the placeholder is decoded and delivered
                    // with success = false.
                    if (placeholderRes != -1) {
                        val bitmap = BitmapFactory.decodeResource(context!!.resources, placeholderRes)
                        listener?.getImgBitmap(bitmap, tag, false)
                    } else {
                        listener?.getImgBitmap(null, tag, false)
                    }
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

            })
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    var output = resource
                    if (output.byteCount > maxBitmapBytes) {
                        val fraction = sqrt(output.byteCount.toFloat() / maxBitmapBytes)
                        val scaleFactor = fraction

                        output = Bitmap.createScaledBitmap(
                            output, computeScaledSize(scaleFactor, output.width),
                            computeScaledSize(scaleFactor, output.height), false
                        )
                    }
                    // success = true even when the bitmap was downscaled above.
                    listener?.getImgBitmap(output, tag, true)
                }

            })
    }

    /**
     * Load an image resized to the given width and height
     */
    fun loadImageResized(imageUrl: String?, tag: String?, width: Int, height: Int) {
        // 每次都重新建立 requestOptions
        requestOptions = RequestOptions()
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(true)
        loadImage(imageUrl, tag)
        requestOptions = null
    }

    /**
     * Set placeholder resource
     */
    fun setPlaceholder(resId: Int) {
        placeholderRes = resId
    }

    /**
     * Display image into ImageView
     */
    fun displayImage(imageUrl: String, img: ImageView, tag: String?, showType: String) {
        // This local shadows the cached requestOptions field, so displayImage never changes what
        // loadImage uses.
        var requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // Only the exact "fit" string picks the first branch. Every other showType, including
        // "center", takes the second.
        if(Companion.fitScaleType == showType){
            requestOptions.fitCenter()
        }else {
            requestOptions.centerCrop()
        }
        if (placeholderRes != -1) {
            requestOptions.placeholder(placeholderRes)
        }
        //check if is gif image
        if (imageUrl.lowercase().contains(".gif")) {
            try {
                // A null context throws here and is reported as failure by the catch. The bitmap
                // branch below instead skips silently.
                Glide.with(context!!.applicationContext)
                    .asGif()
                    .load(Uri.parse(imageUrl))
                    .apply(requestOptions)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            listener?.getImgSuccess(tag, false)

                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (resource != null) {
                                listener?.getImgSuccess(tag, true)
                            } else {
                                listener?.getImgSuccess(tag, false)
                            }

                            return false
                        }

                    })
                    .into(img)
            } catch (error: Exception) {
                listener?.getImgSuccess(tag, false)
            }
        } else {
            try {
                context?.let {
                    Glide.with(it.applicationContext)
                        .asBitmap()
                        .load(Uri.parse(imageUrl))
                        .apply(requestOptions)
                        .listener(ImageLoadListener(img, this, tag))
                        .into(img)
                }
            } catch (error: Exception) {
                listener?.getImgSuccess(tag, false)
            }
        }
    }

    /** Rounded corners (in pixels) of the bitmaps that loadImage delivers; 0 for none. */
    private var cornerRadius = 0
    /** Image and tag named by setSource, loaded by load(placeholder). */
    private var sourceUrl: String? = null
    private var sourceTag: String? = null

    private fun withCorners(options: RequestOptions): RequestOptions =
        if (cornerRadius > 0) options.clone().transform(RoundedCorners(cornerRadius)) else options

    // The same loads under the names the screens call.
    fun load(imageUrl: String?, tag: String?) = loadImage(imageUrl, tag)

    fun load(imageUrl: String?, tag: String?, width: Int, height: Int) =
        loadImageResized(imageUrl, tag, width, height)

    fun loadResized(imageUrl: String?, tag: String?, width: Int, height: Int) =
        loadImageResized(imageUrl, tag, width, height)

    fun loadScaled(imageUrl: String?, tag: String?, width: Int, height: Int) =
        loadImageResized(imageUrl, tag, width, height)

    fun loadBitmap(imageUrl: String?, tag: String?) = loadImage(imageUrl, tag)

    fun loadBitmap(url: String): MutableState<Bitmap?> = loadBitmapState(url)

    /** Names the image and tag that [load] with a placeholder then loads. */
    fun setSource(imageUrl: String?, tag: String?) {
        sourceUrl = imageUrl
        sourceTag = tag
    }

    /** Loads the image named by [setSource], with the placeholder given. */
    fun load(placeholder: Int) {
        setPlaceholder(placeholder)
        loadImage(sourceUrl, sourceTag)
    }

    fun setDefaultImage(resId: Int) = setPlaceholder(resId)

    fun setErrorImage(resId: Int) = setPlaceholder(resId)

    /** The placeholder resource; -1 for none. */
    fun setImageMode(resId: Int) = setPlaceholder(resId)

    fun setCornerRadius(radius: Number?) {
        cornerRadius = radius?.toInt() ?: 0
    }

    fun clearCache() = clearDiskCache()

    fun loadInto(imageUrl: String, img: ImageView, tag: String?, showType: String) =
        displayImage(imageUrl, img, tag, showType)

    private fun computeScaledSize(scaleFactor: Float, side: Int): Int {
        // Returns side / scaleFactor * 0.8. Example: side 2000 with factor 2 gives 800.
        return (side / scaleFactor / 5 * 4).toInt()
    }
}
