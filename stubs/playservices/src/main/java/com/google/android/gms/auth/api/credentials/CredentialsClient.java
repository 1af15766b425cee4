// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    CredentialsClient() {}

    /** The stand-in never signs in automatically, so this only completes. */
    public Task<Void> disableAutoSignIn() {
        return Tasks.forResult(null);
    }
}
