package app.order.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valnelor.R
import com.valnelor.home.StatusBarFragment

class VisitorOrderFragment : StatusBarFragment() {

    lateinit var mCallback: OnLoginListener

    interface OnLoginListener {
        fun onLoginRequested(source: String)
    }

    /**
     * The host activity must implement OnLoginListener, so a wrong host fails here at attach time
     * rather than on the first login click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = context as OnLoginListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement VisitorOrderFragment.OnLoginListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.visitor_order_layout, container, false)
    }

    /**
     * Every click from this screen reaches the host with the fixed source "loginForOrderList".
     */
    private fun onLoginClicked(view: View?) {
        mCallback.onLoginRequested("loginForOrderList")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getView()?.findViewById<View>(R.id.visitor_order_login) as TextView).setOnClickListener { view -> onLoginClicked(view) }
    }
}
