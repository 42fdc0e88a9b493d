/*
 * Binds the item_machine_cart layout, a LinearLayout root with two TextViews, btnDel and tvLine.
 * inflate builds the tree and passes its root to bind. bind finds both children by id and either
 * returns a binding or throws, naming the first id it could not find.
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

public final class ItemMachineCartBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

/**
 * Held as a TextView, not a button type, so only TextView and View methods, such as click
 * listeners, can be used on it without a cast.
 */
@NonNull
public final TextView btnDel;

@NonNull
public final TextView tvLine;

private ItemMachineCartBinding(@NonNull final LinearLayout rootView,
@NonNull final TextView btnDel, @NonNull final TextView tvLine) {
this.rootView = rootView;
this.btnDel = btnDel;
this.tvLine = tvLine;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ItemMachineCartBinding inflate(@NonNull final LayoutInflater inflater) {
// The item is created detached, and the caller must add it to a container.
return inflate(inflater, null, false);
}

@NonNull
public static ItemMachineCartBinding inflate(@NonNull final LayoutInflater inflater,
@Nullable final ViewGroup parent, final boolean attachToParent) {
// Attaching is false so that the call returns the item root. The parent, when given, only supplies
// fitting layout params.
final View root = inflater.inflate(R.layout.item_machine_cart, parent, false);
if (attachToParent) {
// Runs only when attachToParent is true; a null parent then throws NullPointerException.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ItemMachineCartBinding bind(@NonNull final View rootView) {
// The body of this method is generated in a way you would not otherwise write.
int id;
// btnDel is looked up before tvLine, so if both are absent only btnDel is named in the exception.
missingId: {
id = R.id.btnDel;
final TextView btnDel = ViewBindings.findChildViewById(rootView, id);
if (btnDel == null) {
break missingId;
}

id = R.id.tvLine;
final TextView tvLine = ViewBindings.findChildViewById(rootView, id);
if (tvLine == null) {
break missingId;
}

// The root is cast only after both children are found; a root of another type fails with
// ClassCastException.
return new ItemMachineCartBinding((LinearLayout) rootView, btnDel, tvLine);
}
final String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
