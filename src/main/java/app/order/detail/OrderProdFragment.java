package app.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.BaseActivity;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.member.order.model.MBROrderDetailModel;

import java.util.ArrayList;
import java.util.Arrays;

import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.NumberFormatter;
import app.util2.WebUrlBuilder;

/**
 * Shows one order product: its description, note, one row per customer with pay status, and an
 * optional voucher block. Reads all input from the arguments bundle.
 */
public class OrderProdFragment extends Fragment {

    public String orderNo;
    public MBROrderDetailModel.OrderProd orderProd;

    public OrderProdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null; a fragment created without arguments fails here with a
        // NullPointerException.
        orderProd = (MBROrderDetailModel.OrderProd) getArguments().getSerializable("orderProd");
        orderNo = getArguments().getString("orderNo");
        // The returned flag is discarded, so "payStatus" has no effect on what is drawn.
        getArguments().getBoolean("payStatus");
        View view = inflater.inflate(R.layout.fragment_order_detail_content, container, false);
        TextView prodDescTxv = (TextView) view.findViewById(R.id.contentPeriodTxv);
        TextView appendTxv = (TextView) view.findViewById(R.id.contentAppendTxv);
        LinearLayout customerListLL = (LinearLayout) view.findViewById(R.id.customerListLL);
        LinearLayout ticketLL = (LinearLayout) view.findViewById(R.id.ticketLL);

        //加入行程內容共同的參考資訊。
        if (orderProd != null) {
            //行程發票說明及內容欄文字
            if (!TextUtils.isEmpty(orderProd.getProdDesc())) {
                prodDescTxv.setText(orderProd.getProdDesc());
            } else {
                prodDescTxv.setVisibility(View.GONE);
            }

            //加註文字
            if (!TextUtils.isEmpty(orderProd.getAppend())) {
                appendTxv.setText(orderProd.getAppend());
            } else {
                appendTxv.setVisibility(View.GONE);
            }

            //參加個人資訊與付款狀態
            if (orderProd.getCustomers() != null) {
                // Clears rows from the inflated layout so only customers from this product are
                // listed.
                customerListLL.removeAllViews();

                // One DateUtil is shared by every row and by the pay-limit click handlers, which
                // capture it.
                final DateUtil dateUtil = new DateUtil();
                final ColorResolver colorResolver = new ColorResolver();
                for (int j = 0; j < orderProd.getCustomers().size(); j++) {
                    View customerView = inflater.inflate(R.layout.customer_list_item, customerListLL, false);
                    TextView periodTxv = (TextView) customerView.findViewById(R.id.developGroupTxv);
                    TextView nameTxv = (TextView) customerView.findViewById(R.id.custNameTxv);
                    TextView totalAmtTxv = (TextView) customerView.findViewById(R.id.totalAmtTxv);
                    TextView payStateTxv = (TextView) customerView.findViewById(R.id.payStateTxv);
                    // The list is cast per element, so each entry must be a Customer or the cast
                    // throws.
                    final MBROrderDetailModel.OrderProd.Customer customer = (MBROrderDetailModel.OrderProd.Customer) orderProd.getCustomers().get(j);

                    //參團日期
                    periodTxv.setText(dateUtil.convertDateFormat(customer.getFromDt(), "yyyyMMdd", "yyyy-MM-dd"));

                    //參加人
                    nameTxv.setText(customer.getCustName());

                    //展示總金額
                    NumberFormatter numberFormatter = new NumberFormatter();
                    // Formatted amount gets a " 元" suffix, so 12000 shows as whatever formatNumber
                    // returns for 12000 followed by " 元".
                    totalAmtTxv.setText(numberFormatter.formatNumber(customer.getAmt()) + " 元");

                    //展示狀態Ｏ為付款期限往外放，　其他是為串狀態字
                    if ("O".equals(customer.getPayStatus())) {
                        //待付款狀態
                        if (customer.getPayLimitDtDesc() != null) {
                            // Status "O" means payment pending: the badge shows the pay-limit
                            // text, falling back to a fixed label when that text is null.
                            payStateTxv.setText(customer.getPayLimitDtDesc());
                        } else {
                            payStateTxv.setText("付款期限");
                        }
                        // Size is read from the application's resources, not this fragment's, and
                        // applied as raw pixels.
                        payStateTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.size_11));
                        payStateTxv.setBackgroundResource(R.drawable.corner_red);
                        payStateTxv.setTextColor(colorResolver.getColor(getActivity(), R.color.white));
                        // Tapping a pending badge opens an alert with the full payment deadline
                        // for this customer.
                        payStateTxv.setOnClickListener((final View customerTxv) -> {
                            showPayLimit(dateUtil, customer, customerTxv);
                        });
                    } else {
                        //其他狀態
                        String[] refundracionArray = {"候補中", "處理中", "等待回覆", "取消中"};
                        // Statuses in this list get white text, any other status black; the match
                        // is exact and case-sensitive.
                        ArrayList<String> refundracion = new ArrayList<>(Arrays.asList(refundracionArray));
                        int colorId = refundracion.contains(customer.getPayStatus()) ? R.color.white : R.color.black;
                        payStateTxv.setTextColor(colorResolver.getColor(getActivity(), colorId));
                        // Padding is zeroed only on this branch, so non-pending badges lose the
                        // layout's padding.
                        payStateTxv.setPadding(0, 0, 0, 0);
                        payStateTxv.setText(customer.getPayStatus());
                    }
                    customerListLL.addView(customerView);
                }
            }

            //若含兌換票券，則加入兌換資訊
            if (orderProd.getTicket() != null) {
                TextView couponTxv = (TextView) view.findViewById(R.id.couponTxv);
                LinearLayout couponLL = (LinearLayout) view.findViewById(R.id.couponLinearLayout);
                // The ticket description is always shown; the exchange period is prepended on its
                // own line only when non-empty.
                String couponContent = "憑證索取  " + orderProd.getTicket().getDesc();
                if (!TextUtils.isEmpty(orderProd.getTicket().getDeliverTimeRange())) {
                    couponTxv.setText("兌換期間  " + orderProd.getTicket().getDeliverTimeRange()
                            + "\n" + couponContent);
                } else {
                    couponTxv.setText(couponContent);
                }
                // A voucher link is offered only while usable count is above zero; at zero or
                // below the tappable row is hidden but the ticket text still shows.
                if (orderProd.getTicket().getUsable() > 0) {
                    couponLL.setOnClickListener((final View couponLLListener) -> {
                        openVoucher(couponLLListener);
                    });
                } else {
                    couponLL.setVisibility(View.GONE);
                }
                // The ticket section starts hidden in the layout and is shown whenever a ticket
                // exists.
                ticketLL.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Builds "付款期限  date(weekday)  HH:mm" from the raw yyyyMMdd and HHmm fields; the host activity
     * must be a BaseActivity or the cast throws.
     */
    private void showPayLimit(DateUtil dateUtil, MBROrderDetailModel.OrderProd.Customer customer, View customerTxv) {
        String payDateStr = dateUtil.convertDateFormat(customer.getPayLimitDt(), "yyyyMMdd", "yyyy-MM-dd(EEEEE)");
        String payTimeStr = dateUtil.convertDateFormat(customer.getPayLimitTime(), "HHmm", "HH:mm");
        ((BaseActivity) getActivity()).showAlert2("付款期限" + "  " + payDateStr + "  " + payTimeStr, "", null);
    }

    /**
     * Opens the voucher page in a web view for this order and the ticket's order sequence; relies
     * on orderProd and its ticket being set, which holds because the listener is only attached in
     * that case.
     */
    private void openVoucher(View couponLLListener) {
        Intent voucherIntent = new Intent(couponLLListener.getContext(), WebViewActivity.class);
        voucherIntent.putExtra("title", "憑證內容");
        voucherIntent.putExtra("url", new WebUrlBuilder().voucherCodeInfoUrl());
        voucherIntent.putExtra("parent", "mbrtkt");
        voucherIntent.putExtra("orderNo", orderNo);
        voucherIntent.putExtra("orderSeq", orderProd.getTicket().getOrderSeq());
        startActivity(voucherIntent);
    }

}
