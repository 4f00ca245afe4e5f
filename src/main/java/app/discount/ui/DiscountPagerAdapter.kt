package app.discount.ui

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valnelor.payment.b2ecoupon.model.DiscountModel

/**
 * Pages are built from discountModel at the time the pager asks for them, so setDiscountModel must
 * be called before the pager is attached. If it is not, every "items" argument is null.
 */
class DiscountPagerAdapter(
    fragmentActivity: FragmentActivity,
    private var selectedCode: String,
    context: Context,
    private var line: String,
    var parentType: String
) : FragmentStateAdapter(fragmentActivity) {

    @JvmField
    var discountModel: DiscountModel? = null

    /**
     * Holds the fragment created for each position so getFragment can reach it. A later
     * createFragment for the same position replaces the entry.
     */
    private val fragments = SparseArray<Fragment>()

    fun getFragment(index: Int) : Fragment? {
        return fragments.get(index)
    }

    fun setDiscountModel(items: DiscountModel) {
        this.discountModel = items
    }




    override fun createFragment(position: Int): Fragment {
        // Return a NEW fragment instance in createFragment(int)

        val fragment = DiscountListFragment()
        val bundle = Bundle()
        when (position) {
            0 -> {
                bundle.putString("type", "VALID")
                bundle.putSerializable("items", this.discountModel?.valid)
                bundle.putSerializable("available", this.discountModel?.available)
            }
            1 -> {
                bundle.putString("type", "INVALID")
                // When parentType is "member", page 1 lists used items and page 2 lists invalid
                // ones. Otherwise page 1 lists invalid items and there is no page 2.
                if(parentType == "member"){
                    bundle.putSerializable("items", this.discountModel?.used)
                }else{
                    bundle.putSerializable("items", this.discountModel?.invalid)
                }
            }
            2 -> {
                bundle.putString("type", "INVALID")
                bundle.putSerializable("items", this.discountModel?.invalid)
            }
        }


        bundle.putString("selectedCode", selectedCode)
        bundle.putString("parentType", parentType)
        bundle.putString("line", line)
        fragment.arguments = bundle


        fragments.put(position, fragment)

        return fragment
    }


    override fun getItemCount(): Int {
        // This must match the positions handled in createFragment. With 3 pages, position 2 is
        // filled.
        return if (parentType == "member") 3 else 2
    }
}
