package com.valnelor.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ColorResolver;

import com.valnelor.payment.model.PMTB2eDataRequire;
import com.valnelor.payment.model.PMTB2eModel;
import com.valnelor.product.PassengerFormFragment;

import java.util.HashMap;

/**
 * Per-passenger payment form. Type "01" opens the detail section (employee id, subsidy,
 * department), and submit sends the collected values to the host activity.
 */
public class PaymentOptionFragment extends PassengerFormFragment {
    public String custSeqno = "";
    public String custName = "";
    public View rootView;
    public TextView titleView;
    public LinearLayout paymentTypeLayout,detailLayout, empIdLayout, useLayout, amtLayout, departLayout;
    public View useDivider, amtDivider, departDivider;
    public PaymentListener listener;
    public PMTB2eModel b2eModel;
    public PMTB2eDataRequire dataRequire;
    public HashMap b2eParams;
    /**
     * Empty means nothing is chosen yet; neither value can be null here, so the equals calls in
     * submit are sound.
     */
    public String selectedType="",selectedUse="";

    public ColorResolver colorResolver;

    public interface PaymentListener{
        void onPaymentSubmit(HashMap b2eParams);
        void showError(String title, String msg);
    }

    public void resetForm() {
        hasError = false;
        errorMessage = "";
        // A fresh map replaces any params passed in, so submit never sends keys left over from an
        // earlier attempt.
        b2eParams = new HashMap();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement PaymentListener or attaching fails with the
            // rethrown exception.
            listener = (PaymentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        colorResolver = new ColorResolver();

        // Arguments must be present. "passB2e" carries a previous submission and is used to refill
        // the form.
        b2eModel = getArguments().getParcelable("b2eModel");
        this.custSeqno = getArguments().getString("custSeqno");
        this.custName = getArguments().getString("custName");
        b2eParams = (HashMap) getArguments().getSerializable("passB2e");
        if(b2eModel != null){
            if(b2eModel.getDataRequire() != null) {
                dataRequire = b2eModel.getDataRequire();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_payment_option, container, false);
        this.bindViews();
        this.bindClickListeners();

        if(b2eParams!=null) {
            if (b2eParams.get("to") != null) {
                // A stored "to" reselects the type, and for "01" this also refills the detail
                // fields through setDetailsVisible.
                this.selectType(b2eParams.get("to").toString());
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void submit(){
        // Must run first: it clears the error state and replaces the map that the lines below
        // fill.
        resetForm();
        b2eParams.put("custSeqno", this.custSeqno);
        b2eParams.put("empname", this.custName);
        b2eParams.put("to",requireEmployeeType(this.selectedType));
        if(this.selectedType.equals("01")){
            //員工編號
            if(dataRequire!=null && dataRequire.isEmpId()){
                String input = readEmployeeNo(empIdLayout,"input");
                b2eParams.put("empid", input);
            }

            //補助：需填寫金額時檢查金額，否則帶入補助選項
            if(dataRequire!=null && dataRequire.isAmt()){
                EditText et = (EditText)amtLayout.findViewWithTag("input");
                String input = et.getText().toString().trim();
                // An empty value or a value of zero or less is an error. Messages pile up one per
                // line in errorMessage.
                boolean validAmt;
                try {
                    validAmt = !TextUtils.isEmpty(input) && Integer.parseInt(input)>0;
                } catch (NumberFormatException e) {
                    validAmt = false;
                }
                if(validAmt){
                    b2eParams.put("use", "Y");
                    b2eParams.put("amt", input);
                }else{
                    hasError = true;
                    errorMessage += "請填寫 補助金額"+"\n";
                }
            }else{
                // Used when no amount is required: the radio choice is sent instead, and it is
                // empty if neither was picked.
                b2eParams.put("use", requireTravelSubsidyChoice(this.selectedUse));
            }

            //部門
            if(dataRequire!=null && dataRequire.getDepart() != null){
                String input = readDepartment(departLayout,"input");
                b2eParams.put("depart", input);
            }
        }

        // Nothing is sent while any check has failed; the host receives every message at once.
        if(!hasError) {
            listener.onPaymentSubmit(b2eParams);
        }else{
            listener.showError("請確認資料正確 - "+this.custName, this.errorMessage);
        }
    }

    public final void bindViews(){
        this.titleView = (TextView)this.rootView.findViewById(R.id.titleView);
        this.paymentTypeLayout = (LinearLayout)this.rootView.findViewById(R.id.paymentTypeLayout);
        this.detailLayout = (LinearLayout)this.rootView.findViewById(R.id.detailLayout);
        this.empIdLayout = (LinearLayout)this.rootView.findViewById(R.id.empIdLayout);
        this.useLayout = (LinearLayout)this.rootView.findViewById(R.id.useLayout);
        this.useDivider = this.rootView.findViewById(R.id.useDivider);
        this.amtLayout = (LinearLayout)this.rootView.findViewById(R.id.amtLayout);
        this.amtDivider = this.rootView.findViewById(R.id.amtDivider);
        this.departLayout = (LinearLayout)this.rootView.findViewById(R.id.departLayout);
        this.departDivider = this.rootView.findViewById(R.id.departDivider);
        // With an empty name the layout's default title stays.
        if(!TextUtils.isEmpty(this.custName)){
            this.titleView.setText(this.custName);
        }
    }

    public final void selectUse(String use){
        LinearLayout selectLayout = (LinearLayout)this.useLayout.findViewWithTag("select_layout");
        for(int i=0;i<selectLayout.getChildCount();i++){
            LinearLayout radioLayout = (LinearLayout)selectLayout.getChildAt(i);
            ImageView radioCircle = (ImageView)radioLayout.getChildAt(0);
            TextView radioText = (TextView)radioLayout.getChildAt(1);
            // Each radio row's tag holds the value it stands for; the matching row turns on and
            // every other row turns off.
            if(radioLayout.getTag().toString().equals(use)){
                radioCircle.setBackgroundResource(R.drawable.radio_button_on);
                radioText.setTextColor(this.colorResolver.getColor(this.getContext(), R.color.primaryTextColor));
            }else{
                radioCircle.setBackgroundResource(R.drawable.radio_button_off);
                radioText.setTextColor(this.colorResolver.getColor(this.getContext(), R.color.secondaryTextColor));
            }
        }
        this.selectedUse = use;
    }

    // 循環選項
    public final void selectType(String type){
        for(int i=0;i<paymentTypeLayout.getChildCount();i++){
            LinearLayout selectBtn = (LinearLayout)paymentTypeLayout.getChildAt(i);
            ImageView radioCircle = (ImageView)selectBtn.getChildAt(0);
            TextView radioText = (TextView)selectBtn.getChildAt(1);
            // The child's tag is the type code. Only "01" shows the detail section, and any other
            // type hides and clears it.
            if(selectBtn.getTag().toString().equals(type)){
                radioCircle.setBackgroundResource(R.drawable.radio_button_on);
                radioText.setTextColor(this.colorResolver.getColor(this.getContext(), R.color.primaryTextColor));
                // 顯示補助/部門、員編
                if("01".equals(type))
                    setDetailsVisible(true);
                else
                    setDetailsVisible(false);
            }else{
                radioCircle.setBackgroundResource(R.drawable.radio_button_off);
                radioText.setTextColor(this.colorResolver.getColor(this.getContext(), R.color.secondaryTextColor));
            }

        }
        this.selectedType = type;
    }

    // 是否顯示明細選項
    public void setDetailsVisible(boolean show){
        if(show){
            //顯示明細
            this.detailLayout.setVisibility(View.VISIBLE);

            //員工編號
            if(dataRequire!=null && dataRequire.isEmpId()){
                this.empIdLayout.setVisibility(View.VISIBLE);
                if(b2eParams!=null) {
                    if (b2eParams.get("empid") != null) {
                        EditText et = (EditText)empIdLayout.findViewWithTag("input");
                        et.setText(b2eParams.get("empid").toString());
                    }
                }
            }else{
                this.empIdLayout.setVisibility(View.GONE);
            }

            //部門
            if(dataRequire!=null && dataRequire.getDepart() != null){
                this.departLayout.setVisibility(View.VISIBLE);
                this.departDivider.setVisibility(View.VISIBLE);
                //假如有是否要員編員編的選項Y ,不然就不顯示分隔線
                if(!dataRequire.isEmpId()) {
                    this.departDivider.setVisibility(View.GONE);
                }
                if(b2eParams!=null) {
                    if (b2eParams.get("depart") != null) {
                        EditText et = (EditText)departLayout.findViewWithTag("input");
                        et.setText(b2eParams.get("depart").toString());
                    }
                }
            }else{
                this.departLayout.setVisibility(View.GONE);
                this.departDivider.setVisibility(View.GONE);
            }

            //補助：填寫金額或選擇是否補助
            if(dataRequire!=null && dataRequire.isAmt()){// 需要填寫金額
                this.amtLayout.setVisibility(View.VISIBLE);
                this.amtDivider.setVisibility(View.VISIBLE);
                if(b2eParams!=null) {
                    if (b2eParams.get("amt") != null) {
                        EditText et = (EditText)amtLayout.findViewWithTag("input");
                        et.setText(b2eParams.get("amt").toString());
                    }
                }
            }else{
                this.useLayout.setVisibility(View.VISIBLE);
                this.useDivider.setVisibility(View.VISIBLE);
                if(b2eParams!=null) {
                    if (b2eParams.get("use") != null && !TextUtils.isEmpty(b2eParams.get("use").toString())) {
                        selectUse(b2eParams.get("use").toString());
                    }
                }
            }
        }else{
            this.detailLayout.setVisibility(View.GONE);
            this.empIdLayout.setVisibility(View.GONE);
            this.useLayout.setVisibility(View.GONE);
            this.amtLayout.setVisibility(View.GONE);
            this.useDivider.setVisibility(View.GONE);
            this.amtDivider.setVisibility(View.GONE);
            this.departLayout.setVisibility(View.GONE);
            this.departDivider.setVisibility(View.GONE);

            // reset
            EditText et = (EditText)amtLayout.findViewWithTag("input");
            et.setText("");
            et = (EditText)departLayout.findViewWithTag("input");
            et.setText("");
            et = (EditText)empIdLayout.findViewWithTag("input");
            et.setText("");
            this.selectedUse = "";
            LinearLayout tmpEl = (LinearLayout)this.useLayout.findViewWithTag("select_layout");
            // Exactly two radio rows are expected here, at child 0 and child 1.
            LinearLayout radioY = (LinearLayout)tmpEl.getChildAt(0);
            LinearLayout radioN = (LinearLayout)((LinearLayout)this.useLayout.findViewWithTag("select_layout")).getChildAt(1);
            ImageView radioCircle = (ImageView)radioY.getChildAt(0);
            TextView radioText = (TextView)radioY.getChildAt(1);
            radioCircle.setBackgroundResource(R.drawable.radio_button_off);
            radioText.setTextColor(this.colorResolver.getColor(this.getContext(), R.color.secondaryTextColor));
            radioCircle = (ImageView)radioN.getChildAt(0);
            radioText = (TextView)radioN.getChildAt(1);
            radioCircle.setBackgroundResource(R.drawable.radio_button_off);
            radioText.setTextColor(this.colorResolver.getColor(this.getContext(), R.color.secondaryTextColor));
        }

    }

    public final void bindClickListeners(){
        //切換費用付款方式
        for(int i = 0; i< paymentTypeLayout.getChildCount(); i++){
            ((LinearLayout)paymentTypeLayout.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same tags read by selectType, so each row's tag must equal its type
                    // code.
                    selectType(view.getTag().toString());
                }
            });
        }

        //切換補助選項
        LinearLayout selectLayout = (LinearLayout)this.useLayout.findViewWithTag("select_layout");
        for(int i = 0; i< selectLayout.getChildCount(); i++){
            ((LinearLayout)selectLayout.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectUse(view.getTag().toString());
                }
            });
        }
    }
}
