// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Smart Lock: keeps the credentials the app saves, for as long as the process lives. */
public class CredentialsClient {
    private static final List<Credential> saved = new ArrayList<>();
    private static boolean autoSignIn = true;

    CredentialsClient() {}

    /** After a sign-out: request() hands out no credential until one is saved again. */
    public Task<Void> disableAutoSignIn() {
        synchronized (saved) { autoSignIn = false; }
        return Tasks.forResult(null);
    }

    /**
     * Answers with the credential saved last, or fails when none is saved or auto sign-in is
     * disabled (there the real service would ask the user with a picker, which this one lacks).
     */
    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        synchronized (saved) {
            if (saved.isEmpty() || !autoSignIn) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
            }
            return Tasks.forResult(new CredentialRequestResponse(saved.get(saved.size() - 1)));
        }
    }

    /** Saves the credential, replacing one with the same id. */
    public Task<Void> save(Credential credential) {
        synchronized (saved) {
            saved.removeIf(c -> c.getId().equals(credential.getId()));
            saved.add(credential);
            autoSignIn = true;
        }
        return Tasks.forResult(null);
    }
}
