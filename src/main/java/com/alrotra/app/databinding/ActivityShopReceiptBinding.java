/*
 * Wraps the view tree of the activity_shop_receipt layout in one object that holds typed
 * references to its root LinearLayout and eight child views. The inflate overloads build the tree
 * from the layout resource and hand its root to bind. bind finds every child by id once and stops
 * at the first one it cannot find, so a caller gets either a complete binding or an exception.
 * Every reference is final and is set only by the private constructor, so a binding stays tied to
 * the tree it was built from.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrotra.app.R;

public final class ActivityShopReceiptBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageButton btnBack;

@NonNull
public final AppCompatButton btnClose;

@NonNull
public final AppCompatButton btnSubmit;

@NonNull
public final RecyclerView rvLines;

@NonNull
public final TextView tvAgent;

@NonNull
public final TextView tvBar;

@NonNull
public final TextView tvMeta;

@NonNull
public final TextView tvTotals;

private ActivityShopReceiptBinding(@NonNull final LinearLayout rootView,
@NonNull final ImageButton btnBack, @NonNull final AppCompatButton btnClose,
@NonNull final AppCompatButton btnSubmit, @NonNull final RecyclerView rvLines,
@NonNull final TextView tvAgent, @NonNull final TextView tvBar,
@NonNull final TextView tvMeta, @NonNull final TextView tvTotals) {
this.rootView = rootView;
this.btnBack = btnBack;
this.btnClose = btnClose;
this.btnSubmit = btnSubmit;
this.rvLines = rvLines;
this.tvAgent = tvAgent;
this.tvBar = tvBar;
this.tvMeta = tvMeta;
this.tvTotals = tvTotals;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ActivityShopReceiptBinding inflate(@NonNull final LayoutInflater inflater) {
// With no parent and no attaching, the root is created on its own and the caller must place it,
// for example as the activity's content view.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityShopReceiptBinding inflate(@NonNull final LayoutInflater inflater,
@Nullable final ViewGroup parent, final boolean attachToParent) {
// Attaching is always false here so that the call returns the layout root itself, not the parent.
// The parent is still passed so that the root's layout params suit that container.
final View root = inflater.inflate(R.layout.activity_shop_receipt, parent, false);
if (attachToParent) {
// Runs only when attachToParent is true; a null parent with true throws NullPointerException here.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityShopReceiptBinding bind(@NonNull final View rootView) {
// The body of this method is generated in a way you would not otherwise write.
int id;
// Each step sets id before its lookup, so a null result that breaks out of this labelled block
// leaves the absent view's id in id for the message below. The lookups run in field order, so only
// the first absent view is reported: if tvAgent and tvMeta are both absent, the message names
// tvAgent.
missingId: {
id = R.id.btnBack;
final ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
if (btnBack == null) {
break missingId;
}

id = R.id.btnClose;
final AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
if (btnClose == null) {
break missingId;
}

id = R.id.btnSubmit;
final AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
if (btnSubmit == null) {
break missingId;
}

id = R.id.rvLines;
final RecyclerView rvLines = ViewBindings.findChildViewById(rootView, id);
if (rvLines == null) {
break missingId;
}

id = R.id.tvAgent;
final TextView tvAgent = ViewBindings.findChildViewById(rootView, id);
if (tvAgent == null) {
break missingId;
}

id = R.id.tvBar;
final TextView tvBar = ViewBindings.findChildViewById(rootView, id);
if (tvBar == null) {
break missingId;
}

id = R.id.tvMeta;
final TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
if (tvMeta == null) {
break missingId;
}

id = R.id.tvTotals;
final TextView tvTotals = ViewBindings.findChildViewById(rootView, id);
if (tvTotals == null) {
break missingId;
}

// The root is cast only here, after all eight lookups succeed. A root that is not a LinearLayout
// but has every child therefore throws ClassCastException, not the missing-id error.
return new ActivityShopReceiptBinding((LinearLayout) rootView, btnBack, btnClose, btnSubmit,
rvLines, tvAgent, tvBar, tvMeta, tvTotals);
}
// Reached only through a break. getResourceName turns the numeric id into its full
// package:type/entry name so that the message names the absent view.
final String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
