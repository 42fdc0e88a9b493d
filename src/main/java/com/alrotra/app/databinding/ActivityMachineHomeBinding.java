/*
 * Inflates one layout, finds fifteen views in it by id, and keeps them with the root in an object
 * whose fields are fixed at creation. Either inflate overload builds the tree and passes the root
 * to bind, or bind is called on an existing tree. bind builds the object only after every id is
 * found; otherwise it throws, naming the first missing id.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityMachineHomeBinding implements ViewBinding {
  /**
   * Root stored by bind after a cast to LinearLayout; getRoot returns this same view unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, so a view of another class with this id fails with ClassCastException
   * at its lookup rather than with the missing-view error.
   */
  @NonNull
  public final LinearLayout btnLastSlip;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView navBids;

  @NonNull
  public final TextView navFunds;

  @NonNull
  public final TextView navHome;

  @NonNull
  public final TextView navLogout;

  @NonNull
  public final TextView navPass;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvAgent;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvMainHead;

  @NonNull
  public final TextView tvMarquee;

  @NonNull
  public final TextView tvWallet;

  /**
   * Private; only bind calls it, passing the fifteen views in this parameter order, and it stores
   * them without checks.
   */
  private ActivityMachineHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLastSlip, @NonNull ImageButton btnRefresh,
      @NonNull EditText etSearch, @NonNull TextView navBids, @NonNull TextView navFunds,
      @NonNull TextView navHome, @NonNull TextView navLogout, @NonNull TextView navPass,
      @NonNull RecyclerView rvMain, @NonNull SwipeRefreshLayout swipe, @NonNull TextView tvAgent,
      @NonNull TextView tvBrand, @NonNull TextView tvMainHead, @NonNull TextView tvMarquee,
      @NonNull TextView tvWallet) {
    this.rootView = rootView;
    this.btnLastSlip = btnLastSlip;
    this.btnRefresh = btnRefresh;
    this.etSearch = etSearch;
    this.navBids = navBids;
    this.navFunds = navFunds;
    this.navHome = navHome;
    this.navLogout = navLogout;
    this.navPass = navPass;
    this.rvMain = rvMain;
    this.swipe = swipe;
    this.tvAgent = tvAgent;
    this.tvBrand = tvBrand;
    this.tvMainHead = tvMainHead;
    this.tvMarquee = tvMarquee;
    this.tvWallet = tvWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's own layout attributes from the layout file are not applied and
   * the tree is left unattached.
   */
  @NonNull
  public static ActivityMachineHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMachineHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when attachToParent is true; the addView below does
    // the attaching, so the root is added only once.
    View root = inflater.inflate(R.layout.activity_machine_home, parent, false);
    // attachToParent set to true with a null parent fails on addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every one of the fifteen ids resolves below rootView. Lookups stop
   * at the first null: if etSearch is missing, id is left as R.id.etSearch and the later ids, from
   * navBids onward, are never checked.
   */
  @NonNull
  public static ActivityMachineHomeBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.btnLastSlip;
      // findChildViewById returns null when no view below rootView carries the id, which is the
      // case each break handles.
      LinearLayout btnLastSlip = ViewBindings.findChildViewById(rootView, id);
      if (btnLastSlip == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.navBids;
      TextView navBids = ViewBindings.findChildViewById(rootView, id);
      if (navBids == null) {
        break missingId;
      }

      id = R.id.navFunds;
      TextView navFunds = ViewBindings.findChildViewById(rootView, id);
      if (navFunds == null) {
        break missingId;
      }

      id = R.id.navHome;
      TextView navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navLogout;
      TextView navLogout = ViewBindings.findChildViewById(rootView, id);
      if (navLogout == null) {
        break missingId;
      }

      id = R.id.navPass;
      TextView navPass = ViewBindings.findChildViewById(rootView, id);
      if (navPass == null) {
        break missingId;
      }

      id = R.id.rvMain;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tvAgent;
      TextView tvAgent = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvMainHead;
      TextView tvMainHead = ViewBindings.findChildViewById(rootView, id);
      if (tvMainHead == null) {
        break missingId;
      }

      id = R.id.tvMarquee;
      TextView tvMarquee = ViewBindings.findChildViewById(rootView, id);
      if (tvMarquee == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      TextView tvWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; a root that is not a LinearLayout makes this cast
      // throw.
      return new ActivityMachineHomeBinding((LinearLayout) rootView, btnLastSlip, btnRefresh,
          etSearch, navBids, navFunds, navHome, navLogout, navPass, rvMain, swipe, tvAgent, tvBrand,
          tvMainHead, tvMarquee, tvWallet);
    }
    // Only a break reaches this line, so id is always the first missing id, which getResourceName
    // turns into its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
