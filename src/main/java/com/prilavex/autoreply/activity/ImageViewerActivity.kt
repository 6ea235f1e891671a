/*
 * Shows a swipeable pager of image files passed in through the launching intent and lets the user
 * share, post, save or delete the image on screen. onCreate applies the stored theme, reads the
 * "images", "position" and "saved" extras, and wires up the pager and the three action rows.
 * onClick then acts on the entry of images at the pager's current item. The "saved" extra decides
 * whether the first action copies that file into public Pictures storage or deletes it, and both
 * paths send a local broadcast whose action is the SaveImagesFragment class name. Deleting the
 * last image closes the viewer.
 */
package com.prilavex.autoreply.activity

import alina.allanas.autoreply.R

import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import app.autoreply.adapter.ImagePagerAdapter
import app.autoreply.fragments.SaveImagesFragment
import app.activity.listeners.ImageViewerCloseListener
import app.activity.listeners.ImageViewerPageListener
import app.main.models.SelectedPath
import app.prefs.AppPreferences
import app.main.storage.AppPaths

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

class ImageViewerActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Backing list shared with the pager adapter, so removing an entry here changes what the pager
     * shows; entries are typed nullable but are dereferenced with !! wherever they are read.
     */
    var images = ArrayList<SelectedPath?>()
    var position: Int = 0
    /**
     * Assigned in onCreate before any click listener is attached, so onClick can use it without a
     * check.
     */
    lateinit var imageSliderAdapter: ImagePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up; values 0 to 22 map to Style1 to Style23 (for example 5 gives Style6), and
        // anything else, including negatives, falls to Style24.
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
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imageviewer)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        toolbar.setNavigationOnClickListener(ImageViewerCloseListener(this))

        try {
            // A missing extra yields null, and the cast to a non-null list then throws; the catch
            // keeps the initial empty list, so the pager simply has no pages.
            images = intent.getSerializableExtra("images") as ArrayList<SelectedPath?>
        } catch (ignored: Exception) {
        }

        // Defaults to the first page when the caller passes no position.
        position = intent.getIntExtra("position", 0)

        imageSliderAdapter = ImagePagerAdapter(this, images)

        findViewById<ViewPager>(R.id.viewPager).adapter = imageSliderAdapter

        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position)

        findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(ImageViewerPageListener(this))

        findViewById<LinearLayout>(R.id.llSaveImage).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.llSetStatus).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.llShareImage).setOnClickListener(this)

        // Throws if the intent carries no extras at all; an absent "saved" key reads as false and
        // selects save mode, which must match the branch chosen in onClick.
        if (intent.extras!!.getBoolean("saved")) {
            findViewById<ImageView>(R.id.imgSave).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_delete
                )
            )
            findViewById<AppCompatTextView>(R.id.tvSave).text = getString(R.string.delete)
        } else {
            findViewById<ImageView>(R.id.imgSave).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_download
                )
            )
            findViewById<AppCompatTextView>(R.id.tvSave).text = getString(R.string.saved)
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // Every failure here, such as a file outside the FileProvider's configured paths, is
            // swallowed, so the tap does nothing.
            R.id.llShareImage -> try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.type = "image/*"
                val file = File(
                    images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!.path
                )
                // The provider authority is the app's package name, so a FileProvider must be
                // declared under that authority or getUriForFile throws.
                val fileUri = FileProvider.getUriForFile(this, this.packageName, file)
                intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.sharevia) + ": " + getString(R.string.rateUrl) + this.packageName
                )
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
            } catch (e: Exception) {
            }

            R.id.llSetStatus -> try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                // Restricting the intent to one package means startActivity throws
                // ActivityNotFoundException when that app is absent, which the catch turns into a
                // toast; other exceptions are not caught.
                shareIntent.setPackage("com.whatsapp")
                val file = File(
                    images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!.path
                )
                val fileUri = FileProvider.getUriForFile(this, this.packageName, file)
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.sharevia) + ": " + getString(R.string.rateUrl) + this.packageName
                )
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    applicationContext,
                    R.string.error_whats_app_not_installed,
                    Toast.LENGTH_LONG
                ).show()
            }

            // The same "saved" flag read in onCreate picks copying in save mode and deleting
            // otherwise.
            R.id.llSaveImage -> if (!intent.extras!!.getBoolean("saved")) {
                try {
                    val paths = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "/AutoReply/StatusImages"
                    )
                    if (!paths.exists()) {
                        paths.mkdirs()
                    }

                    // Keeps only the text after the last slash, so "/x/y/pic%201.jpg" gives
                    // "pic%201.jpg"; the destination name keeps the %20 even though the source
                    // path below does not.
                    val imgName = images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!
                        .path
                        .substring(images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!.path.lastIndexOf("/") + 1)
                    // Turn URL-encoded spaces back into plain spaces
                    val pat = Pattern.compile("%20")
                    // For the same path this opens "/x/y/pic 1.jpg".
                    val source = File(
                        pat.matcher(
                            images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!.path
                        )
                            .replaceAll(" "),
                    )
                    // Built by plain string concatenation, so AppPaths.statusImagesFolder must
                    // supply the separators around the folder name.
                    val destination = File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ).toString() + AppPaths.statusImagesFolder + imgName
                    )
                    FileInputStream(source).use { inStream ->
                        FileOutputStream(destination).use { outStream ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // read returns the number of bytes filled, up to 1024, and -1 at end
                            // of stream; writing only length bytes keeps the final partial chunk
                            // from carrying stale bytes.
                            while (inStream.read(buffer).also { length = it } != -1) {
                                outStream.write(buffer, 0, length)
                            }
                            // Asks the media scanner to index the new file so gallery apps can see
                            // it; the null callback means no completion is awaited.
                            MediaScannerConnection.scanFile(
                                this.applicationContext,
                                arrayOf(destination.path),
                                arrayOf("image/*"),
                                null
                            )
                        }
                    }
                    Toast.makeText(this, getString(R.string.file_saved_success), Toast.LENGTH_SHORT)
                        .show()
                    // Any receiver registered for this action string is told the saved set
                    // changed; on an exception earlier in the block, neither the toast nor this
                    // broadcast happens.
                    val intent = Intent(SaveImagesFragment::class.java.name)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                } catch (ignored: Exception) {
                }
            } else {
                val paths = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "/AutoReply/StatusImages"
                )
                if (!paths.exists()) {
                    paths.mkdirs()
                }
                try {
                    // Reads the pager's current item each time, so the index used for the delete,
                    // the existence check and removeAt is the same as long as the page does not
                    // change in between.
                    val file = File(
                        images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!.path
                    )
                    file.delete()
                    // Fall back to the canonical path, then to app-private storage
                    if (file.exists()) {
                        file.canonicalFile.delete()
                        if (file.exists()) {
                            // deleteFile only looks in the app's private files directory and uses
                            // the bare name, so it removes a file there with the same name rather
                            // than the file at the original path.
                            this.deleteFile(file.name)
                        }
                    }
                } catch (e: IOException) {
                    // Only canonicalFile can throw IOException here; the check below still runs
                    // afterwards.
                    e.printStackTrace()
                }
                // A file that could not be removed keeps its entry, with no message. Re-setting the
                // adapter makes the pager rebuild its pages for the shorter list.
                if (File(images[findViewById<ViewPager>(R.id.viewPager).currentItem]!!.path).exists()) return
                images.removeAt(findViewById<ViewPager>(R.id.viewPager).currentItem)
                findViewById<ViewPager>(R.id.viewPager)
                    .adapter = imageSliderAdapter
                Toast.makeText(this, R.string.file_delete_success, Toast.LENGTH_SHORT).show()
                // Fires after the adapter has already been re-set; both steps are tied to the list
                // having shrunk by one entry.
                imageSliderAdapter.notifyDataSetChanged()
                val intent = Intent(SaveImagesFragment::class.java.name)
                // Same action as in save mode, so listeners refresh after a delete as well.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                // With no images left there is nothing for the pager to show, so the viewer is
                // closed.
                if (images.size == 0) {
                    onBackPressed()
                }
            }
        }
    }

}
