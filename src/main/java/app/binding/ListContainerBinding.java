package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import prize.ui.PrizeListViewModel;

/**
 * Base binding for a frame and a recycler view, with a state of type PrizeListViewModel.
 * Subclasses decide what setState does.
 */
public abstract class ListContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected PrizeListViewModel mState;

    @Nullable
    public PrizeListViewModel getState() {
        return mState;
    }

    public abstract void setState(@Nullable PrizeListViewModel state);

    public ListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frameLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
    }
}
