/*
 * Shows backup file names in a bottom sheet and passes the name the user taps back to the caller.
 * The constructor inflates the layout, sets up a RecyclerView with a reversed vertical layout, and
 * copies the names into a BackupFileAdapter. The dialog is the adapter's click listener and
 * forwards each click to the listener given at construction.
 */
package app.autoreply.dialogs;

import alina.allanas.autoreply.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.autoreply.adapter.BackupFileAdapter;
import app.main.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public final class BackupFilesDialog extends BottomSheetDialog
        implements BackupFileAdapter.OnBackupFileClickListener {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public List<String> fileNames;
    public final BackupFileAdapter.OnBackupFileClickListener listener;

    public BackupFilesDialog(Context context, List<String> fileNames,
                             BackupFileAdapter.OnBackupFileClickListener listener) {
        super(context);
        this.context = context;
        this.fileNames = fileNames;
        this.listener = listener;
        // The view is inflated without a parent and installed by setContentView. That must happen
        // before the findViewById calls below, which would otherwise find no RecyclerView.
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_backupfiles, null, false);
        setContentView(viewDialog);
        // reverseLayout is true, so rows run bottom to top and the last name in fileNames is shown
        // first.
        LinearLayoutManager lm = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, true);
        RecyclerView rvFiles = (RecyclerView) findViewById(ResourceIds.rvFiles);
        rvFiles.setLayoutManager(lm);
        // The dialog passes itself as the adapter's listener, so taps reach onBackupFileClick and
        // then the caller.
        BackupFileAdapter adapter = new BackupFileAdapter(this.context, this);
        // The cast needs fileNames to be an ArrayList; any other List type throws ClassCastException
        // here.
        adapter.backupFiles.addAll((ArrayList<String>) this.fileNames);
        ((RecyclerView) findViewById(ResourceIds.rvFiles)).setAdapter(adapter);
        // stackFromEnd is set after the adapter is attached and works together with the reversed
        // layout to choose the edge the list anchors to.
        lm.setStackFromEnd(true);
    }

    @Override
    public void onBackupFileClick(String selectedFileName) {
        listener.onBackupFileClick(selectedFileName);
    }
}
