/*
 * Shows a list of status files as image and video thumbnails, and turns each null entry in the
 * list into a native ad row. Binding loads each thumbnail through Glide and, for .mp4 and .avi
 * files, starts a VideoDurationTask that fills in a duration label. Outside selection mode a tap
 * opens the image or video viewer with the whole list and the tapped position. In selection mode
 * taps and long presses go to the OnStatusClickListener, and selectionMode together with each
 * entry's selected flag decides whether the check icon shows.
 */
package app.autoreply.adapter

import alina.allanas.autoreply.R
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.main.models.SelectedPath
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.ImageViewerActivity
import com.prilavex.autoreply.activity.VideoViewerActivity
import java.util.Locale

class StatusListAdapter(
    private val context: Context,
    private var statusModelList: ArrayList<SelectedPath?>,
    private val savedMode: Boolean,
    private val clickListener: OnStatusClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val requestManager: RequestManager = Glide.with(context)

    interface OnStatusClickListener {
        fun onItemClick(position: Int)

        fun onItemLongClick(position: Int)
    }

    /**
     * This is read on every click and every bind but never set here, so callers must rebind the
     * rows after changing it for the check icons to update.
     */
    var selectionMode: Boolean = false

    class StatusViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val mainLayout: RelativeLayout = itemView.findViewById(R.id.rlMain)
        val videoInfoLayout: RelativeLayout = itemView.findViewById(R.id.rlVideoInfo)
        val statusImage: AppCompatImageView = itemView.findViewById(R.id.ivStatus)
        var videoDurationView: AppCompatTextView = itemView.findViewById(R.id.tvVideoDuration)
        val selectedIcon: AppCompatImageView = itemView.findViewById(R.id.ivSelected)
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: FrameLayout = itemView.findViewById(R.id.adContainer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is a status row. Any other type (getItemViewType gives 2 for null entries) gets
        // the ad layout.
        if (viewType == 1) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.status_list_row, parent, false)
            return StatusViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.native_ad_row, parent, false)
            return AdViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StatusViewHolder) {
            // The !! holds because this branch runs only for view type 1, which getItemViewType
            // gives to non-null entries.
            val path = statusModelList[position]!!.path

            // Lowercasing makes the match case-insensitive, so "CLIP.MP4" counts as a video. Every
            // other extension is treated as an image.
            if (path.lowercase(Locale.getDefault()).endsWith(".mp4") || path.lowercase(
                    Locale.getDefault()
                ).endsWith(".avi")
            ) {
                holder.videoInfoLayout.visibility = View.VISIBLE
                // Reading the duration touches the file, so it runs on the thread pool and writes
                // the label back on the UI thread, unless the row has been bound to another file.
                holder.videoDurationView.tag = path
                VideoDurationTask(holder.videoDurationView, path).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
                )
            } else {
                holder.videoInfoLayout.visibility = View.GONE
            }

            val imageView = holder.statusImage

            requestManager
                .load(path)
                .transition(withCrossFade(
                    DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(false)
                        .build()
                ))
                .into(imageView)

            // The lambda captures the position and path of this bind. A row that moves keeps the
            // old values until it is rebound.
            holder.mainLayout.setOnClickListener {
                if (!selectionMode) {
                    if (path.lowercase(Locale.getDefault()).endsWith(".mp4") || path.lowercase(
                            Locale.getDefault()
                        ).endsWith(".avi")
                    ) {
                        val intent = Intent(context, VideoViewerActivity::class.java)
                        // The viewer receives the full list, ad placeholders included, along with
                        // the tapped index into that list and the savedMode flag.
                        intent.putExtra("videos", statusModelList)
                        intent.putExtra("position", position)
                        intent.putExtra("saved", savedMode)
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(context, ImageViewerActivity::class.java)
                        intent.putExtra("images", statusModelList)
                        intent.putExtra("position", position)
                        intent.putExtra("saved", savedMode)
                        context.startActivity(intent)
                    }
                } else {
                    clickListener.onItemClick(position)
                }
            }

            holder.mainLayout.setOnLongClickListener {
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                clickListener.onItemLongClick(position)
                true
            }

            if (statusModelList[position]!!.selected && selectionMode) {
                holder.selectedIcon.visibility = View.VISIBLE
            } else {
                holder.selectedIcon.visibility = View.GONE
            }

        } else if (holder is AdViewHolder) {
            // If the application instance or its ad provider is null, the container stays as it
            // was inflated.
            AppAutoReply.instance?.adProvider?.showNative(holder.adContainer)
        }
    }

    override fun getItemCount(): Int = statusModelList.size

    // Null entries are ad rows
    override fun getItemViewType(position: Int): Int {
        return if (statusModelList[position] == null) 2 else 1
    }

    class VideoDurationTask(
        private val durationView: AppCompatTextView,
        private val filePath: String
    ) : AsyncTask<Any, Void?, Any>() {

        /**
         * For example, 3725000 ms gives 5 s, 2 min and 1 h, so "01:02:05", while 125000 ms has
         * zero hours and gives "02:05". Hours are taken modulo 24. Any failure gives an empty
         * string.
         */
        private fun formatDuration(path: String): String {
            try {
                val retriever = MediaMetadataRetriever()
                val duration = try {
                    retriever.setDataSource(path)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                } finally {
                    // release runs in finally, so the retriever is freed even when setDataSource
                    // throws on an unreadable file.
                    retriever.release()
                }
                // A null or non-numeric duration makes parseLong throw, and the outer catch turns
                // that into an empty label.
                val millis = java.lang.Long.parseLong(duration)
                val seconds = (millis / 1000) % 60
                val minutes = (millis / 1000 / 60) % 60
                val hours = (millis / 1000 / 60 / 60) % 24
                return if (hours == 0L) {
                    String.format("%02d:%02d", minutes, seconds)
                } else {
                    String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }
            } catch (th: java.lang.Exception) {
                return ""
            }
        }

        /**
         * formatDuration already catches its own exceptions, so this catch is a second guard and
         * the result is always a String.
         */
        override fun doInBackground(vararg params: Any?): Any {
            var result: String
            try {
                result = formatDuration(filePath)
            } catch (ignore: java.lang.Exception) {
                result = ""
            }
            return result
        }

        override fun onPostExecute(result: Any) {
            super.onPostExecute(result)
            // The String equality check is against the path stored at bind time. An empty result
            // still clears the label.
            if (durationView.tag == filePath) durationView.text = (result as String)
        }
    }
}
