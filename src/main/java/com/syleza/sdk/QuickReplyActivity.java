package com.syleza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickReplyActivity extends Activity {
    public String hint;
    public String shareType;
    /**
     * Exact length a phone number must have before it can be sent; the payload can override it.
     */
    public int maxDigits = 10;

    public final int getResourceId(String pVariableName, String pResourcename) {
        return getResources().getIdentifier(pVariableName, pResourcename, getPackageName());
    }

    public final boolean matchesEmailPattern(String eMail) {
        if (eMail == null || "".equals(eMail)) {
            return false;
        }
        // Word characters with "-", "+" or "." separators, then "@", then a domain with at least
        // one dot.
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(eMail);
        return m.matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queued as soon as the screen opens, before any reply is entered.
        NotificationJobIntentService.enqueueWork(this, 281739);
        setContentView(getResourceId("activity_quick_reply", "layout"));
        final ImageButton sendWhiteButton = (ImageButton) findViewById(getResourceId("send_btn_white", "id"));
        final ImageButton sendBlackButton = (ImageButton) findViewById(getResourceId("send_btn_black", "id"));
        // 4 is View.INVISIBLE: the active send button stays hidden until the input is valid.
        sendBlackButton.setVisibility(View.INVISIBLE);
        final EditText editText = (EditText) findViewById(getResourceId("edit_text", "id"));
        Intent intent = getIntent();
        if (intent.getBooleanExtra("shareEmail", false)) {
            this.shareType = "shareEmail";
            this.hint = "Enter your e-mail address";
        } else if (intent.getBooleanExtra("sharePhoneNumber", false)) {
            this.shareType = "sharePhoneNumber";
            this.hint = "Enter your 10 digit phone number";
        } else {
            // Neither flag set: no listeners are attached, so both buttons do nothing.
            this.shareType = "unknown";
        }
        Bundle bundle = intent.getBundleExtra("qgPayload");
        if (bundle != null) {
            ((TextView) findViewById(getResourceId("title", "id"))).setText(bundle.getString("title"));
            ((TextView) findViewById(getResourceId("message", "id"))).setText(bundle.getString("message"));
            // A payload hint overrides the default; with shareType unknown and no payload hint,
            // the hint stays null.
            this.hint = bundle.getString("qgHint") != null ? bundle.getString("qgHint") : this.hint;
            // The default stays 10 when the payload has no digit count.
            this.maxDigits = bundle.getInt("qgNumDigits", 10);
        }
        editText.setHint(this.hint);
        if ("shareEmail".equals(this.shareType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int s1, int s2, int s3) {
                }

                @Override
                public void onTextChanged(CharSequence s, int s1, int s2, int s3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String input = editText.getText().toString();
                    // The white and black buttons swap visibility, so exactly one of them is
                    // shown.
                    if (QuickReplyActivity.this.matchesEmailPattern(input)) {
                        sendWhiteButton.setVisibility(View.INVISIBLE);
                        sendBlackButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    sendWhiteButton.setVisibility(View.VISIBLE);
                    sendBlackButton.setVisibility(View.INVISIBLE);
                }
            });
            final AnalyticsClient syleZa = AnalyticsClient.getOrCreate(this);
            sendBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = editText.getText().toString();
                    // Saved only through the black button, which is shown only while the pattern
                    // matches.
                    syleZa.putProfile("qgEmail", input);
                    QuickReplyActivity.this.finish();
                }
            });
            sendWhiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 is Toast.LENGTH_LONG.
                    Toast.makeText(QuickReplyActivity.this, "E-Mail format is incorrect.", Toast.LENGTH_LONG).show();
                }
            });
        } else if ("sharePhoneNumber".equals(this.shareType)) {
            // Input cannot exceed maxDigits characters, so only the exact length is left to check.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxDigits)});
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The keyboard state is set again after 100 ms to bring the
                        // keyboard up once focus settles.
                        QuickReplyActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        new Handler(QuickReplyActivity.this.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QuickReplyActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }, 100L);
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int s1, int s2, int s3) {
                }

                @Override
                public void onTextChanged(CharSequence s, int s1, int s2, int s3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int lengthEnd = editable.length();
                    // Only exactly maxDigits characters enables sending; e.g. 9 of 10 keeps the
                    // warning button.
                    if (lengthEnd == QuickReplyActivity.this.maxDigits) {
                        sendWhiteButton.setVisibility(View.INVISIBLE);
                        sendBlackButton.setVisibility(View.VISIBLE);
                    } else {
                        sendWhiteButton.setVisibility(View.VISIBLE);
                        sendBlackButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {
                    // 4 is EditorInfo.IME_ACTION_SEND; it clicks whichever button matches the
                    // current length.
                    if (actionid == 4) {
                        if (editText.getText().length() == QuickReplyActivity.this.maxDigits) {
                            sendBlackButton.performClick();
                            return true;
                        }
                        sendWhiteButton.performClick();
                        return true;
                    }
                    return false;
                }
            });
            final AnalyticsClient syleZa2 = AnalyticsClient.getOrCreate(this);
            sendBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = editText.getText().toString();
                    // parseLong throws on input that is not numeric; a leading zero is lost in the
                    // stored value.
                    syleZa2.putProfile("qgPhoneNumber", Long.parseLong(input));
                    QuickReplyActivity.this.finish();
                }
            });
            sendWhiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(QuickReplyActivity.this, "Number must be " + QuickReplyActivity.this.maxDigits + " digits long", Toast.LENGTH_LONG).show();
                }
            });
        }
        // 17170445 is android.R.color.transparent, giving a see-through window.
        getWindow().setBackgroundDrawableResource(17170445);
    }
}
