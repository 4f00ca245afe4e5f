package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

/**
 * Binds a layout with three included filter sections, each in its own container, and forwards
 * lifecycle, invalidation and rebinds to all three.
 */
public class VacationFilterBinding extends ThreeSectionBinding
 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static
    {
        // Seven binding slots: root at 0, containers at 1 to 3, and the included filter layouts at
        // 4 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Each container index hosts one copy of the same included layout, so slot 1 holds slot 4,
        // slot 2 holds slot 5 and slot 3 holds slot 6.
        sIncludes.setIncludes(1,
                new String[]{"include_vacation_filter"},
                new int[]{4},
                new int[]{R.layout.include_vacation_filter});
        sIncludes.setIncludes(2,
                new String[]{"include_vacation_filter"},
                new int[]{5},
                new int[]{R.layout.include_vacation_filter});
                sIncludes.setIncludes(3,
                new String[]{"include_vacation_filter"},
                new int[]{6},
                new int[]{R.layout.include_vacation_filter});

                sViewsWithIds = null;
            }

    // one dirty bit per included section, 0x8 marks everything dirty
    public long mDirtyFlags = -1;

    public VacationFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {

        this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent,root,7,sIncludes,sViewsWithIds));
    }

    public VacationFilterBinding(DataBindingComponent bindingComponent,View root,Object[] bindings)
    {
        // The 3 is the local field count, matching the three observed FlowLayoutBinding fields handled
        // in onFieldChange as ids 0 to 2.
        super(bindingComponent,root,3

        ,(LinearLayout)bindings[3]
        ,(FlowLayoutBinding)bindings[6]
        ,(LinearLayout)bindings[2]
        ,(FlowLayoutBinding)bindings[5]
        ,(LinearLayout)bindings[1]
        ,(FlowLayoutBinding)bindings[4]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.firstContainer.setTag(null);
        // Registers each section as a child binding so the parent's rebind and pending checks
        // reach it.
        setContainedBinding(this.firstSection);
        this.secondContainer.setTag(null);
        setContainedBinding(this.secondSection);
        this.thirdContainer.setTag(null);
        setContainedBinding(this.thirdSection);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x8 is the all-dirty bit, above the three per-section bits 0x1, 0x2 and 0x4.
            mDirtyFlags = 0x8L;
        }
        thirdSection.invalidateAll();
        this.secondSection.invalidateAll();
        firstSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Pending work exists if this binding or any included section is dirty; the sections
            // are checked after the lock is released.
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        if (this.thirdSection.hasPendingBindings())
        {
            return true;
        }
        if (this.secondSection.hasPendingBindings())
        {
            return true;
        }
        if (this.firstSection.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId,@Nullable Object variable)
    {
        // Declares no variables of its own, yet reports every id as accepted.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId,Object object,int fieldId)
    {
        switch (localFieldId)
        {
            case 0 :
                return onFilterOneChanged((FlowLayoutBinding) object,fieldId);
            case 1 :
                return onFilterTwoChanged((FlowLayoutBinding) object,fieldId);
            case 2 :
                return onFilterThreeChanged((FlowLayoutBinding) object,fieldId);
        }
        return false;
    }
    public final boolean onFilterOneChanged(FlowLayoutBinding FilterOne,int fieldId)
    {
        // Only a whole-object change marks the section dirty; single-property changes return false
        // and leave the flags unchanged.
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFilterTwoChanged(FlowLayoutBinding FilterTwo,int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFilterThreeChanged(FlowLayoutBinding FilterThree,int fieldId)
    {
        if (fieldId == BR._all)
        {
            synchronized (this)
            {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        this.thirdSection.setLifecycleOwner(lifecycleOwner);
        this.secondSection.setLifecycleOwner(lifecycleOwner);
        firstSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            // Nothing here reads the dirty bits; they are cleared and every section is rebound
            // unconditionally.
            mDirtyFlags = 0;
        }

        executeBindingsOn(this.thirdSection);
        executeBindingsOn(this.secondSection);
        executeBindingsOn(firstSection);
    }
}
