package com.minevel.aideal.console

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minevel.AiDeal
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.R

class SessionFragment : Fragment() {

    companion object {
        fun newInstance() = SessionFragment()
    }

    val aiDeal: AiDeal = AiDeal.getInstance()
    private val cacheStorage: AiDealCacheStorage by lazy { aiDeal.cacheStorage }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_session, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show session info ant bind buttons
        showSession()

        // Reset clears the whole cache storage, not only the three session keys, then redraws the
        // values.
        view.findViewById<TextView>(R.id.btnReset)?.setOnClickListener {
            cacheStorage.clear()
            showSession()
        }
    }

    /**
     * Must run only while the view exists, because view!! throws otherwise.
     */
    private fun showSession() {
        // A missing key shows the placeholder string instead of a blank field.
        view!!.findViewById<TextView>(R.id.txtUuid)?.text = cacheStorage.getString("aiDealUuid")
            ?: activity.getString(R.string.console_session_null)

        view!!.findViewById<TextView>(R.id.txtUsid)?.text = cacheStorage.getString("aiDealUsid")
            ?: activity.getString(R.string.console_session_null)

        view!!.findViewById<TextView>(R.id.txtSid)?.text = cacheStorage.getString("aiDealSid")
            ?: activity.getString(R.string.console_session_null)
    }

}
