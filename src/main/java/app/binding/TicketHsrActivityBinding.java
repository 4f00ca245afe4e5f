/*
 * Holds the screen's views as public final fields set once by the constructor. It inflates its
 * layout through ViewDataBinding.inflateInternal, which returns the binding registered for that
 * layout. The class declares no bound variable, so the fields are all a caller gets from it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the HSR ticket home: the ticket cards (ad container), the from/to slider, the
 * question section and its container, and the trip content container, in a ConstraintLayout root.
 * TicketHsrMainBinding binds it.
 */
public abstract class TicketHsrActivityBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout adContainer;
    /**
     * The only nullable view, so callers check it before use.
     */
    @Nullable
    public final ViewAdapter fromToView;
    @NonNull
    public final LinearLayout questionSection;
    @NonNull
    public final LinearLayout questionContainer;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Arguments come in a fixed order; the subclass passes the views it found in that order.
     */
    protected TicketHsrActivityBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout adContainer, ViewAdapter fromToView, LinearLayout questionSection,
            LinearLayout questionContainer, LinearLayout contentContainer, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.adContainer = adContainer;
        this.fromToView = fromToView;
        this.questionSection = questionSection;
        this.questionContainer = questionContainer;
        this.contentContainer = contentContainer;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static TicketHsrActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TicketHsrActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root. The
        // root's layout_ attributes are dropped because there is no parent to build its
        // LayoutParams.
        return ViewDataBinding.inflateInternal(inflater, R.layout.ticket_hsr_activity, null, false, component);
    }
}
