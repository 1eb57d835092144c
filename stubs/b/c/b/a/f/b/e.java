// Stand-in for an internal client class of play-services-auth
// (the auth-api client that b.c.b.a.a.a.g builds):
// a GmsClient that is never connected here.
package b.c.b.a.f.b;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class e extends GmsClient<IInterface> {
    public e(Context context, Looper looper, ClientSettings clientSettings, b.c.b.a.a.a.a_2.a_3 options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 0, clientSettings, callbacks, listener);
    }

    @Override
    protected String getStartServiceAction() {
        return null;
    }

    @Override
    protected String getServiceDescriptor() {
        return null;
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return null;
    }
}
