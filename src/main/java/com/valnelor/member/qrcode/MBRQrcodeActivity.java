package com.valnelor.member.qrcode;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ReceiptFragment;

/**
 * Shows one receipt fragment per entry of the "items" extra, stacked in a single container.
 */
public class MBRQrcodeActivity extends BaseActivity {

    public LinearLayout qrcodeContainer;
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbr_qrcode_activity);
        initToolbar("憑證編號");

        qrcodeContainer = findViewById(R.id.qrcode_container);
        // The extra is read with no null check, so starting this screen without "items" fails in
        // the loop below.
        items = (ArrayList) getIntent().getSerializableExtra("items");

        // Every fragment shares the same "time" extra; only seqNo and code vary per item, and each
        // tag "qrcode" + x is unique.
        for (int x = 0; x < items.size(); x++) {
            Fragment fragment = new ReceiptFragment();
            Bundle bundle = new Bundle();
            bundle.putString("time", getIntent().getStringExtra("time"));
            bundle.putString("seqNo", items.get(x).get("seqNo"));
            bundle.putString("code", items.get(x).get("code"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(qrcodeContainer.getId(), fragment, "qrcode" + x)
                    .commitAllowingStateLoss();
        }
    }
}
