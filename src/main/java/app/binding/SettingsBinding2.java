package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.member.viewmodel.SettingsViewModel;

/**
 * Settings screen binding; only the sixth row title is bound, from view-model LiveData.
 */
public class SettingsBinding2 extends SettingsBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout container;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_one, 3);
        sViewsWithIds.put(R.id.row_one_owner, 4);
        sViewsWithIds.put(R.id.row_one_owner_type, 5);
        sViewsWithIds.put(R.id.row_one_owner_desc, 6);
        sViewsWithIds.put(R.id.row_one_reward_type, 7);
        sViewsWithIds.put(R.id.row_two_switch, 8);
        sViewsWithIds.put(R.id.row_two_title, 9);
        sViewsWithIds.put(R.id.row_two_switch_summary, 10);
        sViewsWithIds.put(R.id.row_two_invoice_wins_reward_desc, 11);
        sViewsWithIds.put(R.id.row_five_banners, 12);
        sViewsWithIds.put(R.id.row_five_banners_interval, 13);
        sViewsWithIds.put(R.id.row_five_banners_random, 14);
        sViewsWithIds.put(R.id.row_five_banners_list, 15);
        sViewsWithIds.put(R.id.row_four_switch, 16);
        sViewsWithIds.put(R.id.row_four_phone_label, 17);
        sViewsWithIds.put(R.id.row_four_phone, 18);
        sViewsWithIds.put(R.id.row_four_switch_option, 19);
        sViewsWithIds.put(R.id.row_five, 20);
        sViewsWithIds.put(R.id.row_two_switch_options, 21);
        sViewsWithIds.put(R.id.device_list, 22);
        sViewsWithIds.put(R.id.switch_device, 23);
    }

    public SettingsBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 24 slots: container at 0, bound title at 1, included toolbar root at 2, and id-only
        // views at 3 to 23.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    public SettingsBinding2(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observed field, used for the title LiveData.
        super(dataBindingComponent, view, 1, (LinearLayout) bindings[20], (LinearLayout) bindings[16], (TextView) bindings[17], (LinearLayout) bindings[18], (LinearLayout) bindings[21], (ConstraintLayout) bindings[8], (TextView) bindings[11], (Switch) bindings[9], (TextView) bindings[10], (TextView) bindings[23], (CardView) bindings[22], (ConstraintLayout) bindings[4], (TextView) bindings[7], (ImageView) bindings[5], (TextView) bindings[6], (ConstraintLayout) bindings[12], (TextView) bindings[15], (Switch) bindings[13], (TextView) bindings[14], (LinearLayout) bindings[19], (LinearLayoutCompat) bindings[3], (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        // Slot 2 is null when the layout has no toolbar include; its binding is not kept.
        if (bindings[2] != null) {
            ToolbarScreenBinding.bind((View) bindings[2]);
        }
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.rowSixTitle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel settingsViewModel) {
        this.viewModel = settingsViewModel;
        synchronized (this) {
            // The view model uses bit 2 here, because bit 1 is for title LiveData changes.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Field 0 is the only observed field: the title LiveData.
        return onTextChanged((MutableLiveData<String>) object, fieldId);
    }

    public final boolean onTextChanged(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 marks a new title value; executeBindings rereads it.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SettingsViewModel settingsViewModel = this.viewModel;
        String title = null;
        // Mask 7 covers LiveData, view-model and full-rebind bits; any of them rereads the title.
        if ((dirtyFlags & 7) != 0) {
            LiveData<String> titleData = settingsViewModel != null ? settingsViewModel.getDotDashText() : null;
            // Re-registering swaps the observer to the current LiveData, or drops it when the
            // model is null.
            updateLiveDataRegistration(0, titleData);
            if (titleData != null) {
                title = titleData.getValue();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // A null model or value sets the title to null.
            TextViewBindingAdapter.setText(this.rowSixTitle, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-rebind bit in this class.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
