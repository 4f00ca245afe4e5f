package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.appsflyer.R;
import com.valnelor.product.ticketHsr.viewModel.TicketHsrOrderConfirmViewModel;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The layout has no binding expressions, so executeBindings only clears the flags; the view model
 * is accepted and dropped.
 */
public class OrderConfirmBindingImpl extends TicketHsrOrderConfirmBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each ID'd view maps to a fixed slot from 9 to 20, and the superclass constructor reads
        // those same slots by index.
        sparseIntArray.put(R.id.frameTop, 9);
        sparseIntArray.put(R.id.scrollView, 10);
        sparseIntArray.put(R.id.composeView, 11);
        sparseIntArray.put(R.id.layoutFive, 12);
        sparseIntArray.put(R.id.layoutSix, 13);
        sparseIntArray.put(R.id.layoutSeven, 14);
        sparseIntArray.put(R.id.layoutTwo, 15);
        sparseIntArray.put(R.id.inputTwo, 16);
        sparseIntArray.put(R.id.layoutThree, 17);
        sparseIntArray.put(R.id.inputOne, 18);
        sparseIntArray.put(R.id.layoutOne, 19);
        sparseIntArray.put(R.id.frameBottom, 20);
    }

    public OrderConfirmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover the tagged views 0 to 8 plus the ID'd views 9 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludedLayouts, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flags is all that ends a
            // pending rebind.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 47 is the variable ID of viewModel; the call reports success although setViewModel keeps
        // nothing.
        if (47 == variableId) {
            setViewModel((TicketHsrOrderConfirmViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TicketHsrOrderConfirmViewModel viewModel) {
    }

    public OrderConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass parameters; slot 0 is the RelativeLayout
        // root and slot 2 the inner layout.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (FrameLayout) bindings[9], (FrameLayout) bindings[20], (LinearLayout) bindings[19], (TextInputEditText) bindings[18], (LinearLayout) bindings[15], (TextInputEditText) bindings[16], (ScrollView) bindings[10], (ComposeView) bindings[11], (LinearLayout) bindings[17], (LinearLayout) bindings[2], (LinearLayout) bindings[12], (LinearLayout) bindings[13], (LinearLayout) bindings[14]);
        this.dirtyFlags = -1L;
        super.rootLayout.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        // Slots 3 to 8 are included layouts; each is bound only when present in the inflated
        // variant.
        if (bindings[3] != null) {
            ViewUtils.bind((View) bindings[3]);
        }
        if (bindings[4] != null) {
            ImagePairBinding.bind((View) bindings[4]);
        }
        if (bindings[5] != null) {
            ItemSearchBinding.bind((View) bindings[5]);
        }
        if (bindings[6] != null) {
            ItemEditBinding.bind((View) bindings[6]);
        }
        if (bindings[7] != null) {
            SearchInputBinding.bind((View) bindings[7]);
        }
        if (bindings[8] != null) {
            PanelBinding.bind((View) bindings[8]);
        }
        this.layoutFour.setTag(null);
        setRootTag(root);
        // Flags start at -1 and are narrowed to bit 2 here, which schedules one pass that only
        // clears them.
        invalidateAll();
    }
}
