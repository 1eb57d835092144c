package b.c.b.a.a.a;

import android.content.Context;
import android.os.Looper;

/**
 * Casts settings to c_2 and builds a b_2; any other settings type throws ClassCastException.
 */
final class f extends com.google.android.gms.common.api.a_2.a_3 {
  @Override
  public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
      com.google.android.gms.common.internal.c_2 clientSettings, Object settings,
      com.google.android.gms.common.api.f.b_2 callbacks,
      com.google.android.gms.common.api.f.c_2 listener) {
    c_2 options = (c_2) settings;
    return new b.c.b.a.f.c.b_2(context, looper, clientSettings, options, callbacks, listener);
  }
}
