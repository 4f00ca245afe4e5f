package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import prize.ui.PrizeFormViewModel;

/**
 * Holds typed references for the form layout; titleView0, divider and titleView1 are accepted but
 * not stored.
 */
public abstract class FormScrollBinding extends ViewDataBinding {

    @Bindable
    public PrizeFormViewModel viewModel;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final EditText addressInput;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final EditText noteInput;
    @NonNull
    public final EditText remarkInput;
    @NonNull
    public final TextView hintView;

    public FormScrollBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ScrollView scrollView
        , TextView titleView
        , EditText nameInput
        , TextView labelView
        , EditText phoneInput
        , LinearLayout firstRow
        , EditText emailInput
        , EditText addressInput
        , LinearLayout secondRow
        , EditText noteInput
        , EditText remarkInput
        , TextView titleView0
        , TextView hintView
        , View divider
        , TextView titleView1
    ) {
        // Super construction must come first; field assignments follow and are final.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.nameInput = nameInput;
        this.labelView = labelView;
        this.phoneInput = phoneInput;
        this.firstRow = firstRow;
        this.emailInput = emailInput;
        this.addressInput = addressInput;
        this.secondRow = secondRow;
        this.noteInput = noteInput;
        this.remarkInput = remarkInput;
        this.hintView = hintView;
    }

    /**
     * Each concrete layout variant supplies its own way to store the view model and schedule a
     * rebind.
     */
    public abstract void setViewModel(@Nullable PrizeFormViewModel viewModel);
}
