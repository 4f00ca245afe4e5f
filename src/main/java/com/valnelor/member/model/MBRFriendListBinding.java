/*
 * Abstract base of the data binding for the friend list layout. It keeps the two id views as final
 * fields and the view model in mMbrFriendListModel, which the subclass's setter fills and
 * getMbrFriendListModel reads. The localFieldCount passed to ViewDataBinding is the number of
 * observable fields watched, and the subclass passes 0.
 */
package com.valnelor.member.model;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import friendlist.viewmodel.FriendListViewModel;

/**
 * Binding of the friend list screen: the friend list and the empty-state container, bound to the
 * list's view model.
 */
public abstract class MBRFriendListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView mbrFriendList;

    @NonNull
    public final FrameLayout noValueLayout;

    @Bindable
    protected FriendListViewModel mMbrFriendListModel;

    public MBRFriendListBinding(Object bindingComponent, View root, int localFieldCount,
                                RecyclerView mbrFriendList, FrameLayout noValueLayout) {
        super(bindingComponent, root, localFieldCount);
        this.mbrFriendList = mbrFriendList;
        this.noValueLayout = noValueLayout;
    }

    public abstract void setMbrFriendListModel(@Nullable FriendListViewModel mbrFriendListModel);

    @Nullable
    public FriendListViewModel getMbrFriendListModel() {
        return mMbrFriendListModel;
    }
}
