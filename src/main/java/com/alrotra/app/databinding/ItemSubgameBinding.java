/*
 * Binds a single bet-type tile from item_subgame: bind looks up the icon and name text views by ID
 * inside the given root and wraps the LinearLayout root. A missing ID makes bind throw with that
 * view's resource name instead of returning a partial binding.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

/**
 * Binding for R.layout.item_subgame: a bet-type tile with an icon and a name.
 */
public final class ItemSubgameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSubIcon;

  @NonNull
  public final TextView tvSubName;

  /**
   * Private; callers obtain a binding through inflate or bind.
   */
  private ItemSubgameBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubIcon,
      @NonNull TextView tvSubName) {
    this.rootView = rootView;
    this.tvSubIcon = tvSubIcon;
    this.tvSubName = tvSubName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubgameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching is done by hand so bind gets the
    // tile root.
    View root = inflater.inflate(R.layout.item_subgame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubgameBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing ID, control leaves this block with id still set to that ID.
    missingId: {
      id = R.id.tvSubIcon;
      TextView tvSubIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSubIcon == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new ItemSubgameBinding((LinearLayout) rootView, tvSubIcon, tvSubName);
    }
    // Builds the error text from the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
