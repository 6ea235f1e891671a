/*
 * Lists the languages from a string array resource in a bottom sheet and passes the chosen index
 * back to the caller. The constructor copies the array into a list in resource order, sets up the
 * RecyclerView, and fills a LanguageAdapter with it. The dialog is the adapter's listener and
 * forwards each selection unchanged.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.autoreply.adapter.LanguageAdapter;
import app.main.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DialogflowLanguageDialog extends BottomSheetDialog
        implements LanguageAdapter.LanguageSelectListener {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public final LanguageAdapter.LanguageSelectListener listener;

    public DialogflowLanguageDialog(Context context, LanguageAdapter.LanguageSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        // A copy is made because the resource array is fixed-size, while the adapter's list takes
        // entries through addAll. Resource order is kept.
        List<String> languages = new ArrayList<>();
        Collections.addAll(languages, this.context.getResources().getStringArray(R.array.array_dfLanguage));
        View viewDialog = LayoutInflater.from(this.context).inflate(R.layout.dialog_dialogflow_language, null, false);
        setContentView(viewDialog);
        ((RecyclerView) findViewById(ResourceIds.rvLanguage)).setLayoutManager(new LinearLayoutManager(getContext()));
        LanguageAdapter adapter = new LanguageAdapter(this.context, this);
        adapter.languages.addAll(languages);
        ((RecyclerView) findViewById(ResourceIds.rvLanguage)).setAdapter(adapter);
    }

    @Override
    public void onLanguageSelected(int index) {
        listener.onLanguageSelected(index);
    }
}
