package com.valnelor.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.apiclient.MemberUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.member.model.MBRMemberModel;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mail.FeedbackMailTask;

import app.util2.AppVersionHelper;
import app.util2.BitmapHelper;
import app.util2.UiUtil;

/**
 * 意見回饋 頁面
 */
public class MBRFeedbackActivity extends BaseActivity {

    //UI
    public UiUtil viewHelper;

    //io
    public List<String> photoPaths;

    //attribute
    public String userName;
    public String email;

    public EditText feedbackText;
    public LinearLayout addPhotoButton;
    public LinearLayout photoContainer;

    public View selectedPhoto;

    public RestApiClient apiClient;
    public MemberUrlBuilder requestParams;

    private void submitFeedback(View view) {
        // More than five attached photos blocks sending entirely, even with text filled in; the else
        // branch repeats the same check, so it always shows the limit alert.
        if (photoPaths.size() <= 5) {
            String message, alertMessage;
            message = feedbackText.getText().toString();
            alertMessage = "";
            
            // An empty feedback text is the only field check; name and email come from the profile
            // request and may still be null if it has not answered.
            if (message.equals(""))
                alertMessage += "請填寫您的意見";
            
            if (alertMessage.length() > 0) {
                showAlert2("哎呀！資料不完整唷", alertMessage, "我知道了");
            } else {
                sendFeedbackMail();
            }


        } else {


            if (photoPaths.size() > 5) {
                showAlert2("最多只能附加5張圖片。", null, "我知道了");
            }
        }
    }


    public final void addPhotoThumbnail(Bitmap thumbnail, String path) {
        // Both sizes come from the application's resources, not this activity's, and are already
        // whole pixels, so the int casts change nothing.
        int photoSize = (int) ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.chat_btn_input_height);
        int margin = (int) ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.bound_6);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
        params.setMargins(0, 0, margin, 0);

        ImageView iv = new ImageView(this);
        iv.setImageBitmap(thumbnail);
        iv.setLayoutParams(params);
        // The path stored as the tag is the key used later to remove this photo from photoPaths,
        // so it must equal the string added there.
        iv.setTag(path);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("確定要刪除這張圖片？", null, "removePic", null, null);
                // The view is remembered for onDialogResult; if a second thumbnail is tapped
                // before answering, only the last one is removed.
                selectedPhoto = view;
            }
        });
        photoContainer.addView(iv);
    }

    public Uri insertBitmapUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The compressed bytes are never read; only the bitmap passed to insertImage reaches the
        // gallery.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Each picked image is written as a new gallery entry titled "Title", and its content Uri
        // is returned.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getImagePath(Uri data) {
        String path = "";

        String columnName = "_data";
        // Reads the "_data" column of the first row; a null cursor or a missing column throws,
        // which onActivityResult catches and then adds no photo.
        Cursor cursor = getContentResolver().query(data, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(columnName);
        path = cursor.getString(index);

        return path;
    }

    public final void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 0 is the only one handled in onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 寄送意見回饋的電子郵件
     */
    public final void sendFeedbackMail() {
        String mailReceiver = "support@company.example";

        // Splitting on commas with surrounding spaces lets the receiver string list several
        // addresses; one address yields a single-element list.
        String[] recipients = mailReceiver.split("\\s*,\\s*");// get array from string by regex
        List mailTo = Arrays.asList(recipients);
        String title = "APP使用意見回饋-android";

        //組合email內容
        String mailContent = "姓名:\n" +
                userName +
                "\n\n電子郵件:\n" +
                email +
                "\n\n我的意見:\n" +
                feedbackText.getText().toString();

        //手機資訊
        String model = Build.MODEL;
        String osVer = Build.VERSION.RELEASE;
        new AppVersionHelper();

        String mobileInfo = "\n\n手機資訊:\n手機型號: " + model + ' ' + osVer +
                "\napp版本: " + AppVersionHelper.getAppVersion(this);
        mailContent += mobileInfo;

        // The photo list is passed as it stands, so editing it while the mail task runs also
        // changes what that task sees.
        new FeedbackMailTask(this).execute(mailTo, title, mailContent, photoPaths, getApplicationContext());
    }

    public final void bindPhotoButton() {
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }

    @Override
    public void initToolbarWithTitle(String title, String backTitle) {
        super.initToolbarWithTitle(title, backTitle);
        toolbar.setMenuText("送出");
        // The toolbar menu text acts as the submit button.
        toolbar.getEzMenuText().setOnClickListener(v -> submitFeedback(v));
    }

    public final void loadCustomerInfo() {
        apiClient.sendRequest(
                apiClient.getPostMethod(),
                apiClient.getModeOne(),
                requestParams.getProfileUrl(),
                apiClient.createCallback(this, "customer"),
                new HashMap<>());
    }

    @Override
    public void onApiResponse(Object response, String tag) {
        // A null or differently tagged response leaves userName and email as they were, which may
        // be null in the mail body.
        if (tag.equals("customer") && response != null) {
            MBRMemberModel member = new Gson().fromJson(response.toString(), MBRMemberModel.class);
            // The two name parts are joined with no separator, in the order first then last.
            this.userName = member.nameChnFirst + member.nameChnLast;
            this.email = member.email1;
        }
    }

    public final void init() {
        feedbackText = findViewById(R.id.feedback_text_view);
        addPhotoButton = findViewById(R.id.feedback_add_photo_button);
        photoContainer = findViewById(R.id.feedback_photo_container);

        initToolbar("意見回饋");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case 0:
                    try {
                        // Halving each side with inSampleSize 2 means the kept bitmap has about a
                        // quarter of the pixels.
                        InputStream stream = getContentResolver().openInputStream(data.getData()); //從選取的圖片取得inputstream
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inSampleSize = 2;//縮放為原本的一半
                        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o);

                        Uri uri = insertBitmapUri(getApplicationContext(), bitmap);
                        String path = getImagePath(uri);

                        // The path is added before the thumbnail, so both exist only when the
                        // whole sequence succeeds.
                        photoPaths.add(path);
                        addPhotoThumbnail(bitmap, path);
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_feedback);

        viewHelper = new UiUtil();

        photoPaths = new ArrayList<>();

        apiClient = RestApiClient.getInstance();
        requestParams = new MemberUrlBuilder();

        // The request is sent before the views are bound; the response only fills fields, so it
        // does not touch views.
        loadCustomerInfo();

        init();
        bindPhotoButton();

        viewHelper.attachKeyboardDismiss(this, findViewById(R.id.LL_whole));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new BitmapHelper().recycleViewTree(findViewById(R.id.LL_whole));
        if (apiClient != null) {
            apiClient.cancelPendingCallbacks();
        }
        System.gc();
    }

    @Override
    public void onDialogResult(boolean success, String tag) {
        if (success && "removePic".equals(tag)) {
            if (selectedPhoto != null) {
                photoContainer.removeView(selectedPhoto);
                // Removes the first matching path string; two thumbnails with the same path share
                // one entry's removal.
                photoPaths.remove(selectedPhoto.getTag().toString());
                selectedPhoto = null;
            }
        } else if (success && "mailSuccess".equals(tag)) {
            // Closes the page only after the user confirms the mail success dialog.
            finish();
        }
    }
}
