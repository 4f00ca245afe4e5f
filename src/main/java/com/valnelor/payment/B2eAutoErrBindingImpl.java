package com.valnelor.payment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.payment.model.B2eAutoErrModel;

public class B2eAutoErrBindingImpl extends B2eAutoErrBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids take binding slots 3 to 5. Slots 0 to 2 are the tagged root, card and
        // text.
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.first_button, 4);
        sViewsWithIds.put(R.id.second_button, 5);
    }

    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final RelativeLayout mboundView0;

    @NonNull
    public final CardView content;

    @NonNull
    public final TextView text;


    public B2eAutoErrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the total slot count: three tagged views plus three id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }


    public B2eAutoErrBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots 4 and 5 are the buttons and slot 3 is the button layout, matching the base
        // constructor order.
        super(bindingComponent, root, 0,
                (Button) bindings[4],
                (Button) bindings[5],
                (LinearLayout) bindings[3]);

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.content = (CardView) bindings[1];
        this.content.setTag(null);
        this.text = (TextView) bindings[2];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; it makes the next executeBindings refresh every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 14 is the generated id for errModel. It must match the value passed to
        // notifyPropertyChanged below.
        if (14 == variableId) {
            setErrModel((B2eAutoErrModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setErrModel(@Nullable B2eAutoErrModel ErrModel) {
        this.errModel = ErrModel;
        synchronized (this) {
            // 0x1 marks the model as changed. It is OR-ed so a pending full rebind is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a change made during binding
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String errModelMessage = null;
        B2eAutoErrModel errModel = this.errModel;

        int errModelMessageIsEmptyContentMANDroidGONEContentONEMessage = 0;
        boolean errModelMessageIsEmpty = false;

        // 0x3 covers a model change or a full invalidate; either refreshes both views.
        if ((dirtyFlags & 0x3L) != 0) {


            // errModel.message
            if (errModel != null) {
                errModelMessage = errModel.getMessage();
            }


            // errModel.message.isEmpty()
            if (errModelMessage != null) {
                // A null model or message leaves this false, so the card is hidden and the text is
                // set to null.
                errModelMessageIsEmpty = errModelMessage.isEmpty();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (errModelMessageIsEmpty) {
                    // These bits are set only on the local copy and are not read afterwards.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // errModel.message.isEmpty() ? View.VISIBLE : View.GONE
            errModelMessageIsEmptyContentMANDroidGONEContentONEMessage = ((errModelMessageIsEmpty) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The card is visible only when the message is an empty string.
            this.content.setVisibility(errModelMessageIsEmptyContentMANDroidGONEContentONEMessage);
            TextViewBindingAdapter.setText(this.text, errModelMessage);
        }
    }
    /* flag mapping
        flag 0 (0x1L): errModel
        flag 1 (0x2L): null
        flag 2 (0x4L): errModel.message.isEmpty() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): errModel.message.isEmpty() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
