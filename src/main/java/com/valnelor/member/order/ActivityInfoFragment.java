package com.valnelor.member.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.BitmapHelper;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

import com.valnelor.common.webview.WebViewMemberActivity;
import com.valnelor.tool.common.UrlTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card that shows an activity or promotion built from a JSON "detail" argument. The "activityInfo"
 * type registers or opens a button URL; any other type opens "url" in the member web view.
 */
public class ActivityInfoFragment extends Fragment {

    public interface ActivityRegisterListener{
        void register(String registerName, boolean isDelay);
    }
    public ActivityRegisterListener listener;
    public String type;
    public View rootView;
    public BitmapHelper imageHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // Fails fast at attach time, so register() can be called later without a type check.
            listener = (ActivityRegisterListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement OnMBROrderDetailEventListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageHelper = new BitmapHelper();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle argument = getArguments();

        rootView = inflater.inflate(R.layout.activity_fragment_activity_info, container, false);

        if (argument != null){

            type = argument.getString("type");
            try{
                final JSONObject detail = new JSONObject(argument.getString("detail"));

                TextView title = rootView.findViewById(R.id.activity_info_title);
                ImageView image = rootView.findViewById(R.id.activity_info_image);
                TextView desc = rootView.findViewById(R.id.activity_info_desc);
                TextView action = rootView.findViewById(R.id.activity_info_action);
                TextView info = rootView.findViewById(R.id.activity_info_info);

                final String titleString = detail.has("title") ? detail.getString("title") : null;

                if (detail.has("title"))
                    title.setText(titleString);

                if ("activityInfo".equals(type)){
                    String btnTitle = "登記";
                    if(detail.has("btnTitle")){

                        String btnTitleTemp = detail.getString("btnTitle");
                        if(btnTitleTemp != null && btnTitleTemp.length() !=0){
                            btnTitle = btnTitleTemp;
                        }
                    }
                    action.setText(btnTitle);
                    // registerName takes priority over btnUrl; an empty registerName leaves the
                    // button with no action and it is later hidden.
                    if (detail.has("registerName")){
                        String regName = detail.getString("registerName");
                        if(regName != null && regName.length() !=0){

                            action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    boolean delay = false;
                                    try {
                                        // A missing or non-boolean "delay" falls back to false.
                                        delay = detail.getBoolean("delay");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    listener.register(regName, delay);
                                }
                            });
                        }
                    }
                    else if(detail.has("btnUrl")){
                        String btnUrl = detail.getString("btnUrl");
                        final Intent intent = new UrlTool().resolveIntent(btnUrl, getActivity(), null);
                        if (intent!=null){
                            action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getActivity().startActivity(intent);
                                }
                            });
                        }
                    }
                }
                else{
                    if (detail.has("url")){
                        final String url = detail.getString("url");
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String orderNo = getActivity().getIntent().getStringExtra("orderNo");
                                String aesOrderNo = getActivity().getIntent().getStringExtra("aesOrderNo");
                                Intent intent = new Intent(getActivity(), WebViewMemberActivity.class);
                                intent.putExtra("type", "hsrcs");
                                intent.putExtra("url", url);
                                intent.putExtra("aesOrderNo", aesOrderNo);
                                // The title only decides whether a fixed title is passed; its own
                                // text is not sent.
                                if (titleString!=null)
                                    intent.putExtra("title", "ez高鐵加價購");
                                startActivityForResult(intent, 0);
                            }
                        });

                    }
                }

                if (detail.has("desc")) {
                    desc.setText(detail.getString("desc"));
                }

                if (detail.has("image")) {
                    String imgUrl = detail.getString("image");
                    loadImage(image, imgUrl);
                }

                if (detail.has("infoUrl")) {
                    String INFO = detail.getString("infoUrl");

                    UrlTool urlTool = new UrlTool();

                    final Intent intent = urlTool.resolveIntent(INFO, getActivity(), null);

                    if (intent != null)
                        info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(intent);
                            }
                        });
                }

                // Hide the buttons that got no click action
                if(!action.isClickable()){
                    action.setVisibility(View.GONE);
                }

                if(!info.isClickable()){
                    info.setVisibility(View.GONE);
                }
            }
            catch (JSONException e){

                e.printStackTrace();
            }
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A request code of 0 comes from the web view started above. RESULT_OK restarts the host
        // activity with its original intent and no animation so it shows fresh data.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Intent i = getActivity().getIntent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public final void loadImage(final ImageView imageView, final String imgUrl){

        ImageLoader loader = new ImageLoader(getActivity(), new ImageLoadCallback() {
            @Override
            public void getImgBitmap(Bitmap bitmap, String id, Boolean isFromNetwork) {
                // A bitmap that did not come from the network is replaced by the placeholder,
                // fitted instead of cropped.
                if (isFromNetwork){
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                }
                else{
                    imageView.setImageBitmap(imageHelper.decodeSampledResource(R.drawable.activity_placeholder_v));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

            }

            @Override
            public void getImgSuccess(String id, Boolean notCascade) {

            }
        });

        loader.setSource(imgUrl, "mbr");
        loader.load(R.drawable.activity_placeholder_v);

    }


}
