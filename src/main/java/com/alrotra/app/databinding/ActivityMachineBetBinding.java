/*
 * Inflates one layout, finds twenty-two views inside it by id, and keeps them with the layout's
 * root in an object whose fields never change after creation. Both inflate overloads build the
 * view tree and hand its root to bind. bind can also be called directly on a tree that already
 * exists. bind checks the ids one by one in a fixed order and creates the object only after every
 * view is found; otherwise it throws and no object is made.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alrotra.app.R;

public final class ActivityMachineBetBinding implements ViewBinding {
  /**
   * Root of the bound tree, stored by bind after a cast, so getRoot always returns the exact view
   * bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below points at the view found under the root with the matching id. All are
   * final, set once in the constructor, and non-null once bind has succeeded.
   */
  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView chip10;

  @NonNull
  public final TextView chip100;

  @NonNull
  public final TextView chip20;

  @NonNull
  public final TextView chip50;

  @NonNull
  public final TextView chip500;

  @NonNull
  public final LinearLayout chipRow;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final LinearLayout padBlock;

  @NonNull
  public final GridLayout padGrid;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final LinearLayout sessionRow;

  @NonNull
  public final GridLayout singleGrid;

  @NonNull
  public final LinearLayout tabRow;

  @NonNull
  public final TextView tvCartMeta;

  @NonNull
  public final TextView tvEntered;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWallet;

  /**
   * Private, so bind is the only way to create an instance; it stores its arguments and checks
   * nothing.
   */
  private ActivityMachineBetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAdd,
      @NonNull ImageButton btnBack, @NonNull TextView btnClose, @NonNull TextView btnOpen,
      @NonNull TextView btnSubmit, @NonNull TextView chip10, @NonNull TextView chip100,
      @NonNull TextView chip20, @NonNull TextView chip50, @NonNull TextView chip500,
      @NonNull LinearLayout chipRow, @NonNull EditText etAmount, @NonNull LinearLayout padBlock,
      @NonNull GridLayout padGrid, @NonNull RecyclerView rvCart, @NonNull LinearLayout sessionRow,
      @NonNull GridLayout singleGrid, @NonNull LinearLayout tabRow, @NonNull TextView tvCartMeta,
      @NonNull TextView tvEntered, @NonNull TextView tvTitle, @NonNull TextView tvWallet) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnOpen = btnOpen;
    this.btnSubmit = btnSubmit;
    this.chip10 = chip10;
    this.chip100 = chip100;
    this.chip20 = chip20;
    this.chip50 = chip50;
    this.chip500 = chip500;
    this.chipRow = chipRow;
    this.etAmount = etAmount;
    this.padBlock = padBlock;
    this.padGrid = padGrid;
    this.rvCart = rvCart;
    this.sessionRow = sessionRow;
    this.singleGrid = singleGrid;
    this.tabRow = tabRow;
    this.tvCartMeta = tvCartMeta;
    this.tvEntered = tvEntered;
    this.tvTitle = tvTitle;
    this.tvWallet = tvWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the root's own
   * layout attributes from the layout file are not applied.
   */
  @NonNull
  public static ActivityMachineBetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMachineBetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout
    // parameters for that parent while leaving the tree detached; attaching, if wanted, happens
    // next.
    View root = inflater.inflate(R.layout.activity_machine_bet, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly; the root goes
    // in as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in every case, so a layout lacking a required id fails here before any object is
    // returned.
    return bind(root);
  }

  /**
   * Lookups run in the written order, so when several views are missing only the first is
   * reported. Example: with both btnAdd and tvWallet absent, the first check sets id to
   * R.id.btnAdd and breaks, and the message names btnAdd alone.
   */
  @NonNull
  public static ActivityMachineBetBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.btnAdd;
      // findChildViewById searches the views below rootView and returns null when none carries
      // this id, which is the only case that triggers a break.
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chip10;
      TextView chip10 = ViewBindings.findChildViewById(rootView, id);
      if (chip10 == null) {
        break missingId;
      }

      id = R.id.chip100;
      TextView chip100 = ViewBindings.findChildViewById(rootView, id);
      if (chip100 == null) {
        break missingId;
      }

      id = R.id.chip20;
      TextView chip20 = ViewBindings.findChildViewById(rootView, id);
      if (chip20 == null) {
        break missingId;
      }

      id = R.id.chip50;
      TextView chip50 = ViewBindings.findChildViewById(rootView, id);
      if (chip50 == null) {
        break missingId;
      }

      id = R.id.chip500;
      TextView chip500 = ViewBindings.findChildViewById(rootView, id);
      if (chip500 == null) {
        break missingId;
      }

      id = R.id.chipRow;
      LinearLayout chipRow = ViewBindings.findChildViewById(rootView, id);
      if (chipRow == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.padBlock;
      LinearLayout padBlock = ViewBindings.findChildViewById(rootView, id);
      if (padBlock == null) {
        break missingId;
      }

      id = R.id.padGrid;
      GridLayout padGrid = ViewBindings.findChildViewById(rootView, id);
      if (padGrid == null) {
        break missingId;
      }

      id = R.id.rvCart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.sessionRow;
      LinearLayout sessionRow = ViewBindings.findChildViewById(rootView, id);
      if (sessionRow == null) {
        break missingId;
      }

      id = R.id.singleGrid;
      GridLayout singleGrid = ViewBindings.findChildViewById(rootView, id);
      if (singleGrid == null) {
        break missingId;
      }

      id = R.id.tabRow;
      LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      id = R.id.tvCartMeta;
      TextView tvCartMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvCartMeta == null) {
        break missingId;
      }

      id = R.id.tvEntered;
      TextView tvEntered = ViewBindings.findChildViewById(rootView, id);
      if (tvEntered == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      TextView tvWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed. The cast assumes the root is a
      // LinearLayout and throws ClassCastException otherwise, even with every child present.
      return new ActivityMachineBetBinding((LinearLayout) rootView, btnAdd, btnBack, btnClose,
          btnOpen, btnSubmit, chip10, chip100, chip20, chip50, chip500, chipRow, etAmount, padBlock,
          padGrid, rvCart, sessionRow, singleGrid, tabRow, tvCartMeta, tvEntered, tvTitle,
          tvWallet);
    }
    // Reached only by a break, with id holding the first id not found; getResourceName turns that
    // number into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
