/*
 * Maps the layout's views in the constructor, then tracks pending work with bits in mDirtyFlags:
 * 0x1 for a new view model and 0x2 for a full invalidate. Each change sets a bit and calls
 * requestRebind. executeBindings clears all bits, and hasPendingBindings reports whether any bit
 * is still set. All flag access is synchronized on the binding.
 */
package com.valnelor.member.model;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnelor.R;

import friendlist.viewmodel.FriendListViewModel;

/**
 * Friend list binding: slot 0 is the root, 1 the list, 2 the empty-state container. The view
 * model carries no expressions of this layout, so a rebind only clears the dirty flag.
 */
public class MBRFriendListBindingImpl extends MBRFriendListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views looked up by id; mapBindings puts each one into the slot given here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mbrFriendList, 1);
        sViewsWithIds.put(R.id.noValueLayout, 2);
    }

    /**
     * -1 sets every bit, so a new binding reports pending work; the constructor then narrows it to
     * 0x2.
     */
    public long mDirtyFlags = -1L;

    public MBRFriendListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of slots: the root plus the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MBRFriendListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (FrameLayout) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // With its layout tag cleared just above, the root gets this binding stored as its tag, so
        // the binding can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setMbrFriendListModel(@Nullable FriendListViewModel mbrFriendListModel) {
        this.mMbrFriendListModel = mbrFriendListModel;
        synchronized (this) {
            // Or-ing keeps any other pending bit, such as 0x2 from the constructor.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than or-ing, so a pending 0x1 is replaced by 0x2. Both end in the
            // same cleared state after executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variableId is not checked: any FriendListViewModel is accepted whatever id is passed.
        // Anything else, null included, returns false.
        if (variable instanceof FriendListViewModel) {
            setMbrFriendListModel((FriendListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is updated from the model, so binding only marks the pending work done.
            mDirtyFlags = 0;
        }
    }
}
