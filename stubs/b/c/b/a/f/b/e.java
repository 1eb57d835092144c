// Stand-in for the internal auth-api client class of play-services-auth that
// com.google.android.gms.auth.api.CredentialsClientBuilder builds. The real class lives in the
// package com.google.android.gms.internal.auth-api, which Java source cannot name, so this one
// keeps the shrunk name: a GmsClient that is never connected here.
package b.c.b.a.f.b;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class e extends GmsClient<IInterface> {
    public e(Context context, Looper looper, ClientSettings clientSettings, Auth.AuthCredentialsOptions options,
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
