package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ticket.model.SearchFilterViewModel;
import com.valnelor.R;

/**
 * Binds the text views nameText and codeText to a SearchFilterViewModel. Superclass views are only
 * located here, not bound.
 */
public class OrderDetailBinding extends ActionPanelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final TextView nameText;

    public OrderDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots: 0 to 3 hold views tagged in the layout, and 4 to 25 hold views found through
        // the id table below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public OrderDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[19]
            );
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        // Slot 3 may be null, so the bind call is made only when the view is present.
        if (((View) bindings[3]) != null) {
            ViewUtils.bind(((View) bindings[3]));
        }
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.codeText = (TextView) bindings[2];
        this.codeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view resource id to its slot in the bindings array; the slots must
        // match the casts in the constructor.
        sViewsWithIds.put(R.id.rootLayout_12dc, 4);
        sViewsWithIds.put(R.id.no_value_layout, 5);
        sViewsWithIds.put(R.id.overlayContainer, 6);
        sViewsWithIds.put(R.id.recyclerView_12e9, 7);
        sViewsWithIds.put(R.id.detailContainer, 8);
        sViewsWithIds.put(R.id.bodyContainer, 9);
        sViewsWithIds.put(R.id.headerContainer, 10);
        sViewsWithIds.put(R.id.buttonContainer, 11);
        sViewsWithIds.put(R.id.topLayout, 12);
        sViewsWithIds.put(R.id.primaryButton, 13);
        sViewsWithIds.put(R.id.contentContainer, 14);
        sViewsWithIds.put(R.id.bottomLayout, 15);
        sViewsWithIds.put(R.id.secondaryButton, 16);
        sViewsWithIds.put(R.id.tertiaryButton, 17);
        sViewsWithIds.put(R.id.optionLayout, 18);
        sViewsWithIds.put(R.id.summaryContainer, 19);
        sViewsWithIds.put(R.id.loadingContainer, 20);
        sViewsWithIds.put(R.id.priceContainer, 21);
        sViewsWithIds.put(R.id.extraContainer, 22);
        sViewsWithIds.put(R.id.actionContainer, 23);
        sViewsWithIds.put(R.id.footerContainer, 24);
        sViewsWithIds.put(R.id.dividerView, 25);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind; executeBindings treats any bit in 0x3 as dirty.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 54 is accepted; any other id returns false.
        if (54 == variableId) {
            setViewModel((SearchFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SearchFilterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and clear under the lock, so updates made during binding are picked up by the
            // next pass.
            mDirtyFlags = 0;
        }
        SearchFilterViewModel viewModel = mViewModel;
        long dirtyFlags_1 = dirtyFlags & 0x3L;
        java.lang.String viewModelDayLabelText = null;
        java.lang.String viewModelSortLabelText = null;
        if (dirtyFlags_1 != 0) {
            // A null view model leaves both labels null, which clears the text.
            if (viewModel != null) {
                // read viewModel.dayLabelText
                viewModelDayLabelText = viewModel.getDayLabelText();
                // read viewModel.sortLabelText
                viewModelSortLabelText = viewModel.getSortLabelText();
            }
        }
        if (dirtyFlags_1 != 0) {
            // The sort label goes to nameText and the day label to codeText.
            TextViewBindingAdapter.setText(this.nameText, viewModelSortLabelText);
            TextViewBindingAdapter.setText(this.codeText, viewModelDayLabelText);
        }
    }
}
