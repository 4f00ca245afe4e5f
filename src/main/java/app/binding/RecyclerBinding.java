package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.valnelor.R;

/**
 * Abstract binding exposing one RecyclerView; subclasses handle any bound data.
 */
public abstract class RecyclerBinding extends ViewDataBinding
{
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(Object _bindingComponent,View _root,int _localFieldCount,RecyclerView recyclerView)
    {
        super(_bindingComponent,_root,_localFieldCount);
        this.recyclerView=recyclerView;
    }
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root,boolean attach)
    {
        // Defaults to the application-wide binding component.
        return inflate(inflater,root,attach,DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root,boolean attach, @Nullable Object component)
    {
        // The number is the layout resource id inflated for this binding.
        return (RecyclerBinding) ViewDataBinding.inflateInternal(inflater,R.layout.recycler,root,attach,component);
    }
}
