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
import com.valnelor.R;

/**
 * Binding for a list item layout with no variables. It only maps its views and never writes values
 * into them.
 */
public class ListItemBinding extends SimpleItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;

    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 through 7 hold views that have ids and are passed to the base class.
        sViewsWithIds.put(R.id.mbr_setting_status_bar, 1);
        sViewsWithIds.put(R.id.mbr_setting_s, 2);
        sViewsWithIds.put(R.id.mbr_setting_l, 3);
        sViewsWithIds.put(R.id.mbr_setting_arrow, 4);
        sViewsWithIds.put(R.id.mbr_setting_title, 5);
        sViewsWithIds.put(R.id.mbr_setting_subtitle, 6);
        sViewsWithIds.put(R.id.mbr_setting_button, 7);
    }

    public ListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view)
    {
        // 8 slots: the root in slot 0 plus the seven id-only views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }


    public ListItemBinding(DataBindingComponent bindingComponent, View view, Object[] mappedBindings)
    {
        // The slot order must match the base constructor's parameter order.
        super(bindingComponent, view, 0, (ImageView)mappedBindings[4], (TextView)mappedBindings[7], (ImageView)mappedBindings[3], (ImageView)mappedBindings[2],
                (View)mappedBindings[1], (TextView)mappedBindings[6], (TextView)mappedBindings[5]);
        this.rootLayout = (ConstraintLayout)mappedBindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // With no variables, a single bit is enough to mark the binding pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }


    @Override
    public void executeBindings()
    {
        // There is nothing to bind; clearing the flags ends the pending state that
        // hasPendingBindings reports.
        synchronized(this)
        {
            mDirtyFlags = 0;
        }
    }
}
