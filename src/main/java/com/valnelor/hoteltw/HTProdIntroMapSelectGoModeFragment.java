package com.valnelor.hoteltw;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnelor.R;

/**
 * Lets the user pick driving or walking, then hands the choice to the map fragment.
 */
public class HTProdIntroMapSelectGoModeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ht_prod_intro_map_gomode, container, false);
        LinearLayout driver = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_driver_click);
        LinearLayout walk = (LinearLayout) rootView.findViewById(R.id.ht_prod_intro_map_walk_click);

        driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTProdIntroMapFragment mMap = (HTProdIntroMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ht_intro_map");
                // The clicked view's id is what tells switchNavi which mode was chosen, so these
                // layout ids must stay distinct.
                mMap.switchNavi(v.getId());
            }
        });

        walk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTProdIntroMapFragment mMap = (HTProdIntroMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ht_intro_map");
                mMap.switchNavi(v.getId());
            }
        });

        return rootView;
    }
}
