/*
 * An information bottom sheet about running your own web server. Its single OK button is wired to
 * the dialog itself, and a click cancels it.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.main.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

public final class WebserverInfoDialog extends BottomSheetDialog implements View.OnClickListener {
    public Context context;

    public WebserverInfoDialog(Context context) {
        super(context);
        this.context = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_own_webserver_info, null, false);
        setContentView(viewDialog);

        ((MaterialButton) findViewById(ResourceIds.btnOk)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // cancel also runs any cancel listener the caller set before the dialog closes.
        cancel();
    }
}
