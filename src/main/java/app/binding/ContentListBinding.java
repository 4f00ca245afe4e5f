package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Abstract holder for the views of a list screen that has a header, body, footer and overlay; a
 * subclass supplies the views from its layout.
 */
public abstract class ContentListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final FrameLayout footerLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FrameLayout overlayLayout;

  /**
   * The root parameter is accepted but not stored, so no field holds it; rootLayout in a subclass
   * is the field to use for the root.
   */
  public ContentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, LinearLayout bodyLayout, FrameLayout footerLayout,
      LinearLayout toolbarLayout, LinearLayout emptyLayout, LinearLayout filterLayout,
      LinearLayout sortLayout, RecyclerView recyclerView, LinearLayout progressLayout,
      LinearLayout root, SwipeRefreshLayout swipeRefresh, FrameLayout overlayLayout) {
    // localFieldCount is how many observable fields the subclass tracks; subclasses here pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.toolbarLayout = toolbarLayout;
    this.emptyLayout = emptyLayout;
    this.filterLayout = filterLayout;
    this.sortLayout = sortLayout;
    this.recyclerView = recyclerView;
    this.progressLayout = progressLayout;
    this.swipeRefresh = swipeRefresh;
    this.overlayLayout = overlayLayout;
  }
}
