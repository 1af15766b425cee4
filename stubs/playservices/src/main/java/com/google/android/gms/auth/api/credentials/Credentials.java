// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

public final class Credentials {
    private Credentials() {}

    public static CredentialsClient getClient(Context context) {
        return new CredentialsClient();
    }
}
