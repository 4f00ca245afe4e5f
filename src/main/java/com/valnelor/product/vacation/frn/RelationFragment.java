package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;

import app.util2.ColorResolver;

/**
 * Fragment for choosing a traveler's relation from a fixed option list; the host Activity must
 * implement OnRelationSelectedListener or onAttach throws.
 */
public class RelationFragment extends Fragment {
    public OnRelationSelectedListener listener;
    public EditText firstInput, secondInput;
    public TextView relationText;
    public ImageView relationIcon;
    public LinearLayout relationLayout;
    public String[] relationOptions = {"本人", "父母", "配偶", "子女", "兄弟姊妹", "親戚", "朋友", "其他"};
    public int selectedIndex = 0;
    public ColorResolver colorUtil;

    public EditText getFirstInput() {
        return firstInput;
    }

    public EditText getSecondInput() {
        return secondInput;
    }

    /**
     * Returns an empty string while no relation text is shown, otherwise the selected index as a
     * decimal string, e.g. "2" for the third option, not the option text.
     */
    public String getRelationValue() {
        if (relationText.getText().toString().equals("")) {
            return "";
        } else {
            return selectedIndex + "";
        }
    }

    public final void bindViews(View rootView) {
        relationLayout = (LinearLayout) rootView.findViewById(R.id.relation_layout);
        // Tag starts as false; the click handler never reads or updates it.
        relationLayout.setTag(false);
        relationIcon = (ImageView) rootView.findViewById(R.id.relation_icon);
        firstInput = (EditText) rootView.findViewById(R.id.first_input);
        secondInput = (EditText) rootView.findViewById(R.id.second_input);
        relationText = (TextView) rootView.findViewById(R.id.relation_text);
    }

    public final void setListeners() {
        relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the layout order: children 1 and 2 of relation_layout must be
                // TextViews, or these casts fail.
                TextView toNextImg = (TextView) relationLayout.getChildAt(1);
                TextView notChack = (TextView) relationLayout.getChildAt(2);
                // The host clears its selection first, then this view restyles itself as the
                // checked state.
                listener.clearSelection();

                int mainColor = colorUtil.getColor(getActivity(), R.color.heavy_gray);
                toNextImg.setTextColor(mainColor);
                notChack.setTextColor(mainColor);
                relationIcon.setImageResource(R.mipmap.select_box_yes_icon);
            }
        });

        relationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRelationPicked(relationOptions, selectedIndex);
            }
        });
    }

    public interface OnRelationSelectedListener {
        void onRelationPicked(String[] texts, int index);

        void clearSelection();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Keeps the host as the listener; both click handlers call it without a null check.
            listener = (OnRelationSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorUtil = new ColorResolver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frn_relation_fragment, container, false);
        // Views must be bound before listeners are set, because setListeners dereferences
        // relationLayout and relationText.
        bindViews(view);
        setListeners();

        return view;
    }

    /**
     * Either source may be null and is then skipped; must run after onCreateView or the target
     * inputs are still null.
     */
    public void copyInputs(EditText originFirstInput, EditText originSecondInput) {
        if (originFirstInput != null) {
            firstInput.setText(originFirstInput.getText().toString());
        }

        if (originSecondInput != null) {
            secondInput.setText(originSecondInput.getText().toString());
        }
    }

    /**
     * n must be within 0..7 or the array lookup throws; also requires the views to be bound.
     */
    public void setSelectedIndex(int n) {
        selectedIndex = n;
        relationText.setText(relationOptions[n]);
    }
}
