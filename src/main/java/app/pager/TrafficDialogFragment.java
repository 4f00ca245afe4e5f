package app.pager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.tool.common.HtmlEntityDecode;

/**
 * A bottom-sheet style dialog showing traffic text from the "traffic" argument, full screen width
 * with a custom animation.
 */
public class TrafficDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RCTrafficDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View myFragmentView = inflater.inflate(R.layout.fragment_traffic_dialog, container, false);
        TextView trafficText = (TextView)myFragmentView.findViewById(R.id.TrafficDialog001_text);
        String traffic = getArguments().getString("traffic");
        // A null or empty argument shows "無資料" instead of a blank dialog.
        if(traffic==null || traffic.equals(""))traffic = "無資料";
        trafficText.setText((new HtmlEntityDecode().toTextWithNewlines(traffic)));

        TextView closeButton = (TextView)myFragmentView.findViewById(R.id.TrafficDialog001_closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return myFragmentView;
    }

    /**
     * Window size and gravity are set in onResume because the dialog window exists only after
     * creation, and this runs again each time the dialog resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 取得對話框視窗參數
        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();

        // 取得目前裝置螢幕寬、高
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().
                getMetrics(metrics);

        // 設定對話框寬度是螢幕寬度, 高度由內容決定, 靠畫面下方
        params.width = metrics.widthPixels;
        // The height is left as the window's current value, so the content sets it.
        params.gravity = Gravity.BOTTOM;

        // 套用 LayoutParams 參數
        getDialog().getWindow().setAttributes(params);

        // 設定顯示、關閉動畫
        getDialog().getWindow().setWindowAnimations(
                R.style.RCTrafficDialogAnimation);
    }


    /**
     * Committing with state loss lets show() run after onSaveInstanceState without throwing, but
     * the dialog may then be lost on state restore.
     */
    @Override
    public void show(FragmentManager manager, String tags) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tags);
        transaction.commitAllowingStateLoss();
    }

}
