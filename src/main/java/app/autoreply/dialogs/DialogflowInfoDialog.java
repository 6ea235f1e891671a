/*
 * An information bottom sheet. The dialog is the listener for its single OK button, and a click
 * simply cancels it.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.main.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

public final class DialogflowInfoDialog extends BottomSheetDialog implements View.OnClickListener {
    public Context context;

    public DialogflowInfoDialog(Context context) {
        super(context);
        this.context = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_dialogflow_info, null, false);
        setContentView(viewDialog);

        ((MaterialButton) findViewById(ResourceIds.btnOk)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // cancel, unlike dismiss, also runs any cancel listener set on the dialog before it
        // closes.
        cancel();
    }
}
