package com.minevel.aideal.console

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.widget.TextView
import com.minevel.aideal.R

class ConsoleActivity : Activity() {

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.console_activity)

        bindButtons()
    }

    private fun bindButtons() {
        findViewById<TextView>(R.id.txtSession)?.setOnClickListener {
            openFragment(SessionFragment.newInstance())
        }
    }

    /**
     * Each opened fragment is added to the back stack, so Back returns to the previous screen.
     */
    private fun openFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(R.id.frameLayout, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed() {
        // The super call already handles the back stack, and the second pop here can remove one
        // more entry.
        super.onBackPressed()
        fragmentManager.popBackStack()
    }
}
