/*
 * Narrows the settings object that the Api framework passes to buildClient into AuthProxyOptions.
 * It then forwards that object, along with every other argument unchanged, to the zzak
 * constructor.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

/**
 * Casts settings to AuthProxyOptions and builds a zzak; any other settings type throws
 * ClassCastException.
 */
final class AuthProxyClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object settings,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
    // A null settings value passes this cast, so zzak receives null options instead of the call
    // throwing.
    AuthProxyOptions options = (AuthProxyOptions) settings;
    return new com.google.android.gms.internal.auth.zzak(context, looper, clientSettings, options, callbacks, listener);
  }
}
