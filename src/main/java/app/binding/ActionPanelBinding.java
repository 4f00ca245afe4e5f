package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ticket.model.SearchFilterViewModel;

/**
 * Base binding for the search filter action panel. It keeps the buttons and containers that
 * subclasses and callers use.
 */
public abstract class ActionPanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout extraContainer;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final FrameLayout summaryContainer;

  @NonNull
  public final AppCompatButton tertiaryButton;

  /**
   * Subclasses store the model here in setViewModel.
   */
  @Bindable
  public SearchFilterViewModel mViewModel;

  /**
   * The constructor takes more views than it stores. Only the ones assigned below are reachable as
   * fields.
   */
  public ActionPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootContainer, LinearLayout topLayout, LinearLayout bottomLayout,
      AppCompatButton primaryButton, FrameLayout buttonContainer, AppCompatButton secondaryButton,
      AppCompatButton tertiaryButton, FrameLayout contentContainer, FrameLayout overlayContainer,
      RelativeLayout rootLayout, LinearLayout headerContainer, LinearLayout detailContainer,
      LinearLayout bodyContainer, RecyclerView recyclerView, LinearLayout loadingContainer,
      LinearLayout priceContainer, LinearLayout extraContainer, LinearLayout optionLayout,
      View dividerView, LinearLayout footerContainer, LinearLayout actionContainer,
      FrameLayout summaryContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.buttonContainer = buttonContainer;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.detailContainer = detailContainer;
    this.bodyContainer = bodyContainer;
    this.loadingContainer = loadingContainer;
    this.priceContainer = priceContainer;
    this.extraContainer = extraContainer;
    this.dividerView = dividerView;
    this.footerContainer = footerContainer;
    this.actionContainer = actionContainer;
    this.summaryContainer = summaryContainer;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model is allowed.
   */
  public abstract void setViewModel(@Nullable SearchFilterViewModel viewModel);
}
