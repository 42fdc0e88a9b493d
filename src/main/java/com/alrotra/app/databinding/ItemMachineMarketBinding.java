/*
 * Binds the item_machine_market layout, a LinearLayout root with four TextViews. The root is
 * exposed twice: through getRoot and through the public field row, which bind fills by casting the
 * root instead of looking it up. inflate creates the tree and calls bind. bind finds tvMeta,
 * tvName, tvPill and tvResult by id in that order and throws at the first one it cannot find.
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

public final class ItemMachineMarketBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final LinearLayout row;

@NonNull
public final TextView tvMeta;

@NonNull
public final TextView tvName;

@NonNull
public final TextView tvPill;

@NonNull
public final TextView tvResult;

private ItemMachineMarketBinding(@NonNull final LinearLayout rootView,
@NonNull final LinearLayout row, @NonNull final TextView tvMeta, @NonNull final TextView tvName,
@NonNull final TextView tvPill, @NonNull final TextView tvResult) {
this.rootView = rootView;
this.row = row;
this.tvMeta = tvMeta;
this.tvName = tvName;
this.tvPill = tvPill;
this.tvResult = tvResult;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemMachineMarketBinding inflate(@NonNull final LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ItemMachineMarketBinding inflate(@NonNull final LayoutInflater inflater,
@Nullable final ViewGroup parent, final boolean attachToParent) {
// Attaching is false so that bind receives the item root, not the parent.
final View root = inflater.inflate(R.layout.item_machine_market, parent, false);
if (attachToParent) {
// Runs only when attachToParent is true; a null parent then throws NullPointerException.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ItemMachineMarketBinding bind(@NonNull final View rootView) {
// The body of this method is generated in a way you would not otherwise write.
int id;
missingId: {
// This cast runs before any lookup, so a root that is not a LinearLayout fails with
// ClassCastException before any id is checked.
final LinearLayout row = (LinearLayout) rootView;
// Each id is stored before its lookup, so a break leaves the missing view's id for the message. If
// tvPill and tvResult are both absent, only tvPill is reported.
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

id = R.id.tvPill;
final TextView tvPill = ViewBindings.findChildViewById(rootView, id);
if (tvPill == null) {
break missingId;
}

id = R.id.tvResult;
final TextView tvResult = ViewBindings.findChildViewById(rootView, id);
if (tvResult == null) {
break missingId;
}

// row and rootView receive the same root view.
return new ItemMachineMarketBinding((LinearLayout) rootView, row, tvMeta, tvName, tvPill,
tvResult);
}
// Turns the stored id into its full resource name for the exception message.
final String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
