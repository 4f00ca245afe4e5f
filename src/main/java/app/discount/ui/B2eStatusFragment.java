package app.discount.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;

/**
 * Shows the B2E order status steps. The arguments must hold "isPmtView", and for payment views
 * "flowDesc"; a missing bundle throws in onCreate.
 */
public class B2eStatusFragment extends Fragment {
    public View rootView;
    public boolean pmtView = false;

    /**
     * Any type other than type1 to type3 hides groupTypes, here the step layout, and leaves text2
     * unchanged. text1 is always set first, and a null type throws from the switch.
     */
    public final void bindTypeText(String type, LinearLayout groupTypes, TextView text1, TextView text2){
        text1.setText("成立訂單");
        switch (type){
            case "type1":
                text2.setText("提供員工證影本");
                break;
            case "type2":
                text2.setText("送出申請");
                break;
            case "type3":
                text2.setText("提供福委同意書");
                break;
            default:
                groupTypes.setVisibility(View.GONE);
        }
    }

    /**
     * types is a visibility value, not a count: only View.VISIBLE shows the icon. An empty
     * flowDesc leaves both views as inflated.
     */
    public final void showFlowDesc(String flowDesc, int types){
        View withoutTitleIcon = rootView.findViewById(R.id.titlelessIcon);
        TextView withoutTitleDesc = rootView.findViewById(R.id.withoutTitleText);
        if( withoutTitleDesc != null && !TextUtils.isEmpty(flowDesc)){
            withoutTitleDesc.setText(flowDesc);
            withoutTitleDesc.setVisibility(View.VISIBLE);
            if( types == View.VISIBLE ){
                withoutTitleIcon.setVisibility(View.VISIBLE);
            }else{
                withoutTitleIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing key reads as false.
        pmtView = getArguments().getBoolean("isPmtView");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.b2e_status, container, false);

        String type = getArguments().getString("b2eType", null);
        LinearLayout groupTypes = rootView.findViewById(R.id.groupTypes);
        LinearLayout withoutTitle = rootView.findViewById(R.id.withoutTitle);
        // With no type, payment views hide the step group and other views hide the untitled block,
        // so each mode keeps only one of the two.
        if (type == null || type.length() <= 0) {
            if (pmtView) {
                groupTypes.setVisibility(View.GONE);
            } else {
                withoutTitle.setVisibility(View.GONE);
            }
        } else {
            groupTypes.setVisibility(View.VISIBLE);
            LinearLayout needStep = rootView.findViewById(R.id.step2_layout);
            // text1 is the first label (child 0) and text2 the step label (child 2).
            TextView text1 = (TextView) needStep.getChildAt(0);
            TextView text2 = (TextView) needStep.getChildAt(2);
            bindTypeText(type,needStep,text1,text2);
        }

        if(pmtView) {
            String flowDesc = getArguments().getString("flowDesc");
            // Passes groupTypes' visibility after the branch above, so the icon shows only while
            // the step group is visible.
            showFlowDesc(flowDesc, groupTypes.getVisibility());
        }

        return rootView;
    }
}
