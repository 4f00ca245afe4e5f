package com.valnelor.member.order;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.webview.WebViewTicketActivity;
import com.valnelor.member.pridaDex.MBRFLSeatInfoActivity;
import com.valnelor.member.order.model.MBROrderDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action row on the order detail screen, set up from the "type" argument: "download" (or no
 * match) binds a detail item, while "mail", "lcc" and "flightSeat" bind their own actions.
 */
public class OrderDetailFragment extends Fragment {

    public View rootView;
    public Bundle argument;

    public ItemActionListener listener;
    public interface ItemActionListener {
        void onCheckItem(MBROrderDetailModel.Item item);
        void onAlertItem(MBROrderDetailModel.Item item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        argument = getArguments();

        // With no arguments nothing is inflated and null is returned.
        if (argument != null){

            String type = argument.getString("type");
            int intType = 0;

            rootView = inflater.inflate(R.layout.activity_fragment_order_detail, container, false);

            try{
                // The switch throws NullPointerException when the "type" argument is missing; only
                // JSONException is caught.
                switch (type){
                    case "download":
                        intType = 0;
                        break;
                    case "mail":{
                        intType = 1;
                        break;
                    }
                    case "lcc":{
                        intType = 2;
                        break;
                    }
                    case "flightSeat":{
                        intType = 3;
                        break;
                    }
                    default:{
                        // Unknown types map to -1, which falls through the inner switch, so the
                        // row is inflated but nothing is bound to it.
                        intType = -1;
                        break;
                    }
                }

                if (intType != 0){

                    switch (intType){
                        case 1:{

                            bindMailInfo();
                            break;
                        }
                        case 2:{

                            bindLcc();
                            break;
                        }
                        case 3:{

                            bindFlightSeat();
                            break;
                        }
                    }
                }
                else{

                    bindDetail();
                }
            }
            catch (JSONException e){

                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Expects "detail" to be a JSON string holding "title", "desc" and "to". getString throws
     * JSONException when a key is absent, so a missing "desc" stops binding before the click
     * handler is set.
     */
    public final void bindMailInfo() throws JSONException {

        JSONObject jsonObject = new JSONObject(argument.getString("detail"));
        final String orderId = argument.getString("orderId");

        rootView.findViewById(R.id.action_default).setVisibility(View.GONE);
        rootView.findViewById(R.id.action_arrow_right).setVisibility(View.GONE);
        LinearLayout layout = rootView.findViewById(R.id.action_mail);
        TextView defaultTextView = rootView.findViewById(R.id.title_mail);
        TextView descText = rootView.findViewById(R.id.desc_mail);

        layout.setVisibility(View.VISIBLE);
        defaultTextView.setText(jsonObject.getString("title"));

        if (!TextUtils.isEmpty(jsonObject.getString("desc")))
            descText.setText(jsonObject.getString("desc"));
        else
            descText.setVisibility(View.GONE);

        final String to = jsonObject.getString("to");

        if (!TextUtils.isEmpty(to)) {
            layout.setOnClickListener(view -> sendMail(to, orderId, view));
        } else
            Toast.makeText(getActivity().getApplicationContext(), "無法開啟郵件", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses the mail row as a link; without an "lcc" URL both rows stay hidden.
     */
    public final void bindLcc() {

        final String url = argument.getString("lcc");

        rootView.findViewById(R.id.action_default).setVisibility(View.GONE);
        rootView.findViewById(R.id.action_arrow_right).setVisibility(View.GONE);
        if (url != null && url.length() > 0 ) {

            LinearLayout layout = rootView.findViewById(R.id.action_mail);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(view -> openUrl(url, view));
        }
    }

    public final void bindFlightSeat() {

        rootView.findViewById(R.id.action_arrow_right).setVisibility(View.GONE);
        LinearLayout layout = rootView.findViewById(R.id.action_default);
        TextView defaultTextView = rootView.findViewById(R.id.title);

        defaultTextView.setText("線上選位");

        layout.setOnClickListener(this::openFlightSeat);
    }

    private void openFlightSeat(View view) {

        Intent intent = new Intent(getActivity(), MBRFLSeatInfoActivity.class);
        intent.putExtra("aesOrderNo", getArguments().getString("aesOrderNo"));
        startActivity(intent);
    }

    public final void bindDetail() {

        final String orderNo = getActivity().getIntent().getStringExtra("orderNo");
        final String aesOrderNo = getActivity().getIntent().getStringExtra("aesOrderNo");
        // Here "detail" is a Serializable item, unlike the JSON string used by the mail type.
        final MBROrderDetailModel.Item detail = (MBROrderDetailModel.Item) argument.getSerializable("detail");

        LinearLayout layout = rootView.findViewById(R.id.action_default);
        rootView.findViewById(R.id.action_arrow_right).setVisibility(View.GONE);
        // Assumes the default row's first child is its title TextView.
        TextView defaultTextView = (TextView) layout.getChildAt(0);
        defaultTextView.setText(detail.getTitle());

        layout.setOnClickListener(view -> OrderDetailFragment.this.onItemClick(detail, orderNo, aesOrderNo, view));
    }

    /**
     * An alert takes priority over the check flag. Both paths cast the hosting context to
     * ItemActionListener and throw ClassCastException if it does not implement it.
     */
    private void onItemClick(MBROrderDetailModel.Item detail, String orderNo, String aesOrderNo, View view) {
        if (detail.getAlert() != null) {
            listener = (ItemActionListener) getContext();
            listener.onAlertItem(detail);

            String title = detail.getAlert().getTitle();
            String message = detail.getAlert().getMessage();
            String tag = "downloadBack";

            ((BaseActivity)getActivity()).showDialog(title, message, tag, "送出", "取消");
        } else if (detail.isCheck()) {

            listener = (ItemActionListener) getContext();
            listener.onCheckItem(detail);
        } else {

            Intent intent = new Intent(getActivity(), WebViewTicketActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("aesOrderNo", aesOrderNo);
            intent.putExtra("title", detail.getTitle());
            intent.putExtra("url", detail.getUrl());
            intent.putExtra("type", "Ticket");
            startActivity(intent);
        }
    }

    private void openUrl(String url, View view) {

        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The title parameter receives the order ID and becomes the subject, e.g. "A123 - DOCUMENT".
     */
    private void sendMail(String to, String title, View view) {
        try {
            MailTo mailTo = MailTo.parse("mailto:" + to);
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, title + " - DOCUMENT");
            mailIntent.setType("message/rfc822");
            startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity().getApplicationContext(), "無法開啟郵件", Toast.LENGTH_SHORT).show();
        }
    }
}
