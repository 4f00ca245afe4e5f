package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnelor.tool.others.EzToolbar;

/**
 * Binding over a layout whose root view is itself an EzToolbar; only the root is kept, and every
 * other view passed to the constructor is dropped.
 */
public final class ToolbarScreenBinding implements ViewBinding {
  @NonNull
  public final EzToolbar rootView;

  /**
   * All parameters except rootView are accepted and then discarded, so callers get no handle to
   * the child views through this object.
   */
  public ToolbarScreenBinding(@NonNull EzToolbar rootView, @NonNull EzToolbar toolbar,
      @NonNull InputFieldBinding inputField, @NonNull ItemCardBinding itemCard,
      @NonNull LinearLayout llMbrGetinStep1, @NonNull ImageView llMbrGetinStep2,
      @NonNull ImageView llMbrGetinStep3, @NonNull TextView llMbrGetinStepText1,
      @NonNull ImageView llMbrGetinStepText2, @NonNull ImageView llMbrGetinStepText3,
      @NonNull TextView llMbrGetinStepText4, @NonNull TextView llMbrGetinStepText5,
      @NonNull LinearLayout llMbrJoin, @NonNull ItemStatsBinding origin) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EzToolbar getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child in a fixed order and throws on the first one that is absent, so a
   * layout lacking several ids reports only the earliest of them.
   */
  @NonNull
  public static ToolbarScreenBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    // Every failed lookup breaks out of this block to the throw below; reaching the return means
    // all eleven children were found.
    missingId: {
      // Throws ClassCastException rather than the missing-view error when the root is not an
      // EzToolbar.
      EzToolbar toolbar = (EzToolbar) rootView;

      id = R.id.input_field;
      View inputField;
      inputField = ViewBindings.findChildViewById(rootView, R.id.input_field);
      if (inputField == null) {
        break missingId;
      }
      // The included layout is bound in turn, so a view missing inside it fails there, before the
      // later ids here are checked.
      InputFieldBinding binding_inputField = InputFieldBinding.bind(inputField);

      id = R.id.item_card;
      View itemCard;
      itemCard = ViewBindings.findChildViewById(rootView, R.id.item_card);
      if (itemCard == null) {
        break missingId;
      }
      ItemCardBinding binding_itemCard = ItemCardBinding.bind(itemCard);

      id = R.id.ll_mbr_getin_step_1;
      LinearLayout llMbrGetinStep1;
      llMbrGetinStep1 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_1);
      if (llMbrGetinStep1 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_2;
      ImageView llMbrGetinStep2;
      llMbrGetinStep2 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_2);
      if (llMbrGetinStep2 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_3;
      ImageView llMbrGetinStep3;
      llMbrGetinStep3 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_3);
      if (llMbrGetinStep3 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_text_1;
      TextView llMbrGetinStepText1;
      llMbrGetinStepText1 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_text_1);
      if (llMbrGetinStepText1 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_text_2;
      ImageView llMbrGetinStepText2;
      llMbrGetinStepText2 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_text_2);
      if (llMbrGetinStepText2 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_text_3;
      ImageView llMbrGetinStepText3;
      llMbrGetinStepText3 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_text_3);
      if (llMbrGetinStepText3 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_text_4;
      TextView llMbrGetinStepText4;
      llMbrGetinStepText4 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_text_4);
      if (llMbrGetinStepText4 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_getin_step_text_5;
      TextView llMbrGetinStepText5;
      llMbrGetinStepText5 = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_getin_step_text_5);
      if (llMbrGetinStepText5 == null) {
        break missingId;
      }

      id = R.id.ll_mbr_join;
      LinearLayout llMbrJoin;
      llMbrJoin = ViewBindings.findChildViewById(rootView, R.id.ll_mbr_join);
      if (llMbrJoin == null) {
        break missingId;
      }

      id = R.id.origin;
      View origin;
      origin = ViewBindings.findChildViewById(rootView, R.id.origin);
      if (origin == null) {
        break missingId;
      }
      ItemStatsBinding binding_origin = ItemStatsBinding.bind(origin);

      return new ToolbarScreenBinding((EzToolbar) rootView, toolbar, binding_inputField,
          binding_itemCard, llMbrGetinStep1, llMbrGetinStep2, llMbrGetinStep3, llMbrGetinStepText1,
          llMbrGetinStepText2, llMbrGetinStepText3, llMbrGetinStepText4, llMbrGetinStepText5,
          llMbrJoin, binding_origin);
    }
    // Reached only by a break; id still names the lookup that failed, and getResourceName turns it
    // into the readable resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
