/*
 * Binds the card_agent_today layout, whose LinearLayout root holds nine TextViews. bind reaches
 * the TextViews by id in a fixed order and stores them, together with the root, in final fields.
 * The root appears twice: as rootView behind getRoot, and as the public cardAgentToday field,
 * which is filled from the root itself rather than by a lookup. The inflate overloads create the
 * tree and defer to bind, which throws at the first child it cannot find.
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

public final class CardAgentTodayBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final LinearLayout cardAgentToday;

@NonNull
public final TextView tvBusinessCardTitle;

@NonNull
public final TextView tvCommissionPct;

@NonNull
public final TextView tvSettlementTag;

@NonNull
public final TextView tvTodayBets;

@NonNull
public final TextView tvTodayCommission;

@NonNull
public final TextView tvTodayDate;

@NonNull
public final TextView tvTodaySales;

@NonNull
public final TextView tvTodaySlips;

@NonNull
public final TextView tvTodayWins;

/**
 * Only bind calls this, and only after every reference has been found to be non-null.
 */
private CardAgentTodayBinding(@NonNull final LinearLayout rootView,
    @NonNull final LinearLayout cardAgentToday,
    @NonNull final TextView tvBusinessCardTitle, @NonNull final TextView tvCommissionPct,
    @NonNull final TextView tvSettlementTag, @NonNull final TextView tvTodayBets,
    @NonNull final TextView tvTodayCommission, @NonNull final TextView tvTodayDate,
    @NonNull final TextView tvTodaySales, @NonNull final TextView tvTodaySlips,
    @NonNull final TextView tvTodayWins) {
  this.rootView = rootView;
  this.cardAgentToday = cardAgentToday;
  this.tvBusinessCardTitle = tvBusinessCardTitle;
  this.tvCommissionPct = tvCommissionPct;
  this.tvSettlementTag = tvSettlementTag;
  this.tvTodayBets = tvTodayBets;
  this.tvTodayCommission = tvTodayCommission;
  this.tvTodayDate = tvTodayDate;
  this.tvTodaySales = tvTodaySales;
  this.tvTodaySlips = tvTodaySlips;
  this.tvTodayWins = tvTodayWins;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static CardAgentTodayBinding inflate(@NonNull LayoutInflater inflater) {
  // The card is created detached, and the caller must add it to a container.
  return inflate(inflater, null, false);
}

@NonNull
public static CardAgentTodayBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing false makes the call return the card root. The parent, when given, only shapes the
  // root's layout params.
  View root = inflater.inflate(R.layout.card_agent_today, parent, false);
  if (attachToParent) {
    // Runs only for true; a null parent then throws NullPointerException.
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static CardAgentTodayBinding bind(@NonNull View rootView) {
  // The body of this method is generated in a way you would not otherwise write.
  int id;
  missingId: {
    // This cast runs before any lookup. A root that is not a LinearLayout therefore fails with
    // ClassCastException before any missing-id check can run.
    LinearLayout cardAgentToday = (LinearLayout) rootView;

    // From here on, each id is stored before its lookup, so a break leaves the absent view's id
    // for the message. With nine lookups in order, only the first absent view is reported: if
    // tvTodayBets and tvTodayWins are both absent, the message names tvTodayBets.
    id = R.id.tvBusinessCardTitle;
    TextView tvBusinessCardTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvBusinessCardTitle == null) {
      break missingId;
    }

    id = R.id.tvCommissionPct;
    TextView tvCommissionPct = ViewBindings.findChildViewById(rootView, id);
    if (tvCommissionPct == null) {
      break missingId;
    }

    id = R.id.tvSettlementTag;
    TextView tvSettlementTag = ViewBindings.findChildViewById(rootView, id);
    if (tvSettlementTag == null) {
      break missingId;
    }

    id = R.id.tvTodayBets;
    TextView tvTodayBets = ViewBindings.findChildViewById(rootView, id);
    if (tvTodayBets == null) {
      break missingId;
    }

    id = R.id.tvTodayCommission;
    TextView tvTodayCommission = ViewBindings.findChildViewById(rootView, id);
    if (tvTodayCommission == null) {
      break missingId;
    }

    id = R.id.tvTodayDate;
    TextView tvTodayDate = ViewBindings.findChildViewById(rootView, id);
    if (tvTodayDate == null) {
      break missingId;
    }

    id = R.id.tvTodaySales;
    TextView tvTodaySales = ViewBindings.findChildViewById(rootView, id);
    if (tvTodaySales == null) {
      break missingId;
    }

    id = R.id.tvTodaySlips;
    TextView tvTodaySlips = ViewBindings.findChildViewById(rootView, id);
    if (tvTodaySlips == null) {
      break missingId;
    }

    id = R.id.tvTodayWins;
    TextView tvTodayWins = ViewBindings.findChildViewById(rootView, id);
    if (tvTodayWins == null) {
      break missingId;
    }

    // rootView and cardAgentToday both receive the same root view, so changes made through either
    // one affect the same card.
    return new CardAgentTodayBinding((LinearLayout) rootView, cardAgentToday, tvBusinessCardTitle,
        tvCommissionPct, tvSettlementTag, tvTodayBets, tvTodayCommission, tvTodayDate, tvTodaySales,
        tvTodaySlips, tvTodayWins);
  }
  // Reached only through a break from the block above, with id naming the first view that was not
  // found.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
