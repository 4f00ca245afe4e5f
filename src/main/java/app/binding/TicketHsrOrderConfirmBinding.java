package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds fourteen view references for the order confirmation layout. It declares no bound
 * variables, so nothing here triggers a rebind.
 */
public abstract class TicketHsrOrderConfirmBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout frameTop;

    @NonNull
    public final FrameLayout frameBottom;

    @NonNull
    public final LinearLayout layoutOne;

    @NonNull
    public final TextInputEditText inputOne;

    @NonNull
    public final LinearLayout layoutTwo;

    @NonNull
    public final TextInputEditText inputTwo;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Hosts Jetpack Compose content inside this view hierarchy.
     */
    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final LinearLayout layoutThree;

    @NonNull
    public final LinearLayout layoutFour;

    @NonNull
    public final LinearLayout layoutFive;

    @NonNull
    public final LinearLayout layoutSix;

    @NonNull
    public final LinearLayout layoutSeven;

    /**
     * Each argument is stored in the field of the same name. Several parameters share a type, so
     * passing two of them in swapped order still compiles but wires the wrong views.
     */
    public TicketHsrOrderConfirmBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, FrameLayout frameTop, FrameLayout frameBottom, LinearLayout layoutOne, TextInputEditText inputOne, LinearLayout layoutTwo, TextInputEditText inputTwo, ScrollView scrollView, ComposeView composeView, LinearLayout layoutThree, LinearLayout layoutFour, LinearLayout layoutFive, LinearLayout layoutSix, LinearLayout layoutSeven) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.layoutOne = layoutOne;
        this.inputOne = inputOne;
        this.layoutTwo = layoutTwo;
        this.inputTwo = inputTwo;
        this.scrollView = scrollView;
        this.composeView = composeView;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
    }
}
