/*
 * Inflates one layout, finds four views in it by id, and holds them beside its root in a fixed
 * object. inflate feeds the new root to bind, which builds the object only when every lookup
 * succeeds and otherwise throws, naming the first missing id.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityMachineFundsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four public views are final and never null once bind returns, since bind checks each one
   * before construction.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView tvBal;

  @NonNull
  public final TextView tvComm;

  @NonNull
  public final TextView tvSales;

  private ActivityMachineFundsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull TextView tvBal, @NonNull TextView tvComm, @NonNull TextView tvSales) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvBal = tvBal;
    this.tvComm = tvComm;
    this.tvSales = tvSales;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMachineFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must not be null, because addView is called on it. The
   * inflater itself is always told not to attach, so the root is added only once.
   */
  @NonNull
  public static ActivityMachineFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_machine_funds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMachineFundsBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id in "id".
    int id;
    // The order is btnBack, tvBal, tvComm, tvSales; if tvBal and tvSales are both missing, the
    // message names tvBal.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvBal;
      TextView tvBal = ViewBindings.findChildViewById(rootView, id);
      if (tvBal == null) {
        break missingId;
      }

      id = R.id.tvComm;
      TextView tvComm = ViewBindings.findChildViewById(rootView, id);
      if (tvComm == null) {
        break missingId;
      }

      id = R.id.tvSales;
      TextView tvSales = ViewBindings.findChildViewById(rootView, id);
      if (tvSales == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // four views were found.
      return new ActivityMachineFundsBinding((LinearLayout) rootView, btnBack, tvBal, tvComm,
          tvSales);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
