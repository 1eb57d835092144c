package b.c.b.a.a.a;

import android.content.Context;
import android.os.Looper;

import b.c.b.a.f.b.e;

/**
 * Casts settings to a_2.a_3 and builds an e; any other settings type throws ClassCastException.
 */
final class g extends com.google.android.gms.common.api.a_2.a_3 {
  @Override
  public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
      com.google.android.gms.common.internal.c_2 clientSettings, Object settings,
      com.google.android.gms.common.api.f.b_2 callbacks,
      com.google.android.gms.common.api.f.c_2 listener) {
    a_2.a_3 options = (a_2.a_3) settings;
    return new e(context, looper, clientSettings, options, callbacks, listener);
  }
}
