// Stand-in for an internal client class of play-services-auth
// (the Google sign-in client that b.c.b.a.a.a.h builds, and the base of the auth-api clients):
// a GmsClient that is never connected here.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class i extends GmsClient<IInterface> {
    public i(Context context, Looper looper, ClientSettings clientSettings, Object options,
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
