/*
 * Reuses the hotel intro map for a ticket product. onCreate builds the HTIntroModel that the
 * parent works from, using the arguments. The two overrides swap the ticket panels in for the
 * parent's own panels.
 */
package com.valnelor.ticket;

import android.os.Bundle;

import com.valnelor.R;
import com.valnelor.hoteltw.HTProdIntroMapFragment;
import com.valnelor.hoteltw.model.HTIntroModel;
import com.valnelor.hoteltw.model.HTProdMapModel;

/**
 * Map of one ticket product's place (arguments "address", "lat", "lng"): the hotel intro map's
 * marker and travel estimate, with the ticket map's own panels, which find this fragment by the
 * tag "ticket_intro_map".
 */
public class TicketProdMapFragment extends HTProdIntroMapFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new HTIntroModel();
        model.addr = getArguments().getString("address");
        // The coordinates are stored as strings. A missing key reads as 0.0 and becomes "0.0".
        model.lat = String.valueOf(getArguments().getDouble("lat"));
        model.lng = String.valueOf(getArguments().getDouble("lng"));
    }

    @Override
    public void switchGoMode() {
        replacePanel(new TicketProdMapSelectGoModeFragment());
    }

    @Override
    public void switchNavi(int viewId) {
        // The walk button picks mode 2 and any other view picks 1. The same mode goes to
        // getMapData and to the navigation panel.
        int naviMode = viewId == R.id.ht_prod_intro_map_walk_click ? 2 : 1;
        HTProdMapModel mapData = getMapData(naviMode);
        // When there is no map data, the current panel stays as it is.
        if (mapData == null) {
            return;
        }
        TicketProdMapNaviFragment navi = new TicketProdMapNaviFragment();
        navi.init(mapData, naviMode);
        replacePanel(navi);
    }
}
