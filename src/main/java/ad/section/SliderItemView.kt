/*
 * A page of the image slider that stacks its image over optional one-line title and subtitle rows.
 * The setters return this, so a page can be configured in one chain. getView builds a fresh layout
 * from the values set so far, so they must be set before the slider asks for the view.
 */
package ad.section

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daimajia.slider.library.SliderTypes.BaseSliderView

/**
 * Slider page of a news section: the image of the url, then the title and the subtitle under it.
 * A tap goes to the slider's click listener.
 */
class SliderItemView(context: Context?) : BaseSliderView(context) {

    private var title: String? = null
    private var subTitle: String? = null

    fun setImageUrl(url: String?): SliderItemView {
        // Stores the url in BaseSliderView; nothing is fetched until getView runs.
        image(url)
        return this
    }

    fun setTitle(title: String?): SliderItemView {
        this.title = title
        return this
    }

    fun setSubTitle(subTitle: String?): SliderItemView {
        this.subTitle = subTitle
        return this
    }

    override fun getView(): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val imageView = ImageView(context)
        // A height of 0 with weight 1 lets the image take all the height left after the text rows.
        layout.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // An empty or null title adds no row, and the image then fills that space as well.
        if (!TextUtils.isEmpty(title)) {
            val titleView = TextView(context)
            titleView.text = title
            titleView.maxLines = 1
            // A long title stays on one line ending in an ellipsis, so the image keeps its share
            // of the height.
            titleView.ellipsize = TextUtils.TruncateAt.END
            layout.addView(titleView)
        }
        if (!TextUtils.isEmpty(subTitle)) {
            val subTitleView = TextView(context)
            subTitleView.text = subTitle
            subTitleView.maxLines = 1
            subTitleView.ellipsize = TextUtils.TruncateAt.END
            layout.addView(subTitleView)
        }
        // Loads the url into the image view and routes a tap to the click listener.
        bindEventAndShow(layout, imageView)
        return layout
    }
}
