package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.order.viewmodel.OrderViewModel;
import com.valnelor.R;

/**
 * Base data binding for a refreshable list with a footer and a progress overlay.
 */
public abstract class RefreshListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final LinearLayout footerLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final FrameLayout progressLayout;

    public RefreshListBinding(Object component, View root, int localFieldCount,
                                        RecyclerView recyclerView, LinearLayout footerLayout, SwipeRefreshLayout refreshLayout, FrameLayout progressLayout) {
        super(component, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.refreshLayout = refreshLayout;
        this.progressLayout = progressLayout;
    }

    /**
     * The subclass stores the model and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable OrderViewModel viewModel);


    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        // Inflation and choice of the concrete binding subclass are done by ViewDataBinding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.refresh_list, root, attachToRoot,
                component);
    }
}
