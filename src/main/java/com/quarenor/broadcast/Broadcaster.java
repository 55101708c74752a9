/*
 * Sends broadcasts limited to this app's own package, with each action read from a string
 * resource. One starts a rule flow and carries the rule, its definition, the user id and the
 * selected button as extras. The others relay a push notification, the foreground or background
 * state, or a request to flush analytics. TwooReceiver compares incoming actions against string
 * resources of the same names.
 */
package com.quarenor.broadcast;

import android.content.Context;
import android.content.Intent;

import com.quarenor.gcm.FcmNotification;
import com.quarenor.infra.R;
import com.quarenor.proto.RuleModel;
import com.quarenor.rules.RuleButton;
import com.quarenor.rules.RuleDefinition;

public class Broadcaster {

  public static void broadcastStartRuleFlow(final Context context, int userId, RuleModel rule, RuleDefinition ruleDefinition, RuleButton selectedRuleButton) {
    Intent intent = new Intent();
    intent.setAction(context.getString(R.string.INTENT_ACTION_START_RULE_FLOW));
    // setPackage keeps delivery to receivers inside this app, so the serialized extras are not
    // handed to other apps.
    intent.setPackage(context.getPackageName());
    intent.putExtra("com.quarenor.intent.EXTRA_RULE_DEFINITION", ruleDefinition);
    intent.putExtra("com.quarenor.intent.EXTRA_RULE", rule);
    intent.putExtra("com.quarenor.intent.USERID", userId);
    intent.putExtra("com.quarenor.intent.EXTRA_SELECTED_RULE_BUTTON", selectedRuleButton);
    context.sendBroadcast(intent);
  }

  public static void broadcastGcmNotification(final Context context, FcmNotification fcmNotification) {
    Intent intent = new Intent();
    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers even while the package is
    // in the stopped state; the rule-flow broadcast above does not set it.
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    intent.setAction(context.getString(R.string.INTENT_RECEIVED_PUSHNOTIFICATION));
    intent.setPackage(context.getPackageName());
    // The literal key must match the one a receiver reads; TwooReceiver fetches this notification
    // with the same string.
    intent.putExtra("com.quarenor.intent.EXTRA_NOTIFICATION", fcmNotification);
    context.sendBroadcast(intent);
  }

  public static void broadcastAppState(Context context, boolean isInForeground) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    if (isInForeground) {
      intent.setAction(context.getString(R.string.INTENT_APP_FOREGROUND));
    } else {
      intent.setAction(context.getString(R.string.INTENT_APP_BACKGROUND));
    }
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }

  public static void broadcastFlushAnalytics(Context context) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    intent.setAction(context.getString(R.string.INTENT_FLUSH_ANALYTICS));
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }
}
