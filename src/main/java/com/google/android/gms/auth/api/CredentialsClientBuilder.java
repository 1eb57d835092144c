/*
 * Narrows the settings object that the Api framework passes to buildClient into
 * Auth.AuthCredentialsOptions. It then forwards that object, along with every other argument
 * unchanged, to the e constructor.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import b.c.b.a.f.b.e;

/**
 * Casts settings to Auth.AuthCredentialsOptions and builds an e; any other settings type throws
 * ClassCastException.
 */
final class CredentialsClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object settings,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
    // A null settings value passes this cast, so e receives null options instead of the call
    // throwing.
    Auth.AuthCredentialsOptions options = (Auth.AuthCredentialsOptions) settings;
    return new e(context, looper, clientSettings, options, callbacks, listener);
  }
}
