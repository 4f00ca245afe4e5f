package com.valnelor.product.vacation.traveltw

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valnelor.product.vacation.traveltw.model.prodinfo.HotelInfo
import com.valnelor.product.vacation.traveltw.model.prodinfo.Installment
import com.valnelor.product.vacation.traveltw.model.prodinfo.Intro
import com.valnelor.product.vacation.traveltw.model.prodinfo.Schedule
import com.valnelor.product.vacation.traveltw.model.prodinfo.TrafficInfo
import com.valnelor.product.vacation.traveltw.model.prodinfo.TwProdInfo

import java.io.Serializable

/**
 * This adapter feeds a ViewPager2 with three fixed pages built from one TwProdInfo. Each page gets
 * its data through its Bundle.
 */
class TWProdPagerAdapter(
        fragmentActivity: FragmentActivity,
        val prodModel: TwProdInfo
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        // This count must match the cases in createFragment: pages 0, 1 and 2.
        return 3
    }

    override fun createFragment(position: Int): Fragment {

        // Position 0 falls to the else branch, so trip detail is the first page, hotel and
        // installments the second, and intros the third.
        when(position){
            1->{ return HotelInstallmentFragment().apply {
                val arguments = Bundle().apply {
                    putInt("ezPrice", prodModel.ezPrice)
                    // When a list is not an ArrayList, `as?` gives null, and the fragment receives
                    // no list under that key.
                    putParcelableArrayList("hotelInfo", prodModel.hotelInfos as? ArrayList<HotelInfo>)
                    putParcelableArrayList("installments", prodModel.installments as? ArrayList<Installment>)
                }
                this.arguments = arguments
            }}
            2->{ return IntroListFragment().apply {
                val arguments = Bundle().apply {
                    putParcelableArrayList("intros", prodModel.descInfos as? ArrayList<Intro>)
                    putParcelableArrayList("rmdInfo", prodModel.rmdInfos as? ArrayList<Intro>)
                }
                this.arguments = arguments
            }}
            else->{ return TripDetailFragment().apply {
                        val arguments = Bundle().apply {
                            // imgUrls goes in only when it is Serializable; otherwise null is
                            // stored.
                            putSerializable("imgMap", prodModel.imgUrls as? Serializable)
                            putString("tripType", prodModel.tripType)
                            putString("trafficInfoHint", prodModel.trafficInfoHint)
                            putParcelableArrayList("trafficInfos", prodModel.trafficInfos as? ArrayList<TrafficInfo>)
                            putParcelableArrayList("schedules", prodModel.schedules as? ArrayList<Schedule>)
                        }
                        this.arguments = arguments
                    }
            }
        }
    }

}
