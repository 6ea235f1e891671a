/*
 * Lists backup file names as tappable rows and hands the tapped row's name to the listener given
 * at construction. The caller fills the public backupFiles list. Each bind reads the name at the
 * holder's adapter position, shows it, and installs a click handler that passes the inherited
 * isClickAllowed check before calling the listener.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class BackupFileAdapter extends ClickDebouncingAdapter {

  public Context context;

  public final BackupFileAdapter.OnBackupFileClickListener listener;

  /**
   * Starts empty and nothing here fills it, so the adapter shows no rows until a caller adds names
   * and notifies the RecyclerView.
   */
  public ArrayList<String> backupFiles;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The name is read once at bind time and captured by the click handler, so a tap reports the
    // name the row showed when it was last bound.
    final String fileName = this.backupFiles.get(holder.getAdapterPosition());

    if (holder instanceof BackupFileViewHolder) {
      ((BackupFileViewHolder) holder).fileNameText.setText(fileName);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // A tap within a second of the last one is dropped, so one tap restores once.
          if (isClickAllowed()) listener.onBackupFileClick(fileName);
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflates with the context passed to the constructor rather than the parent's; attachToRoot
    // is false so RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context).inflate(R.layout.row_select_backupfile, parent, false);
    return new BackupFileViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return this.backupFiles.size();
  }

  @Override
  public void onClick(View view) {
    this.isClickAllowed();
  }


  public interface OnBackupFileClickListener {

    void onBackupFileClick(String fileName);
  }

  public final class BackupFileViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView fileNameText;

    public BackupFileViewHolder(View itemView) {
      super(itemView);
      View child = itemView.findViewById(R.id.tvFileName);
      fileNameText =
          (AppCompatTextView) child;
    }
  }

  public BackupFileAdapter(Context context,
      BackupFileAdapter.OnBackupFileClickListener listener) {
    super();
    this.context = context;
    this.listener = listener;
    this.backupFiles = new ArrayList<String>();
  }
}
