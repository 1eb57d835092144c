package b.c.b.a.a.a;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.i;

import java.util.Collections;
import java.util.List;

/**
 * Casts settings to GoogleSignInOptions and builds an i; other types throw ClassCastException.
 */
final class h extends com.google.android.gms.common.api.a_2.a_3 {
  @Override
  public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
      com.google.android.gms.common.internal.c_2 clientSettings, Object settings,
      com.google.android.gms.common.api.f.b_2 callbacks,
      com.google.android.gms.common.api.f.c_2 listener) {
    GoogleSignInOptions options = (GoogleSignInOptions) settings;
    return new i(context, looper, clientSettings, options, callbacks, listener);
  }

  @Override
  public final List a(Object settings) {
    GoogleSignInOptions options = (GoogleSignInOptions) settings;

    if(options == null) {
      return Collections.emptyList();
    }
    else {
      return options.v();
    }
  }
}
