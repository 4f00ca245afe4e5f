package com.valnelor.tool.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// 會員跨站訊息

/**
 * B2C 跨站訊息
 *
 */
public class CrossMessageDialogFragment extends DialogFragment{

    // 預設訊息內容
    private String message;
    // 按鈕連結
    private String url;
    // 廣告連結
    private String img = null;

    /**
     * Sets the text-only mode; it only takes effect if img stays null.
     */
    public void loadData(String message){
        this.message = message;
    }

    /**
     * Setting img switches the dialog to advert mode, even if img is an empty string.
     */
    public void loadData(String img,String url){
        this.img = img;
        this.url = url;
    }


    private View view;

    private TextView checkBtn;
    private TextView messagetv;
    private ImageView imageView;
    private ImageButton imageButton;

    /**
     * dialog開啟條件
     * @param manager FragmentManager
     * @param tag 標籤
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_mbr_b2c, container, false);

        imageButton = (ImageButton) view.findViewById(R.id.dialog_mbr_close);
        imageView = (ImageView) view.findViewById(R.id.cross_img);
        messagetv = (TextView) view.findViewById(R.id.cross_message);
        checkBtn = (TextView) view.findViewById(R.id.cross_check_btn);

        // Branch is chosen by img being non-null, not by whether message was set; call one
        // loadData before showing.
        if (img != null){
            messagetv.setVisibility(View.GONE);
            checkBtn.setVisibility(View.VISIBLE);

            checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GA監控
                    TrackerEvent.viewTracker(getActivity(),"廣告 - 查看更多");
                    // 開啟瀏覽器
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Uri.parse on a null url throws, so the advert loadData must supply a url; an
                    // empty one gives an intent that may have no handler.
                    startActivity(it);
                }
            });

            // 動態設定imageView的高度(300)
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,300,ApplicationController.getInstance().getResources().getDisplayMetrics());
            // 300dp converted to pixels for the current density; for example density 2.0 gives
            // 600px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            imageView.setLayoutParams(layoutParams);

            // 按鈕廣告圖
            if (img != null && !img.equals("")){
                // 有廣告
                // 使用 ImageLoader 抓取照片
                ImageLoader.getInstance().loadImage(img, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // On a failed download the placeholder mountain image is shown instead of
                        // leaving the view empty.
                        imageView.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        imageView.setImageBitmap(loadedImage);
                        // 調整大小方式
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
            }else{
                // 沒廣告
                imageView.setImageBitmap(new ReduceOutOfMemory().getBitmap(R.drawable.ic_mountain));
            }
        }else {
           // 沒廣告則放預設圖及文字
            messagetv.setVisibility(View.VISIBLE);
            checkBtn.setVisibility(View.GONE);
            // Text mode shows the sorry image with the message and hides the link button.
            imageView.setImageResource(R.drawable.ic_sorry);
            messagetv.setText(message);
        }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // 背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 點擊外部不關閉
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause, so the dialog does not reappear after the activity returns.
        dismiss();
    }
}
