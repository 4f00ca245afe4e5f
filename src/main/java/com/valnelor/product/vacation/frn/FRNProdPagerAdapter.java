package com.valnelor.product.vacation.frn;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valnelor.product.vacation.frn.model.FRNDetailModel;

/**
 * Pager with three fixed tabs (schedule, price info, outline); each page gets its data only
 * through a fresh argument Bundle built from the shared model in getItem.
 */
public class FRNProdPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the most recently created schedule page so showScheduleNotice can reach it; it stays
     * null until position 0 has been created.
     */
    public ScheduleFragment scheduleFragment;
    public FRNDetailModel model;

    public FRNProdPagerAdapter(FragmentManager fm, FRNDetailModel model) {
        super(fm);
        this.model = model;
    }

    @Override
    public int getCount() {
        // Positions 0 to 2 map to the three cases in getItem; raising this count sends the extra
        // positions to the default branch, which builds another schedule page.
        return 3; // 定義三個頁面
    }

    /**
     * Does nothing until the schedule page has been created, so a notice requested earlier is not
     * shown.
     */
    public void showScheduleNotice(){
        if (scheduleFragment != null) {
            scheduleFragment.showNoFlightNotice();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment new_fragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object); // 記得有可能要釋放
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        Bundle bundle = new Bundle();

        switch (position) {
            case 0:
                //行程
                scheduleFragment = new ScheduleFragment();
                bundle.putString("backDate", model.getBackDt());
                bundle.putString("airInfoHint", model.getAirInfoHint());
                bundle.putString("kansaiNotice", model.getKansaiNotice());
                bundle.putParcelableArrayList("airInfoGroups", model.getAirInfoGroups());
                bundle.putParcelableArrayList("scheduleds", model.getScheduleds());
                bundle.putParcelable("addPart", model.getAddPart());
                bundle.putSerializable("routeInfo", model.getRouteInfo());
                bundle.putSerializable("imgUrls", model.getImgUrls());

                scheduleFragment.setArguments(bundle);
                return scheduleFragment;

            case 1:
                //費用說明
                fragment = new PriceInfoFragment();
                bundle.putParcelableArrayList("installment", model.getInstallments());
                bundle.putParcelableArrayList("hotelGroups", model.getHotelGroups());
                bundle.putSerializable("hotelInfos", model.getHotelInfo());
                // The price passed on is the two model values added together, e.g. 30000 plus 2000
                // gives 32000.
                bundle.putInt("price", model.getEzPriceInt() + model.getDiscountInt());
                // A missing tax or deposit is passed as 0 so the page always finds an int under
                // these keys.
                bundle.putInt("taxPrice", model.getTaxPrice() != null ? model.getTaxPrice() : 0);
                bundle.putInt("deposit", model.getDeposit() != null ? model.getDeposit() : 0);
                bundle.putString("prodType", model.getProdType());
                fragment.setArguments(bundle);
                return fragment;

            case 2:
                //產品概要
                fragment = new OutlineFragment();
                bundle.putParcelableArrayList("operatingInfo", model.getOperatingInfo());
                bundle.putParcelableArrayList("intros", model.getIntros());
                fragment.setArguments(bundle);
                return fragment;
            // Positions outside 0 to 2 get a schedule page with the same arguments as case 0, but
            // it is not stored in scheduleFragment.
            default:
                fragment = new ScheduleFragment();
                bundle.putString("backDate", model.getBackDt());
                bundle.putString("airInfoHint", model.getAirInfoHint());
                bundle.putString("kansaiNotice", model.getKansaiNotice());
                bundle.putParcelableArrayList("airInfoGroups", model.getAirInfoGroups());
                bundle.putParcelableArrayList("scheduleds", model.getScheduleds());
                bundle.putParcelable("addPart", model.getAddPart());
                bundle.putSerializable("routeInfo", model.getRouteInfo());
                bundle.putSerializable("imgUrls", model.getImgUrls());

                fragment.setArguments(bundle);
                break;
        }

        return fragment;
    }
}
