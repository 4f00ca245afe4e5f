package com.valnelor.vacation.frn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.FRNProdActivity;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.vacation.frn.model.FRNResultModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Shows FRNResultModel rows. The list passed in is used as-is, so changes made by the owning
 * fragment appear after a notify. A single listener handles clicks for every row and reads the
 * row's model from the view tag.
 */
public class FRNResultsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private final int TYPE_ITEM = 1;
    private final Activity activity;
    private ArrayList<FRNResultModel> items = new ArrayList<FRNResultModel>();


    public FRNResultsRecyclerAdapter(Activity mactivity, ArrayList<FRNResultModel> arylist) {
        this.activity = mactivity;
        this.items = arylist;
    }

    /**
     * The tag set in onBindViewHolder supplies the product keys. The detail screen is always
     * opened with type "frn", even for liner results.
     */
    @Override
    public void onClick(View view) {
        FRNResultModel data = (FRNResultModel)view.getTag();
        Intent intent = new Intent(view.getContext(), FRNProdActivity.class);
        intent.putExtra("pfProdNo",data.pfProdNo);
        intent.putExtra("vendNo",data.vendNo);
        intent.putExtra("saleDt",data.saleDt);
        intent.putExtra("type","frn");

        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_frn_result_single, parent, false);
        v.setOnClickListener(this);
        return new VHItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            final VHItem itemHolder = (VHItem) holder;
            FRNResultModel data = items.get(position);

            itemHolder.itemView.setTag(data);
            itemHolder.nametv.setText(data.prodNm);
            // Fixes the name backdrop to three lines of the name's line height, so cards stay the
            // same height whatever the name length.
            int height_in_pixels = itemHolder.nametv.getLineHeight()*3;
            itemHolder.namebgtv.setHeight(height_in_pixels);
            itemHolder.datetv.setText(new FormatDate().getDateFormat(data.saleDt, "yyyyMMdd", "yyyy-MM-dd(EEEEE)"));
            itemHolder.daytv.setText(data.travelDay+"天");
            // The text is cleared as well as hidden. Recycled views must not keep the previous
            // row's remark.
            if("".equals(data.remark) || data.remark == null) {
                itemHolder.remarkll.setVisibility(View.GONE);
                ((TextView) itemHolder.remarkll.getChildAt(0)).setText("");
            }
            else{
                itemHolder.remarkll.setVisibility(View.VISIBLE);
                ((TextView) itemHolder.remarkll.getChildAt(0)).setText(data.remark);
            }
            // The displayed price adds discount back onto ezPrice. For example, ezPrice "25000"
            // with discount 1000 shows "26,000". A non-numeric ezPrice throws
            // NumberFormatException during binding.
            itemHolder.pricetv.setText(String.format("%,d", Integer.parseInt(data.ezPrice) + data.discount));

            // Discount and gift views are reset on every bind, so state from a recycled row cannot
            // leak into this one.
            itemHolder.discountTv.setVisibility(View.GONE);
            itemHolder.giftll.setVisibility(View.GONE);
            itemHolder.giftll.removeAllViews();

            if(data.discount>0){
                itemHolder.discountTv.setVisibility(View.VISIBLE);
                itemHolder.discountTv.setText("送" + data.discount + "元");
            }

            if(data.gifts!=null)
            {
                itemHolder.giftll.setVisibility(View.VISIBLE);
                for(int giftI=0;giftI<data.gifts.size();giftI++){
                    View rootViewGifts = activity.getLayoutInflater().inflate(R.layout.list_frn_fragment_gifts, null);
                    TextView textview = (TextView) rootViewGifts.findViewById(R.id.list_frn_fragment_gifts_name);
                    // Gift codes "01" to "04" map to fixed labels. Any other code gets a chip with
                    // no text set.
                    if("01".equals(data.gifts.get(giftI))){
                        textview.setText("送電影票");
                    }
                    else if("02".equals(data.gifts.get(giftI))){
                        textview.setText("送下午茶券");
                    }
                    else if("03".equals(data.gifts.get(giftI))){
                        textview.setText("送餐券");
                    }
                    else if("04".equals(data.gifts.get(giftI))){
                        textview.setText("送Wi-Fi");
                    }
                    itemHolder.giftll.addView(rootViewGifts,giftI);
                }
            }
            else {
                // With no gifts, an INVISIBLE blank chip still takes up space, so the card layout
                // matches rows that do have gifts.
                itemHolder.giftll.setVisibility(View.INVISIBLE);
                View rootViewGifts = activity.getLayoutInflater().inflate(R.layout.list_frn_fragment_gifts, null);
                TextView textview = (TextView) rootViewGifts.findViewById(R.id.list_frn_fragment_gifts_name);
                textview.setText("");
                itemHolder.giftll.addView(rootViewGifts);
            }
            // When there is no remark, a spacer one line tall (the remark text's line height)
            // fills the gap.
            if(itemHolder.remarkll.getVisibility() == View.GONE){
                itemHolder.giftbgtv.setVisibility(View.VISIBLE);
                int giftbg_height_in_pixels = ((TextView) itemHolder.remarkll.getChildAt(0)).getLineHeight();
                itemHolder.giftbgtv.setHeight(giftbg_height_in_pixels);
            }
            else {
                itemHolder.giftbgtv.setVisibility(View.GONE);
            }

            final String imageUrl = data.imgUrl;
            // The URL tag marks which image this view expects. The loader callbacks below skip
            // the holder once its tag no longer matches. A null imgUrl throws in the emptiness
            // check.
            itemHolder.img.setTag(imageUrl);

            //load image
            final ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
            if(!imageUrl.equals("")) {
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        if (!imageUrl.equals(itemHolder.img.getTag())) return;
                        // A failed or missing image falls back to the placeholder, fitted rather
                        // than cropped.
                        Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_mountain);
                        itemHolder.img.setImageBitmap(bitmap);
                        itemHolder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (!imageUrl.equals(itemHolder.img.getTag())) return;
                        itemHolder.img.setImageBitmap(loadedImage);
                        itemHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            }
            else{
                Bitmap bitmap = reduceOutOfMemory.getBitmap(R.drawable.ic_mountain);
                itemHolder.img.setImageBitmap(bitmap);
                itemHolder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else if (holder instanceof VHFooter) {

            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(),R.anim.loading_rotation);
            VHFooter vhFooter = (VHFooter) holder;
            vhFooter.loading.startAnimation(anim);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Same as items.size(). An empty list yields no rows.
        return items.size() == 0 ? 0: items.size();
    }

    class VHItem extends RecyclerView.ViewHolder {
        TextView nametv;
        TextView namebgtv;
        TextView datetv;
        TextView daytv;
        LinearLayout remarkll;
        TextView pricetv;
        ImageView img;
        ImageView favoritebtn;
        TextView discountTv;
        FlowLayout giftll;
        TextView giftbgtv;

        public VHItem(View itemView) {
            super(itemView);
            this.nametv = (TextView) itemView.findViewById(R.id.frn_results_list_name);
            this.namebgtv = (TextView) itemView.findViewById(R.id.frn_results_list_name_bg);
            this.datetv = (TextView) itemView.findViewById(R.id.frn_results_list_date);
            this.daytv = (TextView) itemView.findViewById(R.id.frn_results_list_day);
            this.remarkll = (LinearLayout) itemView.findViewById(R.id.frn_results_list_remark_ll);
            this.pricetv = (TextView) itemView.findViewById(R.id.frn_results_list_price);
            this.img = (ImageView) itemView.findViewById(R.id.frn_results_list_img);
            this.discountTv = (TextView)itemView.findViewById(R.id.frn_results_list_text_discount);
            this.giftll = (FlowLayout)itemView.findViewById(R.id.frn_results_list_layout_gift_ll);
            this.giftbgtv = (TextView)itemView.findViewById(R.id.frn_results_list_layout_bg_gift);
        }
    }
    class VHFooter extends RecyclerView.ViewHolder {
        ImageView loading;

        public VHFooter(View itemView) {
            super(itemView);
            loading = (ImageView) itemView.findViewById(R.id.loading_rotation);
        }
    }

}
