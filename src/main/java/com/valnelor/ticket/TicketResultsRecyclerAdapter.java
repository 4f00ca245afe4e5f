package com.valnelor.ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketResultsModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Lists ticket products and, while more data is expected, appends one loading footer row after the
 * last product; tapping a product row opens its product page.
 */
public class TicketResultsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Activity activity;
    public boolean isMoreData;
    private final int TYPE_ITEM = 1, TYPE_FOOTER = 2;

    private ArrayList<TicketResultsModel.ProdResult> prodList = new ArrayList<>();

    public TicketResultsRecyclerAdapter(Activity mactivity, ArrayList<TicketResultsModel.ProdResult> arylist, boolean isMoreData) {
        activity = mactivity;
        // The caller's list is kept by reference, so the caller must call a notify method after
        // changing it or the counts below go stale.
        this.prodList = arylist;
        this.isMoreData = isMoreData;

    }

    /**
     * Keeps the RGB bits of color and replaces the top byte with alpha, so alpha should be 0 to
     * 255; for example 0x80 over 0xFF112233 gives 0x80112233.
     */
    private int setColorAlpha(int color, int alpha) {
        return (alpha << 24) | (0x00ffffff & color);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TicketProdActivity.class);
        // The tag set in onBindViewHolder holds the product number; concatenating with "" turns a
        // null tag into the text "null" rather than throwing.
        intent.putExtra("prodNo", "" + view.getTag());
        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v;
        RecyclerView.ViewHolder holder;
        if (type == TYPE_FOOTER) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_loading, viewGroup, false);
            holder = new VHFooter(v);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_coupon_ticket_result_single, viewGroup, false);
            // Only product rows get the click listener, so tapping the footer does nothing.
            v.setOnClickListener(this);
            holder = new VHItem(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof VHItem) {
            final VHItem itemHolder = (VHItem) holder;
            TicketResultsModel.ProdResult prod = prodList.get(i);
            // The tag must be set on every bind because rows are recycled and onClick reads it to
            // pick the product.
            itemHolder.itemView.setTag(prod.getProd_no());
            itemHolder.title.setText(prod.getProd_name());
            if (prod.getPromo_msg() == null) {
                itemHolder.promoMessage.setText("");
            } else {
                itemHolder.promoMessage.setText(prod.getPromo_msg());
            }

            if (prod.getRibbon() == null) {
                itemHolder.ribbon.setVisibility(View.GONE);
            } else {
                itemHolder.ribbon.setVisibility(View.VISIBLE);
                itemHolder.ribbon.setText(prod.getRibbon());
            }
            if (prod.getPromo()) {
                itemHolder.promo.setVisibility(View.VISIBLE);
            } else {
                itemHolder.promo.setVisibility(View.GONE);
            }
            // The surrounding spaces let the strike-through line run a little past the digits;
            // "%,d" groups thousands, so 12345 shows as " 12,345 ".
            itemHolder.mktPrice.setText(" " + String.format("%,d", prod.getMin_mkt_price()) + " ");
            Paint paint = itemHolder.mktPrice.getPaint();
            // setFlags replaces every paint flag, which is why anti-aliasing is switched back on
            // right after.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setAntiAlias(true);

            itemHolder.ezPrice.setText(String.format("%,d", prod.getMin_ez_price()));
            String imageUrl = prod.getResult_img();
            if (imageUrl != null && !imageUrl.equals("")) {
                // The listener below checks the URL tag, so a slow load does not land on a row
                // that has since been rebound to another product.
                itemHolder.img.setTag(imageUrl);
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        if (!imageUri.equals(itemHolder.img.getTag())) {
                            return;
                        }
                        itemHolder.img.setImageResource(R.drawable.ic_mountain);
                        itemHolder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (!imageUri.equals(itemHolder.img.getTag())) {
                            return;
                        }
                        itemHolder.img.setImageBitmap(loadedImage);
                        itemHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            } else {
                // A null or empty URL falls back to the placeholder so a recycled row never keeps
                // the previous product's picture.
                itemHolder.img.setTag(null);
                itemHolder.img.setImageResource(R.drawable.ic_mountain);
                itemHolder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else if (holder instanceof VHFooter) {
            // The rotation restarts each time the footer is bound.
            Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.loading_rotation);
            ((VHFooter) holder).loading.startAnimation(anim);
        }
    }

    /**
     * The extra position after the last product is the loading footer while more data is expected.
     */
    @Override
    public int getItemViewType(int position) {
        return (isMoreData && position == prodList.size()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the footer, even when isMoreData is true.
        if (prodList.size() == 0) {
            return 0;
        } else {
            // One extra position for the footer; for example 10 products with more data gives 11
            // rows, and position 10 is the footer.
            return isMoreData ? prodList.size() + 1 : prodList.size();
        }
    }

    class VHItem extends RecyclerView.ViewHolder {
        /**
         * num is never looked up in the constructor and stays null.
         */
        public TextView num;
        public TextView title;
        public TextView promoMessage;
        public TextView ribbon;
        public TextView promo;
        public TextView mktPrice;
        public TextView ezPrice;
        public ImageView img;

        public VHItem(View itemView) {
            super(itemView);
            title = ((TextView) itemView.findViewById(R.id.ticket_results_list_name));
            promoMessage = ((TextView) itemView.findViewById(R.id.ticket_results_list_sale_text));
            ribbon = ((TextView) itemView.findViewById(R.id.ticket_results_list_ribbon));
            promo = ((TextView) itemView.findViewById(R.id.ticket_results_list_promo));
            mktPrice = ((TextView) itemView.findViewById(R.id.ticket_results_list_mkt_price));
            ezPrice = ((TextView) itemView.findViewById(R.id.ticket_results_list_ez_price));
            img = ((ImageView) itemView.findViewById(R.id.ticket_results_list_img));
        }
    }

    class VHFooter extends RecyclerView.ViewHolder {
        ImageView loading;

        public VHFooter(View itemView) {
            super(itemView);
            loading = ((ImageView) itemView.findViewById(R.id.loading_rotation));
        }
    }

}
