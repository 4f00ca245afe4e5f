package com.valnelor.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.GlobalUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.home.model.globalSearchPlace.SearchItemsModel;
import com.valnelor.home.model.globalSearchPlace.SeatchDataModel;
import com.valnelor.tool.common.UrlTool;
import com.valnelor.tool.event.TrackerEvent;
import com.valnelor.tool.others.ReloadFragment;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ColorResolver;
import app.util2.DeviceUtil;
import app.util2.UiUtil;
import app.util2.UrlPaths;

public class SearchPlaceHomeActivity extends BaseActivity implements ReloadFragment.ReloadApi {

    public RestApiClient apiClient;
    public GlobalUrlBuilder apiParamBuilder;

    //keyword
    public EditText searchInput;
    public ImageView clearButton;


    public LinearLayout reloadContainer;
    public ReloadFragment reloadFragment;
    //result layout
    public LinearLayout resultLayout;

    public LinearLayout epSectionLayout, hotelSectionLayout, independentTourSectionLayout, groupTourSectionLayout, frnItemLayout, tripItemLayout,
            couponItemLayout, commonQuestionLayout, adSectionLayout, adTitleLayout, adLayout, featureLayout
            , emptyStateLayout, epTitleLayout, hotelTitleLayout, independentTourTitleLayout, groupTourTitleLayout, independentTourItemLayout,
            groupTourItemLayout, hotelItemLayout;
    public ConstraintLayout epCards, hotelCards, independentTourCards,groupTourCards, featureCards, destinationLayout;
    public Flow hotelFlow,independentTourFlow,groupTourFlow, featureFlow, destinationFlow, epFlow;

    public FrameLayout loadingView;
    public TextView emptyHint;
    public TextView quickLinkC;
    public TextView quickLinkB;
    public TextView quickLinkA;
    public View independentTourItemDivider, frnDivider, group_tour_itemDivider, tripDivider, couponDivider, adDivider,
            featureDivider, resultDivider, hotelDivider, hotelItemDivider, independentTourDivider, groupTourDivider, epDivider;

    public UrlTool urlTool = new UrlTool();
    public String keyword = "";

    public ColorResolver colorHelper = new ColorResolver();



    //設定下方資料訊息
    public final void bindSearchRow(LinearLayout currentLayout, SearchItemsModel itemData,boolean isWeight){

        TableLayout weightTabLayout = (TableLayout)currentLayout.getChildAt(0);
        TableRow weightTabRow = (TableRow) weightTabLayout.getChildAt(0);
        TextView staticKeyword = (TextView) weightTabRow.getChildAt(0);
        TextView keywordTag = (TextView) weightTabRow.getChildAt(1);

        String idTag = itemData.name == null ? "" : itemData.name;
        if(isWeight){
            weightTabLayout.setColumnShrinkable(0,true);
            staticKeyword.setVisibility(View.VISIBLE);
            staticKeyword.setText(this.keyword);
            //加tag名稱
            keywordTag.setText(itemData.name);
            idTag = this.keyword + itemData.name;
        }else{
            // Only the tag column may shrink here, because the keyword cell is hidden.
            weightTabLayout.setColumnShrinkable(1,true);
            staticKeyword.setVisibility(View.GONE);
            //加tag名稱
            String colorTag = "<font color=\"#0C9251\">" +  this.keyword + "</font>";
            // The keyword is put into HTML without escaping, so markup characters typed into the
            // search box are read as HTML.
            keywordTag.setText(Html.fromHtml(idTag.replace(this.keyword,colorTag)));
        }
        currentLayout.setTag(idTag);
        currentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View currentView) {
                String cliName = currentView.getTag().toString();
                TrackerEvent.trackPageEvent(SearchPlaceHomeActivity.this,
                        "home",keyword,cliName);

                Intent intentTo=urlTool.resolveIntent(itemData.prodURL,SearchPlaceHomeActivity.this,"");
                if(intentTo!=null){
                    // Time-sensitive items open but are not added to the destination history.
                    if(!itemData.timeSensitive){
                        saveDestinationRecord(currentView.getTag().toString(),itemData.prodURL);
                    }
                    startActivity(intentTo);
                }
            }
        });
    }

    public final void bindSectionTitle(LinearLayout titleView){
        TextView boldKeyword = (TextView) titleView.getChildAt(0);
        boldKeyword.setText(this.keyword);
    }

    /**
     * Rebuilds the ad list from scratch. Each row's tag is its list index, which the click handler
     * reads back to find the item. The divider is hidden only on the last row.
     */
    public final void bindAdItems(LinearLayout parentLayout, List<SearchItemsModel> visitToList){
        if(parentLayout!=null){
            parentLayout.removeAllViews();
        }

        LayoutInflater currentInflater = getLayoutInflater();
        for(int tagItem=0,countsize=visitToList.size() ; tagItem < countsize ; tagItem++ ){

            final View currentItemLayoutInfor=currentInflater.inflate(R.layout.search_ads_layout,null,false);
            currentItemLayoutInfor.setTag(tagItem);
            TextView nameTag = currentItemLayoutInfor.findViewById(R.id.name_tag);
            TextView descTag = currentItemLayoutInfor.findViewById(R.id.desc_tag);
            View adDivider = currentItemLayoutInfor.findViewById(R.id.app_bar_divider);
            if(tagItem == (visitToList.size()-1)){
                adDivider.setVisibility(View.GONE);
            }

            // When the name contains the keyword, each occurrence is coloured green. Otherwise the
            // name is shown as plain text, and a null name leaves the default text.
            if(visitToList.get(tagItem).name!=null && visitToList.get(tagItem).name.contains(keyword)){
                String colorTag = "<font color=\"#0C9251\">" + keyword + "</font>";
                String keywordStr = visitToList.get(tagItem).name.replace(keyword,colorTag);
                nameTag.setText(Html.fromHtml(keywordStr));
            }else if(visitToList.get(tagItem).name!=null){
                nameTag.setText(visitToList.get(tagItem).name);
            }

            if(visitToList.get(tagItem).desc!=null && visitToList.get(tagItem).desc.length()>0){
                descTag.setText(visitToList.get(tagItem).desc);
            }else{
                descTag.setVisibility(View.GONE);
            }

            currentItemLayoutInfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View currentView) {
                    String currentIndexTag = currentView.getTag().toString();
                    int currentIndex = Integer.parseInt(currentIndexTag);

                    TrackerEvent.trackPageEvent(SearchPlaceHomeActivity.this,
                            "home",keyword,visitToList.get(currentIndex).name);

                    String openURL = visitToList.get(currentIndex).prodURL;
                    if(openURL!=null && openURL.length()>0){
                        Intent intentTo = urlTool.resolveIntent(openURL,SearchPlaceHomeActivity.this,null);
                        if(intentTo!=null){
                            startActivity(intentTo);
                        }
                    }
                }
            });

            parentLayout.addView(currentItemLayoutInfor);
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String abbrTitle) {
        super.initToolbarWithTitle(title, abbrTitle);
        setupSearchInput();
    }

    public void setupSearchInput() {
        switchToolbarMode("oneSearchPlaceView");

        searchInput = (EditText) findViewById(R.id.placeInfor);
        Intent infoIntent;
        infoIntent = getIntent();
        if (infoIntent != null && !TextUtils.isEmpty(infoIntent.getStringExtra("placeholder"))) {
            searchInput.setHint(infoIntent.getStringExtra("placeholder"));
        } else {
            searchInput.setHint("想去哪裡玩？");
        }

        // Every text change with a non-empty value sends a new request, and there is no debounce.
        // Clearing the box returns to the empty-state view showing history.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                keyword = searchInput.getText().toString();
                if(keyword.length()>0){
                    fetchSearchResults();
                }else{
                    setReloadVisible(false);
                    resultLayout.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        searchInput.addTextChangedListener(watcher);

    }

    public final void setupReloadFragment(){
        reloadContainer = (LinearLayout) findViewById(R.id.reloadContainer);
        reloadContainer.setVisibility(View.GONE);
        reloadFragment = new ReloadFragment();
        FragmentManager bugFm = getSupportFragmentManager();
        FragmentTransaction bugFt = bugFm.beginTransaction();
        // Uses the "reload" tag with replace, so calling this again swaps the fragment instead of
        // stacking another one. commitAllowingStateLoss lets the commit go through even after
        // state is saved.
        bugFt.replace(reloadContainer.getId(), reloadFragment, "reload");
        bugFt.commitAllowingStateLoss();
    }

    public final void setReloadVisible(boolean isShow){
        if (isShow) {
            reloadContainer.setVisibility(View.VISIBLE);
            UiUtil toolNetWork = new UiUtil();
            // With no network the loading view is dismissed and the wifi variant is shown.
            // Otherwise the generic "oops" variant is shown.
            if (! toolNetWork.isNetworkConnected(getBaseContext())) {
                dismissLoadingDelayed();
                reloadFragment.setType("wifi", false);
            } else {
                reloadFragment.setType("oops", false);
            }
        }else{
            reloadContainer.setVisibility(View.GONE);
        }
    }


    public final void fetchSearchResults(){
        if(keyword!=null && keyword.length()>0){

            loadingView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.GONE);
            setReloadVisible(false);
            TrackerEvent.trackCustomEvent(SearchPlaceHomeActivity.this,
                    "home","search",keyword);
            // The callback tag joins "keywords" and the keyword with the same separator that
            // onApiResponse splits on. The two must stay in step.
            apiClient.sendRequest(apiClient.getGetMethod(),
                    apiClient.getModeOne(),
                    apiParamBuilder.getKeywordsUrl(keyword),
                    apiClient.createCallback(SearchPlaceHomeActivity.this,"keywords\u00c4" + keyword),
                    null);
        }

    }

    /**
     * Before adding new chips, removes the chips that the Flow referenced last time. Each new chip
     * gets a generated view id so the Flow can arrange it. The container is made visible even when
     * the list is empty.
     */
    public final void bindItemCards(ConstraintLayout currentView, Flow currentFlow, List<SearchItemsModel> visitToList){

        clearFlowViews(currentFlow,currentView);
        // The Flow's references are reset after the old views are removed, so a list with no items
        // leaves no ids pointing at views that no longer exist.
        currentFlow.setReferencedIds(new int[]{});
        List<Integer> buttonlistId = new ArrayList<>();

        LayoutInflater currentInflater = getLayoutInflater();
        for(int tagItem=0,countsize=visitToList.size() ; tagItem < countsize ; tagItem++ ){
            final View currentItemLayoutInfor=currentInflater.inflate(R.layout.home_link_view,null,false);
            TextView nameTag = currentItemLayoutInfor.findViewById(R.id.text_view_id);
            //加tag名稱
            currentItemLayoutInfor.setTag(tagItem);
            if(visitToList.get(tagItem).isHighLight){
                int hightColor = colorHelper.getColor(this, R.color.white);
                nameTag.setTextColor(hightColor);
                nameTag.setBackgroundResource(R.drawable.btn_text_state);
            }
            if(visitToList.get(tagItem).name!=null){
                nameTag.setText(visitToList.get(tagItem).name);
            }
            currentItemLayoutInfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View currentView) {
                    String tagIndexStr = currentView.getTag().toString();
                    int tagIndex = Integer.parseInt(tagIndexStr);

                    TrackerEvent.trackPageEvent(SearchPlaceHomeActivity.this,
                            "home",keyword,visitToList.get(tagIndex).name);

                    String openURL = visitToList.get(tagIndex).prodURL;
                    if(openURL!=null && openURL.length()>0){
                        Intent intentTo=urlTool.resolveIntent(openURL,SearchPlaceHomeActivity.this,null);
                        if(intentTo!=null){
                            if(!visitToList.get(tagIndex).timeSensitive){
                                saveDestinationRecord(visitToList.get(tagIndex).name,openURL);
                            }
                            startActivity(intentTo);
                        }
                    }
                }
            });

            //add view to layout
            Integer intValue = View.generateViewId();
            currentItemLayoutInfor.setId(intValue);
            buttonlistId.add(intValue);
            currentView.addView(currentItemLayoutInfor);
        }
        if(buttonlistId.size()>0){

            currentFlow.setReferencedIds(this.toIntArray(buttonlistId));
            currentFlow.setWrapMode(Flow.WRAP_CHAIN);
            // Packed chains with bias 0 wrap the chips line by line and align them to the start.
            currentFlow.setHorizontalStyle(Flow.CHAIN_PACKED);
            currentFlow.setHorizontalBias(0f);
        }
        currentView.setVisibility(View.VISIBLE);
    }

    /**
     * Streams need API 24 (N). On older devices the loop does the same unboxing.
     */
    public final int[] toIntArray(List<Integer> list){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return list.stream().mapToInt((Integer v) -> v).toArray();
        } else {
            int[] ret = new int[list.size()];
            for (int i = 0; i < ret.length; i++)
                ret[i] = list.get(i);
            return ret;
        }
    }

    public final void init() {
        resultLayout = (LinearLayout) findViewById(R.id.result_box);
        emptyStateLayout = (LinearLayout) findViewById(R.id.empty_layout);
        destinationLayout = (ConstraintLayout) findViewById(R.id.destination_cards);
        destinationFlow = (Flow) findViewById(R.id.destination_flow);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        emptyHint = (TextView) findViewById(R.id.empty_tips);

        epSectionLayout = (LinearLayout) findViewById(R.id.ep_title_layout);
        epTitleLayout = (LinearLayout) findViewById(R.id.ep_twolines_title);
        epCards = (ConstraintLayout) findViewById(R.id.ep_cards);
        epFlow = (Flow) findViewById(R.id.ep_flow);
        epDivider = findViewById(R.id.ep_layout_divider);

        hotelSectionLayout = (LinearLayout) findViewById(R.id.hotel_title_layout);
        hotelTitleLayout = (LinearLayout) findViewById(R.id.hotel_twolines_title);
        hotelCards = (ConstraintLayout) findViewById(R.id.hotel_cards);
        hotelFlow = (Flow) findViewById(R.id.hotel_flow);
        hotelDivider = findViewById(R.id.hotel_title_divider);
        hotelItemLayout = (LinearLayout) findViewById(R.id.hotel_item_layout);
        hotelItemDivider = findViewById(R.id.hotel_item_divider);

        independentTourSectionLayout = (LinearLayout) findViewById(R.id.independent_tour_title_layout);
        independentTourTitleLayout = (LinearLayout) findViewById(R.id.independent_tour_two_lines_title);
        independentTourCards = (ConstraintLayout) findViewById(R.id.independent_tour_cards);
        independentTourFlow = (Flow) findViewById(R.id.independent_tour_flow);

        groupTourSectionLayout = (LinearLayout) findViewById(R.id.group_title_layout);
        groupTourTitleLayout = (LinearLayout) findViewById(R.id.group_twolines_title);
        groupTourCards = (ConstraintLayout) findViewById(R.id.group_carda);
        groupTourFlow = (Flow) findViewById(R.id.group_flow);

        independentTourItemLayout = (LinearLayout) findViewById(R.id.independent_tour_layout);
        groupTourItemLayout = (LinearLayout) findViewById(R.id.group_tour_layout);
        frnItemLayout = (LinearLayout) findViewById(R.id.frn_layout);
        tripItemLayout = (LinearLayout) findViewById(R.id.trip_layout);

        couponItemLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        commonQuestionLayout = (LinearLayout) findViewById(R.id.commonly_layout);


        adSectionLayout = (LinearLayout) findViewById(R.id.ads_title_layout);
        adTitleLayout = (LinearLayout) findViewById(R.id.ads_two_lines_title);
        adLayout = (LinearLayout) findViewById(R.id.ads_layout);
        featureLayout = (LinearLayout) findViewById(R.id.feature_title_layout);
        featureCards = (ConstraintLayout) findViewById(R.id.feature_cards);
        featureFlow = (Flow) findViewById(R.id.feature_flow);
        // looked up but not used further
        LinearLayout extraLayout = (LinearLayout) findViewById(R.id.extraLayout);

        quickLinkC = (TextView) findViewById(R.id.quick_link_c);
        quickLinkB = (TextView) findViewById(R.id.quick_link_b);
        quickLinkA = (TextView) findViewById(R.id.quick_link_a);

        loadingView = (FrameLayout) findViewById(R.id.search_frame_layout);

        independentTourDivider = findViewById(R.id.independent_tour_title_divider);
        groupTourDivider = findViewById(R.id.group_title_divider);
        independentTourItemDivider = findViewById(R.id.independent_tour_item_divider);
        group_tour_itemDivider = findViewById(R.id.group_tour_item_divider);

        frnDivider = findViewById(R.id.frn_item_divider);
        tripDivider = findViewById(R.id.trip_item_divider);
        couponDivider = findViewById(R.id.coupon_item_divider);
        adDivider = findViewById(R.id.ads_list_divider);
        featureDivider = findViewById(R.id.feature_title_divider);

        resultDivider = findViewById(R.id.after_feature_divider);
        // onReset is called after every view lookup, so it can rely on these fields being set.
        onReset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_place);

        apiParamBuilder = new GlobalUrlBuilder();
        apiClient = RestApiClient.getInstance();

        // The order matters: init looks up the views that setupReloadFragment, bindClickListeners
        // and loadDestinationHistory all use.
        init();
        setupReloadFragment();
        initToolbarWithTitle("", "");

        bindClickListeners();

        try {
            loadDestinationHistory();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UiUtil tool = new UiUtil();
        tool.attachKeyboardDismiss(this,findViewById(R.id.rootLayout));

    }


    public final void bindClickListeners(){
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.GONE);
                emptyHint.setVisibility(View.VISIBLE);
                destinationLayout.setVisibility(View.GONE);

                SharedPreferences emtpyRecord=getSharedPreferences("globalDestRecord", MODE_PRIVATE);
                // commit writes the change synchronously, so a history reload that follows sees
                // the cleared preferences.
                emtpyRecord.edit().clear().commit();
            }
        });

        quickLinkA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerEvent.trackPageEvent(SearchPlaceHomeActivity.this,
                        "home",keyword,quickLinkA.getText().toString());
                String useURL = "ezapp://" + new UrlPaths().faqPath();
                Intent intent= urlTool.resolveIntent(useURL,SearchPlaceHomeActivity.this,"");
                if(intent!=null){
                    startActivity(intent);
                }
            }
        });

        quickLinkB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerEvent.trackPageEvent(SearchPlaceHomeActivity.this,
                        "home",keyword,quickLinkB.getText().toString());
                String useURL = "ezapp://" + new UrlPaths().branchesPath();
                Intent intent= urlTool.resolveIntent(useURL,SearchPlaceHomeActivity.this,"");
                if(intent!=null){
                    startActivity(intent);
                }
            }
        });

        quickLinkC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerEvent.trackPageEvent(SearchPlaceHomeActivity.this,
                        "home",keyword,quickLinkC.getText().toString());
                String useURL = "ezapp://" + new UrlPaths().quickLinkPath();
                Intent intent= urlTool.resolveIntent(useURL,SearchPlaceHomeActivity.this,"");
                if(intent!=null){
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Removes from the layout each view whose id the Flow references. The Flow's own id list is
     * left unchanged for the caller to reset.
     */
    public final void clearFlowViews(Flow currentFlow, ConstraintLayout currentCons){
        if(currentFlow!=null && currentFlow.getReferencedIds()!=null) {
            for(int currentIndex=0,countSize=currentFlow.getReferencedIds().length;currentIndex<countSize;currentIndex++){
                currentCons.removeView(currentCons.findViewById(currentFlow.getReferencedIds()[currentIndex]));
            }
        }
    }

    /**
     * History is stored as JSON objects with "name" and "ezapp", joined by the separator
     * character. It is read from the end so the newest entry shows first. A malformed entry throws
     * JSONException and stops the loop part way through.
     */
    public final void loadDestinationHistory() throws JSONException {
        SharedPreferences record=getSharedPreferences("globalDestRecord", MODE_PRIVATE);
        String savedRecord = record.getString("destinationInfo", "");
        if(savedRecord!=null && savedRecord.length()>0){
            emptyHint.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            destinationLayout.setVisibility(View.VISIBLE);

            clearFlowViews(destinationFlow,destinationLayout);

            String[] splits = savedRecord.split("Ä");
            List<Integer> buttonlistId = new ArrayList<>();
            LayoutInflater currentInflater = getLayoutInflater();

            for (int tagItem=splits.length-1; tagItem>=0; tagItem--) {
                View currentItemLayoutInfor=currentInflater.inflate(R.layout.home_link_view,null,false);
                TextView nameTag = (TextView) currentItemLayoutInfor.findViewById(R.id.text_view_id);

                // Splitting on the separator means a saved name or link that contains that
                // character breaks this parse.
                JSONObject jsonobj=new JSONObject(splits[tagItem]);
                String desCh = jsonobj.getString("name");
                nameTag.setText(desCh);

                String ezLink = jsonobj.getString("ezapp");
                //加tag名稱
                currentItemLayoutInfor.setTag(ezLink);
                currentItemLayoutInfor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cliName = v.getTag().toString();
                        String referrer = "";

                        Intent intentTo=urlTool.resolveIntent(cliName,SearchPlaceHomeActivity.this,referrer);
                        if(intentTo!=null){
                            startActivity(intentTo);
                        }
                    }
                });
                //add view to layout
                Integer intValue = View.generateViewId();
                currentItemLayoutInfor.setId(intValue);
                buttonlistId.add(intValue);
                destinationLayout.addView(currentItemLayoutInfor);
            }

            if(buttonlistId.size()>0){
                destinationFlow.setReferencedIds(this.toIntArray(buttonlistId));
                destinationFlow.setWrapMode(Flow.WRAP_CHAIN);
                destinationFlow.setHorizontalStyle(Flow.CHAIN_PACKED);
                destinationFlow.setHorizontalBias(0f);
            }
        }else{
            emptyHint.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the visit through DeviceUtil under the same preference file, then redraws the history
     * chips at once.
     */
    public void saveDestinationRecord(String name, String ezLink){
        Map<String, Object> visitInfo = new HashMap();
        visitInfo.put("name",name);
        visitInfo.put("ezapp",ezLink);

        try {
            DeviceUtil deviceUtil = new DeviceUtil();
            deviceUtil.addDestination(this,"globalDestRecord",new JSONObject(visitInfo).toString());
            loadDestinationHistory();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload(String tag) {}

    @Override
    public void onApiResponse(Object response, String callTag) throws Exception {
        // The loading view is hidden before the tag checks, so a stale response also clears the
        // spinner even though its data is discarded.
        this.loadingView.setVisibility(View.GONE);

        // The tag has the form "keywords" + the separator + keyword, matching the tag passed to
        // createCallback in fetchSearchResults. Anything else, including a keyword that itself
        // contains the separator and so splits into more than two parts, is ignored.
        String[] splits = callTag.split("Ä");
        if(splits.length!=2 || (!"keywords".equals(splits[0]))){
            return;
        }
        // Drops responses for an older keyword. Typing fires one request per edit, so replies can
        // arrive out of order, and only the reply for the current text may fill the layout.
        if(!(this.keyword.equals(splits[1]))){
            return;
        }

        if(response!=null){
            JSONObject oRet = new JSONObject(response.toString());
            if (oRet.has("data") && oRet.getJSONObject("data")!=null) {
                setReloadVisible(false);
                emptyStateLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                SeatchDataModel searchData = gson.fromJson(oRet.getJSONObject("data").toString(), SeatchDataModel.class);


                boolean hasHotelData = false;
                boolean hasIndependentData = false;
                boolean hasGroupData = false;
                boolean hasDivider = false;

                // A list of two or more hotels is shown as a card section. Exactly one hotel is
                // shown later as a single row through hasHotelData, and zero or null hides both.
                if(searchData.getHotOption()!=null && searchData.getHotOption().getHotels()!=null
                && searchData.getHotOption().getHotels().size()>1){
                    hotelSectionLayout.setVisibility(View.VISIBLE);
                    hotelDivider.setVisibility(View.VISIBLE);
                    bindSectionTitle(hotelTitleLayout);
                    bindItemCards(hotelCards, hotelFlow, searchData.getHotOption().getHotels());

                    // The hotel section is the first one that can appear, so its divider is always
                    // hidden and no line is drawn above the topmost block.
                    hotelDivider.setVisibility(View.GONE);
                    // hasDivider records that some block above is already visible. Each later
                    // block shows its top divider only when this is true, so only the first
                    // visible block lacks one.
                    hasHotelData = false;
                    hasDivider = true;
                }else if(searchData.getHotOption()!=null && searchData.getHotOption().getHotels()!=null
                        && searchData.getHotOption().getHotels().size()==1){
                    hotelSectionLayout.setVisibility(View.GONE);
                    hotelDivider.setVisibility(View.GONE);

                    hasHotelData = true;
                }else{
                    hotelSectionLayout.setVisibility(View.GONE);
                    hotelDivider.setVisibility(View.GONE);

                    hasHotelData = false;
                }


                // Same rule as hotels: more than one item gives the card section, exactly one
                // gives the single row further down.
                if(searchData.getHotOption()!=null && searchData.getHotOption().getIndependentTour()!=null
                        && searchData.getHotOption().getIndependentTour().size()>1){
                    independentTourSectionLayout.setVisibility(View.VISIBLE);
                    independentTourDivider.setVisibility(View.VISIBLE);
                    bindSectionTitle(independentTourTitleLayout);
                    bindItemCards(independentTourCards, independentTourFlow, searchData.getHotOption().getIndependentTour());
                    if(hasDivider == false){
                        independentTourDivider.setVisibility(View.GONE);
                    }
                    hasIndependentData = false;
                    hasDivider = true;
                }else if(searchData.getHotOption()!=null && searchData.getHotOption().getIndependentTour()!=null
                        && searchData.getHotOption().getIndependentTour().size()==1){
                    independentTourSectionLayout.setVisibility(View.GONE);
                    independentTourDivider.setVisibility(View.GONE);

                    hasIndependentData = true;
                }else{
                    independentTourSectionLayout.setVisibility(View.GONE);
                    independentTourDivider.setVisibility(View.GONE);

                    hasIndependentData = false;
                }


                if(searchData.getHotOption()!=null && searchData.getHotOption().getGroupTour()!=null
                        && searchData.getHotOption().getGroupTour().size()>1){
                    groupTourSectionLayout.setVisibility(View.VISIBLE);
                    groupTourDivider.setVisibility(View.VISIBLE);
                    bindSectionTitle(groupTourTitleLayout);
                    bindItemCards(groupTourCards, groupTourFlow, searchData.getHotOption().getGroupTour());
                    if(hasDivider == false){
                        groupTourDivider.setVisibility(View.GONE);
                    }
                    hasGroupData = false;
                    hasDivider = true;
                }else if(searchData.getHotOption()!=null && searchData.getHotOption().getGroupTour()!=null
                        && searchData.getHotOption().getGroupTour().size()==1){
                    groupTourSectionLayout.setVisibility(View.GONE);
                    groupTourDivider.setVisibility(View.GONE);

                    hasGroupData = true;
                }else{
                    groupTourSectionLayout.setVisibility(View.GONE);
                    groupTourDivider.setVisibility(View.GONE);

                    hasGroupData = false;
                }


                // Single-item rows come after all card sections, so a lone hotel appears below any
                // tour card sections and not in the hotel card position.
                if(hasHotelData){
                    hotelItemLayout.setVisibility(View.VISIBLE);
                    hotelItemDivider.setVisibility(View.VISIBLE);
                    if(hasDivider == false){
                        hotelItemDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;

                    // Index 0 is safe here because hasHotelData is only set when the list size is
                    // exactly 1.
                    bindSearchRow(hotelItemLayout, searchData.getHotOption().getHotels().get(0),false);
                }else{
                    hotelItemDivider.setVisibility(View.GONE);
                    hotelItemLayout.setVisibility(View.GONE);
                }

                if(hasIndependentData){
                    independentTourItemLayout.setVisibility(View.VISIBLE);
                    independentTourItemDivider.setVisibility(View.VISIBLE);
                    if(hasDivider == false){
                        independentTourItemDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;

                    bindSearchRow(independentTourItemLayout, searchData.getHotOption().getIndependentTour().get(0), false);
                }else{
                    independentTourItemDivider.setVisibility(View.GONE);
                    independentTourItemLayout.setVisibility(View.GONE);
                }

                if(hasGroupData){
                    groupTourItemLayout.setVisibility(View.VISIBLE);
                    group_tour_itemDivider.setVisibility(View.VISIBLE);
                    if(hasDivider == false){
                        group_tour_itemDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;

                    bindSearchRow(groupTourItemLayout, searchData.getHotOption().getGroupTour().get(0), false);
                }else{
                    group_tour_itemDivider.setVisibility(View.GONE);
                    groupTourItemLayout.setVisibility(View.GONE);
                }

                if(searchData.isTripEnable()){
                    tripItemLayout.setVisibility(View.VISIBLE);
                    tripDivider.setVisibility(View.VISIBLE);

                    if(hasDivider == false){
                        tripDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;

                    // The path ends with a query key, and buildSearchItem appends the URL-encoded
                    // keyword as its value.
                    SearchItemsModel model = buildSearchItem("國內旅遊快搜",new UrlPaths().tripKeywordsPath() + "?kw=");
                    // isWeight=true shows the keyword and the fixed label as two separate cells.
                    // The click tag becomes keyword + label, and that is what gets saved to
                    // history.
                    bindSearchRow(tripItemLayout, model,true);
                }else{
                    tripDivider.setVisibility(View.GONE);
                    tripItemLayout.setVisibility(View.GONE);
                }

                if(searchData.isCouponEnable()){
                    couponItemLayout.setVisibility(View.VISIBLE);
                    couponDivider.setVisibility(View.VISIBLE);

                    if(hasDivider == false){
                        couponDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;

                    SearchItemsModel model = buildSearchItem("票券當地遊快搜",new UrlPaths().activityListPath()+"?&page=1&q=");
                    bindSearchRow(couponItemLayout, model,true);
                }else{
                    couponDivider.setVisibility(View.GONE);
                    couponItemLayout.setVisibility(View.GONE);
                }

                if(searchData.isFrnEnable()){
                    frnItemLayout.setVisibility(View.VISIBLE);
                    frnDivider.setVisibility(View.VISIBLE);

                    if(hasDivider == false){
                        frnDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;

                    SearchItemsModel model = buildSearchItem("團體旅遊快搜",new UrlPaths().vacationKeywordsPath()+"?keywords=");
                    bindSearchRow(frnItemLayout, model,true);
                }else{
                    frnDivider.setVisibility(View.GONE);
                    frnItemLayout.setVisibility(View.GONE);
                }

                // The FAQ row is always bound, with no enable flag. Its layout visibility is never
                // changed in this method, and it does not affect hasDivider.
                SearchItemsModel model = buildSearchItem("常見問題快搜",new UrlPaths().faqPath()+"?q=");
                bindSearchRow(commonQuestionLayout, model,true);


                if(searchData.getAd()!=null && searchData.getAd().size()>0){
                    adSectionLayout.setVisibility(View.VISIBLE);
                    adDivider.setVisibility(View.VISIBLE);
                    bindSectionTitle(adTitleLayout);
                    this.bindAdItems(adLayout,searchData.getAd());
                    if(hasDivider == false){
                        adDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;
                }else{
                    adDivider.setVisibility(View.GONE);
                    adSectionLayout.setVisibility(View.GONE);
                }


                if(searchData.getEp()!=null && searchData.getEp().size()>0){
                    epSectionLayout.setVisibility(View.VISIBLE);
                    epDivider.setVisibility(View.VISIBLE);
                    bindSectionTitle(epTitleLayout);
                    bindItemCards(epCards, epFlow, searchData.getEp());
                    if(hasDivider == false){
                        epDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;
                }else{
                    epSectionLayout.setVisibility(View.GONE);
                    epDivider.setVisibility(View.GONE);
                }

                if( searchData.getFeature()!=null && searchData.getFeature().size()>0){
                    featureLayout.setVisibility(View.VISIBLE);
                    featureDivider.setVisibility(View.VISIBLE);
                    bindItemCards(featureCards, featureFlow, searchData.getFeature());

                    if(hasDivider == false){
                        featureDivider.setVisibility(View.GONE);
                    }
                    hasDivider = true;
                }else{
                    featureLayout.setVisibility(View.GONE);
                    featureDivider.setVisibility(View.GONE);
                }

                // The divider after the last block is shown only when at least one block above was
                // visible.
                if(hasDivider == false){
                    resultDivider.setVisibility(View.GONE);
                }else {
                    resultDivider.setVisibility(View.VISIBLE);
                }

            }else{
                setReloadVisible(true);
            }
        }else{
            setReloadVisible(true);
        }
    }

    /**
     * Builds a fixed quick-search entry. The keyword is URL-encoded as UTF-8 and appended to path.
     * For example, keyword "台北" becomes "%E5%8F%B0%E5%8C%97". If encoding fails, the raw keyword
     * is used.
     */
    public final SearchItemsModel buildSearchItem(String fixTag,String path){
        String utf8Word = keyword;

        try {
            utf8Word = URLEncoder.encode(keyword, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SearchItemsModel searchEP = new SearchItemsModel();
        searchEP.name = fixTag;
        searchEP.prodURL = "ezapp://"+path+utf8Word;
        // Marked not time-sensitive, so clicking it records the entry in destination history.
        searchEP.timeSensitive = false;
        return searchEP;
    }
}
