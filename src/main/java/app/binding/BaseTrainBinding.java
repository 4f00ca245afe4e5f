/*
 * Declares the views and model of the train row binding. A subclass passes the eight child views
 * to the constructor, which keeps them as public final fields that callers reach directly. The
 * subclass also implements setModel, which stores the TWTrafficHSRVirtTrainViewModel that getModel
 * returns.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valnelor.product.vacation.traveltw.model.TWTrafficHSRVirtTrainViewModel;

/**
 * Base binding of the high-speed rail train row (view_base_train): the time, duration and schedule
 * texts, the selection indicator and icon, and the row's model.
 */
public abstract class BaseTrainBinding extends ViewDataBinding {
    @NonNull
    public final TextView departTimeView;
    @NonNull
    public final TextView arrTimeView;
    @NonNull
    public final View trainTypeView;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final ImageView trainNumberView;
    @NonNull
    public final TextView scheduleView;
    @NonNull
    public final LinearLayoutCompat indicatorView;
    @NonNull
    public final ImageView iconView;

    /**
     * Bindable exposes the model as an observable property; subclasses write this field in
     * setModel.
     */
    @Bindable
    protected TWTrafficHSRVirtTrainViewModel viewModel;

    protected BaseTrainBinding(Object bindingComponent, View root, int localFieldCount,
            TextView departTimeView, TextView arrTimeView, View trainTypeView, TextView durationView,
            ImageView trainNumberView, TextView scheduleView, LinearLayoutCompat indicatorView,
            ImageView iconView) {
        // localFieldCount tells the base class how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.departTimeView = departTimeView;
        this.arrTimeView = arrTimeView;
        this.trainTypeView = trainTypeView;
        this.durationView = durationView;
        this.trainNumberView = trainNumberView;
        this.scheduleView = scheduleView;
        this.indicatorView = indicatorView;
        this.iconView = iconView;
    }

    @Nullable
    public TWTrafficHSRVirtTrainViewModel getModel() {
        // Null until a model has been set.
        return viewModel;
    }

    public abstract void setModel(@Nullable TWTrafficHSRVirtTrainViewModel model);
}
