package com.valnelor.member.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.member.order.model.prodInfo.CustInfos;
import com.valnelor.tool.common.TrackerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists one block per traveller from a JSON array passed in the "detail" extra; only the
 * "custInfos" type is rendered, any other type leaves the layout empty.
 */
public class MBROrderDetailCustActivity extends Activity {
    LinearLayout detailLy;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.guide_menu, menu);
        TrackerEvent.viewTracker(this, "旅客明細");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item just closes the screen, since the menu only serves as a back action.
        this.finish();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mbr_order_info);
        detailLy = (LinearLayout) findViewById(R.id.mbr_order_detail_layout);

        Intent intent   = getIntent();
        String type     = intent.getStringExtra("type");
        ArrayList<CustInfos> custList = intent.getParcelableArrayListExtra("detail");
        if (custList != null) {
            setTitle(intent.getStringExtra("title"));
            for (int i = 0; i < custList.size(); i++) {
                CustInfos ci = custList.get(i);
                detailLy.addView(setCustView(i+1, ci.getNameChn(), ci.getNameEng(), ci.getDealCdChn(), ci.getTicketNo(), ci.getFareBasis()));
            }
        } else if ("custInfos".equals(type)) {
            try {
                // A missing or malformed "detail" extra throws JSONException here, which is only
                // logged, so the screen shows no travellers.
                JSONArray custInfos = new JSONArray(intent.getStringExtra("detail"));

                // Blocks are appended in array order, so the numbering shown follows the order the
                // caller serialized.
                for (int i = 0; i < custInfos.length(); i++) {

                    Gson gson = new Gson();
                    CustInfos ci = gson.fromJson(custInfos.getJSONObject(i).toString(), CustInfos.class);

                    String NameChn = ci.getNameChn();
                    String NameEng = ci.getNameEng();
                    String DealCdChn = ci.getDealCdChn();
                    String TicketNo = ci.getTicketNo();
                    String FareBasis = ci.getFareBasis();

                    // The index is shifted by one so the first traveller is titled "旅客 1", not 0.
                    detailLy.addView(setCustView(i+1, NameChn, NameEng, DealCdChn, TicketNo, FareBasis));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each row layout is expected to hold a label at child 0 and the value TextView at child 1; a
     * row is hidden when its value is null.
     */
    private View setCustView(int customerIndex, String cusNameChn, String cusNameEng, String dealCdChn, String ticketNo, String fareBs) {
        // Inflated with the parent for layout params but not attached; the caller adds it.
        View customerV = this.getLayoutInflater().inflate(R.layout.view_mbr_ticket_detail_customer, detailLy, false);
        TextView cusTitleTv = (TextView) customerV.findViewById(R.id.fl_ticket_detail_costomer_title);
        LinearLayout cusChnTv = (LinearLayout) customerV.findViewById(R.id.fl_ticket_detail_costomer_chn);
        LinearLayout cusEngTv = (LinearLayout) customerV.findViewById(R.id.fl_ticket_detail_costomer_eng);
        LinearLayout dealCdChnTv = (LinearLayout) customerV.findViewById(R.id.fl_ticket_detail_costomer_deal_cd_chn);
        LinearLayout ticketNoTv = (LinearLayout) customerV.findViewById(R.id.fl_ticket_detail_costomer_ticket_no);
        LinearLayout fareBsTv = (LinearLayout) customerV.findViewById(R.id.fl_ticket_detail_costomer_fare_basis);


        cusTitleTv.setText("旅客 " + customerIndex);

        if (cusNameChn != null) {
            ((TextView)cusChnTv.getChildAt(1)).setText(cusNameChn);
            cusChnTv.setVisibility(View.VISIBLE);
        } else
            cusChnTv.setVisibility(View.GONE);

        if (cusNameEng != null) {
            ((TextView)cusEngTv.getChildAt(1)).setText(cusNameEng);
            cusEngTv.setVisibility(View.VISIBLE);
        } else
            cusEngTv.setVisibility(View.GONE);

        // the deal code may arrive as the literal text "null"
        if (dealCdChn != null && !"null".equals(dealCdChn)) {
            ((TextView)dealCdChnTv.getChildAt(1)).setText(dealCdChn);
            dealCdChnTv.setVisibility(View.VISIBLE);
        } else
            dealCdChnTv.setVisibility(View.GONE);

        if (ticketNo != null) {
            ((TextView)ticketNoTv.getChildAt(1)).setText(ticketNo);
            ticketNoTv.setVisibility(View.VISIBLE);
        } else
            ticketNoTv.setVisibility(View.GONE);

        if (fareBs != null) {
            ((TextView) fareBsTv.getChildAt(1)).setText(fareBs);
            fareBsTv.setVisibility(View.VISIBLE);
        } else
            fareBsTv.setVisibility(View.GONE);

        return customerV;
    }
}
