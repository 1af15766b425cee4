// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Opens {@link AccountPickerActivity}; read its result with GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(context, AccountPickerActivity.class);
    }

    /** No account stays signed in between picks, so there is nothing to undo. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
