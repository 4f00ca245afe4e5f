package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.slider.SlideViewModel;

/**
 * Binds a SlideViewModel to this layout. Only the title's visibility depends on it.
 */
public class ImgSliderBinding extends PagerLayoutBinding {

    @Nullable
    public static final IncludedLayouts _sIncludes = null;
    @Nullable
    public static final SparseIntArray _sViewsWithIds;

    static {
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(R.id.slide_layout, 2);
        _sViewsWithIds.put(R.id.custom_slider, 3);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Bit 1 marks a new model and bit 2 a full invalidation. A binding pass runs when either bit
     * of mask 3 is set.
     */
    public long dirtyFlags;

    public ImgSliderBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // mapBindings fills four slots: 0 is the root, 1 the title, and 2 and 3 the views listed
        // in _sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, _sIncludes, _sViewsWithIds));
    }

    public ImgSliderBinding(DataBindingComponent component, View v, Object[] view) {
        super(component, v, 0, (TextView) view[1], (ImageView) view[2], (ViewPager2) view[3]);
        // invalidateAll below overwrites this with 2, so a first binding pass is always pending.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) view[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.setRootTag(v);
        this.invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(@Nullable SlideViewModel model) {
        this.model = model;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // 19 must match the id checked in setVariable.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void executeBindings() {
        long dirtyFlags = 0L;
        // Flags are read and cleared under the lock, so a change made during binding schedules
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SlideViewModel model = this.model;
        int modelIsCustomLayoutViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 3L) != 0L) {
            boolean isCustomLayout = false;
            if (model != null) {
                isCustomLayout = model.isCustomLayout();
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (isCustomLayout) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // A null model counts as not custom, so the
            // title is hidden.
            modelIsCustomLayoutViewVISIBLEViewGONE = isCustomLayout ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.title.setVisibility(modelIsCustomLayoutViewVISIBLEViewGONE);
        }
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding has no such variable.
        if (19 == variableId) {
            this.setModel((SlideViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
