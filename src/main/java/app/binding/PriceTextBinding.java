package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import adapters.ImageBindingAdapter;
import adapters.ImageDataHolder;
import card.CardViewModel;

/**
 * Binds a CardViewModel into a card with title, subtitle, icon, price and status views, observing
 * no fields.
 */
public class PriceTextBinding extends TextCardBindingBase
        {

            @Nullable
            public static final ViewDataBinding.IncludedLayouts sIncludes;

            @Nullable
            public static final android.util.SparseIntArray sViewsWithIds;

            static
            {
                sIncludes = null;
                sViewsWithIds = null;
            }

    public long mDirtyFlags = -1;

    public PriceTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {

        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent,root,6,sIncludes,sViewsWithIds));
    }

    public PriceTextBinding(DataBindingComponent bindingComponent,View root,Object[] bindings)
    {
        // Zero local fields, so onFieldChange is never fed changes and only setItem triggers
        // rebinds.
        super(bindingComponent,root,0

                ,(androidx.cardview.widget.CardView)bindings[0]
                ,(android.widget.TextView)bindings[3]
                ,(android.widget.TextView)bindings[4]
                ,(android.widget.ImageView)bindings[1]
                ,(android.widget.TextView)bindings[5]
                ,(android.widget.TextView)bindings[2]);
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.iconImage.setTag(null);
        this.priceText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x2 is the all-dirty bit; executeBindings treats it like the item bit 0x1 via the
            // mask 0x3.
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
        // 29 is the id of the item variable; any other id is rejected with false.
        if (29==variableId)
        {
            setItem((CardViewModel) variable);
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

    public void setItem(@Nullable CardViewModel item)
    {
        this.viewModel=item;
        synchronized (this)
        {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners before scheduling the rebind, so observers see the new item at once.
        notifyPropertyChanged(29);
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
        String priceTxt=null;
        int priceTxtVisibility = 0;
        String titleTxt=null;
        ImageDataHolder imageData=null;
        String statusTxt=null;
        CardViewModel item=this.viewModel;
        int subtitleTxtVisibility = 0;

        // A null item still clears the views below, because the defaults are null text, no image
        // and visibility 0.
        if ((dirtyFlags & 0x3L)!=0 && (item != null))
        {

            priceTxt=item.getSubtitle();
            priceTxtVisibility =item.getPriceVisibility();
            titleTxt=item.getTitle();
            imageData=item.getImageData();
            statusTxt=item.getStatus();
            subtitleTxtVisibility =item.getSubtitleVisibility();
        }

        if ((dirtyFlags &0x3L)!=0)
        {
            TextViewBindingAdapter.setText(this.titleText,titleTxt);
            // The subtitle view shows the item's subtitle value, held here under the name
            // priceTxt.
            TextViewBindingAdapter.setText(this.subtitleText,priceTxt);
            this.subtitleText.setVisibility(subtitleTxtVisibility);
            ImageBindingAdapter.setImage(this.iconImage,imageData);
            this.priceText.setVisibility(priceTxtVisibility);
            TextViewBindingAdapter.setText(this.statusText,statusTxt);
        }
    }
}
