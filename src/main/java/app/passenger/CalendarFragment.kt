package app.passenger

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.util2.DateUtil
import app.util2.SearchDateUtil
import com.valnelor.R
import com.valnelor.common.CalendarActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a departure and a return date from the arguments. A click opens CalendarActivity through
 * the parent, using the "index" argument as the request code.
 */
class CalendarFragment : Fragment() {
    private var startTitle: String = ""
    private var endTitle: String = ""

    private lateinit var dateLl: ConstraintLayout

    //前往日期
    private var saleDate: String = "20200101"
    //回程日期
    private var backDate: String = "20200101"

    private var prodType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("viewType", "old")

        prodType = (arguments?.getString("prodType"))

        // getString falls back to the default when the key is absent. The elvis operator covers
        // the nullable return type.
        saleDate = arguments?.getString("saleDt", "20200101") ?: "20200101"
        backDate = arguments?.getString("backDt", "20200101") ?: "20200101"

        startTitle = arguments?.getString("startTitle", "出發") ?: "出發"
        endTitle = arguments?.getString("endTitle", "回程") ?: "回程"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val calendarClickView = inflater.inflate(R.layout.fragment_calendar, container, false)

        dateLl = calendarClickView.findViewById(R.id.green_calendar_allview)

        return calendarClickView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls read `view`, which is non-null only after onCreateView has returned. This is
        // why they run here and not in onCreate.
        showDates(saleDate, backDate)

        setTitles(startTitle, endTitle)
    }

    private fun onDateClick(fragment: CalendarFragment, calendar: String, view: View) {
        // If the departure date fails validation for prodType, the stored dates are shown again.
        // This also resets SearchDateUtil.departureDate. The calendar opens either way.
        if(!SearchDateUtil.validateSearchDate(prodType, SearchDateUtil.departureDate)) {
            showDates(saleDate, backDate)
        }

        launchCalendar(calendar)
    }

    //由父層(fragment或activity)開啟日曆頁面, 以index作為requestCode
    fun launchCalendar(calendar: String?) {
        try {
            val index = arguments!!.getInt("index", 0)
            val parentType = arguments!!.getString("parentType")

            val intent = Intent(this.activity, CalendarActivity::class.java)

            intent.putExtra("prodType", prodType)
            intent.putExtra("type", "go")
            intent.putExtra("calendar", calendar)

            // Only "fragment" or "activity" opens the calendar. Any other value silently does
            // nothing.
            if (parentType == "fragment")
                parentFragment!!.startActivityForResult(intent, index)
            else if (parentType == "activity")
                activity!!.startActivityForResult(intent, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showDates(start: String, end: String) {
        // If either string is empty, nothing is updated, including SearchDateUtil.departureDate.
        if(start.isNotEmpty() && end.isNotEmpty()) {
            val dateU = DateUtil()
            val go_date: Date = dateU.parseDate(start, "yyyyMMdd")
            val back_date: Date = dateU.parseDate(end, "yyyyMMdd")
            SearchDateUtil.departureDate = go_date

            // The part before ':' has a fixed width. For example, "03月05日" splits into "03月" at
            // 0..3 and "05日" at 3..6.
            val format: DateFormat = SimpleDateFormat("MM月dd日:EE", Locale.TAIWAN)
            val dateStart = format.format(go_date)
            val dateEnd = format.format(back_date)

            val ss: Array<String> = dateStart.split(":").toTypedArray()
            val bb: Array<String> = dateEnd.split(":").toTypedArray()

            (view?.findViewById<View>(R.id.green_calendar_go_month) as TextView).text =
                ss[0].substring(0, 3)
            (view?.findViewById<View>(R.id.green_calendar_go_date) as TextView).text =
                ss[0].substring(3, 6)
            (view?.findViewById<View>(R.id.green_calendar_go_text) as TextView).text =
                ss[1].replace("星期", "週")

            (view?.findViewById<View>(R.id.green_calendar_back_month) as TextView).text =
                bb[0].substring(0, 3)
            (view?.findViewById<View>(R.id.green_calendar_back_date) as TextView).text =
                bb[0].substring(3, 6)
            (view?.findViewById<View>(R.id.green_calendar_back_text) as TextView).text =
                bb[1].replace("星期", "週")


            var testCld = CalendarActivity()


            testCld.getDateName(this.activity, go_date)
            testCld.getDateName(this.activity, back_date)

        }
    }

    /**
     * Must run after onCreateView, because dateLl is lateinit. Until it is called, the date area
     * has no click handler.
     */
    fun bindDateClick(calendar: String) {
        dateLl.setOnClickListener{ view -> onDateClick(this, calendar, view) }
    }

    /**
     * The cast fails if `view` is still null, so call this only once the view exists.
     */
    fun setTitles(go_title: String?, back_title: String?) {
        (view?.findViewById<View>(R.id.green_calendar_go) as TextView).text = go_title
        (view?.findViewById<View>(R.id.green_calendar_back) as TextView).text = back_title
    }

}
