package app.discount.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;

/**
 * Holds the views of the price summary layout. Any id missing from the layout leaves its field
 * null, and the setters below would throw.
 */
public class PriceSummaryViews {
    public LinearLayout footerLayout;

    public LinearLayout titleLayout;
    public TextView totalText;
    public LinearLayout amountLayout;
    public TextView amountText;
    public LinearLayout feeLayout;
    public TextView warningText;
    public View divider;
    public TextView noticeText;
    public LinearLayout taxLayout;
    public TextView taxText;
    public LinearLayout totalLayout;
    public LinearLayout shipLayout;

    public PriceSummaryViews(View layout) {

        titleLayout = layout.findViewById(R.id.resume_title_layout);
        footerLayout = layout.findViewById(R.id.footer_layout);

        amountLayout = layout.findViewById(R.id.amount_layout);
        amountText = layout.findViewById(R.id.amount_badge);
        feeLayout = layout.findViewById(R.id.fee_layout);
        noticeText = layout.findViewById(R.id.notice);
        warningText = layout.findViewById(R.id.warning);
        divider = layout.findViewById(R.id.divider);
        taxLayout = layout.findViewById(R.id.tax_layout);
        taxText = layout.findViewById(R.id.tax_text);
        shipLayout = layout.findViewById(R.id.ship_layout);
        totalLayout = layout.findViewById(R.id.total_layout);
        totalText = layout.findViewById(R.id.total_text);
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public LinearLayout getAmountLayout() {
        return amountLayout;
    }

    public TextView getAmountText() {
        return amountText;
    }

    public LinearLayout getFeeLayout() {
        return feeLayout;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public LinearLayout getTaxLayout() {
        return taxLayout;
    }

    public TextView getTaxText() {
        return taxText;
    }

    public LinearLayout getTotalLayout() {
        return totalLayout;
    }

    public TextView getTotalText() {
        return totalText;
    }

    public LinearLayout getShipLayout() {
        return shipLayout;
    }

    /**
     * A null or empty notice hides only the notice. The divider is never hidden here, so once a
     * notice or warning showed it, it stays visible.
     */
    public void setNotice(String notice){
        if( notice != null && notice.length() > 0 ){
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
            divider.setVisibility(View.VISIBLE);
        }else{
            noticeText.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setNotice: empty input hides the warning but leaves the shared divider as it
     * was.
     */
    public void setWarning(String warning){
        if( warning != null && warning.length() > 0 ){
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(warning);
            divider.setVisibility(View.VISIBLE);
        }else{
            warningText.setVisibility(View.GONE);
        }
    }

    /**
     * Maps true to VISIBLE and false to GONE, so a hidden title takes no layout space.
     */
    public void setTitleVisible(boolean isVisible){
        if(!isVisible){
            titleLayout.setVisibility(View.GONE);
        }else{
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
}
