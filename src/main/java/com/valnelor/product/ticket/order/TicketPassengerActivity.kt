package com.valnelor.product.ticket.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.valnelor.R
import com.valnelor.common.BaseActivity
import com.valnelor.product.ticket.model.DynamicUnit
import app.dialog2.BookingActions
import app.dialog2.ListChoiceDialog
import app.util2.IntentExtractor
import app.util2.UiUtil

class TicketPassengerActivity : BaseActivity(), DynamicFieldFragment.DynamicFieldListener,
    ListChoiceDialog.OnItemPickedListener, BookingActions.ChoiceListener {

    var defaultList: ArrayList<ArrayList<DynamicUnit>> = ArrayList()
    var ticketNameList = ArrayList<String>()

    var alreadyFilled = false

    var fragmentTags = ArrayList<String>()

    private var nextIndexValue = 0

    var hasRequired = false

    private var needsNameCheck = false

    var pendingCount = 0

    private val enNameList = ArrayList<HashMap<String, String>>()

    private var pendingFieldCount = 0
    private val enNameFieldList = ArrayList<EditText?>()

    var validationFailed = false

    override fun submitUnits(
        orderList: ArrayList<DynamicUnit>,
        ticketName: String,
        alreadyFilled: Boolean,
        title: String
    ) {
        // Each fragment reports once per submit round, so the result is sent only after the last
        // of the fragmentTags.size callbacks brings this to zero.
        pendingCount--
        if (!this.alreadyFilled) {
            this.alreadyFilled = alreadyFilled
        }
        defaultList.add(orderList)
        ticketNameList.add(ticketName)

        for (dynamicUnit in orderList) {
            // Only the first "enname" unit per fragment is taken, and its content must hold family
            // name at index 0 and given name at index 1.
            if (dynamicUnit.type == "enname") {
                val enNameHashMap = HashMap<String, String>()
                enNameHashMap["title"] = title
                enNameHashMap["familyName"] = dynamicUnit.content[0]
                enNameHashMap["givenName"] = dynamicUnit.content[1]
                enNameList.add(enNameHashMap)
                break
            }
        }

        if (pendingCount == 0) {
            // When a name was edited, the result is held back until TicketPassengerAlertActivity
            // returns RESULT_OK under request code 6.
            if (needsNameCheck) {
                startActivityForResult(Intent(this, TicketPassengerAlertActivity::class.java).apply {
                    putExtra("enNameList", enNameList)
                }, 6)
            } else {
                Intent().apply {
                    putExtra("projectNo", intent.getStringExtra("projectNo"))
                    putExtra("alreadyFilled", this@TicketPassengerActivity.alreadyFilled)
                    putExtra("defaultList", defaultList)
                    putExtra("ticketNameList", ticketNameList)
                    setResult(RESULT_OK, this)
                }
                finish()
            }
        }
    }

    private fun readIntentExtras() {
        intent.getSerializableExtra("defaultList")?.run {
            defaultList = this as ArrayList<ArrayList<DynamicUnit>>
        }
        intent.getSerializableExtra("ticketNameList")?.run {
            ticketNameList = this as ArrayList<String>
        }
        hasRequired = intent.getBooleanExtra("hasRequired", false)
        IntentExtractor().apply {
            getExtraString(intent, "prodName").run {
                if (isNotEmpty()) findViewById<TextView>(R.id.prod_name).text = this
            }
            getExtraString(intent, "projectName").run {
                if (isNotEmpty()) findViewById<TextView>(R.id.project_name).text = this else findViewById<TextView>(R.id.project_name).visibility = View.GONE
            }
        }
    }

    override fun setDirty(isDirty: Boolean) {
        needsNameCheck = isDirty
    }

    private fun bindSubmitButton() {
        findViewById<AppCompatButton>(R.id.ticket_passenger_btn).setOnClickListener {
            // Every round starts from empty lists, so results from an earlier failed submit never
            // carry over.
            validationFailed = false
            alreadyFilled = false
            defaultList.clear()
            ticketNameList.clear()
            enNameList.clear()

            // Set before any fragment runs, because collectAndSubmit may call submitUnits
            // synchronously and the count must already be in place.
            pendingCount = fragmentTags.size

            for (fragmentTag in fragmentTags) {
                // After one fragment reports an error through showConfirmDialog, the remaining
                // fragments are skipped, pendingCount never reaches zero and nothing is returned.
                if (validationFailed) continue
                (supportFragmentManager.findFragmentByTag(fragmentTag) ?: continue).run {
                    (this as DynamicFieldFragment).collectAndSubmit()
                }
            }
        }
    }

    override fun setLastEditText(lastEditText: EditText?) {
        // enNameFieldList is filled in callback order and then read by fragment position, so
        // fragments are expected to report in the order of fragmentTags.
        pendingFieldCount--
        enNameFieldList.add(lastEditText)
        // Once every fragment has reported its last field, chain focus from each fragment to the next
        if (pendingFieldCount == 0) {
            (0..fragmentTags.size - 1).forEach { position ->
                (supportFragmentManager.findFragmentByTag(fragmentTags[position]) as DynamicFieldFragment?)?.run {
                    // The last fragment gets null as its next target, which ends the focus chain.
                    if (position < fragmentTags.size - 1) {
                        val nextFragment = supportFragmentManager.findFragmentByTag(fragmentTags[position + 1]) as DynamicFieldFragment?
                        linkNextFocus(enNameFieldList[position], nextFragment)
                    } else {
                        linkNextFocus(enNameFieldList[position], null)
                    }
                }
            }
        }
    }

    override fun showConfirmDialog(errTitle: String?, errMessage: String?) {
        // Tells the submit loop to stop calling the remaining fragments.
        validationFailed = true
        showAlert2(errTitle, errMessage, null)
    }

    override fun generateViewId(): Int {
        // Ids start at 1 and grow for the life of this activity, so they are unique across all
        // fragments.
        ++nextIndexValue
        return nextIndexValue
    }

    override fun onItemPicked(which: Int, tag: String?) {
        if (tag?.contains("dynamicDropdown") == true) {
            // The tag is split on "_": part 0 is the fragment tag and part 2 is an integer index.
            // For example, "dynamicÄ1_x_3" sends which to index 3 of fragment "dynamicÄ1".
            tag.split("_").run {
                (supportFragmentManager.findFragmentByTag(this[0]) as DynamicFieldFragment?)?.setSelectItemAt(which, this[2].toInt())
            }
        }
    }

    /** A BookingActions choice comes back like a list choice. */
    override fun onSelected(isBasicLevel: Int, type: String) = onItemPicked(isBasicLevel, type)

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            6 -> {
                // Cleared for either result, so the next submit goes straight to finish unless a
                // field is marked dirty again.
                needsNameCheck = false
                when (resultCode) {
                    RESULT_OK -> {
                        Intent().apply {
                            putExtra("projectNo", this@TicketPassengerActivity.intent.getStringExtra("projectNo"))
                            putExtra("alreadyFilled", this@TicketPassengerActivity.alreadyFilled)
                            putExtra("defaultList", defaultList)
                            putExtra("ticketNameList", ticketNameList)
                            setResult(RESULT_OK, this)
                        }
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ticket_passenger)
        initToolbar("旅客資料")
        readIntentExtras()
        bindSubmitButton()

        if (defaultList.isNotEmpty()) {
            (findViewById<TextView>(R.id.ticket_passenger_required)).run {
                if (hasRequired) this.visibility = View.VISIBLE
            }

            fragmentTags.clear()

            // One fragment per passenger entry, tagged by its position
            for (i in 0..defaultList.size - 1) {
                // After recreation the fragment manager already holds these fragments, so they are
                // not added twice, but their tags are still recorded below.
                if (supportFragmentManager.findFragmentByTag("dynamicÄ${i + 1}") == null) {
                    val fragment = DynamicFieldFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("dynamicDataList", defaultList[i])
                    // ticketNameList is assumed to be at least as long as defaultList whenever it
                    // is non-empty.
                    if (ticketNameList.isNotEmpty()) {
                        bundle.putString("ticketName", ticketNameList[i])
                    }
                    bundle.putBoolean("hasRequired", hasRequired)
                    fragment.arguments = bundle
                    supportFragmentManager.beginTransaction().add(findViewById<LinearLayout>(R.id.ticket_passenger_layout)!!.id, fragment, "dynamicÄ${i + 1}").commitAllowingStateLoss()
                }
                fragmentTags.add("dynamicÄ${i + 1}")
            }
        }

        // Every fragment must report its last field through setLastEditText before focus chaining
        // runs.
        pendingFieldCount = fragmentTags.size

        UiUtil().attachKeyboardDismiss(this, findViewById(R.id.ticket_passenger_allview)!!)
    }

    companion object
}
