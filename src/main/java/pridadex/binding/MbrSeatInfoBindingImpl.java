package pridadex.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.valnelor.member.pridaDex.viewModel.MBRPridaDexInfoMbrViewModel;

import app.ui.click.ClickWrapper;

/**
 * Row binding that applies the member view model and forwards container taps to the seat handler.
 */
public class MbrSeatInfoBindingImpl extends MbrSeatInfoBinding implements ClickWrapper.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views exist, so every view here carries a binding expression.
        sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener mCallback4;

    public MbrSeatInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public MbrSeatInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the container root, slot 2 the title and slot 1 the subtitle.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Source id 1 identifies this click in onItemClick; a single callback is
        // enough because only the container is clickable.
        mCallback4 = new ClickWrapper(this, 1);
        invalidateAll();
    }

    public void setViewModel(@Nullable MBRPridaDexInfoMbrViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks the view model; it is part of the 0x5 mask used for the text and color
            // bindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the invalidate-all flag; the click listener is attached only on this
                // full pass.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is the view model and 31 the seat handler; any other id reports false.
        if (22 == variableId) {
            setViewModel((MBRPridaDexInfoMbrViewModel) variable);
        }
        else if (31 == variableId) {
            setSeatHandler((ConfirmDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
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
            // Copying and clearing under the lock lets changes arriving mid-bind schedule another
            // pass.
            mDirtyFlags = 0;
        }
        MBRPridaDexInfoMbrViewModel viewModel = this.viewModel;
        String viewModelSubtitleText = null;
        int viewModelColor = 0;
        String viewModelTitleText = null;
        int viewModelImgDrawable = 0;
        Drawable imgDrawable = null;
        int color = 0;

        // Runs when the view model changed or on a full invalidate; a handler change alone (0x2)
        // updates no views.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelSubtitleText = viewModel.getPaxName();
                    viewModelColor = viewModel.getSelectedIconRes();
                    viewModelTitleText = viewModel.getPaxLabel();
                    viewModelImgDrawable = viewModel.getBackgroundRes();

                    // the view model holds resource ids, resolved against the root's context
                    imgDrawable = ContextCompat.getDrawable(getRoot().getContext(), viewModelImgDrawable);
                    // Title and subtitle share one text color taken from the view model.
                    color = ContextCompat.getColor(getRoot().getContext(), viewModelColor);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setBackground(this.container, imgDrawable);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleText);
            this.subtitleText.setTextColor(color);
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
            this.titleText.setTextColor(color);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener reads the handler and view model at tap time, so later setters need no
            // rebind of the listener.
            this.container.setOnClickListener(mCallback4);
        }
    }

    public void setSeatHandler(@Nullable ConfirmDialogFragment seatHandler) {
        this.seatHandler = seatHandler;
        synchronized(this) {
            // Bit 0x2 marks the handler; no view reads it, so it triggers no view updates.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * A tap does nothing unless both the view model and the handler are set.
     */
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        ConfirmDialogFragment seatHandler = this.seatHandler;
        // seatHandler != null
        boolean seatHandlerJavaLangObjectNull = false;
        MBRPridaDexInfoMbrViewModel viewModel = this.viewModel;

        seatHandlerJavaLangObjectNull = (seatHandler) != (null);
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            if (seatHandlerJavaLangObjectNull) {
                    seatHandler.selectIndex(viewModel.getPaxIndex());
                }
        }
    }
}
