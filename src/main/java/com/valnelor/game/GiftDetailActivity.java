package com.valnelor.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.ActivityUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.game.model.Prize;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.UrlTool;
import com.google.gson.Gson;

import java.util.HashMap;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

/**
 * Shows one prize loaded by the id extra: coupon image and code, redeem button, expiry, reminder,
 * usage records and, for "ENTITY" prizes, the recipient section. Each section is hidden when its
 * data is empty.
 */
public class GiftDetailActivity extends BaseActivity {
    private ScrollView scrollView;
    private ImageView couponImageView;
    private TextView nameText;
    private TextView descText;
    private TextView couponCodeText;
    private TextView copyButton;
    private RelativeLayout couponCodeLayout;
    private TextView couponButton;
    private TextView expText;
    private TextView reminderText;
    private TextView goNowButton;
    private TextView recordsText;
    private TextView recordCountText;
    private TextView moreRecordsButton;
    private LinearLayout recordsLayout;
    private TextView noticeText;
    private LinearLayout entityLayout;
    private LinearLayout recipientLayout;
    private LinearLayout recipientInfoLayout;
    private RestApiClient apiClient;



    private Prize prize;
    /**
     * Treats both null and "" as empty.
     */
    private boolean isNotEmpty(String s){
        if(s!=null&&!s.equals(""))return true;
        else return false;
    }

    /**
     * Hides the button that opens the address form and shows the info block. A non-empty remark
     * replaces the labels and hides the values. Otherwise the three labels line up with the three
     * lines in info.
     */
    private void showRecipient(String remark,String info){
        recipientLayout.setVisibility(View.GONE);
        recipientInfoLayout.setVisibility(View.VISIBLE);
        if(isNotEmpty(remark)){
            ((TextView)recipientInfoLayout.getChildAt(0)).setText(remark);
            ((TextView)recipientInfoLayout.getChildAt(0)).setTextColor(new ColorResolver().resolveColor(this,R.color.mainColor2));
            ((TextView)recipientInfoLayout.getChildAt(1)).setVisibility(View.GONE);
        }else {
            ((TextView)recipientInfoLayout.getChildAt(0)).setText("收件人\n聯絡電話\n收件地址");
            ((TextView)recipientInfoLayout.getChildAt(0)).setTextColor(new ColorResolver().resolveColor(this,R.color.mainColor));
            ((TextView)recipientInfoLayout.getChildAt(1)).setText(info);
        }
    }
    private void showCouponButton(Prize.PrizeButton prizeButton){
        couponButton.setVisibility(View.VISIBLE);
        couponButton.setText(prizeButton.title);
        // Only "Y" enables the button. Any other value, and null too once title is set, falls to
        // the disabled branch. The disabled branch also removes the listener, so a reply from
        // "redeem" can switch the button off.
        if("Y".equals(prizeButton.enabled)){
            couponButton.setBackgroundResource(R.drawable.btn);
            couponButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redeeming is confirmed first. The dialog tag "coupon" is what
                    // onDialogResult waits for.
                    showDialog("兌換","此券限兌換一次，兌換後將無法再使用，確定要繼續嗎？","coupon",null,null);
                }
            });
        }else {
            couponButton.setBackgroundResource(R.drawable.button_bg_disable);
            couponButton.setOnClickListener(null);
        }
    }

    @Override
    public void initToolbarWithTitle(String title, String categoryText) {
        super.initToolbarWithTitle(title, categoryText);
        toolbar.setMenuText("收件資料");
        // prize is still null while the first toolbar setup runs. The menu item is shown again
        // once an "ENTITY" prize loads.
        if(prize!=null&&prize.type.equals("ENTITY")){
            toolbar.getEzMenuText().setVisibility(View.VISIBLE);
        }else {
            toolbar.getEzMenuText().setVisibility(View.GONE);
        }
        toolbar.getEzMenuText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu item just scrolls to the bottom of the page, where the recipient
                // section sits.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onApiResponse(Object result, String functionName) throws Exception {
        super.onApiResponse(result, functionName);
        if(functionName.equals("info")){
            if(result!=null){
            // The background stays hidden until details arrive. It is hidden again on a null
            // result before the network check runs.
            findViewById(R.id.gift_detail_background).setVisibility(View.VISIBLE);
            prize=new Gson().fromJson(result.toString(),Prize.class);
            nameText.setText(prize.name);
            if(isNotEmpty(prize.desc)){
                descText.setText(prize.desc);
            }else {
                descText.setVisibility(View.GONE);
            }
            if (isNotEmpty(prize.couponImage)){
                ImageLoader loader=new ImageLoader(GiftDetailActivity.this, new ImageLoadCallback() {
                    @Override
                    public void getImgBitmap(Bitmap bitmap, String imgTag, Boolean isSingle) {
                        // Only single-image results are applied to the coupon image.
                        if(isSingle){
                            couponImageView.setImageBitmap(bitmap);
                            couponImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    @Override
                    public void getImgSuccess(String bitmapUrl, Boolean cancel) {

                    }
                });
                loader.loadImage(prize.couponImage,"gift");
            }
            if(isNotEmpty(prize.couponCode)){
                couponCodeText.setText(prize.couponCode);
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", prize.couponCode);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getApplicationContext(),"已複製",Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                couponCodeLayout.setVisibility(View.GONE);
            }
            if(prize.couponButton!=null&&isNotEmpty(prize.couponButton.title)){
                showCouponButton(prize.couponButton);
            }else {
                couponButton.setVisibility(View.GONE);
            }
            if(prize.exp!=null&&isNotEmpty(prize.exp.desc)){
                expText.setVisibility(View.VISIBLE);
                expText.setText(prize.exp.desc);
                if(prize.exp.end){
                    expText.setTextColor(new ColorResolver().resolveColor(this,R.color.grey2));
                }else{
                    expText.setTextColor(new ColorResolver().resolveColor(this,R.color.mainColor2));
                }
            }else {
                findViewById(R.id.gift_detail_exp_layout).setVisibility(View.GONE);
            }
            if(isNotEmpty(prize.reminder)){
                reminderText.setText(ColorResolver.fromHtml(new HtmlEntityDecode().toHtmlKeepingLinks(prize.reminder).trim()));
                reminderText.setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                reminderText.setVisibility(View.GONE);
            }

            if(prize.goNowButton!=null&&isNotEmpty(prize.goNowButton.title)){
                goNowButton.setVisibility(View.VISIBLE);
                findViewById(R.id.gift_detail_goNow_line).setVisibility(View.VISIBLE);
                goNowButton.setText(prize.goNowButton.title);
                if(isNotEmpty(prize.goNowButton.url)){
                    goNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UrlTool().openUrl(GiftDetailActivity.this,prize.goNowButton.url);
                        }
                    });
                }
            }else {
                goNowButton.setVisibility(View.GONE);
                findViewById(R.id.gift_detail_goNow_line).setVisibility(View.GONE);
            }
            // prize.type must be present, or equals throws here.
            if(prize.type.equals("ENTITY")){
                if(toolbar.getEzMenuText()!=null){
                    toolbar.getEzMenuText().setVisibility(View.VISIBLE);
                }
                entityLayout.setVisibility(View.VISIBLE);
                if(isNotEmpty(prize.notice)){
                    noticeText.setVisibility(View.VISIBLE);
                    noticeText.setText(prize.notice);
                }else {
                    noticeText.setVisibility(View.GONE);
                }
                // Once a recipient exists the form cannot be opened again. Without one, the form's
                // result is picked up in onActivityResult with request code 1.
                if(prize.recipient!=null){
                    recipientLayout.setOnClickListener(null);
                    showRecipient(prize.recipient.remark,prize.recipient.name+"\n"+prize.recipient.phone+"\n"+prize.recipient.addr);
                }else {
                    recipientLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(GiftDetailActivity.this,GameAddressActivity.class);
                            intent.putExtra("id",prize.id);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            }else {
                entityLayout.setVisibility(View.GONE);
            }
            if(prize.records!=null&&prize.records.size()>0){
                recordsLayout.setVisibility(View.VISIBLE);
                // At most five records show at first. With fewer than five the "more" button is
                // hidden. With exactly five it still shows, and tapping it changes nothing
                // visible. For example, 8 records show 5 lines with a total of "共8次", and "more"
                // then lists all 8.
                int maxcount=5;
                String records="";
                if(prize.records.size()<maxcount){
                    maxcount=prize.records.size();
                    moreRecordsButton.setVisibility(View.GONE);
                }
                for(int i=0;i<maxcount;i++){
                    // Every record is shown as a single use, whatever the record holds.
                    records=records+prize.records.get(i)+"  "+"1次";
                    if(i<maxcount-1){
                        records=records+"\n";
                    }
                }
                recordsText.setText(records);
                recordCountText.setText("共"+prize.records.size()+"次");
                moreRecordsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newRecords="";
                        for(int i=0;i<prize.records.size();i++){
                            newRecords=newRecords+prize.records.get(i)+"  "+"1次";
                            if(i<prize.records.size()-1){
                                newRecords=newRecords+"\n";
                            }
                        }
                        recordsText.setText(newRecords);
                        // After expanding, the "more" button hides itself so the list is built
                        // only once.
                        v.setVisibility(View.GONE);
                    }
                });
            }else {
                recordsLayout.setVisibility(View.GONE);
            }
            dismissLoadingDelayed();
            }else {
                findViewById(R.id.gift_detail_background).setVisibility(View.GONE);
                checkNetworkAndOpen("game");
            }
        }else if(functionName.equals("redeem")){
            if(result!=null){
                // A reply from redeem carries only the updated button state, which replaces the
                // current one.
                Prize.PrizeButton prizeButton=new Gson().fromJson(result.toString(),Prize.PrizeButton.class);
                if(prizeButton!=null&&isNotEmpty(prizeButton.title)){
                    showCouponButton(prizeButton);
                }else {
                    showAlert2(this.getResources().getString(R.string.dialogTitle_system),
                            GiftDetailActivity.this.getResources().getString(R.string.dialogMes_connectFail), null);
                }
            }else {
                showAlert2(this.getResources().getString(R.string.dialogTitle_system),
                        GiftDetailActivity.this.getResources().getString(R.string.dialogMes_connectFail), null);
            }
            dismissLoadingDelayed();
        }
    }


    private void init(){
        scrollView=(ScrollView) findViewById(R.id.gift_detail_scrollView);
        couponImageView=(ImageView)findViewById(R.id.gift_detail_couponImage_imageview);
        nameText=(TextView)findViewById(R.id.gift_detail_name_textView);
        descText=(TextView)findViewById(R.id.gift_detail_desc_textView);
        couponCodeText=(TextView)findViewById(R.id.gift_detail_couponText_textView);
        copyButton=(TextView)findViewById(R.id.gift_detail_copy_textView);
        couponButton=(TextView)findViewById(R.id.gift_detail_coupon_textView);
        expText=(TextView)findViewById(R.id.gift_detail_exp_textView);
        reminderText=(TextView)findViewById(R.id.gift_detail_reminder_textView);
        goNowButton =(TextView)findViewById(R.id.gift_detail_goNow_textView);
        recordsText=(TextView)findViewById(R.id.gift_detail_records_textView);
        recordCountText=(TextView)findViewById(R.id.gift_detail_recordcount_textView);
        moreRecordsButton=(TextView)findViewById(R.id.gift_detail_morerecords_textView);
        noticeText=(TextView)findViewById(R.id.gift_detail_notice_textView);
        couponCodeLayout =(RelativeLayout)findViewById(R.id.gift_detail_couponText_layout);
        entityLayout=(LinearLayout)findViewById(R.id.gift_detail_entity_layout);
        recipientLayout=(LinearLayout)findViewById(R.id.gift_detail_recipient_layout);
        recipientInfoLayout=(LinearLayout)findViewById(R.id.gift_detail_recipientInfo_layout);
        recordsLayout=(LinearLayout)findViewById(R.id.gift_detail_records_layout);
    }
    private ActivityUrlBuilder apiHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        initToolbar("獎品內容");
        init();
        apiHelper=new ActivityUrlBuilder();
        apiClient = RestApiClient.getInstance();
        String id = "";
        String funcName="info";
        if (getIntent().getStringExtra("id") != null)
            id = getIntent().getStringExtra("id");
        showLoadingDialog();
        apiClient.sendRequest(apiClient.getPostMethod(),apiClient.getModeOne(),apiHelper.getPrizeUrl(id),apiClient.createCallback(this,funcName),new HashMap<String,String>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Any returned data is shown, whatever resultCode is. The returned text is already
                // split into name, phone and address lines.
                if(data!=null){
                    showRecipient(null,data.getStringExtra("recipient"));
                }
                break;
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        BitmapHelper bitmapHelper=new BitmapHelper();
        // Bitmaps under the page root are recycled after super.onDestroy. Later image callbacks
        // must not touch them.
        bitmapHelper.recycleViewTree(findViewById(R.id.gift_detail_background));
        System.gc();
    }

    @Override
    public void onDialogResult(boolean isSuccess, String functionName) {
        super.onDialogResult(isSuccess,functionName);
        // The redeem request is sent only after the "coupon" confirmation succeeds. The id is read
        // again from the intent, not from prize.
        if(isSuccess&&"coupon".equals(functionName)){
            showLoadingDialog();
            String id = getIntent().getStringExtra("id");
            apiClient.sendRequest(apiClient.getPostMethod(),apiClient.getModeOne(),apiHelper.getPrizeRedeemUrl(id),apiClient.createCallback(this,"redeem"),new HashMap<String,String>());
        }
    }
}
