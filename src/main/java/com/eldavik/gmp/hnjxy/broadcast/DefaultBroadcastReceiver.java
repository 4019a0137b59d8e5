/*
 * Lets callers register one receiver for a list of actions on the context given at construction
 * and get each broadcast passed to a callback. Call register before unregister, since Android
 * throws IllegalArgumentException for a receiver that is not registered.
 */
package com.eldavik.gmp.hnjxy.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ReceiverCallback;
import unnamed.ReceiverRegistrar;

public class DefaultBroadcastReceiver extends BroadcastReceiver implements ReceiverRegistrar {

  private ReceiverCallback listener;
  private Context context;

  public DefaultBroadcastReceiver(Context context) {
    this.context = context;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // With no callback set, broadcasts are ignored.
    if (listener != null) listener.onReceive(context, intent);
  }

  @Override
  public void setCallback(ReceiverCallback listener) {
    this.listener = listener;
  }

  @Override
  public void register(String... actions) {
    IntentFilter filter = new IntentFilter();
    // For null or no actions the filter holds no action, so it matches no broadcast that carries
    // one.
    if (actions != null && actions.length > 0) {
      for (String action : actions) {
        filter.addAction(action);
      }
    }
    context.registerReceiver(this, filter);
  }

  @Override
  public void unregister() {
    context.unregisterReceiver(this);
  }
}
