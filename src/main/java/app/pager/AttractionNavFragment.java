package app.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.sight.AttractionMapActivity;

import util.DeviceStatusChecker;

/**
 * A map navigation bar with taxi and map buttons. Both clicks are forwarded to
 * AttractionMapActivity using the clicked view's id.
 */
public class AttractionNavFragment extends Fragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //以外部XML檔載入View
        View myFragmentView = inflater.inflate(R.layout.fragment_map_nav, container, false);
        LinearLayout taxiLayout = (LinearLayout)myFragmentView.findViewById(R.id.MapNavPager001_taxi_layout);
        LinearLayout mapLayout = (LinearLayout)myFragmentView.findViewById(R.id.MapNavPager001_map_layout);

        taxiLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);

        return myFragmentView;
    }

    @Override
    public void onClick(View v){
        // Clicks are dropped without feedback unless the network and location are both ready; the
        // host must be an AttractionMapActivity.
        if(new DeviceStatusChecker().isNetworkReady(getActivity()) && new DeviceStatusChecker().isLocationReady(getActivity())){
            ((AttractionMapActivity)getActivity()).onActionButton(v.getId());
        }
    }
}
