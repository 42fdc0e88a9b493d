/*
 * Binds the activity_main layout: it finds the fragment container and the two tab labels by ID and
 * keeps them as public fields next to the LinearLayout root. The inflate overloads both end in
 * bind, which checks the IDs in order and throws with the name of the first one it cannot find.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

/**
 * Binding for R.layout.activity_main: the tab row and the fragment container.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container fragments are placed in; it must exist in the layout or bind fails.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView tabResults;

  @NonNull
  public final TextView tabSlips;

  /**
   * Private, so an instance comes only from bind after every view has been found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView tabResults,
      @NonNull TextView tabSlips) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tabResults = tabResults;
    this.tabSlips = tabSlips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand when asked; parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that the throw after the block reports the right view.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tabResults;
      TextView tabResults = ViewBindings.findChildViewById(rootView, id);
      if (tabResults == null) {
        break missingId;
      }

      id = R.id.tabSlips;
      TextView tabSlips = ViewBindings.findChildViewById(rootView, id);
      if (tabSlips == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which the layout's root element has to match.
      return new ActivityMainBinding((LinearLayout) rootView, fragmentContainer, tabResults,
          tabSlips);
    }
    // Resolves the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
