package ticket.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.valnelor.R
import com.valnelor.product.ticket.model.TicketProdModel
import com.valnelor.product.ticket.prod.TicketLocationActivity

/**
 * Lists a product's locations. The host activity must implement ActionListener, or onAttach
 * throws.
 */
class ProjectOrderListener : Fragment() {
    lateinit var mCallback: ActionListener
    lateinit var inflater: LayoutInflater
    var locations: ArrayList<TicketProdModel.Location>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as ActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TicketProdTabLocationFragment.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "locationList" argument is required. A missing value fails the cast to a non-null
        // list.
        locations = arguments?.get("locationList") as ArrayList<TicketProdModel.Location>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept so onViewCreated can inflate one row per location.
        this.inflater = inflater
        return inflater.inflate(R.layout.project_order_listener_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared first so that rebuilding the view does not append duplicate rows.
        view.findViewById<LinearLayout>(R.id.ticket_prod_location_content).removeAllViews()
        locations?.let {
            // A single location fills the detail layout, while two or more become a list of rows.
            // An empty list shows neither.
            if (it.size == 1) {
                val location = it[0]
                // The title is hidden when the name is null or empty.
                if (location.name == null) {
                    view.findViewById<TextView>(R.id.ticket_prod_location_single_title).visibility =
                        View.GONE
                } else if (location.name!!.isNotEmpty()) {
                    view.findViewById<TextView>(R.id.ticket_prod_location_single_title).text =
                        location.name
                    view.findViewById<TextView>(R.id.ticket_prod_location_single_title).visibility =
                        View.VISIBLE
                } else {
                    view.findViewById<TextView>(R.id.ticket_prod_location_single_title).visibility =
                        View.GONE
                }
                // without any landmarks the description is shown instead
                if (null == location.items
                    ?.also {
                        if (it.isNotEmpty()) {
                            // Each landmark becomes a child fragment, tagged with its index.
                            for ((index, landmark) in it.withIndex()) {
                                childFragmentManager.beginTransaction()
                                    .add(R.id.ticket_prod_location_single_content_layout, TicketProdLocationFragment().apply {
                                        arguments = Bundle().apply {
                                            putSerializable("landmark", landmark)
                                            putString("from", "prod")
                                        }
                                    }, "$index")
                                    .commitAllowingStateLoss()
                            }
                            location.desc?.let { desc ->
                                view.findViewById<LinearLayout>(R.id.ticket_prod_location_more).visibility = View.VISIBLE
                                // Tagged "location-0" because a single location is index 0 in the
                                // multi-row scheme. The tag goes to showDescription.
                                view.findViewById<LinearLayout>(R.id.ticket_prod_location_more).tag = "location-0"
                                view.findViewById<LinearLayout>(R.id.ticket_prod_location_more).setOnClickListener { onMoreClick(desc, it) }
                            }
                        } else {
                            // An empty items list also falls back to the description info.
                            location.desc?.info?.let {
                                addInfoFragment(it)
                            }
                        }
                    }) {
                    location.desc?.info?.let {
                        addInfoFragment(it)
                    }
                }

                view.findViewById<ConstraintLayout>(R.id.ticket_prod_location_single_layout).visibility =
                    View.VISIBLE
            } else if (it.size > 1) {
                for (index in 0 until it.size) {
                    val location = it[index]
                    val locationView =
                        inflater.inflate(R.layout.project_order_listener_layout_02b4, null, false)
                    // This tag is the key passed to showDescription when the row is tapped.
                    locationView.tag = "location-$index"
                    locationView.findViewById<TextView>(R.id.location_name).text = location.name
                    // Item titles are joined one per line. The description is made visible only
                    // when there is at least one title.
                    location.items?.map { item -> item.title }?.let { itemList ->
                        if (itemList.isNotEmpty()) {
                            locationView.findViewById<TextView>(R.id.location_desc).let {
                                it.text = TextUtils.join("\n", itemList)
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                    locationView.setOnClickListener { onLocationClick(location, it) }
                    // The last row hides its trailing divider.
                    if (index == it.size - 1) locationView.findViewById<View>(R.id.last_view).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ticket_prod_location_content).addView(locationView)
                }
                view.findViewById<LinearLayout>(R.id.ticket_prod_location_content).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requires the view to exist. The single info string is wrapped in a one-element list at index
     * 0 and added under the tag "info".
     */
    fun addInfoFragment(it: String) =
        childFragmentManager.beginTransaction()
            .add(view!!.findViewById<LinearLayout>(R.id.ticket_prod_location_single_content_layout).id, HtmlContentFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("desc", ArrayList<String>().apply { add(it) })
                    putInt("index", 0)
                    putInt("paddingType", requestCodeSecond)
                }
            }, "info")
            .commitAllowingStateLoss()

    /**
     * A location without items opens its description through the callback, or nothing happens if
     * desc is null. A location with items opens TicketLocationActivity instead.
     */
    private fun onLocationClick(location: TicketProdModel.Location, view: View?) {
        if (location.items.isNullOrEmpty()) {
            location.desc?.let { mCallback.showDescription("${view?.tag}", "說明", it) }
        } else {
            val intent = Intent(activity, TicketLocationActivity::class.java)
            intent.putExtra("location", location)
            activity?.startActivity(intent)
        }
    }

    private fun onMoreClick(desc: TicketProdModel.Project.ProjectDetail, view: View?) {
        mCallback.showDescription("${view?.tag}", "說明", desc)
    }

    interface ActionListener {
        fun showDescription(tag: String, detailName: String, desc: TicketProdModel.Project.ProjectDetail)
    }
}
