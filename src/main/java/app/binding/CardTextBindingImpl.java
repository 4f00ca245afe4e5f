package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.viewmodel.CardTextModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds a CardTextModel to a card with a title and a content text; the content's line limits and
 * both visibilities come from the model.
 */
public class CardTextBindingImpl extends CardTextBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The one view with an ID but no binding expression sits at slot 4 of the bindings array,
        // which is the ImageView handed to the superclass.
        sparseIntArray.put(2131235746, 4);
    }

    public CardTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds 5 tagged or ID'd views, so mapBindings fills an array of length 5
        // (slots 0 to 4).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
    }

    public void setModel(@Nullable CardTextModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 1 marks the model as changed; executeBindings acts only when bit 1 or bit 2 is
            // set.
            this.dirtyFlags |= 1;
        }
        // 7 is the variable ID of model, and setVariable must use the same ID.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are read and cleared under the lock, so a change that arrives during
            // binding sets fresh bits and schedules another pass rather than being lost.
            this.dirtyFlags = 0L;
        }
        CardTextModel model = this.model;
        String title = null;
        String content;
        int maxLines;
        int minLines;
        int titleVisibility = 0;
        int contentVisibility;
        // Mask 3 covers bit 1 (model changed) and bit 2 (full invalidation); either one forces a
        // complete rebind.
        if ((dirtyFlags & 3) != 0) {
            boolean titleVisible;
            boolean contentVisible;
            if (model != null) {
                minLines = model.getMinLines();
                titleVisible = model.isTitleVisible();
                title = model.getTitle();
                content = model.getContent();
                contentVisible = model.isContentVisible();
                maxLines = model.getMaxLines();
            } else {
                title = null;
                content = null;
                maxLines = 0;
                minLines = 0;
                titleVisible = false;
                contentVisible = false;
            }
            if ((dirtyFlags & 3) != 0) {
                // Bits 4 and 8 record which branch of title visibility was taken; nothing else in
                // this class reads them.
                dirtyFlags |= titleVisible ? 8 : 4;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= contentVisible ? 32 : 16;
            }
            // 0 = VISIBLE, 8 = GONE
            titleVisibility = titleVisible ? 0 : 8;
            contentVisibility = contentVisible ? 0 : 8;
        } else {
            // When neither bit is set, these defaults are never applied to views, because the
            // write block below has the same guard.
            content = null;
            maxLines = 0;
            minLines = 0;
            contentVisibility = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
            this.titleText.setVisibility(titleVisibility);
            // setMaxLines is applied before setMinLines; with a null model both are 0.
            this.contentText.setMaxLines(maxLines);
            this.contentText.setMinLines(minLines);
            TextViewBindingAdapter.setText(this.contentText, content);
            this.contentText.setVisibility(contentVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone means "rebind everything"; it sits outside bit 1 so a full refresh can
            // be told apart from a model change.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (7 == variableId) {
            setModel((CardTextModel) variable);
            return true;
        }
        return false;
    }

    public CardTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[0], (TextView) bindings[2], (ImageView) bindings[4], (TextView) bindings[1]);
        // Every bit is set until invalidateAll narrows the flags to 2, which guarantees the first
        // pass writes all views.
        this.dirtyFlags = -1L;
        this.card.setTag(null);
        // Slot 3 holds an included layout; it may be absent in some layout variants, hence the
        // null check.
        if (bindings[3] != null) {
            TitleBarBinder.bind((View) bindings[3]);
        }
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
