package app.discount.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.NumberFormatter;

import com.valnelor.R;
import com.valnelor.payment.b2ecoupon.DiscountSelectActivity;
import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.payment.b2ecoupon.model.DiscountModel;

import java.io.Serializable;
import java.util.Map;

/**
 * Discount code panel. The host activity must implement DiscountListener, and the selection
 * screen's result comes back to the activity under request code 9.
 */
public class DiscountFragment extends Fragment {

    public interface DiscountListener {
        void onDiscountCleared();
    }

    public View rootView;
    public LinearLayout groupDiscount;
    public LinearLayout groupManual;
    public TextView    discountCode;
    public TextView txtError;
    public TextView discountPrice;
    public ImageView imgDelDiscount;

    public B2eCheckModel b2eCheckModel;
    public String line;
    public Map<String, Object> discount;
    public Map<String, Object> prodsInfo;
    public String discountCodeStr;

    public DiscountListener listener;

    public final void bindViews(View rootView) {
        this.groupDiscount = rootView.findViewById(R.id.groupDiscount);
        this.groupManual = rootView.findViewById(R.id.groupManual);
        this.discountCode = rootView.findViewById(R.id.discountCode);
        this.txtError = rootView.findViewById(R.id.txtError);
        this.discountPrice = rootView.findViewById(R.id.discountPrice);
        this.imgDelDiscount = rootView.findViewById(R.id.imgDelDiscount);
    }

    public final void bindListeners() {
        this.groupManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiscountSelect();
            }
        });

        this.imgDelDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDiscount();
            }
        });
    }

    /**
     * b2eCheckModel must be set first; before onCreate or with a null model this throws.
     */
    public void setDiscount(DiscountModel discount) {
        b2eCheckModel.setDiscountList(discount);
    }

    public void setProdsInfo(Map<String, Object> discount, Map<String, Object> prodsInfo) {
        this.discount = discount;
        this.prodsInfo = prodsInfo;
    }

    /**
     * A null code clears the panel and notifies the listener. Any other value is only stored for
     * the next selection screen and is not shown.
     */
    public void setSelectedCode(String codes) {
        if (codes == null) {
            clearDiscount();
        } else {
            this.discountCodeStr = codes;
        }
    }

    /**
     * A null code goes through clearDiscount, which notifies the listener. The price is shown
     * negated, e.g. 300 becomes "-" plus the formatted 300.
     */
    public void showDiscount(String code, int discountPrice) {
        this.discountCode.setText("");
        this.txtError.setVisibility(View.GONE);
        if (code != null) {
            this.imgDelDiscount.setVisibility(View.VISIBLE);
            String discountPriceStr = new NumberFormatter().formatNumber(discountPrice);
            this.discountPrice.setText("-" + discountPriceStr);
            this.discountCode.setText(code);
        } else {
            this.clearDiscount();
        }
    }

    public void updateCheckModel(B2eCheckModel checkModel) {
        this.b2eCheckModel = checkModel;

        // The group shows only with a non-empty line and a model that allows discounts. Every
        // update resets any shown code and fires onDiscountCleared.
        if (TextUtils.isEmpty(line) || checkModel == null || !checkModel.getCanUseDiscount()) {
            groupDiscount.setVisibility(View.GONE);
        } else {
            groupDiscount.setVisibility(View.VISIBLE);
        }
        this.imgDelDiscount.setVisibility(View.GONE);
        clearDiscount();
    }

    /**
     * Resets the text and clears the stored code. When the model carries a non-empty hint, that
     * hint is shown in the error view.
     */
    public final void clearDiscount() {
        this.discountCode.setText("");
        this.discountPrice.setText("請選擇或輸入折扣碼");
        this.txtError.setVisibility(View.GONE);
        this.imgDelDiscount.setVisibility(View.GONE);
        if (b2eCheckModel != null && b2eCheckModel.getDiscountList() != null) {
            if (!TextUtils.isEmpty(b2eCheckModel.getDiscountList().getHint())) {
                this.txtError.setVisibility(View.VISIBLE);
                this.txtError.setText(b2eCheckModel.getDiscountList().getHint());
            }
        }
        this.discountCodeStr = null;

        // listener is set in onAttach; calling this before attach throws.
        this.listener.onDiscountCleared();
    }

    public void openDiscountSelect() {
        Intent intent = new Intent(getActivity(), DiscountSelectActivity.class);
        intent.putExtra("line", line);
        // Both maps are cast to Serializable, so they must hold serializable values or putExtra
        // fails.
        intent.putExtra("discount", (Serializable)discount);
        intent.putExtra("prodsInfo", (Serializable)prodsInfo);
        intent.putExtra("selectedCode", discountCodeStr);
        // Started from the activity, not the fragment, so the activity's onActivityResult gets
        // request code 9.
        getActivity().startActivityForResult(intent, 9);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows with a readable message so a host that lacks the interface fails at attach
            // time, not on first clear.
            listener = (DiscountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement InterfaceListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b2eCheckModel = getArguments().getParcelable("b2eCheckModel");
        line = getArguments().getString("line");
        discount = (Map)getArguments().getSerializable("discount");
        prodsInfo = (Map)getArguments().getSerializable("prodsInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.discount_fragment, container, /* attachToRoot= */ false);
        this.bindViews(this.rootView);
        // Must run after bindViews, since updateCheckModel and clearDiscount use the bound views
        // and the listener.
        this.updateCheckModel(b2eCheckModel);
        this.bindListeners();

        return rootView;
    }
}
