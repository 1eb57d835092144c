package b.c.b.a.a.a;

import android.content.Context;
import android.os.Looper;

/**
 * Casts settings to c_2 and builds a b_2; any other settings type throws ClassCastException.
 */
final class f extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
      com.google.android.gms.common.internal.ClientSettings clientSettings, Object settings,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
    c_2 options = (c_2) settings;
    return new b.c.b.a.f.c.b_2(context, looper, clientSettings, options, callbacks, listener);
  }
}
