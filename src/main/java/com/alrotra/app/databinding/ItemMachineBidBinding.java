/*
 * Binds the item_machine_bid layout, a LinearLayout root with two TextViews, tvMeta and tvName.
 * inflate creates the tree and passes its root to bind. bind finds both children by id and either
 * returns a binding that holds them or throws, naming the first id it could not find.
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

public final class ItemMachineBidBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final TextView tvMeta;

@NonNull
public final TextView tvName;

private ItemMachineBidBinding(@NonNull final LinearLayout rootView, @NonNull final TextView tvMeta,
@NonNull final TextView tvName) {
this.rootView = rootView;
this.tvMeta = tvMeta;
this.tvName = tvName;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemMachineBidBinding inflate(@NonNull final LayoutInflater inflater) {
// The item is created detached, and the caller must attach it.
return inflate(inflater, null, false);
}

@NonNull
public static ItemMachineBidBinding inflate(@NonNull final LayoutInflater inflater,
@Nullable final ViewGroup parent, final boolean attachToParent) {
// Inflates without attaching so that bind gets the item root. Attaching, when asked for, is a
// separate addView.
final View root = inflater.inflate(R.layout.item_machine_bid, parent, false);
if (attachToParent) {
// A null parent with attachToParent true throws NullPointerException here.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ItemMachineBidBinding bind(@NonNull final View rootView) {
// The body of this method is generated in a way you would not otherwise write.
int id;
// tvMeta is searched first, so if both views are absent the message names tvMeta.
missingId: {
id = R.id.tvMeta;
final TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
if (tvMeta == null) {
break missingId;
}

id = R.id.tvName;
final TextView tvName = ViewBindings.findChildViewById(rootView, id);
if (tvName == null) {
break missingId;
}

// The cast happens only after both lookups succeed; a root of another type then fails with
// ClassCastException.
return new ItemMachineBidBinding((LinearLayout) rootView, tvMeta, tvName);
}
// getResourceName gives the full resource name of the id that was stored just before the failed
// lookup.
final String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
