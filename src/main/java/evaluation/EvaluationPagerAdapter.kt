/*
 * Gives the evaluation screen's pager one page per Status value, in declaration order; each page
 * is a new fragment told its status through its arguments, which the fragment keeps when it is
 * recreated.
 */
package evaluation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valnelor.member.evaluation.MBREvaluationFragment

/**
 * 住宿評鑑兩個分頁：待評鑑與已評鑑，各為一個 MBREvaluationFragment（參數 "type" 為狀態序號）
 */
class EvaluationPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = MBREvaluationFragment.Status.values().size

    override fun createFragment(position: Int): Fragment {
        val fragment = MBREvaluationFragment()
        val args = Bundle()
        // values()[position].ordinal equals position, so page 1 gets type 1.
        args.putInt("type", MBREvaluationFragment.Status.values()[position].ordinal)
        fragment.arguments = args
        return fragment
    }
}
