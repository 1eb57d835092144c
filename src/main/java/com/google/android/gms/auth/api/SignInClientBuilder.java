/*
 * Adapts the generic Api client-building hooks to GoogleSignInOptions. buildClient forwards the
 * cast options and every other argument to the zzg constructor. getImpliedScopes reports the
 * scopes carried by the same options object.
 */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzg;

import java.util.Collections;
import java.util.List;

/**
 * Casts settings to GoogleSignInOptions and builds a zzg; other types throw ClassCastException.
 */
final class SignInClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object settings,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
    // A null settings value passes this cast, so zzg receives null options.
    GoogleSignInOptions options = (GoogleSignInOptions) settings;
    return new zzg(context, looper, clientSettings, options, callbacks, listener);
  }

  /**
   * Casting here throws ClassCastException for a non-GoogleSignInOptions settings object, just as
   * buildClient does.
   */
  @Override
  public final List getImpliedScopes(Object settings) {
    GoogleSignInOptions options = (GoogleSignInOptions) settings;

    // Absent options imply no scopes, so callers get an empty list instead of a
    // NullPointerException.
    if(options == null) {
      return Collections.emptyList();
    }
    else {
      return options.getScopes();
    }
  }
}
