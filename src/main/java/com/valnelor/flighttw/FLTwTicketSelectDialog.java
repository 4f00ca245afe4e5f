package com.valnelor.flighttw;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.flighttw.fltwobj.FLTwResultsListModel;
import com.valnelor.flighttw.fltwobj.FLTwTicketModel;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FLTwTicketSelectDialog extends DialogFragment {

    private View rootView;
    private ViewGroup container;
    private VersionDetect versionDetect;
    private FLTwResultsListModel item;
    private Dialog dialog;
    private int id ;
    private TextView tvTitleWord,tvTitleFrom1,tvTitleTo1,tvTitleNote1,tvTitleFrom2,tvTitleTo2,tvTitleNote2,tvClick,tvSelectClick,tvInfoClick;
    private LinearLayout lyView,lyTitle,lyTitleLine1,lyTitleLine2,lySelect,lyInfo,lyInfoList;

    private final int GO = 20;
    private final int BACK = 21;
    private ArrayList<Map<String,String>> goTicketMap;
    public int peopleNum = 4;
    public int nowTicketNum = 0;
    private int goBackState = 0;
    private ArrayList<Map<String,String>> selectedTicketMap;
    private LinkedHashMap<String,Map<String,String>> ticketMap = new LinkedHashMap<>();
    private Map<Integer,String > textviewListId =  new HashMap<>();
    private Map<Integer,String> btnviewListId = new HashMap<>();
    private Map<String, Map<String,Integer>>  btnClearListId = new HashMap<>();
    private ArrayList<Map<String,String>> boatInfo = new ArrayList<>();
    private Map<String,View> ViewMap = new HashMap<>();
    private String stateGroup = null;

    @Override
    public void show(FragmentManager manager, String tag) {
         // The fragment is added with commitAllowingStateLoss, so showing it after the activity
         // has saved its state does not throw; that add may then be lost if the state is restored.
         FragmentTransaction ft = manager.beginTransaction();
         ft.add(this, tag);
         ft.commitAllowingStateLoss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new Dialog and return it
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fltw_result_ticket_select, container, false);
        this.container = container;
        versionDetect = new VersionDetect();
        getDialog().getWindow().setWindowAnimations(R.style.DialogAlphaAnimation);

        //接收從上個畫面傳來的資料
        item = (FLTwResultsListModel)getArguments().getSerializable("items");
        // getInt returns 0 for a missing key, so without "peopleNum" the field-level default of 4
        // is overwritten with 0.
        peopleNum = getArguments().getInt("peopleNum");
        goBackState = getArguments().getInt("goBackState");
        id = getArguments().getInt("id");
        goTicketMap = (ArrayList<Map<String,String>>)getArguments().getSerializable("goTicketMap");
        String[] operationArr = (String[])getArguments().getSerializable("operationArr");
        selectedTicketMap = (ArrayList<Map<String,String>>)getArguments().getSerializable("selectedTicketMap");

        initView();
        initClick();
        setTitle();
        //票種選項
        initTicketLayout(inflater);
        //說明欄位
        showPrompt(inflater, operationArr);

        return rootView;
    }

    /**
     * 說明欄位
     */
    private void showPrompt(LayoutInflater inflater, String[] strArr){
        // Each string becomes one explanation row, added in array order.
        for(int i=0; i<strArr.length; i++){
            View view = inflater.inflate(R.layout.view_fltw_dialog_explain_single, container, false);
            TextView explain = (TextView) view.findViewById(R.id.fltw_ticket_dialog_explain);
            explain.setText(strArr[i]);
            lyInfoList.addView(view, i);
        }
    }

    /**
     * 單程/來回標題的文字格式
     */
    private void setTitle(){
        if(goBackState == GO){
            tvTitleWord.setText("去");
        }
        else{
            tvTitleWord.setText("回");
            lyTitle.setBackgroundColor(versionDetect.getColor(getContext(), R.color.calendar_title_orange_bg));
        }

        //boolBoatTranport : 有無國際船運
        if(item.boolBoatTranport){
            tvTitleFrom1.setText(item.fromName+" "+ item.travelStartTime);
            tvTitleTo2.setText(item.toName+" "+item.travelEndTime);
            //來去是船去程
            if(item.from.equals(item.airFrom)){
                tvTitleTo1.setText(item.airToName+" "+item.airArrTime);
                tvTitleFrom2.setText(item.boatFromName+" "+item.boatDepTime);
                tvTitleTo2.setText(item.boatToName+" "+item.boatArrTime);
                tvTitleNote1.setText(item.airTitleName+" "+item.airNo);
                tvTitleNote2.setText("船班 "+item.boatNo);
                setBoatInf(item.airFromName, item.airToName, item.airDepTime, item.airArrTime, item.boatFromName, item.boatToName, item.boatDepTime, item.boatArrTime, item.airName, item.airNo, "船班班次", item.boatNo);
            }
            //來去是船回程
            else{
                tvTitleFrom1.setText(item.boatFromName+" "+item.boatDepTime);
                tvTitleTo1.setText(item.boatToName+" "+item.boatArrTime);
                tvTitleFrom2.setText(item.airFromName+" "+item.airDepTime);
                tvTitleNote1.setText("船班"+ item.boatNo);
                tvTitleNote2.setText(item.airTitleName+" "+item.airNo);
                setBoatInf(item.boatFromName, item.boatToName, item.boatDepTime, item.boatArrTime, item.airFromName, item.airToName, item.airDepTime, item.airArrTime, "船班班次", item.boatNo, item.airName, item.airNo);
            }
        }
        //無國際船運
        else {
            lyTitleLine2.setVisibility(View.GONE);      //隱藏第二行title
            tvTitleFrom1.setText(item.fromName+" "+item.travelStartTime);
            tvTitleTo1.setText(item.airToName+" "+item.airArrTime);
            tvTitleNote1.setText(item.airTitleName+" "+ item.airNo);
            setBoatInf(item.airFromName, item.airToName, item.airDepTime, item.airArrTime, "", "", "", "", item.airName, item.airNo,"", "");
        }

    }

    /**
     * 船運title內容設定
     */
    private void setBoatInf(String fromName1, String toName1, String fromTime1, String toTime1, String fromName2, String toName2, String fromTime2, String toTime2, String boatName1, String baotNo1, String boatName2, String boatNo2){
        Map<String , String> mapInfo1 = new HashMap<>();
        mapInfo1.put("fromName", fromName1);
        mapInfo1.put("toName", toName1);
        mapInfo1.put("fromTime", fromTime1);
        mapInfo1.put("toTime", toTime1);
        mapInfo1.put("boatName", boatName1);
        mapInfo1.put("boatNo", baotNo1);
        boatInfo.add(mapInfo1);

        //無假如船運的系程
        if(!fromName2.equals("")){
            Map<String , String> mapInfo2 = new HashMap<>();
            mapInfo2.put("fromName", fromName2);
            mapInfo2.put("toName", toName2);
            mapInfo2.put("fromTime", fromTime2);
            mapInfo2.put("toTime", toTime2);
            mapInfo2.put("boatName", boatName2);
            mapInfo2.put("boatNo", boatNo2);
            boatInfo.add(mapInfo2);
        }
    }

    /**
     * findViewById 必須放在 inflate 之後
     */
    private void initView(){
        lyView = (LinearLayout) rootView.findViewById(R.id.fltw_result_select_layout);
        lyTitle = (LinearLayout) rootView.findViewById(R.id.fltw_result_select_title_layout);
        lyTitleLine1 = (LinearLayout) rootView.findViewById(R.id.fltw_ticket_select_line1);
        lyTitleLine2 = (LinearLayout) rootView.findViewById(R.id.fltw_ticket_select_line2);
        tvTitleWord = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_goback);
        tvTitleFrom1 = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_from1);
        tvTitleTo1 = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_to1);
        tvTitleNote1 = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_note1);
        tvTitleFrom2 = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_from2);
        tvTitleTo2 = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_to2);
        tvTitleNote2 = (TextView) rootView.findViewById(R.id.fltw_ticket_select_word_note2);
        tvInfoClick = (TextView) rootView.findViewById(R.id.fltw_result_select_info);
        tvSelectClick = (TextView) rootView.findViewById(R.id.fltw_result_select_textview);
        tvClick = (TextView) rootView.findViewById(R.id.fltw_result_select_click);
        lySelect = (LinearLayout) rootView.findViewById(R.id.fltw_result_select_layout);
        lyInfo = (LinearLayout) rootView.findViewById(R.id.fltw_result_select_layout_info);
        lyInfoList = (LinearLayout) rootView.findViewById(R.id.fltw_result_select_layout_info_list);
    }

    /**
     * 票種選項
     */
    private void initTicketLayout(LayoutInflater inflater) {
        // gp is both the group's position in lyView and the divider flag, so the first group
        // present gets 0, whichever type it is.
        int gp = 0;

        //一般票
        if(item.groupNormal!=null){
            Map<String, Map<String,Object>> groupItem = (Map<String, Map<String, Object>>) item.groupNormal.get("item");
            String qty = item.groupNormal.get("qty").toString();
            setTicketView(inflater, groupItem, gp++, "groupNormal", qty);
        }
        //優惠票
        if(item.groupDiscount!=null){
            Map<String, Map<String,Object>> groupItem = (Map<String, Map<String, Object>>) item.groupDiscount.get("item");
            String qty = item.groupDiscount.get("qty").toString();
            setTicketView(inflater, groupItem, gp++, "groupDiscount", qty);
        }
        //離峰
        if(item.groupOffpeak!=null){
            Map<String, Map<String,Object>> groupItem = (Map<String, Map<String, Object>>) item.groupOffpeak.get("item");
            String qty = item.groupOffpeak.get("qty").toString();
            setTicketView(inflater, groupItem, gp++, "groupOffpeak", qty);
        }
        //常駐離峰票
        if(item.groupResidentOffpeak!=null){
            Map<String, Map<String,Object>> groupItem = (Map<String, Map<String, Object>>) item.groupResidentOffpeak.get("item");
            String qty = item.groupResidentOffpeak.get("qty").toString();
            setTicketView(inflater, groupItem, gp++, "groupResidentOffpeak", qty);
        }

        //若刪除時有上次加入的機票數量，此時會大於0，再次進入選擇機票畫面，要更新

        if(nowTicketNum>0){
           resetButtonGray();
           resetClearColor();
        }

    }

    private void setTicketView(LayoutInflater inflater, Map<String, Map<String,Object>> groupItem, int gp, String groupTitle, String qty) {
        int rowIndex = 1;
        LinearLayout lyGroup = initGoup("",inflater, lyView,gp,groupTitle,qty);
        Iterator<Map.Entry<String, Map<String, Object>>> iter = groupItem.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Map<String, Object>> entry = iter.next();
            Map<String, Object> map = groupItem.get(entry.getKey());

            String type = map.get("type").toString();
            int price = Integer.parseInt(map.get("price").toString());
            String tag = map.get("tag").toString();
            String name = map.get("name").toString();
            String titleName = map.get("titleName").toString();
            String note = map.get("note").toString();
            initSingle(tag, inflater, lyGroup,price,name,titleName, rowIndex++, groupTitle, type, note, qty);
        }
    }

    /**
     * 比對去程與回程機票
     * @param go1   去程所有機票型態
     * @param go2   回程所有機票型態
     */
    private FLTwTicketModel compareTicket(ArrayList<Map<String,String>> go1, LinkedHashMap<String ,Map<String,String>> go2){
        FLTwCompareTicket compareTicket = new FLTwCompareTicket();
        //設定所有機票型態
        compareTicket.getTicketTypes(go1, go2);
        //比較所有機票型態
        compareTicket.init();
        //回傳去程與回程的情況
        return compareTicket.getJsonData();
    }

    /**
     * 監聽事件
     */
    private void initClick() {



        FrameLayout fl = (FrameLayout) rootView.findViewById(R.id.fltw_result_select_fl);
        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //手機返回鍵
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                // Returning true consumes every key, not only Back, so the dialog itself handles
                // Back on key-up by dismissing.
                return true;
            }
        });

        //完成
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total must match the number of travellers exactly; for example, 3 tickets
                // chosen for 4 people is rejected.
                if(peopleNum!=nowTicketNum){
                    showAlertDialog("請選擇正確人數", "目前人數"+nowTicketNum+"，應選人數"+peopleNum);
                }
                else
                {
                    // This stays true only if every row with a count above zero is tagged "child",
                    // so a selection made up only of child tickets is refused.
                    boolean others = true;      //true: 只選了孩童票
                    LinkedHashMap<String , Map<String, String>> returnTicketMap = new LinkedHashMap<>();

                    // ticketMap is a LinkedHashMap, so the returned tickets keep the order in
                    // which the rows were built.
                    for (Object key : ticketMap.keySet()){
                        if(!ticketMap.get(key).get("num").equals("0")){
                            Map<String , String> item = new HashMap<>();
                            item.put("num", ticketMap.get(key).get("num"));
                            item.put("price", ticketMap.get(key).get("price"));
                            item.put("name", ticketMap.get(key).get("name"));
                            item.put("titleName", ticketMap.get(key).get("titleName"));
                            item.put("group", ticketMap.get(key).get("group"));
                            item.put("type", ticketMap.get(key).get("type"));
                            item.put("tag", ticketMap.get(key).get("tag"));

                            returnTicketMap.put(key.toString(), item);

                            //有人數>0 且 非孩童，則置換為false
                            if(others && !ticketMap.get(key).get("tag").equals("child")){
                                others = false;
                            }
                        }
                    }

                    //判斷是否有人數>0，且為非孩童
                    if(others){
                        showAlertDialog("孩童需至少一位成人陪同", "");
                    }
                    else {
                        //如果另外選過 要再融合選過的去程機票組合
                        if(goTicketMap!=null && goBackState==BACK){
                            FLTwTicketModel ticketModel = compareTicket(goTicketMap, returnTicketMap);
                            //成功result不為null
                            if(ticketModel!=null) {
                                ((FLTwResultsActivity) getActivity()).onFinishEditDialog(returnTicketMap, boatInfo, item, id, ticketModel);
                                dialog.dismiss();
                            }
                            else{
                                showAlertDialog("很抱歉", "配對失敗，請再確認兒童/敬老票個數");
                            }
                        }
                        else{
                            ((FLTwResultsActivity)getActivity()).onFinishEditDialog(returnTicketMap, boatInfo, item, id, null);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        tvSelectClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lySelect.setVisibility(View.VISIBLE);
                tvSelectClick.setVisibility(View.GONE);
                tvInfoClick.setVisibility(View.VISIBLE);
                lySelect.setAlpha(0f);
                lySelect.setTranslationY(1000);
                lySelect.animate().alpha(1f).translationY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
                        scrollView.fullScroll(ScrollView.FOCUS_AFTER_DESCENDANTS);           //動畫播完後scroll移動新位置
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
                        scrollView.fullScroll(ScrollView.FOCUS_AFTER_DESCENDANTS);           //中斷時scroll移動新位置
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // lyInfo is hidden only when its slide-out ends or is cancelled, so it stays
                // visible while the animation runs.
                lyInfo.animate().alpha(0).translationY(-100).setDuration(300).setListener(lyInfoGoneAnimatorListener);
            }
        });

        tvInfoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyInfo.setVisibility(View.VISIBLE);
                tvInfoClick.setVisibility(View.GONE);
                tvSelectClick.setVisibility(View.VISIBLE);
                // lySelect is set to GONE by the listener once it has slid out, and never before.
                lySelect.animate().translationY(1000).alpha(0).setDuration(200).setListener(lySelectGoneAnimatorListener);
                lyInfo.setAlpha(0);
                lyInfo.setTranslationY(-100);
                // animate() keeps handing back the same animator for a view, so the listener that
                // hides lyInfo at the end would still be attached here. Clearing it stops the
                // fade-in from hiding the panel again once it finishes.
                lyInfo.animate().alpha(1).translationY(0).setDuration(300).setListener(null);
            }
        });

    }

    private Animator.AnimatorListener lyInfoGoneAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lyInfo.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            lyInfo.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener lySelectGoneAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lySelect.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            lySelect.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 建立票種 layout group
     */
    private LinearLayout initGoup(String number1,LayoutInflater inflater, LinearLayout lyView, int gp, String groupTitle, String qty){
        View view = inflater.inflate(R.layout.list_fltw_result_ticket_select_group, container, false);
        TextView tvClear = (TextView) view.findViewById(R.id.fltw_result_select_group_clear);
        TextView tvTitle = (TextView) view.findViewById(R.id.fltw_result_select_group_title);
        LinearLayout lyRoot = (LinearLayout) view.findViewById(R.id.fltw_result_select_group_layout);
        View viewLine = (View) view.findViewById(R.id.fltw_result_select_group_line);
        TextView tvInfo = (TextView) view.findViewById(R.id.fltw_result_select_group_info);

        tvTitle.setText(item.flJson.getCodeName(groupTitle));

        LinearLayout lyGroupView = (LinearLayout) view.findViewById(R.id.fltw_result_select_group_title_ly);

        //取得各類別的id
        tvClear.setTag(groupTitle);
        // Clear-button ids start at 100 so they stay apart from the row ids, which count up from 0
        // in threes; the first group gets 100 and the second 101.
        int id = btnClearListId.size() +  100;
        tvClear.setId(id);
        Map<String, Integer> clearmap = new HashMap<>();
        clearmap.put("id",id);
        clearmap.put("qty",  Integer.parseInt(qty));
        btnClearListId.put(groupTitle, clearmap);
        //如果機票小於人數，就設定為不能按灰色
        if(Integer.parseInt(qty) < peopleNum){
            tvClear.setTextColor(versionDetect.getColor(getContext(), R.color.text_hint_gray));
            tvInfo.setVisibility(View.VISIBLE);
        }
        ViewMap.put(groupTitle, view);
        // Only the first group hides its divider line, and its title row is also hidden when the
        // item has at most one group.
        if(gp<=0){
            viewLine.setVisibility(View.GONE);
            if(item.groupNum<=1){
                lyGroupView.setVisibility(View.GONE);
            }
        }
        //清除按鈕
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vTag =  v.getTag().toString();
                //歸零,灰色的恢復亮色
                if(stateGroup!=null && stateGroup.equals(vTag)){
                    resetAllButton();
                }
            }
        });
        lyView.addView(view, gp);

        return lyRoot;
    }


    /**
     * 新增單一票種
     */
    private void initSingle(String tag, LayoutInflater inflater, LinearLayout lyRoot, int price, String name, String titleName, int rowIndex, String groupTitle, String type, String note, String qty) {
        View view = inflater.inflate(R.layout.list_fltw_result_ticket_select_single, container, false);
        TextView tvTitleName = (TextView) view.findViewById(R.id.fltw_result_price_name);
        TextView tvPrice = (TextView) view.findViewById(R.id.fltw_result_price_price);     //票種價格
        TextView tvNote = (TextView) view.findViewById(R.id.fltw_result_price_note);
        TextView tvCount = (TextView) view.findViewById(R.id.fltw_result_price_num);

        ImageButton btnMinus = (ImageButton) view.findViewById(R.id.fltw_result_price_minus);
        ImageButton btnAdd = (ImageButton) view.findViewById(R.id.fltw_result_price_add);

        //以group+tag作為票種key
        String tagNum = groupTitle+tag;
        btnMinus.setTag(tagNum);
        btnAdd.setTag(tagNum);

        // A group with fewer seats left than travellers starts with gray buttons, and the click
        // handlers refuse it as well.
        if(Integer.parseInt(qty) < peopleNum){
            btnMinus.setImageResource(R.drawable.ic_minus_gray);
            btnAdd.setImageResource(R.drawable.ic_add_gray);
        }

        //加上逗號
        String priceText = String.format("%,d", price) + " 元";

        tvPrice.setText(priceText);
        // The raw price, without commas or the currency word, is kept as the tag so it can be read
        // back as a number.
        tvPrice.setTag("" + price);       //行程差距計算用

        //設定id
        int idCount = textviewListId.size() + btnviewListId.size();
        tvCount.setId(idCount);
        textviewListId.put(idCount, groupTitle);

        btnAdd.setId(idCount+1);

        btnviewListId.put(idCount+1, groupTitle);

        btnMinus.setId(idCount+2);
        btnviewListId.put(idCount+2, groupTitle);


        tvTitleName.setText(titleName);

        String sumNum = "0";
        //上次選過的票種數量
        if(selectedTicketMap!=null && selectedTicketMap.size()>0){
            if( (selectedTicketMap!=null) && (selectedTicketMap.get(0).get("group").toString().equals(groupTitle)) ){
                for(int i=0; i<selectedTicketMap.size(); i++){
                    Map<String, String> ticket = new HashMap<>();
                    ticket = selectedTicketMap.get(i);


                    if(ticket.get("tag").equals(tag)){
                        sumNum = ticket.get("num");
                        tvCount.setText(sumNum);
                        tvCount.setTextColor(versionDetect.getColor(getContext(), R.color.ez_green));
                        //2,上次選過哪些機票
                        nowTicketNum += Integer.parseInt(sumNum);
                        stateGroup = groupTitle;
                        break;
                    }
                }
            }

        }

        // Every row is entered with its starting count ("0" unless a previous selection was
        // restored), so the done button and resetAllButton can walk through all rows.
        Map<String, String> item = new HashMap<>();
        item.put("num", sumNum);
        item.put("price", "" + price);
        item.put("name", name);
        item.put("titleName", titleName);
        item.put("group", groupTitle);
        item.put("type", type);
        item.put("qty", qty);
        item.put("tag", tag);
        ticketMap.put(tagNum, item);

        if(note == null || note.isEmpty()){
            tvNote.setVisibility(View.GONE);
        }
        else {
            tvNote.setText(note);
        }

        //btnMinus 被按下
       btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若已經有背景色的分類，就只能繼續選擇該分類票種
                if( (stateGroup != null) && (!ticketMap.get((btnMinus.getTag().toString())).get("group").equals(stateGroup)) ){

                    showAlertDialog("很抱歉", "請選擇相同類別的機票，不可跨分類購買");

                }else if(  peopleNum > Integer.parseInt(ticketMap.get( (btnMinus.getTag().toString())).get("qty"))  ){
                    String qtyNum = ticketMap.get( (btnMinus.getTag().toString())).get("qty");
                    showAlertDialog("很抱歉", "剩餘數量不足（尚餘"+qtyNum+"），請選擇其他類別機票");

                } else {
                    int num = Integer.parseInt(tvCount.getText().toString());
                    //機票數量大於0，來回-1，全部票種-1
                    if(num>0){
                        num--;
                        nowTicketNum--;
                    }

                    //若自訂選定的機票都扣掉 -->購買時，歸零,灰色的恢復亮色
                    if(nowTicketNum==0){
                        resetAllButton();
                    }
                    //否則只設定個別機票的減少
                    else {
                        tvCount.setText("" + num);

                        //如果機票數量為0
                        if (num == 0) {
                            tvCount.setTextColor(versionDetect.getColor(getContext(), R.color.text_hint_gray));
                        }

                        tvCount.setText("" + num);
                        //重新設定選取的map
                        resetMap("" + num, btnMinus.getTag().toString());
                        //設定所有上方按鈕的狀態(如果按鈕全殺完,會把stateGroup變回null)
                        if (stateGroup == null) {
                            stateGroup = ticketMap.get(btnMinus.getTag().toString()).get("group");
                            resetButtonGray();
                            resetClearColor();
                        }
                    }
                }
            }
        });


        //btnAdd 被按下時
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //若已經有背景色的分類，就只能繼續選擇該分類票種
                if((stateGroup!=null) && (!ticketMap.get((btnAdd.getTag().toString())).get("group").equals(stateGroup))){

                    showAlertDialog("很抱歉", "請選擇相同類別的機票，不可跨分類購買");

                }
                //如果該分類數量小於目前人數 不可操作
                else if( peopleNum > Integer.parseInt(ticketMap.get( (btnAdd.getTag().toString())).get("qty")) ){
                    String qtyNum = ticketMap.get( (btnAdd.getTag().toString())).get("qty");
                    showAlertDialog("很抱歉", "剩餘數量不足（尚餘"+qtyNum+"），請選擇其他類別機票");
                }
                else {

                    int num = Integer.parseInt(tvCount.getText().toString());
                    //選過的機票平均不能超過人數，nowTicketNum : 目前所有機票合計的機票數
                    if (num < peopleNum && nowTicketNum < peopleNum) {
                        num++;
                        nowTicketNum++;
                    }
                    else{
                        //警告超過人數
                        showAlertDialog("很抱歉", "旅客人數不符， 總人數應為"+peopleNum+"人");
                    }

                    //如果為0,原色不變
                    if(num>0){
                       tvCount.setTextColor(versionDetect.getColor(getContext(),R.color.ez_green));
                    }

                    tvCount.setText("" + num);
                    //重新設定選取的map
                    resetMap("" + num, btnAdd.getTag().toString());
                    //設定所有上方按鈕的狀態(如果按鈕全殺完,會把stateGroup變回null)
                    if(stateGroup==null){
                        stateGroup = ticketMap.get( btnAdd.getTag().toString()).get("group");
                        resetButtonGray();
                        resetClearColor();
                    }
                }
            }
        });

        lyRoot.addView(view, rowIndex);
    }

    /**
     * 將其他group為非隸屬於 stateGroup的所有按鈕恢復為灰色
     */
    private void resetButtonGray(){
        for (Object key : btnviewListId.keySet()){
            String k = btnviewListId.get(key);      //k: 票種代號
            int value = Integer.parseInt(key.toString());

            if(!k.equals(stateGroup)){
                View view1 = ViewMap.get(k);
                // The lookup goes through the group's own view from ViewMap, so the button id only
                // has to be found inside that group's layout.
                ImageButton btnNum = (ImageButton)view1.findViewById(value);

                //id除以3後,按鈕還有兩個:加號與減號,會造成餘數問題,所以設為1(加號),其餘(扣號給減號)
                if((value % 3) == 1){
                    btnNum.setImageResource(R.drawable.ic_add_gray);
                }
                else{
                    btnNum.setImageResource(R.drawable.ic_minus_gray);
                }

            }
        }
    }

    /**
     * 重新整理所有TextView與Button,將所有數字歸零
     */
    private void resetAllButton(){
        //歸零
        stateGroup=null;
        nowTicketNum = 0;

        // All counts go back to "0" in the model first; the TextViews and buttons are then redrawn
        // to match.
        for(Object key : ticketMap.keySet()){
            resetMap("0", key.toString() );
        }

        //更新TextView
        for(Object key : textviewListId.keySet()){
            String k = textviewListId.get(key);
            int value = Integer.parseInt(key.toString());
            View view1 = ViewMap.get(k);
            TextView tvNum = (TextView) view1.findViewById(value);
            tvNum.setText("0");
            tvNum.setTextColor(versionDetect.getColor(getContext(), R.color.text_hint_gray));
        }


        //更新按鈕,將所有隸屬於group顏色恢復為綠色
        for (Object key : btnviewListId.keySet()){
            String k = btnviewListId.get(key);      //k: 票種代號
            int value = Integer.parseInt(key.toString());


            View view1 = ViewMap.get(k);
            ImageButton btnNum = (ImageButton) view1.findViewById(value);

            //取得可選的機票上限
            int qty = Integer.parseInt(ticketMap.get(btnNum.getTag()).get("qty").toString());
            // Buttons in groups with fewer seats than travellers stay gray even after a reset.
            if(qty>=peopleNum){
                // Same id rule as in resetButtonGray: remainder 1 means an add button, anything
                // else here is a minus button, because the TextView ids are kept in textviewListId
                // and never in btnviewListId.
                if((value % 3) == 1){
                    btnNum.setImageResource(R.drawable.ic_add);
                }
                else{
                    btnNum.setImageResource(R.drawable.ic_minus);
                }
            }

        }

        //更新清除按鈕,如果group不等於stateGroup--> 清除按鈕變灰色(未選定的group全變灰色) ,其餘恢復成綠色
        resetClearColor();

    }

    /**
     * 所有清除按鈕顏色回復正常(除了有選的以外)
     */
    private void resetClearColor(){

        for(Object key : btnClearListId.keySet()){
            Map<String, Integer> clearmap = btnClearListId.get(key);
            int id = clearmap.get("id");
            int qty = clearmap.get("qty");
            String groupkey = key.toString();           //取得group代號
            //取得groupTagview
            View view1 = ViewMap.get(groupkey);

            TextView tvNum = (TextView) view1.findViewById(id);

            //如果目前已選擇票種 且 已選擇的group與目前group不同 --> 灰色
            if( (groupkey!=stateGroup) && (stateGroup!=null) ){
                tvNum.setTextColor(versionDetect.getColor(getContext(), R.color.text_hint_gray));
            }
            //若在設定的group裡的,該機票是否為最大可選機票數
            else{
                if(qty<peopleNum){
                    tvNum.setTextColor(versionDetect.getColor(getContext(), R.color.text_hint_gray));
                }
                else{
                    tvNum.setTextColor(versionDetect.getColor(getContext(), R.color.ez_green));
                }
            }

        }


    }


    /**
     * map資料重製，除了機票數量之外，不動
     * @param tnum 欲重新設定的機票數量
     * @param mapkey 票種key
     */
    private void resetMap(String tnum, String mapkey) {
        // A fresh map is built with every field copied and only "num" replaced; any key left out
        // here would be lost from the entry.
        Map<String, String> item = new HashMap<>();
        item.put("num", tnum);
        item.put("price", ticketMap.get(mapkey).get("price"));
        item.put("name", ticketMap.get(mapkey).get("name"));
        item.put("titleName", ticketMap.get(mapkey).get("titleName"));
        item.put("group", ticketMap.get(mapkey).get("group"));
        item.put("type", ticketMap.get(mapkey).get("type"));
        item.put("qty", ticketMap.get(mapkey).get("qty"));
        item.put("tag", ticketMap.get(mapkey).get("tag"));
        ticketMap.put(mapkey, item);
    }



    /**
     * 跳出警告視窗
     * @param title
     * @param context
     */
    public void showAlertDialog(String title, String context){
        AlertMessageDialogFragment fm = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);

        fm.setArguments(bundle);
        fm.show(getFragmentManager(), "ab");
    }

    public interface EditNameDialogListener {
        void onFinishEditDialog(LinkedHashMap<String , Map<String, String>> returnTicketMap, ArrayList<Map<String, String>> boatInfo,  FLTwResultsListModel item, int id, FLTwTicketModel ticketModel);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so it never comes back after the
        // app returns to the foreground.
        dialog.dismiss();
    }
}
