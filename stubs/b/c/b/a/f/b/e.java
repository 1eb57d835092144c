// Stand-in for an internal client class of play-services-auth
// (the auth-api client that b.c.b.a.a.a.g builds): never connected here.
package b.c.b.a.f.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class e extends i {
    public e(Context context, Looper looper, ClientSettings clientSettings, b.c.b.a.a.a.a_2.a_3 options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, clientSettings, options, callbacks, listener);
    }
}
