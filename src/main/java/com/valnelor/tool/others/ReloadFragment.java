package com.valnelor.tool.others;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.common.ApplicationController;

/**
 * Shows a title, a description and an optional reload button. setType may be called before or
 * after the view exists: the values are kept in fields and applied again in onCreateView.
 */
public class ReloadFragment extends Fragment{
    public final String TYPE_FILTER = "filter";
    public final String TYPE_DATA = "data"; //資料載入失敗，空白
    public final String TYPE_WIFI = "wifi";
    public final String TYPE_OOPS = "oops";
    public final String TYPE_HOME = "home";
    public final String TYPE_FLIGHT = "flight";
    public final String TYPE_DISCOUNT = "discount";
    public final String TYPE_FLIGHT_SEAT = "flightSeat";
    /**
     * TYPE_OOPS is the default until setType is called. It has no case in setType, so it keeps the
     * generic network strings.
     */
    private String type = TYPE_OOPS;

    private ReloadApi mCallback;
    private boolean isClick = false;
    private String title, content,reload;
    private TextView titleTv, contentTv,reloadTv;

    public interface ReloadApi{
        void reload(String type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement ReloadApi. Otherwise attaching fails with a
            // ClassCastException that names the context.
            mCallback = (ReloadApi) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ReloadApi");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 透過 LayoutInflater 來載入 Layout 佈局檔
        View contentView = inflater.inflate(R.layout.fragment_reload,container,false);
        LinearLayout reloadLinear = contentView.findViewById(R.id.reload_linear);
        // The layout's reload_linear must hold exactly three TextViews in the order title,
        // content, reload. Reordering them breaks these casts.
        titleTv = (TextView) reloadLinear.getChildAt(0);
        contentTv = (TextView) reloadLinear.getChildAt(1);
        reloadTv = (TextView) reloadLinear.getChildAt(2);

        titleTv.setText(title);
        contentTv.setText(content);
        // The button appears only when reload text exists and setType asked for a clickable
        // reload. Otherwise it is removed from the layout with GONE.
        if(reload!=null && isClick){
            reloadTv.setText(reload);
            reloadTv.setVisibility(View.VISIBLE);
            reloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the type stored at click time, so a later setType changes what this
                    // listener sends.
                    mCallback.reload(type);
                }
            });
        }else{
            reloadTv.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     *
     * @param isReload true：顯示重新載入按鈕並可點擊；false：隱藏按鈕
     */
    public void setType(String type, boolean isReload){
       setType(type,isReload,false);
    }

    /**
     * Starts from the generic network-error strings and lets each type override some of them.
     * Unknown types keep the defaults. If the app context is null, the whole call does nothing and
     * the earlier state stays.
     */
    public void setType(String type, boolean isReload, boolean isNominalData){
        String title = "";
        String content = "";
        String reload = "";

        Context context = ApplicationController.getAppContext();
        if(context != null){
            title = context.getString(R.string.network_oops);
            content = context.getString(R.string.network_oops_des);
            reload = context.getString(R.string.network_reload);
            // A null type throws a NullPointerException here, because Java cannot switch on a null
            // String.
            switch (type){
                case TYPE_FILTER:
                    title = context.getString(R.string.data_oops);
                    content = context.getString(R.string.data_oops2_des);
                    reload = context.getString(R.string.filter_btn);
                    break;
                case TYPE_DATA:
                    title = context.getString(R.string.data_oops);
                    content = context.getString(R.string.data_oops_des);
                    reload = context.getString(R.string.data_reload);
                    break;
                case TYPE_WIFI:
                    title = context.getString(R.string.network_wifi);
                    content = context.getString(R.string.network_wifi_des);
                    break;
                case TYPE_FLIGHT:
                    title = "查無可訂航班";
                    content = context.getString(R.string.data_oops_des);
                    reload = context.getString(R.string.data_reload);
                    break;
                case TYPE_HOME:
                    reload = "回首頁";
                    break;
                case TYPE_DISCOUNT:
                    reload = context.getString(R.string.discount_btn);
                    title = "沒有可以領取的折扣碼";
                    content = "";
                    break;
                case TYPE_FLIGHT_SEAT:
                    reload = context.getString(R.string.network_reload);
                    title = "發生一些問題，請稍後再試";
                    content = "若仍失敗則請至航空公司官網報到選位\n" +
                            "或於機場報到時劃位";
                    break;
            }
            // With isNominalData the description is always blank, whatever the type chose.
            setType(type,title,(isNominalData)?"":content,reload,isReload);
        }
    }
    /**
     * Stores the values first so onCreateView can use them if the view does not exist yet. It
     * touches the views only when they have already been inflated.
     */
    public void setType(final String type, String title, String content, String reload, boolean isReload){
        this.type = type;
        this.title = title;
        this.content = content;
        this.reload = reload;
        this.isClick = isReload;

        if(titleTv != null)
            titleTv.setText(title);
        if(contentTv != null)
            contentTv.setText(content);
        if(reloadTv != null){
            // Passing null reload text, or isReload false, hides the button even when text is
            // given.
            if(reload!=null && isReload){
                reloadTv.setText(reload);
                reloadTv.setVisibility(View.VISIBLE);
                reloadTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.reload(type);
                    }
                });
            }else{
                reloadTv.setVisibility(View.GONE);
            }
        }
    }
}
