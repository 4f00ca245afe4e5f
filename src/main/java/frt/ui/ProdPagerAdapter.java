package frt.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valnelor.product.vacation.frt.model.FRTDetailModel;

/**
 * Three tabs: 0 holds flights and hotels, 1 the schedule detail, 2 the product info. Any other
 * position falls back to the flight tab.
 */
public class ProdPagerAdapter extends FragmentStatePagerAdapter
{
    public FRTDetailModel detail;
    /**
     * This field points at the last flight fragment this adapter created, not at the page
     * currently shown.
     */
    public VacationFlightFragment currentFragment;

    public ProdPagerAdapter(FragmentManager fm, FRTDetailModel detail)
    {
        super(fm);
        this.detail = detail;
    }

    /**
     * Does nothing until getItem has created the flight tab.
     */
    public void refreshCurrent()
    {
        if (currentFragment != null)
            currentFragment.showNote();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle bundle = new Bundle();

        switch (position)
        {
            case 0:
                currentFragment = new VacationFlightFragment();

                bundle.putString("prodType", detail.getProdType());
                bundle.putString("airInfoHint", detail.getAirInfoHint());
                bundle.putParcelableArrayList("airInfoGroups", detail.getAirInfoGroups());
                bundle.putParcelableArrayList("hotelGroups", detail.getHotelGroups());
                bundle.putSerializable("hotelInfos", detail.getHotelInfo());

                currentFragment.setArguments(bundle);
                return currentFragment;
            case 1:
                Fragment flight = new ProductDetailFragment();

                bundle.putString("scheduleDesc", detail.getScheduleDesc());

                bundle.putParcelableArrayList("scheduleds", detail.getScheduleds());
                bundle.putParcelable("addPart", detail.getAddPart());
                // A null addPartOpen is treated as false.
                bundle.putBoolean("addPartOpen", detail.getAddPartOpen() != null ? detail.getAddPartOpen() : false);
                bundle.putParcelableArrayList("epRecommands", detail.getEpRecommand());
                bundle.putParcelableArrayList("promoProducts", detail.getPromoProducts());
                bundle.putSerializable("imgUrls", detail.getImgUrls());

                flight.setArguments(bundle);
                return flight;
            case 2:
                Fragment info = new ProductInfoFragment();

                // The key is "installment" in the singular because ProductInfoFragment reads it
                // under that name.
                bundle.putParcelableArrayList("installment", detail.getInstallments());
                bundle.putInt("price", detail.getEzPrice());
                bundle.putParcelableArrayList("operatingInfos", detail.getOperatingInfo());
                bundle.putParcelableArrayList("intros", detail.getIntros());

                info.setArguments(bundle);
                return info;
            default:
                VacationFlightFragment f = new VacationFlightFragment();

                bundle.putString("prodType", detail.getProdType());
                bundle.putString("airInfoHint", detail.getAirInfoHint());
                bundle.putParcelableArrayList("airInfoGroups", detail.getAirInfoGroups());
                bundle.putParcelableArrayList("hotelGroups", detail.getHotelGroups());
                bundle.putSerializable("hotelInfos", detail.getHotelInfo());

                f.setArguments(bundle);
                return f;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        Fragment f = (Fragment) object;

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        // Must match the cases handled in getItem.
        return 3;
    }
}
