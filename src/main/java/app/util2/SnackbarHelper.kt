package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * The builder object below keeps a Context and a View in a singleton, which this lint would
 * otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object SnackbarHelper {
    /**
     * Show snackbar message
     */
    fun show(builder: SnackbarBuilder) {
        val context = builder.getContext()
        var view = builder.getView()
        builder.clearTarget()
        // With no explicit view, the activity's content root is the anchor. A context that is not
        // an Activity leaves no anchor.
        if (view == null && context != null) {
            val contentView = (context as? Activity)
                ?.findViewById<View>(android.R.id.content)
            view = contentView
        }
        val tool = IntentExtractor()
        // If neither a view nor a context is available, nothing is shown and no error is raised.
        if (view != null && context != null) {
            val snackbar: Snackbar
            snackbar = Snackbar.make(
                view,
                builder.getContent(), builder.getDuration()
            )
            val resourceHelper = ResourceHelper()
            val snackbarTextPadding =
                context.getResources().getDimensionPixelSize(R.dimen.dp13)

            //Snackbar padding
            val snackbarPadding =
                context.getResources()
                    .getDimensionPixelSize(R.dimen.snackbar_padding)
            val tv = snackbar.getView()
                .findViewById<TextView>(R.id.snackbar_text)
            // Colours are stored as resource ids and only resolved here against the context.
            tv.setTextColor(resourceHelper.getColor(context, builder.getTextColor()))
            tv.setPadding(
                snackbarPadding,
                snackbarTextPadding,
                snackbarPadding,
                snackbarTextPadding
            )
            tv.setTypeface(null, builder.getTextStyle())
            tv.setTextAlignment(builder.getTextAlignment())
            val snackbarCornerRadius =
                context.getResources().getDimensionPixelSize(R.dimen.radius_middle)
            val transparentColorDrawable = snackbar.getView().getBackground()
            // This cast assumes the snackbar's background is a GradientDrawable. Any other
            // drawable throws ClassCastException.
            val gradientDrawable = transparentColorDrawable as GradientDrawable
            gradientDrawable.cornerRadius = snackbarCornerRadius.toFloat()

            gradientDrawable.setColor(resourceHelper.getColor(context, builder.getBackgroundColor()))
            snackbar.getView().background = gradientDrawable


            // Set the layout parameters for the Snackbar's view to wrap the text and apply the gravity
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = builder.getGravity()
            // Replacing the layout params makes the snackbar wrap its text and sit at the
            // builder's gravity inside its FrameLayout parent.
            snackbar.getView().setLayoutParams(params)
            snackbar.show()

        }
    }

    /**
     * Builder for snackbar
     */
    object SnackbarBuilder {
        /**
         * The builder is a single shared object. Values set for one snackbar stay for the next
         * call until they are overwritten, except the context and view, which are cleared after
         * each show.
         */
        private var context: Context? = null
        private var view: View? = null
        private var content: String = ""
        private var duration: Int = Snackbar.LENGTH_SHORT
        private var textStyle: Int = Typeface.BOLD // default style
        private var textAlignment: Int = View.TEXT_ALIGNMENT_CENTER // text align center
        private var textColor: Int = R.color.white // default color
        private var backgroundColor: Int = R.color.black_middle // default color
        private var gravity: Int = Gravity.CENTER // default gravity
        fun setContext(context: Context): SnackbarBuilder {
            this.context = context
            return this
        }

        fun setView(view: View): SnackbarBuilder {
            this.view = view
            // Taking the context from the view means show() always has a context when a view was
            // given.
            this.context = view.context
            return this
        }

        fun setContent(content: String): SnackbarBuilder {
            this.content = content
            return this
        }

        fun getBackgroundColor(): Int = backgroundColor

        fun getContent(): String = content

        fun getContext(): Context? = context

        fun getDuration(): Int = duration

        fun getGravity(): Int = gravity

        fun getTextAlignment(): Int = textAlignment

        fun getTextColor(): Int = textColor

        fun getTextStyle(): Int = textStyle

        fun getView(): View? = view


        fun show() {
            SnackbarHelper.show(this)
        }

        internal fun clearTarget() {
            context = null
            view = null
        }
    }


}
