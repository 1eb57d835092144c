// Stand-in for an internal client class of play-services-auth
// (the auth-api client that b.c.b.a.a.a.f builds): never connected here.
package b.c.b.a.f.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.i;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class b_2 extends i {
    public b_2(Context context, Looper looper, ClientSettings clientSettings, b.c.b.a.a.a.c_2 options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, clientSettings, options, callbacks, listener);
    }
}
