package tips

import android.content.Context
import android.text.Spanned
import androidx.lifecycle.ViewModel
import com.valnelor.R
import util.ResourceHelper

class TipViewModel : ViewModel() {
    private var iconResId : Int? = null
    var indexText : String = ""
        private set
    private var desc: String = ""

    /**
     * Falls back to the default whenever setContent received null.
     */
    fun getIconResId(): Int {
        // default resource id
        return iconResId ?: R.color.layout_view_model_color_00e0
    }

    /**
     * Parses the HTML again on every read.
     */
    val descSpanned: Spanned
        get() = ResourceHelper.fromHtml(desc)

    fun setContent(iconResId: Int?, indexText: String, desc: String) {
        this.iconResId = iconResId
        this.indexText = indexText
        this.desc = desc
    }

    fun attach(context: Context?) {

    }
}
