package com.valnelor.tool.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.hoteltw.prodInfo.HotelEquip;
import com.valnelor.tool.common.HtmlEntityDecode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 以下為動態生成小區塊訊息的DialogFrame
 *
 */
public class DynamicMessageDialogFragment extends DialogFragment {

    private View v;
    private TextView btnOk, txtTitle;
    private LinearLayout linearView;
    private String title, content;
    private ArrayList<String> subTitle, subContent;
    private boolean isSetHeight = false;
    private List<String> equipmentList;
    private List<HotelEquip> htEquipment;
    /**
     * Instance method that returns a new fragment with no arguments. Data given through the
     * loadMessageData overloads lives only in fields, not in a Bundle, so it is not restored if
     * the system recreates the fragment.
     */
    public DynamicMessageDialogFragment newInstance() {
        DynamicMessageDialogFragment f = new DynamicMessageDialogFragment();
        return f;
    }


    /**
     * Multi-section form. subContent must have at least as many entries as subTitle, because
     * onCreateView reads both at the same index.
     */
    public void loadMessageData(String title, ArrayList<String> subTitle, ArrayList<String> subContent) {
        this.title = title;
        this.subTitle = subTitle;
        this.subContent = subContent;
    }
    /**
     * Plain-code equipment list. It is only read when the title is "便利設施" and no HotelEquip list
     * was loaded.
     */
    public void loadMessageData(String title,List<String> equipmentList) {
        this.title = title;
        this.equipmentList = equipmentList;
    }
    /**
     * HotelEquip list. It takes precedence over equipmentList in the "便利設施" layout.
     */
    public void loadHTMessageData(String title,List<HotelEquip> hotelEquipList) {
        this.title = title;
        htEquipment = hotelEquipList;
    }

    /**
     * Single-block form. It is used when subTitle stays null, and content must then be non-null.
     */
    public void loadMessageData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss lets the dialog be shown even after the host has saved its
        // instance state, instead of throwing.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.dialog_dynamic_message_layout, container,
                false);
        init();
        txtTitle.setText(title);
        //"’" 的單引號，要先經過清理
        HtmlEntityDecode htmlEntityDecode = new HtmlEntityDecode();
        // The exact title "便利設施" selects the equipment layout. Any other title falls through to
        // the text-block layout.
        if (title.equals("便利設施")) {
            View subView = inflater.inflate(R.layout.view_prod_equipment_message,
                    container, false);
            //判斷是否有Hotel設施
            if (htEquipment!=null){
                HashMap<Integer, Integer> equipmentPic = setEquipmentPic();
                for (int i = 0; i < htEquipment.size(); i++) {
                    View view = inflater.inflate(R.layout.view_ht_prod_equipment_single_item, container, false);
                    ImageView pic = (ImageView) view.findViewById(R.id.prod_equipment_single_image);
                    TextView tv = (TextView) view.findViewById(R.id.prod_equipment_single_tv);
                    // Each getCd() must be a key from setEquipmentPic. For any other code, get
                    // returns null, and unboxing it into setImageResource throws.
                    pic.setImageResource(equipmentPic.get(htEquipment.get(i).getCd()));
                    tv.setText(htEquipment.get(i).getNm());
                    LinearLayout layout = (LinearLayout) subView.findViewById(R.id.equipment_ll);
                    layout.addView(view);
                }
                btnOk.setText("我知道了");
                // More than 5 hotel items (6 or more) switches the window to the fixed height set
                // in onResume.
                if(htEquipment.size()>5) {
                    isSetHeight = true;
                }
            }else {
                // Indices here must line up with equipmentText and with the numbers returned by
                // findEquipmentNum.
                int[] equipmentPic = {R.drawable.ic_circle_wifi, R.drawable.ic_circle_interent, R.drawable.ic_circle_hotelbus,
                        R.drawable.ic_circle_swimmingpool, R.drawable.ic_circle_gym, R.drawable.ic_circle_park,
                        R.drawable.ic_circle_restaurant, R.drawable.ic_circle_businesscenter, R.drawable.ic_circle_spa,
                        R.drawable.ic_circle_hotspring
                };
                String[] equipmentText={
                        "WIFI","有線網路","穿梭巴士","游泳池","健身中心","停車場","餐廳","商務中心","SPA","溫泉"
                };
                for (int i = 0; i < equipmentList.size(); i++) {
                    View view = inflater.inflate(R.layout.view_prod_equipment_single_item, container, false);
                    ImageView pic = (ImageView) view.findViewById(R.id.prod_equipment_single_image);
                    TextView tv = (TextView) view.findViewById(R.id.prod_equipment_single_tv);
                    // Unrecognised codes map to 0, so they are shown with the WIFI icon and text
                    // rather than being skipped.
                    int num = findEquipmentNum(equipmentList.get(i));
                    pic.setImageResource(equipmentPic[num]);
                    tv.setText(equipmentText[num]);
                    LinearLayout layout = (LinearLayout) subView.findViewById(R.id.equipment_ll);
                    layout.addView(view);
                }
                // The plain-code list needs more than 6 entries before the height is fixed, one
                // more than the HotelEquip list.
                if(equipmentList.size()>6){
                    isSetHeight = true;
                }
            }
            linearView.addView(subView);
        } else {
            if (subTitle == null) {
                View subView = inflater.inflate(R.layout.view_prod_detail_message, container, false);
                TextView titletv = (TextView) subView.findViewById(R.id.dialog_subtitle);
                TextView contenttv = (TextView) subView.findViewById(R.id.dialog_subcontent);
                titletv.setVisibility(View.GONE);
                contenttv.setText(htmlEntityDecode.htmlToString(content));
                // Index 0 puts the block before any children that view_layout already holds from
                // its layout file.
                linearView.addView(subView, 0);
                // The height is fixed once content exceeds 8 characters, measured before HTML
                // decoding.
                if (content.length() > 8) {
                    isSetHeight = true;
                }
            } else {
                for (int i = 0; i < subTitle.size(); i++) {
                    View subView = inflater.inflate(R.layout.view_prod_detail_message, container, false);
                    TextView title = (TextView) subView.findViewById(R.id.dialog_subtitle);
                    TextView content = (TextView) subView.findViewById(R.id.dialog_subcontent);
                    title.setText(subTitle.get(i));
                    content.setText(htmlEntityDecode.htmlToString(subContent.get(i)));
                    // Index i keeps the sections in list order, ahead of any static children.
                    linearView.addView(subView, i);
                }
                // Three or more sections switch the window to the fixed height.
                if (subTitle.size() > 2) {
                    isSetHeight = true;
                }
            }
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getDialog().dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int margin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.max_space);
        // Width is always the screen width minus the dialog margin, e.g. 1080 − 64 = 1016 px.
        int w = metrics.widthPixels - ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.zeplin_dialog_margin);
        // Height leaves six max_space margins, e.g. 1920 − 6 × 40 = 1680 px. It is applied only
        // when isSetHeight was set in onCreateView; otherwise the window keeps its own height.
        int h = metrics.heightPixels - (margin * 6);
        params.width = w;
        if (isSetHeight) {
            params.height = h;
        }
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog never survives its host being paused and must be shown again afterwards.
        dismiss();
    }

    private void init() {
        btnOk = (TextView) v.findViewById(R.id.ft_ticket_select_confirm);
        txtTitle = (TextView) v
                .findViewById(R.id.ft_ticket_select_title);
        linearView = (LinearLayout) v.findViewById(R.id.view_layout);
    }

    /**
     * Hotel的設施
     */
    public int findEquipmentNum(String eq) {
        // The default of 0 covers both "WIFI" and any unknown string. compareTo(...) == 0 is an
        // exact, case-sensitive match.
        int num = 0;
        if (eq.compareTo("INTERNET") == 0) {
            //有線網路
            num = 1;
        } else if (eq.compareTo("HOTELBUS") == 0) {
            //穿梭巴士
            num = 2;
        } else if (eq.compareTo("SWIMMINGPOOL") == 0) {
            //游泳池
            num = 3;
        } else if (eq.compareTo("GYM") == 0) {
            //健身中心
            num = 4;
        } else if (eq.compareTo("PARK") == 0) {
            //停車場
            num = 5;
        } else if (eq.compareTo("RESTAURANT") == 0) {
            //餐廳
            num = 6;
        } else if (eq.compareTo("BUSINESSCENTER") == 0) {
            //商務中心
            num = 7;
        } else if (eq.compareTo("SPA") == 0) {
            //SPA
            num = 8;
        } else if (eq.compareTo("HOTSPRING") == 0) {
            //溫泉
            num = 9;
        }
        return num;
    }

    private HashMap<Integer, Integer> setEquipmentPic() {
        // Keys are HotelEquip codes as returned by getCd(), mapped to drawables. A code missing
        // here cannot be displayed.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, R.drawable.ic_c_108_swim);
        hashMap.put(3, R.drawable.ic_c_108_restaurant);
        hashMap.put(5, R.drawable.ic_c_108_gym);
        hashMap.put(6, R.drawable.ic_c_108_business);
        hashMap.put(13, R.drawable.ic_c_108_bus);
        hashMap.put(17, R.drawable.ic_c_108_park);
        hashMap.put(18, R.drawable.ic_c_108_spring);
        hashMap.put(19, R.drawable.ic_c_108_wifi);
        hashMap.put(20, R.drawable.ic_c_108_spa);
        hashMap.put(21, R.drawable.ic_c_108_pet);
        return hashMap;
    }
}
