/*
 * Binds the twenty-four child views of the activity_shop_queue layout to typed fields, alongside
 * its LinearLayout root. inflate builds the layout without attaching it, optionally adds it to a
 * parent, and then hands the root to bind; bind can also be called on a view inflated elsewhere.
 * bind looks up every child by ID before constructing anything, so a binding either exists with
 * all fields set or is never returned. A missing view surfaces as a NullPointerException naming
 * its resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityShopQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView although named as a button, like btnAbrBahar, btnAbrCut, btnDpMotor and
   * btnSpMotor, so callers get TextView methods only; a click listener still works on it because
   * every View accepts one.
   */
  @NonNull
  public final TextView btnAbrAndar;

  @NonNull
  public final TextView btnAbrBahar;

  @NonNull
  public final TextView btnAbrCut;

  @NonNull
  public final AppCompatButton btnAdd;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnCheckout;

  @NonNull
  public final TextView btnDpMotor;

  @NonNull
  public final TextView btnSpMotor;

  /**
   * The four chip fields are plain TextViews; the numbers in their names belong to the resource
   * IDs only, and nothing in this class reads them as values.
   */
  @NonNull
  public final TextView chip30;

  @NonNull
  public final TextView chip40;

  @NonNull
  public final TextView chip50;

  @NonNull
  public final TextView chip70;

  /**
   * etNumber, etNumber2 and etPoints are the only EditText fields; the references are final, but
   * the text the user types into them changes freely.
   */
  @NonNull
  public final EditText etNumber;

  @NonNull
  public final EditText etNumber2;

  @NonNull
  public final EditText etPoints;

  /**
   * The declared type is checked when bind assigns the lookup result, so a view with this ID that
   * is not a LinearLayout fails with a ClassCastException there rather than being reported as
   * missing.
   */
  @NonNull
  public final LinearLayout rowAbrToggle;

  @NonNull
  public final LinearLayout rowChartChips;

  @NonNull
  public final LinearLayout rowMotorToggle;

  @NonNull
  public final RecyclerView rvQueue;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvNumLabel;

  @NonNull
  public final TextView tvQueueTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so instances come only from bind, which checks each of the twenty-four child views
   * for null before calling it.
   */
  private ActivityShopQueueBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAbrAndar,
      @NonNull TextView btnAbrBahar, @NonNull TextView btnAbrCut, @NonNull AppCompatButton btnAdd,
      @NonNull ImageButton btnBack, @NonNull AppCompatButton btnCheckout,
      @NonNull TextView btnDpMotor, @NonNull TextView btnSpMotor, @NonNull TextView chip30,
      @NonNull TextView chip40, @NonNull TextView chip50, @NonNull TextView chip70,
      @NonNull EditText etNumber, @NonNull EditText etNumber2, @NonNull EditText etPoints,
      @NonNull LinearLayout rowAbrToggle, @NonNull LinearLayout rowChartChips,
      @NonNull LinearLayout rowMotorToggle, @NonNull RecyclerView rvQueue,
      @NonNull TextView tvHeading, @NonNull TextView tvNumLabel, @NonNull TextView tvQueueTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnAbrAndar = btnAbrAndar;
    this.btnAbrBahar = btnAbrBahar;
    this.btnAbrCut = btnAbrCut;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnCheckout = btnCheckout;
    this.btnDpMotor = btnDpMotor;
    this.btnSpMotor = btnSpMotor;
    this.chip30 = chip30;
    this.chip40 = chip40;
    this.chip50 = chip50;
    this.chip70 = chip70;
    this.etNumber = etNumber;
    this.etNumber2 = etNumber2;
    this.etPoints = etPoints;
    this.rowAbrToggle = rowAbrToggle;
    this.rowChartChips = rowChartChips;
    this.rowMotorToggle = rowMotorToggle;
    this.rvQueue = rvQueue;
    this.tvHeading = tvHeading;
    this.tvNumLabel = tvNumLabel;
    this.tvQueueTitle = tvQueueTitle;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment leaves the root detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout root, which bind needs;
    // a non-null parent still supplies layout parameters, and addView below requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shop_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopQueueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in name order, and each sets id before searching, so after a break id holds the
    // first missing ID in that order; if both chip50 and tvTotal were absent, the message would
    // name chip50.
    missingId: {
      id = R.id.btnAbrAndar;
      TextView btnAbrAndar = ViewBindings.findChildViewById(rootView, id);
      if (btnAbrAndar == null) {
        break missingId;
      }

      id = R.id.btnAbrBahar;
      TextView btnAbrBahar = ViewBindings.findChildViewById(rootView, id);
      if (btnAbrBahar == null) {
        break missingId;
      }

      id = R.id.btnAbrCut;
      TextView btnAbrCut = ViewBindings.findChildViewById(rootView, id);
      if (btnAbrCut == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      AppCompatButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      AppCompatButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnDpMotor;
      TextView btnDpMotor = ViewBindings.findChildViewById(rootView, id);
      if (btnDpMotor == null) {
        break missingId;
      }

      id = R.id.btnSpMotor;
      TextView btnSpMotor = ViewBindings.findChildViewById(rootView, id);
      if (btnSpMotor == null) {
        break missingId;
      }

      id = R.id.chip30;
      TextView chip30 = ViewBindings.findChildViewById(rootView, id);
      if (chip30 == null) {
        break missingId;
      }

      id = R.id.chip40;
      TextView chip40 = ViewBindings.findChildViewById(rootView, id);
      if (chip40 == null) {
        break missingId;
      }

      id = R.id.chip50;
      TextView chip50 = ViewBindings.findChildViewById(rootView, id);
      if (chip50 == null) {
        break missingId;
      }

      id = R.id.chip70;
      TextView chip70 = ViewBindings.findChildViewById(rootView, id);
      if (chip70 == null) {
        break missingId;
      }

      id = R.id.etNumber;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.etNumber2;
      EditText etNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (etNumber2 == null) {
        break missingId;
      }

      id = R.id.etPoints;
      EditText etPoints = ViewBindings.findChildViewById(rootView, id);
      if (etPoints == null) {
        break missingId;
      }

      id = R.id.rowAbrToggle;
      LinearLayout rowAbrToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowAbrToggle == null) {
        break missingId;
      }

      id = R.id.rowChartChips;
      LinearLayout rowChartChips = ViewBindings.findChildViewById(rootView, id);
      if (rowChartChips == null) {
        break missingId;
      }

      id = R.id.rowMotorToggle;
      LinearLayout rowMotorToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowMotorToggle == null) {
        break missingId;
      }

      id = R.id.rvQueue;
      RecyclerView rvQueue = ViewBindings.findChildViewById(rootView, id);
      if (rvQueue == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvNumLabel;
      TextView tvNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNumLabel == null) {
        break missingId;
      }

      id = R.id.tvQueueTitle;
      TextView tvQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view; the root is cast after the
      // children are found, so a missing child is reported before a root of the wrong type.
      return new ActivityShopQueueBinding((LinearLayout) rootView, btnAbrAndar, btnAbrBahar,
          btnAbrCut, btnAdd, btnBack, btnCheckout, btnDpMotor, btnSpMotor, chip30, chip40, chip50,
          chip70, etNumber, etNumber2, etPoints, rowAbrToggle, rowChartChips, rowMotorToggle,
          rvQueue, tvHeading, tvNumLabel, tvQueueTitle, tvTitle, tvTotal);
    }
    // Only a break reaches here; getResourceName turns the integer ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
