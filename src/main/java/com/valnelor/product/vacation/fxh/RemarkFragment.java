package com.valnelor.product.vacation.fxh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.BookingActivity;
import com.valnelor.product.vacation.fxh.model.Remark;

import java.util.ArrayList;

import util.ResourceHelper;

/**
 * Fragment that lists selectable remark items in two-column rows, grouped by section, plus a
 * free-text note capped at 300 characters. The host activity must implement RemarkApiListener.
 */
public class RemarkFragment extends Fragment {
    public View rootView;
    public RemarkApiListener remarkListener;

    // 與版型對應的資源Id、控制項
    public LinearLayout remarkContainer;
    public TextView clearButton, noteHintText;

    public ArrayList<Integer> sectionStarts, sectionEnds;
    public ArrayList<Remark> remarks;
    public ResourceHelper colorHelper;

    public TextView remainText, limitText;//其他備註剩餘字數、最大字數
    public TextView countText;//其他備註 已輸入字數
    public EditText noteInput;
    public RemarkFragment(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Failing here at attach time means a host without the listener breaks at once, not
            // later when submitRemarks runs.
            remarkListener = (RemarkApiListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnRemarkApiListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_remark,container,false);
        // 取得 XML 中的距離值 (dp)
        int bottomMarginFromResource =
                getResources().getDimensionPixelOffset(R.dimen.mb_common_divide);

        // 修改 LayoutParams
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // This casts the root's layout params to LinearLayout.LayoutParams, so the view must have
        // been inflated against a LinearLayout parent. Any other container throws
        // ClassCastException here.
        params.setMargins(0, bottomMarginFromResource, 0, 0);
        rootView.setLayoutParams(params);

        colorHelper = new ResourceHelper();
        RestApiClient.getInstance();

        // These must exist even when there are no remarks, because clearAllSelections and
        // submitRemarks iterate over them unconditionally.
        sectionStarts = new ArrayList<>();
        sectionEnds = new ArrayList<>();

        bindViews();
        // Views are built only after bindViews, because buildRemarkViews adds rows to
        // remarkContainer.
        loadRemarksFromIntent();
        setupClearButton();
        return rootView;
    }

    public final void bindViews() {
        clearButton = rootView.findViewById(R.id.clear_remark);
        noteInput = (EditText)rootView.findViewById(R.id.note_input);
        countText = (TextView)rootView.findViewById(R.id.counterNumber);//其他備註 已輸入字數
        remainText = (TextView)rootView.findViewById(R.id.remain_number);//其他備註剩餘字數
        limitText = (TextView)rootView.findViewById(R.id.full_number);//其他備註最大字數

        BookingActivity bookingActivity = new BookingActivity();
        int maxLimit = 300;
        bookingActivity.bindCharCounter(noteInput,countText,limitText,remainText,getActivity(),maxLimit);

        remarkContainer = (LinearLayout) rootView.findViewById(R.id.main_remark_container);
        noteHintText = (TextView) rootView.findViewById(R.id.note_limit);
        noteHintText.setText("如有飯店需求備註和機上特殊餐食等需求，我們將為您轉達，實際服務依飯店和航空公司提供為準，恐不保證請見諒。");
        TextView itemNoteText  = rootView.findViewById(R.id.item_note);
        itemNoteText.setTypeface(null, Typeface.BOLD); // 粗體
    }

    public final void setupClearButton() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteInput.setText("");
                // The note is cleared even when no remarks were loaded. Item selections are reset
                // only when there are some.
                if (remarks == null || remarks.size() == 0) return;
                clearAllSelections();
            }
        });
    }

    /**清空所有選取*/
    public final void clearAllSelections() {
        // sectionStarts and sectionEnds are parallel lists. Index i gives the half-open range
        // [start, end) of container rows belonging to section i.
        for (int i = 0; i < sectionStarts.size(); i++) {
            int startIndex = sectionStarts.get(i);
            int endIndex = sectionEnds.get(i);

            for (int row = startIndex; row < endIndex; row++) {
                LinearLayout rowLayout = (LinearLayout) remarkContainer.getChildAt(row);

                // Column 0 is the header TextView, so item cells start at index 1.
                for (int col = 1; col < rowLayout.getChildCount(); col++) {
                    LinearLayout item = (LinearLayout) rowLayout.getChildAt(col);

                    // An empty filler cell in an odd-count row has no children and no tag, so it
                    // is skipped.
                    if (item.getChildCount() == 2) {
                        ImageView checkbox = (ImageView) item.getChildAt(0);
                        TextView text = (TextView) item.getChildAt(1);

                        item.setTag(false);
                        updateItemStyle(checkbox, text, false);
                    }
                }
            }
        }
    }
    /**切換設定項目*/
    public final void toggleItem(LinearLayout item) {
        ImageView checkbox = (ImageView) item.getChildAt(0);
        TextView text = (TextView) item.getChildAt(1);

        // The tag is a Boolean set in buildRemarkViews. Only cells with two children have it, and
        // only those get click listeners.
        boolean isSelected = (boolean) item.getTag();

        if (isSelected) {
            item.setTag(false);
            updateItemStyle(checkbox, text, false);
        } else {
            item.setTag(true);
            updateItemStyle(checkbox, text, true);
        }
    }

    /**selectGroup 單獨選取區段*/
    public final void selectGroup(LinearLayout clickedItem, int startIndex, int endIndex) {
        // The state is read before the group is cleared, so clicking an already selected item
        // deselects it and leaves the group empty.
        boolean isSelected = (boolean) clickedItem.getTag();

        // 取消同組所有選取
        for (int row = startIndex; row < endIndex; row++) {
            LinearLayout rowLayout = (LinearLayout) remarkContainer.getChildAt(row);

            for (int col = 1; col < rowLayout.getChildCount(); col++) {
                LinearLayout item = (LinearLayout) rowLayout.getChildAt(col);

                if (item.getChildCount() == 2) {
                    ImageView checkbox = (ImageView) item.getChildAt(0);
                    TextView text = (TextView) item.getChildAt(1);

                    item.setTag(false);
                    updateItemStyle(checkbox, text, false);
                }
            }
        }

        if (!isSelected) {
            // 選取目前項目
            ImageView checkbox = (ImageView) clickedItem.getChildAt(0);
            TextView text = (TextView) clickedItem.getChildAt(1);

            clickedItem.setTag(true);
            updateItemStyle(checkbox, text, true);
        }
    }

    public final void updateItemStyle(ImageView checkbox, TextView text, boolean selected) {
        if (selected) {
            checkbox.setBackgroundResource(R.drawable.ez_checkbox_24x24_2);
            // The colors are chosen together with the tag in callers. The tag, not the drawable,
            // is what submitRemarks reads.
            text.setTextColor(colorHelper.getColor(getContext(), R.color.colorTopGreen));
        } else {
            checkbox.setBackgroundResource(R.drawable.ez_checkbox_default_24x24);
            text.setTextColor(colorHelper.getColor(getContext(), R.color.colorGray));
        }
    }
    /**將該列的子項目綁定點擊事件
     * grouped => 是否為單獨選取
    {@link RemarkFragment#selectGroup} 單獨選取區段
    {@link RemarkFragment#toggleItem} 切換設定項目*/
    public final void bindItemClicks(final LinearLayout row, final boolean grouped, final int startIndex, final int endIndex) {
        // Listeners go only on filled cells. Header and filler cells stay unclickable.
        for (int col = 1; col < row.getChildCount(); col++) {
            final LinearLayout item = (LinearLayout) row.getChildAt(col);

            if (item.getChildCount() == 2) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (grouped) {
                            selectGroup(item, startIndex, endIndex);
                        } else {
                            toggleItem(item);
                        }
                    }
                });
            }
        }
    }

    /**handle 解析Intent資料*/
    public final void loadRemarksFromIntent() {
        Intent intent = getActivity().getIntent();
        // The list arrives under the key "remarkList" in the hosting activity's intent. With null
        // or empty input, no views or section bounds are created.
        remarks = (ArrayList<Remark>) intent.getSerializableExtra("remarkList");

        if (remarks == null || remarks.size() == 0) {
            return;
        }

        buildRemarkViews();
        computeSectionBounds();
    }

    public final void computeSectionBounds() {
        // Every section is followed by a "divide" view, so each divider index becomes a section
        // end and the index after it the next section start. Example: two sections of 2 and 1 rows
        // give dividers at 2 and 4, starts [0,3] and ends [2,4].
        int divideLine = remarkContainer.getChildCount();
        View tempView;

        for (int i = 0; i < divideLine; i++) {
            tempView = remarkContainer.getChildAt(i);

            // Every container child must carry a non-null tag. Row tags are Booleans, so toString
            // gives "true" or "false" and never matches.
            if ("divide".equals(tempView.getTag().toString())) {
                // The last divider opens no new section, which keeps starts and ends the same
                // length once start 0 is prepended.
                if (i != (divideLine - 1)) {
                    sectionStarts.add(i + 1);
                }
                sectionEnds.add(i);
            }
        }

        // The first section begins at row 0, and that start is never produced by a divider.
        sectionStarts.add(0, 0);

        for (int i = 0; i < sectionStarts.size(); i++) {
            int start = sectionStarts.get(i);
            int end = sectionEnds.get(i);

            for (int row = start; row < end; row++) {
                LinearLayout layout = (LinearLayout) remarkContainer.getChildAt(row);
                // The row tag holds remark.isUnique(). True means single-choice within the
                // section.
                boolean grouped = (boolean) layout.getTag();
                bindItemClicks(layout, grouped, start, end);
            }
        }
    }
    /**動態建立備註項目區域*/
    public final void buildRemarkViews() {
        for (int i = 0; i < remarks.size(); i++) {
            Remark remark = remarks.get(i);
            int itemCount = remark.getItems().size();
            // Items fill two per row. Example: 5 items give 3 rows, and the last row has one
            // filled cell and one empty cell.
            int rowCount = (int) Math.ceil(itemCount / 2.0);
            int columnCount = 2;

            // 逐列建立版面
            for (int row = 0; row < rowCount; row++) {
                LinearLayout layoutItem = new LinearLayout(getContext());
                layoutItem.setOrientation(LinearLayout.HORIZONTAL);

                // 左側標題欄
                TextView headerView = new TextView(getContext());
                // Weights 15 and 45 + 45 split the row width roughly 1:3:3 between the header and
                // the two item cells.
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 15
                );
                headerView.setLayoutParams(headerParams);

                // Only the first row shows the title. Later rows keep an empty header to keep the
                // columns aligned.
                if (row == 0) {
                    headerView.setGravity(Gravity.CENTER_VERTICAL);
                    headerView.setText(remark.getTitle());
                    headerView.setTextColor(colorHelper.getColor(getContext(), R.color.colorGrayLow));
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                layoutItem.addView(headerView);

                // 每行兩個項目
                for (int col = 0; col < columnCount; col++) {
                    final LinearLayout itemLayout = new LinearLayout(getContext());
                    int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
                    int margin = getResources().getDimensionPixelSize(R.dimen.common_margin);

                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, 45
                    );
                    itemLayout.setLayoutParams(itemParams);

                    // Outer edges of a section get the larger padding and inner edges between rows
                    // get the margin value, so spacing is even across multi-row sections.
                    if (rowCount == 1) {
                        itemLayout.setPadding(0, padding, 0, padding);
                    } else if (row == 0) {
                        itemLayout.setPadding(0, padding, 0, margin);
                    } else if (row == rowCount - 1) {
                        itemLayout.setPadding(0, margin, 0, padding);
                    } else {
                        itemLayout.setPadding(0, margin, 0, margin);
                    }

                    itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int itemIndex = row * columnCount + col;

                    if (itemIndex < itemCount) {
                        final Remark.Item selectItem = remark.getItems().get(itemIndex);

                        // checkbox
                        ImageView checkbox = new ImageView(getContext());
                        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        checkbox.setLayoutParams(checkParams);
                        checkbox.setBackgroundResource(R.drawable.ez_checkbox_default_24x24);
                        checkParams.gravity = Gravity.CENTER;
                        itemLayout.addView(checkbox);

                        // text
                        TextView itemText = new TextView(getContext());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        textParams.setMargins(getResources().getDimensionPixelSize(R.dimen.passenger_gap_singleline), 0, 0, 0);
                        itemText.setLayoutParams(textParams);
                        itemText.setText(selectItem.getName());
                        itemText.setTextColor(colorHelper.getColor(getContext(), R.color.colorGray));
                        itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        // The item code is kept on the text view's tag, and submitRemarks reads it
                        // back from there.
                        itemText.setTag(selectItem.getCode());
                        itemLayout.addView(itemText);

                        // Only filled cells get a Boolean tag. Empty cells stay untagged and have
                        // no children.
                        itemLayout.setTag(false);
                    }

                    layoutItem.addView(itemLayout);
                    // Set on every column pass, but the value is the same remark's flag each time.
                    layoutItem.setTag(remark.isUnique());
                }
                remarkContainer.addView(layoutItem);
            }

            // 分隔線
            View divideLine = new View(getContext());
            int width = getResources().getDimensionPixelSize(R.dimen.common_divide);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, width
            );
            divideLine.setLayoutParams(dividerParams);

            if (!((i - 1) != remarks.size())) {
                divideLine.setBackgroundResource(R.color.vacationShadowLine);
            }
            // This tag is how computeSectionBounds finds the section boundaries.
            divideLine.setTag("divide");
            remarkContainer.addView(divideLine);
        }
    }
    /**提交備註*/
    public void submitRemarks(){
        String remarkCodes = "";
        LinearLayout rowLayout, itemLayout;

        // Codes are gathered in on-screen order: section, then row, then column. They are
        // comma-joined with no leading comma. Example: "A,C".
        if (sectionStarts.size() > 0) {
            for (int i = 0; i < sectionStarts.size(); i++) {
                int startIndex = sectionStarts.get(i);
                int endIndex = sectionEnds.get(i);

                for (int row = startIndex; row < endIndex; row++) {
                    rowLayout = (LinearLayout) remarkContainer.getChildAt(row);

                    for (int col = 1; col < rowLayout.getChildCount(); col++) {
                        itemLayout = (LinearLayout) rowLayout.getChildAt(col);

                        if (itemLayout.getChildCount() == 2) {
                            boolean isSelected = (boolean) itemLayout.getTag();

                            if (isSelected) {
                                TextView text = (TextView) itemLayout.getChildAt(1);
                                String code = text.getTag().toString();

                                if (remarkCodes.equals("")) {
                                    remarkCodes += code;
                                } else {
                                    remarkCodes += ("," + code);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Concatenation turns the Editable into a String. The trimmed note is sent together with
        // the codes.
        String note = "" + noteInput.getText(); // 確保一定是 String
        note = note.trim(); // 去掉前後空白
        remarkListener.submit(remarkCodes, note);
    }

    public interface RemarkApiListener<T>{
        void submit(String remarkCodes, String note);
    }
}
