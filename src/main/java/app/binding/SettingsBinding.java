package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import app.member.viewmodel.SettingsViewModel;

/**
 * Base data binding for the settings screen; many views passed to the constructor are not kept as
 * fields.
 */
public abstract class SettingsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final TextView rowOneTitle;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final Switch rowOneSwitch;

  @NonNull
  public final TextView rowTwoTitle;

  @NonNull
  public final CardView summaryCard;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final Switch rowFiveSwitch;

  @NonNull
  public final LinearLayout rowSix;

  @NonNull
  public final TextView rowSixTitle;

  @Bindable
  public SettingsViewModel viewModel;

  /**
   * All views must be passed in the layout's mapping order, even though only some of them are
   * stored.
   */
  public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rowOne, LinearLayout rowTwo, TextView rowOneTitle, LinearLayout rowThree,
      LinearLayout rowFour, ConstraintLayout constraintLayout3, TextView rowThreeTitle,
      Switch rowOneSwitch, TextView rowOneSubtitle, TextView rowTwoTitle, CardView summaryCard,
      ConstraintLayout cardContent, TextView summaryTitle, ImageView summaryIcon,
      TextView summarySubtitle, ConstraintLayout summarySwitchLayout, TextView rowFiveTitle,
      Switch rowFiveSwitch, TextView rowFiveSubtitle, LinearLayout rowSix,
      LinearLayoutCompat linearLayout6, TextView rowSixTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowOneTitle = rowOneTitle;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowOneSwitch = rowOneSwitch;
    this.rowTwoTitle = rowTwoTitle;
    this.summaryCard = summaryCard;
    this.cardContent = cardContent;
    this.rowFiveSwitch = rowFiveSwitch;
    this.rowSix = rowSix;
    this.rowSixTitle = rowSixTitle;
  }

  /**
   * Subclasses must assign viewModel and trigger a rebind for the settings views to update.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);
}
