/*
 * Plays one video from a list handed over in the launching Intent and lets the user step through
 * the list, share the current video, send it to one fixed app, or save or delete it. The shared
 * state is the mutable `position` index into `videos`: onCreate reads both from the Intent, the
 * media controller's previous/next buttons move it through PrevNextClickListener, and every button
 * action reads it to pick the file. The boolean extra "saved" decides whether the second button
 * copies the video into public storage or deletes it. View lookups go through findCachedView,
 * which both the activity and the listener use.
 */
package com.prilavex.autoreply.activity

import alina.allanas.autoreply.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.main.ResourceIds
import app.autoreply.fragments.SaveVideosFragment
import app.activity.listeners.VideoCloseListener
import app.activity.listeners.VideoCompletionListener
import app.main.models.SelectedPath
import app.prefs.AppPreferences
import app.main.storage.AppPaths
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class VideoViewerActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Index of the shown video; the nested listener changes it directly, and clampPosition pulls
     * it back into the list before a button action reads it.
     */
    @JvmField var position = 0
    /**
     * Replaced in onCreate by the list from the "videos" extra; entries are read by index
     * everywhere, so the Intent must supply it.
     */
    @JvmField var videos: ArrayList<SelectedPath> = ArrayList()
    /**
     * Both listeners hold this activity and change its position; only the mode number, 0 or 1,
     * tells them apart.
     */
    private val nextClickListener: View.OnClickListener = PrevNextClickListener(0, this)
    private val prevClickListener: View.OnClickListener = PrevNextClickListener(1, this)

    /**
     * Handles the three bottom buttons by view id; each branch works on the video at the current
     * position.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llSetStatus -> try {
                clampPosition()
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "video/*"
                // Restricting the Intent to one package means the send fails with
                // ActivityNotFoundException when that app is absent, which the catch below turns
                // into a toast.
                shareIntent.setPackage("com.whatsapp")
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT, this.getString(R.string.sharevia) + ": " +
                            this.getString(R.string.rateUrl) + packageName
                )

                val videoPath = this.videos!![this.position].path
                val mediaFile = File(videoPath)
                // The authority passed is the app's package name, so a FileProvider with that
                // authority must be declared and must cover the file's directory, or this call
                // throws.
                val mediaStoragePath = FileProvider.getUriForFile(this, this.packageName, mediaFile)
                shareIntent.putExtra(Intent.EXTRA_STREAM, mediaStoragePath)
                this.startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    applicationContext, getString(R.string.error_whats_app_not_installed),
                    Toast.LENGTH_LONG
                ).show()
            }
            // Intent extras must be present or this throws; a "saved" value of true selects the
            // delete branch.
            R.id.llSaveImage -> if (!intent.extras!!
                    .getBoolean("saved")
            ) {
                try {
                    clampPosition()
                    val item = videos!![position]
                    val videosFolder = AppPaths.statusVideosPath
                    val videoFolderStorage = File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ), videosFolder
                    )
                    if (!videoFolderStorage.exists()) {
                        videoFolderStorage.mkdirs()
                    }
                    val path = item.path
                    // Keeps the text after the last slash, e.g. "/a/b/clip.mp4" gives index 4 + 1
                    // = 5 and the name "clip.mp4".
                    val nameStart = path!!.lastIndexOf("/") + 1
                    val newFileName = path.substring(nameStart)
                    try {
                        // Built by string joining, so AppPaths.statusVideosFolder must carry its
                        // own slashes to land inside the folder created above.
                        val newMediaFile = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                .toString() + AppPaths.statusVideosFolder + newFileName
                        )
                        // Copies in 1024-byte chunks; `use` closes both streams even when the copy
                        // throws, and the media scanner is told of the new file so galleries can
                        // list it.
                        FileInputStream(File(item.path)).use { `in` ->
                            FileOutputStream(newMediaFile).use { out ->
                                `in`.copyTo(out, 1024)
                                MediaScannerConnection.scanFile(
                                    this, arrayOf(newMediaFile.path), arrayOf("video/*"), null
                                )
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // On a failed copy the method stops before the success toast and the
                        // broadcast.
                        return
                    }
                    Toast.makeText(this, R.string.file_saved_success, Toast.LENGTH_SHORT).show()
                    // The action string is the fragment's class name, so only a local receiver
                    // registered under that exact name is notified.
                    val intent = Intent(SaveVideosFragment::class.java.name)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                } catch (e: Exception) {
                }
            } else {
                val direct = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "/AutoReply/StatusImages"
                )
                if (!direct.exists()) {
                    direct.mkdirs()
                }
                try {
                    // Deletion is tried three ways in turn: the path as given, its canonical form,
                    // then the bare file name inside the app's private files folder through
                    // Context.deleteFile.
                    val mPath = videos!![position].path
                    val file = File(mPath)
                    file.delete()
                    if (file.exists()) {
                        file.canonicalFile.delete()
                        if (file.exists()) {
                            deleteFile(file.name)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // A video that could not be removed stays shown, with no message.
                if (File(videos!![position].path).exists()) return
                Toast.makeText(this, R.string.file_delete_success, Toast.LENGTH_SHORT).show()
                val intent = Intent(SaveVideosFragment::class.java.name)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                // The activity closes only after a successful delete, since the viewed file is
                // gone.
                super.onBackPressed()
                finish()
            }
            R.id.llShareImage -> try {
                clampPosition()
                val videoShareIntent = Intent(Intent.ACTION_SEND)
                videoShareIntent.putExtra(
                    Intent.EXTRA_TEXT, this.getString(R.string.sharevia) + ": " +
                            this.getString(R.string.rateUrl) + packageName
                )
                // The receiving app gets read and write access only to the content URI placed in
                // EXTRA_STREAM.
                videoShareIntent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                videoShareIntent.type = "video/*"
                val mediaFile = File(videos!![position].path)
                val mediaStoragePath = FileProvider.getUriForFile(this, this.packageName, mediaFile)
                videoShareIntent.putExtra(Intent.EXTRA_STREAM, mediaStoragePath)
                startActivity(Intent.createChooser(videoShareIntent, getString(R.string.share_via)))
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme values 0 to 22 map to Style1 to Style23; any other value, negative included, falls
        // to Style24.
        when (AppPreferences.holder.instance.activeTheme) {
            0 -> setTheme(R.style.Style1)
            1 -> setTheme(R.style.Style2)
            2 -> setTheme(R.style.Style3)
            3 -> setTheme(R.style.Style4)
            4 -> setTheme(R.style.Style5)
            5 -> setTheme(R.style.Style6)
            6 -> setTheme(R.style.Style7)
            7 -> setTheme(R.style.Style8)
            8 -> setTheme(R.style.Style9)
            9 -> setTheme(R.style.Style10)
            10 -> setTheme(R.style.Style11)
            11 -> setTheme(R.style.Style12)
            12 -> setTheme(R.style.Style13)
            13 -> setTheme(R.style.Style14)
            14 -> setTheme(R.style.Style15)
            15 -> setTheme(R.style.Style16)
            16 -> setTheme(R.style.Style17)
            17 -> setTheme(R.style.Style18)
            18 -> setTheme(R.style.Style19)
            19 -> setTheme(R.style.Style20)
            20 -> setTheme(R.style.Style21)
            21 -> setTheme(R.style.Style22)
            22 -> setTheme(R.style.Style23)
            else -> setTheme(R.style.Style24)
        }
        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // it up.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoviewer)
        val toolbar = findCachedView(ResourceIds.toolbar) as Toolbar?
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setTitle("")
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // toolbar must exist in the layout; a missing view throws here.
        toolbar!!.setNavigationOnClickListener(VideoCloseListener(this))
        intent.getIntExtra("CONTENT_TYPE", 0)
        // The cast assumes the "videos" extra holds a list of SelectedPath; a missing extra makes
        // the cast throw.
        videos = intent.getSerializableExtra("videos") as ArrayList<SelectedPath>
        position = intent.getIntExtra("position", 0)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(findCachedView(ResourceIds.videoView) as VideoView?)
        mediaController.setMediaPlayer(findCachedView(ResourceIds.videoView) as VideoView?)
        // The path is turned into a URI after replacing each "%20" with a space, e.g.
        // "/x/my%20clip.mp4" becomes "/x/my clip.mp4".
        val videoUrlWithOutSpaces = videos!![position].path
        val p = Pattern.compile("%20")
        val m = p.matcher(videoUrlWithOutSpaces)
        val withSpaces = m.replaceAll(" ")
        val video = Uri.parse(withSpaces)
        val vv = findCachedView(ResourceIds.videoView) as VideoView?
        vv!!.setMediaController(mediaController)
        vv.setVideoURI(video)
        vv.start()
        vv.setOnCompletionListener(VideoCompletionListener(this))
        // MediaController takes the next listener first, then the previous one, matching the two
        // modes built above.
        mediaController.setPrevNextListeners(nextClickListener, prevClickListener)
        val llSetStatus = findCachedView(ResourceIds.llSetStatus) as LinearLayout
        llSetStatus.setOnClickListener(this)
        val llSaveImage = findCachedView(ResourceIds.llSaveImage) as LinearLayout
        llSaveImage.setOnClickListener(this)
        val llShareStatus = findCachedView(ResourceIds.llShareImage) as LinearLayout
        llShareStatus.setOnClickListener(this)
        // The same "saved" flag that picks the click branch also sets the second button's icon and
        // label, so the two stay in step.
        if (intent.extras!!
                .getBoolean("saved")
        ) {
            (findCachedView(ResourceIds.imgSave) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_delete)
            )
            (findCachedView(ResourceIds.tvSave) as AppCompatTextView).text = getString(R.string.delete)
        } else {
            (findCachedView(ResourceIds.imgSave) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_download))
            (findCachedView(ResourceIds.tvSave) as AppCompatTextView).text = getString(R.string.saved)
        }
    }

    /**
     * Created lazily on the first lookup; it is keyed by view id.
     */
    private var viewCache: HashMap<Int?, View?>? = null
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that found no view stores null, so it is retried on the next call rather than
        // cached.
        if (viewCache!![id] == null) {
            viewCache!![id] = findViewById(id)
        }
        return viewCache!![id]
    }

    /**
     * finish is called after the default back handling so the activity is closed either way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Pulls position into the list, e.g. with 3 videos 5 becomes 2 and -1 becomes 0.
     */
    fun clampPosition() {
        val position = this.position
        if (position < 0) {
            this.position = 0
        } else if (position >= videos!!.size) {
            this.position = videos!!.size - 1
        }
    }

    // Mode 0 moves to the next video, any other mode to the previous one.
    private class PrevNextClickListener(
        mode: Int,
        videoViewerActivity: VideoViewerActivity
    ) : View.OnClickListener {

        private val mode = mode
        private val videoViewerActivity = videoViewerActivity

        /**
         * The branches move one step and then stop at the ends instead of wrapping: next from the
         * last of 3 videos goes 2 to 3, then back to 2, and previous from 0 goes to -1, then back
         * to 0, without changing the video.
         */
        override fun onClick(v: View?) {
            if (mode == 0) {
                videoViewerActivity.position = videoViewerActivity.position + 1
                if (videoViewerActivity.position < videoViewerActivity.videos!!.size) {
                    // A null entry is stepped over by moving one more place.
                    if (videoViewerActivity.videos!![videoViewerActivity.position] == null) {
                        videoViewerActivity.position = videoViewerActivity.position + 1
                    }
                }
                // Only a position still inside the list loads and starts a new video.
                if (videoViewerActivity.position < videoViewerActivity.videos!!.size) {
                    try {
                        val vv = videoViewerActivity.findCachedView(ResourceIds.videoView) as VideoView?
                        vv!!
                        val videoUrlWithOutSpaces = videoViewerActivity.videos!![videoViewerActivity.position].path
                        val p = Pattern.compile("%20")
                        val m = p.matcher(videoUrlWithOutSpaces)
                        val withSpaces = m.replaceAll(" ")
                        val video = Uri.parse(withSpaces)
                        vv.setVideoURI(video)
                        vv.start()
                    } catch (outOfBoundsException: IndexOutOfBoundsException) {
                        // Do nothing.
                    }
                } else {
                    videoViewerActivity.position = videoViewerActivity.videos!!.size - 1
                }
            } else {
                videoViewerActivity.position = videoViewerActivity.position - 1
                // The check stops at index 1, so a null entry at index 0 is not stepped over.
                if (videoViewerActivity.position > 0) {
                    if (videoViewerActivity.videos!![videoViewerActivity.position] == null) {
                        videoViewerActivity.position = videoViewerActivity.position - 1
                    }
                }
                // Zero is still valid here, so the first video can be reached.
                if (videoViewerActivity.position >= 0) {
                    try {
                        val vv = videoViewerActivity.findCachedView(ResourceIds.videoView) as VideoView?
                        vv!!
                        val videoUrlWithOutSpaces = videoViewerActivity.videos!![videoViewerActivity.position].path
                        val p = Pattern.compile("%20")
                        val m = p.matcher(videoUrlWithOutSpaces)
                        val withSpaces = m.replaceAll(" ")
                        val video = Uri.parse(withSpaces)
                        vv.setVideoURI(video)
                        vv.start()
                    } catch (outOfBoundsException: IndexOutOfBoundsException) {
                        // Do nothing.
                    }
                } else {
                    videoViewerActivity.position = 0
                }
            }
        }
    }
}
