package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util2.ColorResolver;
import app.util2.DateUtil;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Traffic;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the currently chosen traffic option for a package product and opens the selection screen
 * when its row is tapped.
 */
public class TrafficDetailFragment extends Fragment {

    private View rootView;
    private List<Traffic> trafficList;
    private int selectIndex;
    private String prodNo;

    //views
    private LinearLayout selectLayout;
    private TextView statusText;
    private ImageView statusIcon;
    private TextView goText;
    private TextView returnText;

    private ColorResolver colorResolver;

    private void bindViews(){
        selectLayout=(LinearLayout)rootView.findViewById(R.id.selectLayout);
        goText=(TextView)rootView.findViewById(R.id.goText);
        returnText=(TextView)rootView.findViewById(R.id.returnText);
        statusText=(TextView)rootView.findViewById(R.id.statusText);
        statusIcon=(ImageView)rootView.findViewById(R.id.statusIcon);
    }

    private void setUpClickListener(){
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list comes from the fragment arguments and may be absent; the selector needs
                // it, so without one the user is only shown a message.
                if(trafficList!=null){
                    // Copied into an ArrayList because putParcelableArrayListExtra accepts only
                    // that type.
                    ArrayList<Traffic>data=new ArrayList<Traffic>();
                    data.addAll(trafficList);
                    Intent intent= new Intent(getActivity(),FRNProdOrderEzTrafficSelectActivity.class);
                    intent.putExtra("traffic", selectIndex);
                    intent.putExtra("prodNo",prodNo);
                    intent.putParcelableArrayListExtra("data", data);
                    // Started from the hosting activity rather than this fragment, so the result
                    // arrives in the activity's onActivityResult with request code 1, not in this
                    // fragment.
                    getActivity().startActivityForResult(intent,1);
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "無交通工具，請返回上一頁再重試一次", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called by the host after a new selection comes back; it assumes onCreateView has already
     * bound the views.
     */
    public void setSelectIndex(int index){
        selectIndex=index;
        bindTraffic(selectIndex);
    };

    /**
     * Joins segments with a blank line between them; a null or empty list shows "- -" instead of
     * blank text.
     */
    private void showSegments(List<Segment> segments,TextView textView){
        String result="";
        DateUtil dateUtil=new DateUtil();

        if(segments!=null) {
            for (int i = 0; i < segments.size(); i++) {
                Segment segment = segments.get(i);
                String segText = segment.getDepartAirport() + " - " + segment.getArriveAirport() + "\n(" + segment.getAirline() + "  " +
                        dateUtil.convertDateFormat(segment.getDepartTime(), "HHmm", "HH:mm") +
                        "~" + dateUtil.convertDateFormat(segment.getArriveTime(), "HHmm", "HH:mm") +
                        ")";
                if(i==0){
                    result+=segText;
                }else {
                    result+="\n\n"+segText;
                }
            }
        }
        if("".equals(result)){
            result="- -";
        }
        textView.setText(result);
    }
    
    /**
     * An index outside the list, a null list or a failed lookup lands in the catch, which resets
     * both route texts to "- -".
     */
    public void bindTraffic(int index){
        try {
            Traffic traffic = trafficList.get(index);

            List<Segment> goSegments = traffic.getGoSegments();
            List<Segment> returnSegments = traffic.getReturnSegments();

            showSegments(goSegments, goText);
            showSegments(returnSegments, returnText);

            String statusTxt = "";
            //show quota
            statusText.setTextColor(colorResolver.resolveColor(getContext(), R.color.grey));
            statusIcon.setImageResource(R.drawable.go_icon);
            // A quantity of zero means sold out; only that label is shown and the price and seat
            // checks are skipped.
            if (traffic.getQty() == 0) {
                statusTxt += "額滿";
            } else {
                //show tag
                if (traffic.getPrice() != 0) {
                    //if there is a price difference ,show tag.
                    statusText.setTextColor(colorResolver.resolveColor(getContext(), R.color.red));
                    statusIcon.setImageResource(R.drawable.price_icon);
                    statusTxt += "有價差";
                }
                //if fewer than 10 seats are available.
                if (traffic.getQty() < 10) {

                    statusTxt += (TextUtils.isEmpty(statusTxt) == true ? "" : "\n") + "可報" + traffic.getQty() + "人";
                }
            }
            statusText.setText(statusTxt);
            // With a price of zero and 10 or more seats the text is empty, so the view is hidden
            // instead of keeping its space.
            if(TextUtils.isEmpty(statusTxt)){
                statusText.setVisibility(View.GONE);
            }else {
                statusText.setVisibility(View.VISIBLE);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            showSegments(null, goText);
            showSegments(null, returnText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trafficList=getArguments().getParcelableArrayList("trafficList");
        selectIndex=getArguments().getInt("trafficSelectIndex");
        prodNo=getArguments().getString("prodNo");
        colorResolver=new ColorResolver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_select_traffic_detail, container, false);
        bindViews();
        bindTraffic(selectIndex);
        setUpClickListener();
        return rootView;
    }
}
