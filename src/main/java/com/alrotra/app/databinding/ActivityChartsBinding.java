/*
 * Binds the activity_charts layout by looking up each required child by ID, in a fixed order, and
 * returns them as public fields. The three state panes are found as plain views and then wrapped
 * by their own binding classes, which only expose their roots. If any ID is absent, the lookup
 * stops at that ID and the method throws with the resource name, so a layout edit that drops or
 * renames one of these views fails at bind time rather than later.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

/**
 * Binding for R.layout.activity_charts, with the three state panes bound as included layouts.
 */
public final class ActivityChartsBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chartsOwnHeader;

  @NonNull
  public final RecyclerView rvList;

  /**
   * An included layout, so its binding wraps the include's root, not a view inside it.
   */
  @NonNull
  public final StateEmptyBinding stateEmpty;

  @NonNull
  public final StateErrorBinding stateError;

  @NonNull
  public final StateSkeletonBinding stateSkeleton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tabMain;

  @NonNull
  public final TextView tvEmpty;

  private ActivityChartsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartsOwnHeader, @NonNull RecyclerView rvList,
      @NonNull StateEmptyBinding stateEmpty, @NonNull StateErrorBinding stateError,
      @NonNull StateSkeletonBinding stateSkeleton, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tabMain, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.chartsOwnHeader = chartsOwnHeader;
    this.rvList = rvList;
    this.stateEmpty = stateEmpty;
    this.stateError = stateError;
    this.stateSkeleton = stateSkeleton;
    this.swipeRefresh = swipeRefresh;
    this.tabMain = tabMain;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params.
   */
  @NonNull
  public static ActivityChartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, so the parent still supplies
    // layout params while bind receives the layout's own root. When attachToParent is true, parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one throw; id always holds the last ID
    // tried, so the message names the view that was missing.
    missingId: {
      id = R.id.chartsOwnHeader;
      LinearLayout chartsOwnHeader = ViewBindings.findChildViewById(rootView, id);
      if (chartsOwnHeader == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.stateEmpty;
      View stateEmpty = ViewBindings.findChildViewById(rootView, id);
      if (stateEmpty == null) {
        break missingId;
      }
      // Wrapped straight after its null check; StateEmptyBinding.bind casts the found view to
      // LinearLayout.
      StateEmptyBinding binding_stateEmpty = StateEmptyBinding.bind(stateEmpty);

      id = R.id.stateError;
      View stateError = ViewBindings.findChildViewById(rootView, id);
      if (stateError == null) {
        break missingId;
      }
      StateErrorBinding binding_stateError = StateErrorBinding.bind(stateError);

      id = R.id.stateSkeleton;
      View stateSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (stateSkeleton == null) {
        break missingId;
      }
      StateSkeletonBinding binding_stateSkeleton = StateSkeletonBinding.bind(stateSkeleton);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabMain;
      TextView tabMain = ViewBindings.findChildViewById(rootView, id);
      if (tabMain == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityChartsBinding((LinearLayout) rootView, chartsOwnHeader, rvList,
          binding_stateEmpty, binding_stateError, binding_stateSkeleton, swipeRefresh, tabMain,
          tvEmpty);
    }
    // Turns the numeric ID into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
