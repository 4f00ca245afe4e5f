package com.valnelor.ucar;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.StaticContentUrl;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.tool.dialog.InfoMessageWebViewDialogFragment;
import com.valnelor.ucar.prodinfo.Note;
import com.valnelor.ucar.prodinfo.SelfProvidedList;
import com.valnelor.ucar.prodinfo.TicketList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One package's add-on tickets with plus/minus counters, limited per ticket and by the package
 * total.
 */
public class UCARAddProdFragment extends Fragment {

    private View rootView;
    private TextView titletv;
    private Button detailbtn;
    private LinearLayout itemsll, descll;
    private SelfProvidedList prodInfo;
    private ArrayList<HashMap> addProdInfo;
    private int addNum, maxNum;

    private OnHeadlineSelectedListener mCallback;

    public interface OnHeadlineSelectedListener {
        void next(ArrayList<HashMap> codeList, ArrayList<String> nameList);
    }

    /**
     * The child order in itemsll matches getTicketLists order, which lets index i pair each row
     * with its ticket. Every ticket is reported, even at quantity 0; only the names of non-zero
     * tickets are listed.
     */
    public void getAddProdData() {
        ArrayList<HashMap> addProdList = new ArrayList<>();
        ArrayList<String> addProdName = new ArrayList<>();
        for (int i = 0; i < itemsll.getChildCount(); i++) {
            HashMap map = new HashMap();
            TextView prodQty = (TextView) itemsll.getChildAt(i).findViewById(R.id.ucar_add_prod_qty);
            String ticketStr = prodInfo.getTicketLists().get(i).getTicket();
            int qty = Integer.parseInt(prodQty.getText().toString());
            map.put("ticket", ticketStr);
            map.put("qty", qty);
            addProdList.add(map);
            if (qty != 0) {
                String ticketName = prodInfo.getTicketLists().get(i).getTicketName();
                addProdName.add(ticketName);
            }
        }
        mCallback.next(addProdList, addProdName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ucar_add_prod, container, false);
        prodInfo = getArguments().getParcelable("prodInfo");
        // Null means there was no prior selection; otherwise it must hold one map per ticket in
        // ticket order.
        addProdInfo = (ArrayList<HashMap>) getArguments().getSerializable("addProdInfo");
        // The starting package total, which must agree with the shown quantities or the maxNum
        // check goes wrong.
        addNum = getArguments().getInt("addNum");
        maxNum = prodInfo.getTotalLimit();
        init();
        setViewValue();
        addDescView();
        setClick();
        return rootView;
    }

    private void setClick() {
        detailbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoMessageWebViewDialogFragment dialog = new InfoMessageWebViewDialogFragment();
                dialog.loadData(new StaticContentUrl().getUcarTktDesc() + prodInfo.getPackageInfoKey() + ".html");
                dialog.show(getFragmentManager(), "detail");
            }
        });
    }

    private void addDescView() {
        List<Note> noteLists = prodInfo.getNotes();
        if (noteLists != null && noteLists.size() > 0) {
            for (int i = 0; i < noteLists.size(); i++) {
                Note note = noteLists.get(i);
                View descView = getActivity().getLayoutInflater().inflate(R.layout.view_ucar_add_desc, descll, false);
                TextView title = (TextView) descView.findViewById(R.id.ucar_add_prod_desc_title);
                TextView message = (TextView) descView.findViewById(R.id.ucar_add_prod_desc_message);
                // Notes are numbered from 1, e.g. "1.title".
                title.setText((i + 1) + "." + note.getTitle());
                message.setText(note.getDesc());
                descll.addView(descView);
            }
        } else {
            descll.setVisibility(View.GONE);
        }
    }


    private void setViewValue() {
        titletv.setText(prodInfo.getPackageName());
        List<TicketList> ticketLists = prodInfo.getTicketLists();
        for (int i = 0; i < ticketLists.size(); i++) {
            TicketList ticketModel = ticketLists.get(i);
            View prodView = getActivity().getLayoutInflater().inflate(R.layout.view_ucar_add_prod, itemsll, false);
            TextView prodName = (TextView) prodView.findViewById(R.id.ucar_add_prod_name);
            TextView prodPrice = (TextView) prodView.findViewById(R.id.ucar_add_prod_price);
            TextView prodQty = (TextView) prodView.findViewById(R.id.ucar_add_prod_qty);
            ImageButton minusbtn = (ImageButton) prodView.findViewById(R.id.ucar_add_prod_minus_btn);
            ImageButton plusbtn = (ImageButton) prodView.findViewById(R.id.ucar_add_prod_plus_btn);
            prodName.setText(ticketModel.getTicketName());
            prodPrice.setText(String.format("%,d", ticketModel.getDiscountPrice()));
            if (addProdInfo == null) {
                setSeatText(0, prodQty);
            } else {
                // The stored qty may be an Integer or a String after serialization, so it is
                // parsed via toString.
                int qty = Integer.parseInt(addProdInfo.get(i).get("qty").toString());
                setSeatText(qty, prodQty);
            }
            minusQty(minusbtn, prodQty);
            plusQty(plusbtn, prodQty, ticketModel.getLimit(), ticketModel.getTicketName());
            itemsll.addView(prodView);
        }
    }

    private void minusQty(ImageButton btn, final TextView tv) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = Integer.parseInt(tv.getText().toString());
                // only lower the package total when this item actually had a quantity
                if (qty > 0) {
                    qty--;
                    addNum--;
                }
                // The clamp also repairs a negative addNum in case the starting total was below
                // the shown quantities.
                qty = Math.max(0, qty);
                addNum = Math.max(0, addNum);
                setSeatText(qty, tv);
            }
        });
    }

    private void plusQty(ImageButton btn, final TextView tv, final int limit, final String name) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = Integer.parseInt(tv.getText().toString());
                // The per-ticket limit is checked before the package total, so the alert names
                // whichever cap is hit first.
                if (qty >= limit) {
                    showAlertDialog("請確認加購數量", name + "最多可加購 " + limit + " 份，無法再加購");
                } else if (addNum >= maxNum) {
                    showAlertDialog("請確認加購數量", prodInfo.getPackageName() + "最多可加購 " + maxNum + " 份，無法再加購");
                } else {
                    addNum++;
                    qty++;
                    // The clamp has no effect here, because qty < limit is already guaranteed by
                    // the first branch.
                    qty = Math.min(limit, qty);
                    setSeatText(qty, tv);
                }
            }
        });
    }

    private void setSeatText(int qty, TextView tv) {
        VersionDetect versionDetect = new VersionDetect();
        tv.setText(qty + "");
        // Zero is grey and any selected amount is green.
        if (qty == 0) {
            tv.setTextColor(versionDetect.getColor(getContext(), R.color.text_hint_gray));
        } else
            tv.setTextColor(versionDetect.getColor(getContext(), R.color.ez_green));
    }

    private void init() {
        titletv = (TextView) rootView.findViewById(R.id.ucar_add_prod_title);
        detailbtn = (Button) rootView.findViewById(R.id.ucar_add_prod_detail);
        itemsll = (LinearLayout) rootView.findViewById(R.id.ucar_add_prod_items_layout);
        descll = (LinearLayout) rootView.findViewById(R.id.ucar_add_prod_desc_layout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback, because getAddProdData reports through
        // it.
        try {
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * 顯示提示訊息 dialog
     */
    private void showAlertDialog(String title, String context) {
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fm.setArguments(bundle);
        fm.show(getActivity().getSupportFragmentManager(), "ab");
    }

}
