package com.valnelor.ticket;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketMainModel;

import java.util.ArrayList;

/**
 * Middle ad block: shows up to four items in two rows of two and a "more" button when the list has
 * more items than that.
 */
public class TicketMainMiddleFragment  extends Fragment{
    private final int AD_SIZE=4;
    private String title;
    private ArrayList<TicketMainModel.ListItem> adList;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");
        adList = (ArrayList<TicketMainModel.ListItem>) getArguments().getSerializable("adList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_middle_ad, container, false);

        TextView titletv = (TextView) rootView.findViewById(R.id.ticket_middle_ad_title);
        LinearLayout line1Layout = (LinearLayout) rootView.findViewById(R.id.ticket_middle_ad_line1);
        LinearLayout line2Layout = (LinearLayout) rootView.findViewById(R.id.ticket_middle_ad_line2);
        LinearLayout morebtn = (LinearLayout) rootView.findViewById(R.id.ticket_middle_ad_more);
        titletv.setText(title);

        // Items 0 and 1 go to the first row, 2 and 3 to the second; tags per index stop restored
        // children from being added again.
        for(int i=0; i<AD_SIZE && i<adList.size(); i++){
            if(getChildFragmentManager().findFragmentByTag("TicketMiddleAdItemFragment" + i) == null){
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                TicketMainMiddleItemFragment fragment = new TicketMainMiddleItemFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("item", adList.get(i));
                bundle.putInt("position", i);
                // Block codes are one-based, e.g. the fourth item is "M_4".
                bundle.putString("blockCd", "M_"+(i+1));
                fragment.setArguments(bundle);

                if(i<2) {
                    ft.add(line1Layout.getId(), fragment, "TicketMiddleAdItemFragment" + i).commitAllowingStateLoss();
                }else{
                    ft.add(line2Layout.getId(), fragment, "TicketMiddleAdItemFragment" + i).commitAllowingStateLoss();
                }
            }
        }

        //判斷是否出現觀看更多
        if(adList.size() > AD_SIZE){
            //"觀看更多"按鈕
            morebtn.setVisibility(View.VISIBLE);
            morebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),TicketMainMiddleMoreActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("adList", adList);
                    intent.putExtra("cityList", getArguments().getSerializable("cityList"));
                    intent.putExtra("typeList", getArguments().getSerializable("typeList"));

                    startActivity(intent);
                }
            });
        }else{
            morebtn.setVisibility(View.GONE);
        }

        return rootView;
    }

}
