package ticket.detail

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util2.ColorResolver
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketProdModel

/**
 * Lists common questions. The host activity must implement VisibilityListener, or onAttach throws.
 */
class DetailSheetListener : Fragment() {
    lateinit var mCallback: VisibilityListener
    lateinit var inflater: LayoutInflater
    var questions: ArrayList<TicketProdModel.Question>? = null
    private val helper = ColorResolver()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as VisibilityListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TicketProdTabQuestionFragment.Listener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Kept so onViewCreated can inflate one row per question.
        this.inflater = inflater
        // The "questionList" argument is optional. Without it, no rows are added.
        this.arguments?.get("questionList")?.let {
            questions = it as ArrayList<TicketProdModel.Question>
        }

        return inflater.inflate(R.layout.detail_sheet_listener_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        questions?.let {
            for (index in it.indices) {
                val question = it[index]
                val questionView = inflater.inflate(R.layout.detail_sheet_listener_question_view, null, false)

                questionView.findViewById<TextView>(R.id.title).let {
                    it.text = question.title
                    it.setTextColor(helper.resolveColor(activity, R.color.bg_color_res))
                    it.typeface = Typeface.DEFAULT_BOLD
                }

                // The last row hides its trailing divider.
                if (index == questions!!.size - 1) {
                    questionView.findViewById<View>(R.id.last_view).visibility = View.GONE
                }
                // The tag "question-N" identifies the row to showDescription.
                questionView.tag = "question-$index"
                questionView.setOnClickListener { onQuestionClick(question, questionView) }
                view.findViewById<LinearLayout>(R.id.question_content).addView(questionView)
            }
        }
    }

    private fun onQuestionClick(question: TicketProdModel.Question, questionView: View) {
        mCallback.showDescription("${questionView.tag}", "常見問題", question.desc!!)
    }

    interface VisibilityListener {
        fun showDescription(tag: String, detailName: String, desc: TicketProdModel.Project.ProjectDetail)
    }
}
