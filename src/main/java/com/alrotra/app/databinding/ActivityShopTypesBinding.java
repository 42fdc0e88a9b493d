/*
 * Binds the activity_shop_types layout. The inflate overloads build the tree and hand its root to
 * bind, which finds the back button, the RecyclerView and two TextViews by id. bind keeps them,
 * with the root LinearLayout, in final fields. A binding exists only when all four children were
 * found; otherwise bind throws and names the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityShopTypesBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageButton btnBack;

@NonNull
public final RecyclerView rvTypes;

@NonNull
public final TextView tvBalance;

@NonNull
public final TextView tvTitle;

private ActivityShopTypesBinding(@NonNull final LinearLayout rootView,
@NonNull final ImageButton btnBack, @NonNull final RecyclerView rvTypes,
@NonNull final TextView tvBalance, @NonNull final TextView tvTitle) {
this.rootView = rootView;
this.btnBack = btnBack;
this.rvTypes = rvTypes;
this.tvBalance = tvBalance;
this.tvTitle = tvTitle;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ActivityShopTypesBinding inflate(@NonNull final LayoutInflater inflater) {
// The root is created without a parent container, so the caller must attach it itself.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityShopTypesBinding inflate(@NonNull final LayoutInflater inflater,
@Nullable final ViewGroup parent, final boolean attachToParent) {
// Attaching is done separately below, so bind receives the inflated layout root and not the
// parent.
final View root = inflater.inflate(R.layout.activity_shop_types, parent, false);
if (attachToParent) {
// Runs only when attachToParent is true; with a null parent this throws NullPointerException.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityShopTypesBinding bind(@NonNull final View rootView) {
// The body of this method is generated in a way you would not otherwise write.
int id;
// The four lookups run in declaration order. A break leaves id set to the view that was not found,
// so if rvTypes is absent, tvBalance and tvTitle are never searched.
missingId: {
id = R.id.btnBack;
final ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
if (btnBack == null) {
break missingId;
}

id = R.id.rvTypes;
final RecyclerView rvTypes = ViewBindings.findChildViewById(rootView, id);
if (rvTypes == null) {
break missingId;
}

id = R.id.tvBalance;
final TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
if (tvBalance == null) {
break missingId;
}

id = R.id.tvTitle;
final TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
if (tvTitle == null) {
break missingId;
}

// The cast comes after all lookups, so a non-LinearLayout root that has all four children fails
// with ClassCastException.
return new ActivityShopTypesBinding((LinearLayout) rootView, btnBack, rvTypes, tvBalance,
tvTitle);
}
// For example, if tvBalance is absent, the message ends with the full resource name of
// R.id.tvBalance, in the form package:id/tvBalance.
final String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
