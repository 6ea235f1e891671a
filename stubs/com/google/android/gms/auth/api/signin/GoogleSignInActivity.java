// Part of the Google Sign-In stand-in (Play services are not served here): the account chooser
// that GoogleSignInClient.getSignInIntent() opens. It offers the one local account; choosing it
// ends with RESULT_OK and the account in the result intent, Cancel or Back with RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GoogleSignInActivity extends Activity {

    public static final String EXTRA_SCOPES = "signin.scopes";
    public static final String EXTRA_EMAIL = "signin.email";
    public static final String EXTRA_DISPLAY_NAME = "signin.displayName";

    /** The one local account this stand-in signs in. */
    public static final String ACCOUNT_EMAIL = "user@example.com";
    public static final String ACCOUNT_NAME = "Local User";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Choose an account");
        title.setTextSize(20);
        root.addView(title);

        ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (scopes != null && !scopes.isEmpty()) {
            TextView access = new TextView(this);
            access.setText("The app asks for access to: " + String.join(", ", scopes));
            root.addView(access);
        }

        Button account = new Button(this);
        account.setText(ACCOUNT_EMAIL);
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, signedInResult());
                finish();
            }
        });
        root.addView(account);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    /** The result intent of choosing the local account (a test can answer the sign-in with it). */
    public static Intent signedInResult() {
        return new Intent()
                .putExtra(EXTRA_EMAIL, ACCOUNT_EMAIL)
                .putExtra(EXTRA_DISPLAY_NAME, ACCOUNT_NAME);
    }
}
