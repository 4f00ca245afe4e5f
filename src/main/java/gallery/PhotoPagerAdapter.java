/*
 * Supplies a ViewPager with one ImageView per URL, made in instantiateItem and removed in
 * destroyItem. The view itself is the page key, so isViewFromObject compares by identity.
 * setImageSize affects only pages made after it is called.
 */
package gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The pages of the photo wall: one full-screen photo per URL, fitted inside the page; when an
 * image size is given the photos are loaded at that size.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final ArrayList<String> urls;
    private final Context context;
    private int imageHeight;
    private int imageWidth;

    public PhotoPagerAdapter(ArrayList<String> urls, Context context) {
        // A null list becomes empty, giving zero pages; a given list is kept by reference, so the
        // pager sees later changes only after notifyDataSetChanged.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        this.context = context;
    }

    /**
     * Takes height first, but Glide's override takes width first; both must be above zero, so (0,
     * 800) keeps each photo's own size.
     */
    public void setImageSize(int height, int width) {
        imageHeight = height;
        imageWidth = width;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Black fills the margins that FIT_CENTER leaves around a photo whose shape differs from
        // the page.
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (imageWidth > 0 && imageHeight > 0) {
            Glide.with(context).load(urls.get(position)).override(imageWidth, imageHeight).into(imageView);
        } else {
            Glide.with(context).load(urls.get(position)).into(imageView);
        }
        // ViewPager expects the adapter to add the page to the container itself before returning
        // it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
