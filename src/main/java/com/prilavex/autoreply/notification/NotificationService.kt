/*
 * Listens to posted notifications, turns each one from four configured packages into a
 * ReceivedMessage, and passes it with the original StatusBarNotification to handleNotification.
 * While the "isenable" preference is on and listener access is granted, the service stays in the
 * foreground with an ongoing, low-importance notification. refreshForeground rebuilds that
 * notification on create and on each RefreshServiceNotificationEvent delivered on the main thread.
 * For each posting, onNotificationPosted checks the preference and the package, and
 * handleStatusBarNotification filters by tag and action count. It then parses the title with
 * parseGroupTitle when the tag contains '@', or with parseSingleTitle otherwise.
 */
package com.prilavex.autoreply.notification

import alina.allanas.autoreply.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import app.dialogflow.handleNotification
import app.event.RefreshServiceNotificationEvent
import app.main.models.ReceivedMessage
import app.prefs.AppPreferences
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationService : NotificationListenerService() {

    /**
     * Both builder fields are assigned only in refreshForeground, so reading them before it runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBuilder: NotificationCompat.Builder

    lateinit var mNotification: Notification

    fun refreshForeground() {

        try {

            // The secure setting lists the enabled listener components; if "isenable" is off, the
            // setting is null, or this class name is absent, the foreground notification is
            // removed and nothing is built; an exception here is swallowed and the build goes
            // ahead.
            var list =
                Settings.Secure.getString(contentResolver, "enabled_notification_listeners")


            if (!AppPreferences.holder.instance.getPreference("isenable", true) || list == null || !list.contains(
                    NotificationService::class.java.name
                )
            ) {
                stopForeground(true)
                return
            }
        } catch (e: Exception) {
        }

        // From Android O the notification needs a channel; it uses id packageName + "_mute" with
        // low importance and no sound, and re-creating it with the same id on each refresh does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val nc = NotificationChannel(
                packageName + "_mute",
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            nc.setSound(null, null)
            nc.description = getString(R.string.app_name)
            nm.createNotificationChannel(nc)
        }
        mBuilder = NotificationCompat.Builder(this, packageName + "_mute")

        val pendingIntent = PendingIntent.getActivity(
            this,
            0, Intent(this, SplashActivity::class.java), 0
        )
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setOngoing(true)

        mBuilder.setPriority(Notification.PRIORITY_MAX)
        mBuilder.setAutoCancel(false)
        mBuilder.setContentTitle(getString(R.string.app_currntly_active))
        mBuilder.setContentText(getString(R.string.taap_to_open_app))
        mBuilder.setSmallIcon(R.drawable.ic_notification)
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_header))

        // The check above returns when "isenable" is false, so the private-visibility branch runs
        // only if that check threw or the preference changed in between.
        if (AppPreferences.holder.instance.getPreference("isenable", true)) {
            mNotification = mBuilder.build()
        } else {
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            mNotification = mBuilder.build()
        }

        // Before O there is no channel, so defaults are set to lights only, leaving out the
        // default sound and vibration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mNotification.defaults = Notification.DEFAULT_LIGHTS
        }
        // Id 1 is reused, so each refresh replaces the shown notification instead of adding one.
        startForeground(1, mNotification)
    }

    @Synchronized
    fun handleStatusBarNotification(sbn: StatusBarNotification) {
        // Untagged notifications and those with fewer than two actions are ignored.
        val tag = sbn.tag ?: return

        if (sbn.notification.actions.size < 2) return

        // A tag whose '@' sits at index 0 to 2 is dropped; "ab@x" (index 2) stops here, while
        // "abc@x" (index 3) continues.
        if (tag.contains("@") && tag.indexOf('@') < 3) return

        val msg = ReceivedMessage()
        msg.packageName = sbn.packageName

        if (sbn.notification.largeIcon != null) {
            msg.icon = sbn.notification.largeIcon
        }

        // Each step has its own try, so a failure keeps the fields set so far and still reaches
        // handleNotification.
        try {
            if (tag.contains("@")) {
                parseGroupTitle(tag, msg, sbn)
            } else {
                parseSingleTitle(tag, msg, sbn)
            }
        } catch (e: Exception) {
        }

        try {
            msg.time = sbn.notification.`when`
        } catch (e: Exception) {
        }

        try {
            var messageText =
                sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)

            if (null != messageText) {
                msg.messageText = messageText.toString().trim()
                // Plain text gets type 0; a trailing camera or microphone emoji swaps in the
                // current values of msg.sourceType or msg.sourceId.
                msg.messageType = 0
                if (msg.messageText.endsWith("📷", true)) {
                    msg.messageType = msg.sourceType
                } else if (msg.messageText.endsWith("🎤", true)) {
                    msg.messageType = msg.sourceId
                }
            }

            // A picture extra overrides the large icon; when it is missing, the null cast to
            // Bitmap throws and is caught, so the large icon and the text fields set above stay.
            msg.icon = sbn.notification.extras.get(Notification.EXTRA_PICTURE) as Bitmap

        } catch (e: Exception) {

        }

        handleNotification(msg, sbn)
    }

    fun parseSingleTitle(
        tag: String,
        msg: ReceivedMessage,
        sbn: StatusBarNotification
    ) {
        // messageGroup keeps the raw tag in both branches below.
        msg.messageGroup = tag
        val title = sbn.notification.extras.get(Notification.EXTRA_TITLE)
        val extras = sbn.notification.extras
        // The is-group extra is present only on conversation-style notifications; its title is
        // split on ':' into a sender prefix and a conversation name.
        if (title != null && extras.get(Notification.EXTRA_IS_GROUP_CONVERSATION) != null) {
            msg.fromGroup = extras.get(Notification.EXTRA_IS_GROUP_CONVERSATION) as Boolean
            // GROUPNAME: CONVERNAME then PHONENUMBER: CONVERNAME
            val array = title.toString().split(":")

            msg.phoneNumber = array[0].trim()
            msg.converName = if (array.size > 1) array.last().trim() else array[0].trim()
            var groupName = array[0]
            if (msg.fromGroup) {
                try {

                    // Everything before the last ':' becomes the group name, and a trailing "(x
                    // y)" part is cut; for "Family (3 messages): Ann", "Family (3 messages)"
                    // splits on '(' into "Family " and "3 messages)", the last has two words, so
                    // the result is "Family".
                    if (array.size >= 2) {
                        groupName = array.subList(0, array.size - 1).joinToString(":")
                        val arrayIn = groupName.split("(")
                        groupName =
                            if (arrayIn.size >= 2 && arrayIn.last()
                                    .split(" ").size == 2
                            ) {
                                arrayIn.subList(0, arrayIn.size - 1).joinToString("(")
                            } else {
                                arrayIn.joinToString("(")
                            }
                    }
                } catch (e: java.lang.Exception) {
                }
                msg.groupName = groupName.trim()
            }
        } else if (title != null) {
            // titles of the form "name @ group"
            val titleString = title.toString()

            if (titleString.contains(" @ ")) {
                try {
                    // For "Ann @ Family" the '@' is at index 4, giving converName "Ann " and
                    // groupName " Family", both untrimmed.
                    val atIndex = titleString.indexOf("@")
                    msg.converName = titleString.substring(0, atIndex)
                    msg.groupName = titleString.substring(atIndex + 1)
                    msg.fromGroup = true
                } catch (ex: Exception) {
                }

            } else {

                msg.converName = title.toString()
            }
        }
    }


    fun parseGroupTitle(
        tag: String,
        msg: ReceivedMessage,
        sbn: StatusBarNotification
    ) {
        // This is the same guard as in handleStatusBarNotification, so a direct call also rejects
        // an early '@'.
        if (tag.indexOf('@') < 3) return
        msg.messageGroup = tag
        val title = sbn.notification.extras.get(Notification.EXTRA_TITLE)
        val converName: String
        if (tag.endsWith("@g.us", true)) {
            // group
            msg.fromGroup = true
            msg.phoneNumber = tag.substring(0, tag.indexOf("-"))
            if (title == null) return

            var groupName = title.toString()

            try {
                val array = groupName.split(":")
                // GROUPNAME: CONVERNAME then PHONENUMBER: CONVERNAME
                if (array.size >= 2) {
                    groupName = array.subList(0, array.size - 1).joinToString(":")
                    val arrayIn = groupName.split("(")
                    groupName =
                        if (arrayIn.size >= 2 && arrayIn.last()
                                .split(" ").size == 2
                        ) {
                            arrayIn.subList(0, arrayIn.size - 1).joinToString("(")
                        } else {
                            arrayIn.joinToString("(")
                        }
                }
            } catch (e: java.lang.Exception) {
            }
            msg.groupName = groupName.trim()
            converName = groupName.trim()
        } else {

            msg.fromGroup = false
            // The text before the first '@' is the number, so "abc@x" gives "abc"; a null title
            // returns before converName is set.
            msg.phoneNumber = tag.substring(0, tag.indexOf('@'))
            if (title == null) {
                return
            } else {
                converName = title.toString()
            }
        }
        msg.converName = converName

    }


    override fun onCreate() {
        super.onCreate()
        refreshForeground()
        // The isRegistered guard avoids EventBus rejecting a second registration; onDestroy
        // unregisters and swallows any error.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshServiceNotificationEvent: RefreshServiceNotificationEvent) {
        refreshForeground()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }

    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {

        try {
            val packageName = sbn.packageName

            if (!AppPreferences.holder.instance.getPreference("isenable", true)) return


            // Only the four package names from string resources pass, compared ignoring case; a
            // null AppAutoReply.instance throws here, and the exception is printed rather than
            // rethrown.
            if (!(packageName.equals(AppAutoReply.instance!!.getString(R.string.wa_official_package), true)
                        || packageName.equals(AppAutoReply.instance!!.getString(R.string.wa_business_package), true)
                        || packageName.equals(AppAutoReply.instance!!.getString(R.string.wa_gb_package), true) || packageName.equals(
                    AppAutoReply.instance!!.getString(
                        R.string.wa_og_package
                    ), true
                ))
            ) return
            handleStatusBarNotification(sbn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
