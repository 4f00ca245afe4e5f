package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ad.viewmodel.SectionViewModel;
import com.valnelor.R;

/**
 * Base for the recycler list layout binding; holds the header, footer and list views and the
 * section view model.
 */
public abstract class RecyclerListBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Bound as the viewModel variable; concrete subclasses write it and trigger the rebind.
     */
    @Bindable
    public SectionViewModel mViewModel;

    public RecyclerListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout headerLayout, LinearLayout footerLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
    }

    @Nullable
    public SectionViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable SectionViewModel viewModel);

    @NonNull
    public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        // Uses the process-wide default binding component set through DataBindingUtil, which may
        // be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot,
                                               @Nullable Object bindingComponent) {
        // The numeric id is the generated layout resource this binding inflates; the cast is valid
        // only if that layout yields this binding.
        return (RecyclerListBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.recycler_list2, root, attachToRoot, bindingComponent);
    }
}
