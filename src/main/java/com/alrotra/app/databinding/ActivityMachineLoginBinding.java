/*
 * Inflates one layout whose root is a ScrollView and keeps that root with six views found by id.
 * inflate hands the new root to bind, which builds the object only when every id resolves and
 * otherwise throws, naming the first one missing.
 */
package com.alrotra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alrotra.app.R;

public final class ActivityMachineLoginBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so bind's cast and getRoot's return type both require the layout's root
   * to be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextView btnServerConfig;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView tvError;

  private ActivityMachineLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin,
      @NonNull TextView btnServerConfig, @NonNull EditText etPassword,
      @NonNull EditText etUsername, @NonNull ImageView imgLogo, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnServerConfig = btnServerConfig;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.imgLogo = imgLogo;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMachineLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout parameters and is told not to attach. The addView
   * below does the attaching, so a null parent with attachToParent set to true throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMachineLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_machine_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMachineLoginBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id in "id".
    int id;
    // The order is btnLogin, btnServerConfig, etPassword, etUsername, imgLogo, tvError; if
    // etPassword and imgLogo are both absent, only etPassword is named.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnServerConfig;
      TextView btnServerConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnServerConfig == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      // A view of another class carrying this id fails with ClassCastException at this lookup, not
      // with the missing-view error.
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // All six views were found; the cast throws ClassCastException if the root is anything but a
      // ScrollView.
      return new ActivityMachineLoginBinding((ScrollView) rootView, btnLogin, btnServerConfig,
          etPassword, etUsername, imgLogo, tvError);
    }
    // Here id is the first unresolved id, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
