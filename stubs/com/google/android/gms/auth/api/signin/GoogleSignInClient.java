// Stand-in for Play services' GoogleSignInClient (not served here): getSignInIntent() opens the
// stand-in's own account chooser, GoogleSignInActivity, with the scopes asked for.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(context, GoogleSignInActivity.class)
                .putStringArrayListExtra(GoogleSignInActivity.EXTRA_SCOPES, scopes);
    }
}
