// Stand-in for Play services' GoogleSignIn (not served here): getClient gives the client whose
// intent opens GoogleSignInActivity; getSignedInAccountFromIntent reads that activity's result:
// a completed Task with the account, or failed with ApiException 12501 when no account came back.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        String name = data.getStringExtra(GoogleSignInActivity.EXTRA_DISPLAY_NAME);
        return Tasks.forResult(new GoogleSignInAccount(email, name));
    }
}
