package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import adapters.ImageBindingAdapter;

/**
 * Binds a TicketProductViewModel into a colored card, resolving background and text color
 * resources at bind time.
 */
public class ColoredCardBinding extends HeaderBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    public final androidx.cardview.widget.CardView mboundView0;

    static
    {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The inner layout at index 2 has an id but no bound expression.
        sViewsWithIds.put(R.id.linearLayout2,2);
    }

    public long mDirtyFlags = -1;

    public ColoredCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {

        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent,root,3,sIncludes,sViewsWithIds));
    }

    public ColoredCardBinding(DataBindingComponent bindingComponent,View root,Object[] bindings)
    {
        super(bindingComponent,root,0

                ,(android.widget.LinearLayout)bindings[2]
                ,(android.widget.TextView)bindings[1]);
        this.mboundView0 = (androidx.cardview.widget.CardView)bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId,@Nullable Object variable)
    {
        boolean variableSet=true;
        // 49 is the view model variable id; other ids return false.
        if (49==variableId)
        {
            setViewModel((app.ticket.header.TicketProductViewModel) variable);
        }
        else
        {
            variableSet=false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId,Object object,int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.ticket.header.TicketProductViewModel viewModel)
    {
        this.mViewModel=viewModel;
        synchronized (this)
        {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags=0;

        synchronized (this)
        {
            dirtyFlags=mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleTxt=null;
        int iconType = 0;
        int cardviewColor = 0;
        int textColor=0;
        app.ticket.header.TicketProductViewModel viewModel=this.mViewModel;

        // Either the view model bit 0x1 or the all-dirty bit 0x2 triggers a full rebind.
        if ((dirtyFlags &0x3L)!=0)
        {
            // With a null view model both colors stay 0; getColor is only called with the view model's ids.
            if (viewModel != null)
            {

                titleTxt=viewModel.getProdName();
                iconType =viewModel.getIconType();
                cardviewColor =viewModel.getBgColorRes();
                textColor =viewModel.getTextColorRes();

                // the view model holds color resource ids, resolve them to colors
                cardviewColor=ContextCompat.getColor(getRoot().getContext(),cardviewColor);
                textColor=ContextCompat.getColor(getRoot().getContext(),textColor);
            }
        }

        if ((dirtyFlags &0x3L)!=0)
        {
            this.mboundView0.setCardBackgroundColor(cardviewColor);
            // The icon is applied to the title text view, not to a separate image view.
            ImageBindingAdapter.setIcon(this.titleText,iconType);
            TextViewBindingAdapter.setText(this.titleText,titleTxt);
            this.titleText.setTextColor(textColor);
        }
    }
}
