package b.c.b.a.a.a;

import android.content.Context;
import android.os.Looper;

import b.c.b.a.f.b.e;

/**
 * Casts settings to a_2.a_3 and builds an e; any other settings type throws ClassCastException.
 */
final class g extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object settings,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
    a_2.a_3 options = (a_2.a_3) settings;
    return new e(context, looper, clientSettings, options, callbacks, listener);
  }
}
