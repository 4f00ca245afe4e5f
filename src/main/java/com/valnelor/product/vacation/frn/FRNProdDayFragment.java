package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.prodinfo.Scheduled;
import com.valnelor.product.vacation.frt.FRTProdActivity;
import com.valnelor.tool.common.HtmlEntityDecode;

import app.util2.ColorResolver;

/**
 * Shows one itinerary day from the "scheduleds" argument; tapping the detail area opens the full
 * day in FRNProdActivityLookDetail.
 */
public class FRNProdDayFragment extends Fragment {

    public TextView dayTitleView;
    public TextView briefView;
    public TextView breakfastView;
    public TextView lunchView;
    public TextView dinnerView;
    public TextView hotelDescView;
    public TextView dayView;
    public LinearLayout detailLayout;
    public View firstDivider;
    public View lastDivider;
    public Space spacer;

    public Scheduled schedule;
    public ViewGroup rootView;
    public boolean isFirstItem;
    public boolean isLastItem;

    public FRNProdDayFragment() {
    }

    /**
     * Needs rootView to be inflated first, so it is only called from onCreateView after inflation.
     */
    public final void bindViews(){
        dayTitleView = (TextView) rootView.findViewById(R.id.daytitletxt);
        briefView = (TextView) rootView.findViewById(R.id.procbrieftxt);
        breakfastView = (TextView) rootView.findViewById(R.id.breakfasttxt);
        lunchView = (TextView) rootView.findViewById(R.id.lunchtxt);
        dinnerView = (TextView) rootView.findViewById(R.id.dinnertxt);
        hotelDescView = (TextView) rootView.findViewById(R.id.htldesctxt);
        dayView = (TextView) rootView.findViewById(R.id.day);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail);
        firstDivider = rootView.findViewById(R.id.first_divider);
        lastDivider = rootView.findViewById(R.id.last_divider);
        spacer = (Space)rootView.findViewById(R.id.space);
    }

    /**
     * INVISIBLE keeps the divider's space in the layout while GONE drops the spacer's height, so
     * the last day ends without trailing gap.
     */
    public final void hideLastItemViews(){
        if(isLastItem){
            lastDivider.setVisibility(View.INVISIBLE);
            spacer.setVisibility(View.GONE);
        }
    }

    public final void hideFirstDivider(){
        if(isFirstItem){
            firstDivider.setVisibility(View.INVISIBLE);
        }
    }

    public final void setupDetailClick() {
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reuses the title already built by fillViews, so fillViews must run before any
                // click can happen.
                bundle.putString("day", dayTitleView.getText() + "");
                bundle.putString("procBrief", schedule.getProcBrief());
                bundle.putString("procContext", schedule.getProcContext());

                // 餐食或飯店說明資料可能為 null, 因此需另外處理
                if (schedule.getBreakfast() != null)
                    bundle.putString("breakfast", schedule.getBreakfast());
                if (schedule.getLunch() != null)
                    bundle.putString("lunch", schedule.getLunch());
                if (schedule.getDinner() != null)
                    bundle.putString("dinner", schedule.getDinner());
                if (schedule.getHtlDesc() != null)
                    bundle.putString("htlDesc", schedule.getHtlDesc());

                // Passes the image list straight through from this fragment's own arguments; it is
                // not part of Scheduled.
                bundle.putStringArrayList("imgArr", getArguments().getStringArrayList("imgArr"));
                // Notifies whichever host activity type is present before the detail screen is
                // started; any other host is simply skipped.
                if (getActivity() instanceof FRNProdActivity){
                    ((FRNProdActivity )getActivity()).stopSlider();
                }else if(getActivity() instanceof FRTProdActivity){
                    ((FRTProdActivity )getActivity()).stopSlider();
                }
                Intent intent = new Intent(getActivity(), FRNProdActivityLookDetail.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public final void fillViews() {
            HtmlEntityDecode htmlEntityDecode = new HtmlEntityDecode();

            // Day numbers are shown as given by the schedule, with no offset applied.
            dayTitleView.setText("第 " + schedule.getDay() + " 天");
            briefView.setText(htmlEntityDecode.toTextWithNewlines(schedule.getProcBrief()));

            if (schedule.getBreakfast() != null)
                breakfastView.setText("早餐  " + schedule.getBreakfast());
            else
                breakfastView.setText("早餐   - -");

            if (schedule.getLunch() != null)
                lunchView.setText("午餐  " + schedule.getLunch());
            else
                lunchView.setText("午餐   - -");

            if (schedule.getDinner() != null)
                dinnerView.setText("晚餐  " + schedule.getDinner());
            else
                dinnerView.setText("晚餐   - -");

            if (schedule.getHtlDesc() != null) {
                // Keeps link markup so the hotel text can carry ClickableSpans that
                // SpanTouchListener dispatches.
                String htlDesc = htmlEntityDecode.toHtmlKeepingLinks(schedule.getHtlDesc());
                // 空白不換行，區隔用
                htlDesc = htlDesc.replace("<br/>", "");

                // The two &nbsp; entities keep the label gap from collapsing once the string is
                // parsed as HTML.
                SpannableString ss = new SpannableString(ColorResolver.resolve("住宿&nbsp;&nbsp;" + htlDesc));
                hotelDescView.setText(ss);
                // A custom touch listener is used because the text is not given a movement method,
                // so links would not react to taps otherwise.
                hotelDescView.setOnTouchListener(new SpanTouchListener(ss));
            } else {
                hotelDescView.setText("住宿   - -");
            }

            // 顯示天數
            dayView.setText(schedule.getDay() + "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must contain "scheduleds"; fillViews dereferences schedule without a null
        // check.
        schedule = getArguments().getParcelable("scheduleds");
        isLastItem = getArguments().getBoolean("lastItem");
        isFirstItem = getArguments().getBoolean("firstItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_frnprod_day, container, false);
        // Order matters: views are bound, then filled, then the click reads the filled title, and
        // only then are dividers hidden.
        bindViews();
        fillViews();
        setupDetailClick();
        hideFirstDivider();
        hideLastItemViews();
        return rootView;
    }

    /**
     * Maps a touch point to a character offset and fires the ClickableSpan under it, returning
     * true only when a link was hit.
     */
    public class SpanTouchListener implements View.OnTouchListener{
        public Spannable spannable;

        public SpanTouchListener(Spannable spannable) {
            this.spannable = spannable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (!(v instanceof TextView)) {
                return false;
            }

            TextView textView = (TextView) v;

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts from view coordinates to layout coordinates by removing padding and
                // adding scroll, e.g. a tap at x=40 with 16 padding and no scroll lands at layout
                // x=24.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                x += textView.getScrollX();
                y += textView.getScrollY();

                // getLayout can be null before the first layout pass; touches normally arrive
                // after it.
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The click fires on ACTION_UP only; DOWN just highlights the span so a
                        // press shows feedback.
                        links[0].onClick(textView);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable.getSpanEnd(links[0]));
                    }
                    return true;
                } else {
                    // A touch off any link clears an earlier highlight and falls through to return
                    // false so the view handles it normally.
                    Selection.removeSelection(spannable);
                }
            }

            return false;
        }
    }
}
