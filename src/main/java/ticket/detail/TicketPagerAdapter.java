package ticket.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.product.ticket.model.TicketProdModel;
import com.valnelor.tool.common.WrappingViewPager;

import java.util.ArrayList;

public class TicketPagerAdapter extends FragmentPagerAdapter {


    /**
     * -1 means no page has been reported yet, so the first usable setPrimaryItem always notifies
     * the pager.
     */
    public int selectedPosition = -1;
    public TicketProdModel ticketModel;
    public ArrayList<Integer> showTypes;

    public TicketPagerAdapter(FragmentManager manager, TicketProdModel ticketModel, ArrayList<Integer> showTypes) {
        super(manager);
        this.ticketModel = ticketModel;
        this.showTypes = showTypes;
    }

    /**
     * Besides the superclass handling, the fragment is removed, so revisiting the position builds
     * a new one through getItem.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment f = (Fragment) object;
        FragmentTransaction trans = f.getFragmentManager().beginTransaction();
        trans.remove(f);
        trans.commit();
    }

    @Override
    public int getCount() {
        return showTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ProdTabFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putInt("showType", showTypes.get(position));
        bundle.putSerializable("tktModel", ticketModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only a WrappingViewPager is accepted; any other container throws.
        if (!(container instanceof WrappingViewPager)) {
            throw new UnsupportedOperationException("ViewPager is not a WrappingViewPager");
        }
        if (position == selectedPosition) {
            return;
        }
        Fragment fragment = (Fragment) object;
        WrappingViewPager viewPager = (WrappingViewPager) container;
        // While the fragment has no view, selectedPosition stays unchanged, so a later call
        // retries the notification.
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        selectedPosition = position;
        viewPager.onPageChanged(fragment.getView());
    }
}
