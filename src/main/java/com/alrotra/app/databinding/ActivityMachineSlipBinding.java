/*
 * Gives typed access to the nine child views of the activity_machine_slip layout and to its root.
 * An instance comes from inflate, which builds the layout and passes its root to bind, or from
 * bind called directly on a view inflated elsewhere. bind finds each child by ID in a fixed order
 * and throws before creating anything if one is absent. So every public field of a returned
 * binding refers to a real view, and no field changes after construction.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityMachineSlipBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; bind casts the view it receives to LinearLayout,
   * so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnBtPrinter;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnReprint;

  @NonNull
  public final ImageView imgChitti;

  @NonNull
  public final RecyclerView rvLines;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvPrintStatus;

  @NonNull
  public final TextView tvSerial;

  @NonNull
  public final TextView tvTotal;

  private ActivityMachineSlipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnBtPrinter, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnReprint, @NonNull ImageView imgChitti,
      @NonNull RecyclerView rvLines, @NonNull TextView tvHead, @NonNull TextView tvPrintStatus,
      @NonNull TextView tvSerial, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnBtPrinter = btnBtPrinter;
    this.btnNext = btnNext;
    this.btnReprint = btnReprint;
    this.imgChitti = imgChitti;
    this.rvLines = rvLines;
    this.tvHead = tvHead;
    this.tvPrintStatus = tvPrintStatus;
    this.tvSerial = tvSerial;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMachineSlipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root belongs to no view group until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMachineSlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the call returns the layout root rather than the parent,
    // and bind needs that root; attaching is done afterwards by addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_machine_slip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMachineSlipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id holding the first ID not found;
    // if rvLines were absent, the four earlier lookups would succeed and the break would come with
    // id equal to R.id.rvLines.
    missingId: {
      id = R.id.btnBtPrinter;
      AppCompatButton btnBtPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnBtPrinter == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnReprint;
      AppCompatButton btnReprint = ViewBindings.findChildViewById(rootView, id);
      if (btnReprint == null) {
        break missingId;
      }

      id = R.id.imgChitti;
      ImageView imgChitti = ViewBindings.findChildViewById(rootView, id);
      if (imgChitti == null) {
        break missingId;
      }

      id = R.id.rvLines;
      RecyclerView rvLines = ViewBindings.findChildViewById(rootView, id);
      if (rvLines == null) {
        break missingId;
      }

      id = R.id.tvHead;
      TextView tvHead = ViewBindings.findChildViewById(rootView, id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tvPrintStatus;
      TextView tvPrintStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintStatus == null) {
        break missingId;
      }

      id = R.id.tvSerial;
      TextView tvSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvSerial == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      return new ActivityMachineSlipBinding((LinearLayout) rootView, btnBtPrinter, btnNext,
          btnReprint, imgChitti, rvLines, tvHead, tvPrintStatus, tvSerial, tvTotal);
    }
    // Reached only by a break; getResourceName turns the integer ID into its resource name so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
