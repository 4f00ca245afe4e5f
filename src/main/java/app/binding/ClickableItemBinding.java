package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import image.ImageBindingAdapter;
import app.ticket.model.ProjInfoViewModel;
import app.ui.click.ClickWrapper;

/**
 * Binds a ProjInfoViewModel to a header row and routes clicks on leftPanel back through
 * _internalCallbackOnClick.
 */
public class ClickableItemBinding extends HeaderBinding implements ClickWrapper.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public final View.OnClickListener mClickCallback;
    /**
     * Bit 1 marks a new item and bit 2 a full invalidation; -1 makes the first pass apply
     * everything, the listener included.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 6);
        sViewsWithIds.put(R.id.vCover, 7);
    }

    public ClickableItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ClickableItemBinding(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[4],
                (TextView) bindings[3],
                (ImageView) bindings[2],
                (RelativeLayout) bindings[1],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[6],
                (View) bindings[7]
        );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftPanel.setTag(null);
        this.setRootTag(root);
        // listeners
        this.mClickCallback = new ClickWrapper(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // 52 is the generated id of the item variable; any other id returns false.
        if (52 == variableId) {
            setItem((ProjInfoViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    public void setItem(@Nullable final ProjInfoViewModel item) {
        // The item is written to the inherited mViewModel field, and executeBindings and the click
        // callback read it from there.
        this.mViewModel = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(52);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.widget.ImageView.ScaleType viewModelScaleType = android.widget.ImageView.ScaleType.FIT_CENTER;
        java.lang.String viewModelTitle = null;
        int viewModelIntroVisibility = 0;
        int viewModelVisibility = 0;
        java.lang.String viewModelDescription = null;
        android.graphics.Bitmap viewModelImage = null;
        app.ticket.model.ProjInfoViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.scaleType
                    viewModelScaleType = viewModel.getScaleType();
                    // read viewModel.image
                    viewModelImage = viewModel.getImage();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                    // read viewModel.introVisibility
                    viewModelIntroVisibility = viewModel.getIntroVisibility();
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The names do not line up: titleText gets the description and subtitleText gets the
            // title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelTitle);
            // A null item passes FIT_CENTER (the scale type without an image) and a null bitmap,
            // and both visibilities default to 0, which is VISIBLE.
            this.icon.setScaleType(viewModelScaleType);
            ImageBindingAdapter.setBitmap(this.icon, viewModelImage);
            this.container.setVisibility(viewModelVisibility);
            this.leftPanel.setVisibility(viewModelIntroVisibility);
        }
        // The listener is attached only on a full invalidation, not when just the item changes,
        // because the wrapper object never changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.leftPanel.setOnClickListener(mClickCallback);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {

        app.ticket.model.ProjInfoViewModel item = this.mViewModel;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // Despite its name, the flag is true when the item is non-null; a click with no item does
        // nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.showIntroDialog();
        }
    }
}
