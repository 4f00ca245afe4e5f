/*
 * STAND-IN for the Kotlin synthetic view properties (kotlin-android-extensions, whose compiler
 * plugin no longer exists) of layout activity_ticket_prod_project: each property finds its view by
 * id in the activity.
 */
package kotlinx.android.synthetic.main.activity_ticket_prod_project

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valnelor.R

/**
 * Each property looks up its view on every access; the synthetic plugin's properties cached found
 * views per activity.
 */
val Activity.project_title: TextView get() = findViewById(R.id.project_title)
val Activity.project_check: View get() = findViewById(R.id.project_check)
val Activity.project_tag_layout: View get() = findViewById(R.id.project_tag_layout)
val Activity.project_promo: TextView get() = findViewById(R.id.project_promo)
val Activity.project_bottom_sheet_layout: View get() = findViewById(R.id.project_bottom_sheet_layout)
val Activity.project_detail_content: ViewGroup get() = findViewById(R.id.project_detail_content)
val Activity.project_detail_block: View get() = findViewById(R.id.project_detail_block)
val Activity.prod_time_flow_layout: ViewGroup get() = findViewById(R.id.prod_time_flow_layout)
val Activity.project_time_block: View get() = findViewById(R.id.project_time_block)
val Activity.project_qty_block: View get() = findViewById(R.id.project_qty_block)
val Activity.project_qty_content: ViewGroup get() = findViewById(R.id.project_qty_content)
val Activity.project_ok_button: TextView get() = findViewById(R.id.project_ok_button)
val Activity.prod_time: TextView get() = findViewById(R.id.prod_time)
