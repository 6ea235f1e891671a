/*
 * Shows the app name once plain and once in each available text style, and passes a tapped style
 * back to the caller. The number of styles comes from two string array resources. The newer array
 * counts only above API 22. Only that count is used, to call TextStyler.applyTextStyle with each
 * index on the app name, and the plain name plus the styled copies fill a TextStyleAdapter whose
 * clicks the dialog forwards.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.autoreply.adapter.TextStyleAdapter;
import app.main.ResourceIds;
import app.style.TextStyler;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavex.autoreply.AppAutoReply;

import java.util.ArrayList;

public final class TextStyleDialog extends BottomSheetDialog
        implements TextStyleAdapter.OnTextStyleClickListener {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public final TextStyleAdapter.OnTextStyleClickListener listener;

    public TextStyleDialog(Context context, TextStyleAdapter.OnTextStyleClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        ArrayList<String> textList = new ArrayList<>();
        ArrayList<String> textStyle = new ArrayList<>();
        // SDK above 22 means API 23 or later. There, the newer entries are counted first, so the
        // count covers both arrays. Older versions count only text_styles.
        if (Build.VERSION.SDK_INT > 22) {
            Application app = AppAutoReply.instance;
            for (String s : app.getResources().getStringArray(R.array.text_styles_new)) {
                textStyle.add(s);
            }
        }
        Application app = AppAutoReply.instance;
        for (String s : app.getResources().getStringArray(R.array.text_styles)) {
            textStyle.add(s);
        }

        // Only the size of textStyle is used, not its strings. With 5 newer and 10 older entries,
        // count is 15, style indices 0 to 14 are generated, and textList holds 16 items.
        int count = textStyle.size();
        String text = this.context.getString(R.string.app_name);
        // The plain name goes first, so style i sits at list position i + 1.
        textList.add(text);

        for (int i = 0; i < count; i++) textList.add(TextStyler.applyTextStyle(i, text));
        View viewDialog = LayoutInflater.from(this.context).inflate(R.layout.dialog_textstyle, null, false);
        setContentView(viewDialog);
        ((RecyclerView) findViewById(ResourceIds.rvTextStyle)).setLayoutManager(new LinearLayoutManager(getContext()));
        TextStyleAdapter adapter = new TextStyleAdapter(this.context, this);
        adapter.textStyles.addAll(textList);
        ((RecyclerView) findViewById(ResourceIds.rvTextStyle)).setAdapter(adapter);
    }

    @Override
    public void onTextStyleClick(int index, String style) {
        listener.onTextStyleClick(index, style);
    }
}
