package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valnelor.R;
import com.valnelor.common.ad.tool.AdScrollView;

import app.member.viewmodel.DetailViewModel;

/**
 * Data binding for the detail page; the availability flag decides whether the actions or the
 * content are shown.
 */
public class FragmentDetailBinding extends PageContentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final RelativeLayout root;
    public long dirtyFlags = -1L;

    // ids of views without binding expressions, mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.mbr_level_scrollview, 11);
        viewIdMap.put(R.id.mbr_level_plan, 12);
        viewIdMap.put(R.id.mbr_level_special_hint, 13);
        viewIdMap.put(R.id.mbr_level_special_ribbon, 14);
        viewIdMap.put(R.id.mbr_level_amount, 15);
        viewIdMap.put(R.id.mbr_level_crown, 16);
        viewIdMap.put(R.id.mbr_level_amount_line, 17);
        viewIdMap.put(R.id.mbr_level_step_002_price, 18);
        viewIdMap.put(R.id.mbr_level_step_003_price, 19);
        viewIdMap.put(R.id.mbr_level_record_layout, 20);
    }

    public FragmentDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the bindings array size; indices 11 to 20 come from viewIdMap, the rest are
        // expression views or the include.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includedLayouts, viewIdMap));
    }

    public FragmentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the PageContentBinding constructor parameters; a
        // mismatch fails with ClassCastException when the binding is created.
        super(bindingComponent, root, 0, (TextView) bindings[15], (View) bindings[17], (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[16], (TextView) bindings[9], (ImageView) bindings[8], (ImageView) bindings[6], (TextView) bindings[5], (LinearLayout) bindings[4], (TextView) bindings[7], (TextView) bindings[12], (LinearLayout) bindings[20], (AdScrollView) bindings[11], (CardView) bindings[13], (FrameLayout) bindings[14], (TextView) bindings[18], (TextView) bindings[19], (TextView) bindings[3]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        // Index 10 is the included toolbar, bound only if it exists in this layout variant; the
        // result is discarded.
        if(bindings[10] != null) {
            ToolbarScreenBinding.bind((View) bindings[10]);
        }

        this.headerImage.setTag(null);
        this.bannerImage.setTag(null);
        this.titleView.setTag(null);
        this.shareIcon.setTag(null);
        this.favoriteIcon.setTag(null);
        this.priceView.setTag(null);
        this.contentLayout.setTag(null);
        this.subtitleView.setTag(null);


        this.noteView.setTag(null);
        // The root field shadows the constructor parameter, but here the parameter root is the one
        // tagged.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 flags a new view model; the mask 3 also covers invalidateAll's bit 2.
            this.dirtyFlags |= 1L;
        }

        // 28 is the variable id that setVariable accepts.
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Read-and-clear under the lock; changes made during binding set bits again for the
            // next pass.
            this.dirtyFlags = 0L;
        }

        String viewModelTitle = null;
        String viewModelSubtitle = null;
        int viewModelShareActionVisibile = 0;
        int viewModelBannerImageRes = 0;
        int viewModelFavoriteIconVisibile = 0;
        int viewModelHeaderImageRes = 0;
        String viewModelPrice = null;
        int viewModelImageContentVisibile = 0;
        String viewModelNote = null;
        DetailViewModel viewModel = this.mViewModel;
        boolean viewModelAvailable = false;
        long changedFlags = dirtyFlags & 3L;
        // A null view model makes availability false, so share and favorite are GONE, content and
        // subtitle VISIBLE, texts null, and both image resources 0.
        if (changedFlags != 0L) {
            if (viewModel != null) {
                viewModelTitle = viewModel.getLevelDesc();
                viewModelSubtitle = viewModel.getValidDateRange();
                viewModelBannerImageRes = viewModel.getLevelBgRes();
                viewModelAvailable = !viewModel.isBasicLevel();
                viewModelPrice = viewModel.getMoneyDesc();
                viewModelHeaderImageRes = viewModel.getLevelIconRes();
                viewModelNote = viewModel.getLevelDate();
            }

            if (changedFlags != 0L) {
                dirtyFlags |= viewModelAvailable ? 8L : 4L;
            }

            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= viewModelAvailable ? 32L : 16L;
            }

            viewModelShareActionVisibile = viewModelAvailable ? View.VISIBLE : View.GONE;
            viewModelFavoriteIconVisibile = viewModelAvailable ? View.VISIBLE : View.GONE;
            // content and subtitle are shown only when the item is not available
            viewModelImageContentVisibile = viewModelAvailable ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // A resource id of 0 is passed when there is no view model; ImageView treats 0 as no
            // image.
            this.headerImage.setImageResource(viewModelHeaderImageRes);
            this.bannerImage.setImageResource(viewModelBannerImageRes);
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            this.shareIcon.setVisibility(viewModelShareActionVisibile);
            this.favoriteIcon.setVisibility(viewModelFavoriteIconVisibile);
            TextViewBindingAdapter.setText(this.priceView, viewModelPrice);
            // The same value drives contentLayout and subtitleView, so they are always shown or
            // hidden together.
            this.contentLayout.setVisibility(viewModelImageContentVisibile);
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            this.subtitleView.setVisibility(viewModelImageContentVisibile);
            TextViewBindingAdapter.setText(this.noteView, viewModelNote);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 2 so the next pass rebinds everything.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        if (28 == variableId) {
            this.setViewModel((DetailViewModel) variable);
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
