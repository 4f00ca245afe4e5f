package com.valnelor.member;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.member.model.MBRElectronicModel;

import java.util.ArrayList;

import app.util2.WebUrlBuilder;

public class MBRElectronicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public final Activity activity;
    public ArrayList<MBRElectronicModel> items = new ArrayList<>();

    public MBRElectronicAdapter(Activity activity, ArrayList<MBRElectronicModel> items) {
        this.activity = activity;
        this.items = items;
    }

    public class ElectronicViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView detailText;
        public TextView usableText;

        public ElectronicViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.MBRElectronicItem_Name);
            detailText = itemView.findViewById(R.id.MBRElectronicItem_Detail);
            usableText = itemView.findViewById(R.id.MBRElectronicItem_Usable);
        }

        public ElectronicViewHolder(View itemView, ViewHolderMarker marker) {
            this(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ElectronicViewHolder viewHolder = (ElectronicViewHolder) holder;

        // The position is stored on the item view so the shared click listener can find the model.
        viewHolder.itemView.setTag(position);

        MBRElectronicModel model = items.get(position);
        viewHolder.nameText.setText(model.getName());
        viewHolder.detailText.setText("使用期限  " + model.getDeliverTimeRange() + "\n訂單編號  " + model.getOrderNo());
        viewHolder.usableText.setText("未使用 " + model.getUsable());
    }

    @Override
    public void onClick(View v) {
        // The tag is the position from the last bind, so it may point past the list if items
        // shrink without a rebind.
        int position = (int) v.getTag();
        MBRElectronicModel model = items.get(position);

        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
        intent.putExtra("title", "憑證內容");
        intent.putExtra("url", new WebUrlBuilder().voucherCodeInfoUrl());
        intent.putExtra("parent", "mbrtkt");
        intent.putExtra("orderNo", model.getOrderNo());
        intent.putExtra("orderSeq", model.getOrderSeq());

        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_electronic, parent, false);
        // The adapter itself is the listener for every row, reading the row from the view tag.
        itemView.setOnClickListener(this);

        // A null marker picks the two-argument constructor, which only calls the one-argument one.
        return new ElectronicViewHolder(itemView, null);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
