package app.slider

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageBinding
import image.ImageData
import app.util2.ColorResolver
import app.util2.ImageLoader
import app.util2.ReduceOutOfMemory
import com.valnelor.tool.imgSlider.VideosModel

class SlideAdapter(
    var listener: SlideListener?, var activity: Activity?,
    var photoUrls: ArrayList<String>?, var videos: ArrayList<VideosModel?>?,
    private var cornerRadius: Int, var ratio: Int, scaleType: String
) : RecyclerView.Adapter<SlideAdapter.SlideViewHolder?>() {


    interface SlideListener {
        fun onSlideSelected(position: Int)

        fun onVideoSelected(type: String, url: String)

        val scaleType: ScaleType?

        fun onLoadFailed(url: String)
    }


    class SlideViewHolder(val binding: ImageBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(viewModel: SlideItemViewModel?) {
            binding.setViewModel(viewModel)
            binding.executePendingBindings()
        }

        companion object {
            fun create(parent: ViewGroup): SlideViewHolder {
                val binding = ImageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return SlideViewHolder(binding)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        return SlideViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {

        // The modulo keeps an index past the list size inside it, so with 5 photos position 7 maps
        // to item 2; throws if photoUrls is null, and divides by zero if it is empty.
        val realPosition: Int =
            position % photoUrls!!.size

        val viewModel = SlideItemViewModel()

        val imgData = ImageData()

        imgData.setUrl(photoUrls!![realPosition])
        // Tags are 1-based, so the first photo gets "slide1".
        imgData.setTag("slide" + (realPosition + 1))
        imgData.setRatio(ratio)
        imgData.setCornerRadius(cornerRadius)
        // Falls back to CENTER_CROP only when no listener is set; a listener returning a null
        // scaleType passes null through.
        imgData.setScaleType(listener.let { if (it != null) it.scaleType else ScaleType.CENTER_CROP })

        // Videos are read at the same index as photos, so the video list must be at least as long
        // as the photo list when present.
        viewModel.bindItem(
            imgData,
            videos?.get(realPosition),
            realPosition + 1,
            photoUrls!!.size
        )

        val imageView = holder.binding.iconLeft
        loadImage(imageView, imgData)

        // Set before bind so the binding sees the listener when it reads the view model.
        viewModel.listener = listener

        holder.bind(viewModel)

        // 如果不是影片，才需要處理 root 的點擊事件
        if (!viewModel.isPlayable) {
            // Capture realPosition, not position, so the callback reports the wrapped index.
            holder.binding.getRoot().setOnClickListener { listener?.onSlideSelected(realPosition) }
        } else {
            // Recycled holders may carry a listener from an earlier non-video item; clearing it
            // stops that from firing on a video slide.
            holder.binding.getRoot().setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return photoUrls?.size ?: 0
    }

    /**
     * The scaleType argument is ignored, and no change notification is sent here; callers must
     * refresh the adapter themselves.
     */
    fun updateData(categories: ArrayList<String>?, videos: ArrayList<VideosModel?>?,cornerRadius:Int, ratio:Int,scaleType:String) {
        this.photoUrls = categories
        this.videos = videos
        this.cornerRadius = cornerRadius
        this.ratio = ratio


    }

    fun loadImage(imageView: ImageView, data: ImageData) {

        val imageLoader =
            ImageLoader(imageView.context, object : app.util2.ImageLoadCallback {
                override fun getImgBitmap(
                    bitmap: Bitmap,
                    tag: String,
                    success: Boolean
                ) {
                    // On failure a placeholder bitmap and the error scale type are shown, and the
                    // listener is told which URL failed.
                    if (success) {
                        imageView.setImageBitmap(bitmap)
                        imageView.scaleType = (data.getScaleType())
                        imageView.setBackgroundColor(
                            ColorResolver().getColor(
                                activity, R.color.transparent
                            )
                        )
                    } else {
                        val decodeSampledResource: Bitmap = ReduceOutOfMemory().getBitmap(
                            R.drawable.ic_mountain
                        )
                        imageView.setImageBitmap(decodeSampledResource)
                        imageView.scaleType = (data.getErrorScaleType())
                        imageView.setBackgroundColor(
                            ColorResolver().getColor(
                                activity, R.color.defaultImageColor
                            )
                        )
                        listener?.onLoadFailed(data.getUrl())
                    }
                }

                override fun getImgSuccess(tag: String, success: Boolean) {}
            })

        imageLoader.setCornerRadius(data.getCornerRadius())
        // Resizing is used only when both dimensions are positive; otherwise the image loads at
        // its natural size.
        if (data.getWidth() > 0 && data.getHeight() > 0) {
            imageLoader.loadResized(
                data.getUrl(), data.getTag(),
                data.getWidth(), data.getHeight()
            )
        } else {
            imageLoader.load(data.getUrl(), data.getTag())
        }
    }
}
