/*
 * Holds typed references to the twenty child views of the activity_ring_play layout, among them
 * two LinearLayout containers, one EditText and one AppCompatButton, and to its LinearLayout root.
 * inflate builds the layout detached, optionally adds it to a parent and passes the root to bind,
 * which may also be called on a view inflated elsewhere. bind resolves every child before
 * constructing anything, so a returned binding has all fields set. A missing child ends in a
 * NullPointerException naming its resource.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityRingPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Like btnRightClear and btnRightCopyLeft, typed as TextView despite its name, so only TextView
   * methods are available without a cast.
   */
  @NonNull
  public final TextView btnLeftClear;

  @NonNull
  public final AppCompatButton btnPlaceBet;

  @NonNull
  public final TextView btnRightClear;

  @NonNull
  public final TextView btnRightCopyLeft;

  /**
   * The chip fields are TextViews whose numbers belong to their IDs only; nothing in this class
   * gives them numeric meaning.
   */
  @NonNull
  public final TextView chip10;

  @NonNull
  public final TextView chip100;

  @NonNull
  public final TextView chip5;

  @NonNull
  public final TextView chip50;

  @NonNull
  public final EditText etPoints;

  /**
   * Bound as LinearLayout, so a caller can add or remove child views in it directly; bind fails
   * with a ClassCastException if the view with this ID is of another type.
   */
  @NonNull
  public final LinearLayout layoutLeftBoxes;

  @NonNull
  public final LinearLayout layoutRightBoxes;

  @NonNull
  public final TextView tvJodisList;

  @NonNull
  public final TextView tvLeftLabel;

  @NonNull
  public final TextView tvMathFormula;

  @NonNull
  public final TextView tvRateBadge;

  @NonNull
  public final TextView tvRightLabel;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Private; only bind calls it, after each of the twenty child views has been found, so no field
   * is ever null.
   */
  private ActivityRingPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull TextView btnLeftClear, @NonNull AppCompatButton btnPlaceBet,
      @NonNull TextView btnRightClear, @NonNull TextView btnRightCopyLeft, @NonNull TextView chip10,
      @NonNull TextView chip100, @NonNull TextView chip5, @NonNull TextView chip50,
      @NonNull EditText etPoints, @NonNull LinearLayout layoutLeftBoxes,
      @NonNull LinearLayout layoutRightBoxes, @NonNull TextView tvJodisList,
      @NonNull TextView tvLeftLabel, @NonNull TextView tvMathFormula, @NonNull TextView tvRateBadge,
      @NonNull TextView tvRightLabel, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLeftClear = btnLeftClear;
    this.btnPlaceBet = btnPlaceBet;
    this.btnRightClear = btnRightClear;
    this.btnRightCopyLeft = btnRightCopyLeft;
    this.chip10 = chip10;
    this.chip100 = chip100;
    this.chip5 = chip5;
    this.chip50 = chip50;
    this.etPoints = etPoints;
    this.layoutLeftBoxes = layoutLeftBoxes;
    this.layoutRightBoxes = layoutRightBoxes;
    this.tvJodisList = tvJodisList;
    this.tvLeftLabel = tvLeftLabel;
    this.tvMathFormula = tvMathFormula;
    this.tvRateBadge = tvRateBadge;
    this.tvRightLabel = tvRightLabel;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRingPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRingPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so the call returns it rather than the parent; a non-null
    // parent still supplies layout parameters, and attachToParent true requires one because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_ring_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRingPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups follow the ID names in text order, which is why chip100 precedes chip5 and chip50;
    // each sets id before searching, so a break leaves id at the first missing ID, for example
    // R.id.chip100 if both it and chip5 were absent.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLeftClear;
      TextView btnLeftClear = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftClear == null) {
        break missingId;
      }

      id = R.id.btnPlaceBet;
      AppCompatButton btnPlaceBet = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceBet == null) {
        break missingId;
      }

      id = R.id.btnRightClear;
      TextView btnRightClear = ViewBindings.findChildViewById(rootView, id);
      if (btnRightClear == null) {
        break missingId;
      }

      id = R.id.btnRightCopyLeft;
      TextView btnRightCopyLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnRightCopyLeft == null) {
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

      id = R.id.chip5;
      TextView chip5 = ViewBindings.findChildViewById(rootView, id);
      if (chip5 == null) {
        break missingId;
      }

      id = R.id.chip50;
      TextView chip50 = ViewBindings.findChildViewById(rootView, id);
      if (chip50 == null) {
        break missingId;
      }

      id = R.id.etPoints;
      EditText etPoints = ViewBindings.findChildViewById(rootView, id);
      if (etPoints == null) {
        break missingId;
      }

      id = R.id.layoutLeftBoxes;
      LinearLayout layoutLeftBoxes = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeftBoxes == null) {
        break missingId;
      }

      id = R.id.layoutRightBoxes;
      LinearLayout layoutRightBoxes = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightBoxes == null) {
        break missingId;
      }

      id = R.id.tvJodisList;
      TextView tvJodisList = ViewBindings.findChildViewById(rootView, id);
      if (tvJodisList == null) {
        break missingId;
      }

      id = R.id.tvLeftLabel;
      TextView tvLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftLabel == null) {
        break missingId;
      }

      id = R.id.tvMathFormula;
      TextView tvMathFormula = ViewBindings.findChildViewById(rootView, id);
      if (tvMathFormula == null) {
        break missingId;
      }

      id = R.id.tvRateBadge;
      TextView tvRateBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRateBadge == null) {
        break missingId;
      }

      id = R.id.tvRightLabel;
      TextView tvRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRightLabel == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; casting the root last means a missing
      // child is reported before a root of the wrong type.
      return new ActivityRingPlayBinding((LinearLayout) rootView, btnBack, btnLeftClear,
          btnPlaceBet, btnRightClear, btnRightCopyLeft, chip10, chip100, chip5, chip50, etPoints,
          layoutLeftBoxes, layoutRightBoxes, tvJodisList, tvLeftLabel, tvMathFormula, tvRateBadge,
          tvRightLabel, tvSubtitle, tvTitle, tvTotalAmount);
    }
    // Only a break gets here; getResourceName converts the integer ID into its resource name so
    // the exception shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
