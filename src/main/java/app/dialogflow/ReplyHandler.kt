/*
 * Decides whether and how to auto-reply to a chat notification, then sends the reply through the
 * notification's own reply action. handleNotification drops duplicates, stores the message, loads
 * the active rules for the source app and filters them by chat type, contact lists, schedule and
 * text match. It then hands each matching rule to a Dialogflow task, a web server call, or
 * scheduleReply. scheduleReply enforces the rule's pause and repeat settings and calls sendReply.
 * sendReply fills placeholders, fires the action's PendingIntent with RemoteInput results, may
 * post a notice and records the reply in the database that scheduleReply's pause check counts.
 */
package app.dialogflow

import alina.allanas.autoreply.R
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.text.Html
import android.text.TextUtils
import app.event.ReplyEvent
import app.main.models.MessageListResponse
import app.main.models.MessageRule
import app.main.models.ReceivedMessage
import app.main.models.ReceivedMessageInfo
import app.main.models.ReplyHistoryEntry
import app.main.models.ReplyRecord
import app.message.store.ReceiveMessageDaoImpl
import app.message.store.ReplyMessageDaoImpl
import app.net.ApiService
import app.prefs.AppPreferences
import app.style.TextStyler
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.databse.AutoReplyDatabase
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput as RemoteInputCompat
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import kotlin.math.min

/**
 * Runs every active rule for the message's app against one received message and starts a reply for
 * each rule that passes all filters, so one message can trigger several replies. It returns an
 * empty string on every path.
 */
fun handleNotification(receivedMessage: ReceivedMessage, sbn: StatusBarNotification): String {
    val database = AutoReplyDatabase.instance!!
    val receiveMessageDao = database.receiveMessageDao()
    // A stored message with the same number and text, found with a time bound 100 units earlier
    // than this message's time, means this notification was already handled.
    val receivedMessages = receiveMessageDao.getDuplicateMessages(
        receivedMessage.phoneNumber, receivedMessage.time - 100, receivedMessage.messageText
    )

    // A duplicate stops everything here, including the ReplyEvent posted at the end.
    if (receivedMessages.size > 0) {
        return ""
    }

    // Storing the message is best effort: any exception is ignored and rule matching still runs,
    // with receivedMessage.id left as it was.
    try {
        // Group messages are looked up by group, text and time, private ones by number and time.
        // This is a second check, separate from the duplicate query above.
        val existingMessage: ReceivedMessage?
        if (receivedMessage.fromGroup) {
            existingMessage = receiveMessageDao.findByMgtAndMessageTextAndTime(
                receivedMessage.messageGroup, receivedMessage.messageText, receivedMessage.time
            )
        } else {
            existingMessage = receiveMessageDao.findByNumberAndTime(
                receivedMessage.phoneNumber, receivedMessage.time
            )
        }
        // The id returned by insert becomes receivedMessage.id, which sendReply later saves in
        // each ReplyRecord.
        if (existingMessage == null) {
            receivedMessage.id = receiveMessageDao.insert(receivedMessage)
        }
    } catch (e: Exception) {
    }

    val replyRules: MutableList<MessageRule> = ArrayList()
    // Each source package maps to an app type from 0 to 3, and only rules of that type are loaded.
    // A package that matches none of the four leaves the list empty, so no rule runs.
    when (receivedMessage.packageName) {
        AppAutoReply.instance!!.getString(R.string.wa_official_package) ->
            replyRules.addAll(database.replyRuleDao().getActiveByAppType(0))

        AppAutoReply.instance!!.getString(R.string.wa_business_package) ->
            replyRules.addAll(database.replyRuleDao().getActiveByAppType(1))

        AppAutoReply.instance!!.getString(R.string.wa_gb_package) ->
            replyRules.addAll(database.replyRuleDao().getActiveByAppType(2))

        AppAutoReply.instance!!.getString(R.string.wa_og_package) ->
            replyRules.addAll(database.replyRuleDao().getActiveByAppType(3))
    }

    for (rule in replyRules) {
        // A rule that has only the single receivedMessagePattern gets it copied into its pattern
        // list, and the change is written back to the database. Later calls then take this branch
        // no more.
        if (rule.receivedMessagePatterns.size == 0 && !TextUtils.isEmpty(rule.receivedMessagePattern)) {
            rule.receivedMessagePatterns.add(rule.receivedMessagePattern)
            database.replyRuleDao().update(rule)
        }

        // replyTo 0 skips group messages and 1 skips private ones. Any other value lets both
        // through.
        if (rule.replyTo == 0 && receivedMessage.fromGroup || rule.replyTo == 1 && !receivedMessage.fromGroup) {
            continue
        }

        // Comma-separated allow list. The rule goes on if at least one trimmed entry matches the
        // conversation name, the group name or the phone number.
        if (rule.specificContactsOrGroups.length > 0) {
            val contacts: List<String> = rule.specificContactsOrGroups.split(",")

            var allow = false
            for (contact in contacts) {
                val contactName = contact.trim()
                // Type 0 is a case-insensitive substring match, so the entry "ann" allows
                // "Joanna". Type 1 needs the whole value equal, ignoring case. Under type 0, an
                // empty entry such as one left by a trailing comma matches every message, because
                // every string contains the empty string.
                if (rule.specificContactsOrGroupsCompareType == 0) {
                    if (receivedMessage.converName.contains(
                            contactName, true
                        ) || receivedMessage.groupName.contains(
                            contactName, true
                        ) || receivedMessage.phoneNumber.contains(
                            contactName, true
                        )
                    ) {
                        allow = true
                    }
                } else if (rule.specificContactsOrGroupsCompareType == 1) {
                    if (receivedMessage.converName.equals(
                            contactName, true
                        ) || receivedMessage.groupName.equals(
                            contactName, true
                        ) || receivedMessage.phoneNumber.equals(
                            contactName, true
                        )
                    ) {
                        allow = true
                    }
                }
            }

            // With any other compare type nothing sets allow, so a non-empty list skips the rule.
            if (!allow && contacts.size > 0) {
                continue
            }
        }

        // Block list with the same matching rules as the allow list. A match on any entry skips
        // the rule, even if the allow list let it through.
        if (rule.ignoreContactsOrGroups.length > 0) {
            val excludedContacts: List<String> = rule.ignoreContactsOrGroups.split(",")

            var excluded = false
            for (contact in excludedContacts) {
                val contactName = contact.trim()
                if (rule.ignoreContactsOrGroupsCompareType == 0) {
                    if (receivedMessage.converName.contains(
                            contactName, true
                        ) || receivedMessage.groupName.contains(
                            contactName, true
                        ) || receivedMessage.phoneNumber.contains(
                            contactName, true
                        )
                    ) {
                        excluded = true
                    }
                } else if (rule.ignoreContactsOrGroupsCompareType == 1) {
                    if (receivedMessage.converName.equals(
                            contactName, true
                        ) || receivedMessage.groupName.equals(
                            contactName, true
                        ) || receivedMessage.phoneNumber.equals(
                            contactName, true
                        )
                    ) {
                        excluded = true
                    }
                }
            }

            if (excluded) {
                continue
            }
        }


        // today is 0 for Sunday through 6 for Saturday, and indexes days, dayStartTime and
        // dayEndTime. Times are "H:mm" strings. A malformed entry throws, the exception is
        // swallowed, and the rule is then treated as within its window.
        if (rule.specificTime) {
            try {
                val calendar = Calendar.getInstance()
                val today = calendar[Calendar.DAY_OF_WEEK] - 1
                // A day switched off in days skips the rule for that whole day.
                if (!rule.days[today]) continue
                val currentHour = calendar[Calendar.HOUR_OF_DAY]
                val currentMinute = calendar[Calendar.MINUTE]
                // An entry such as "09:30" gives hour 9 and minute 30.
                val startHour =
                    rule.dayStartTime[today].split(":".toRegex())[0]
                        .toInt()
                val startMinute =
                    rule.dayStartTime[today].split(":".toRegex())[1]
                        .toInt()
                val endHour =
                    rule.dayEndTime[today].split(":".toRegex())[0]
                        .toInt()
                val endMinute =
                    rule.dayEndTime[today].split(":".toRegex())[1]
                        .toInt()
                // Outside the start..end window; a window that passes midnight is checked as start..23:59 and 00:00..end
                if ((currentHour <= startHour && (currentHour < startHour || currentMinute < startMinute)
                            || currentHour >= endHour && (currentHour > endHour || currentMinute > endMinute))
                    && (startHour <= endHour
                            || (currentHour <= startHour && (currentHour < startHour || currentMinute < startMinute)
                            || currentHour >= 23 && (currentHour > 23 || currentMinute > 59))
                            && (currentHour <= 0 && (currentHour < 0 || currentMinute < 0)
                            || currentHour >= endHour && (currentHour > endHour || currentMinute > endMinute)))
                ) {
                    // Worked case for a same-day window of 9:00 to 17:00. At 8:30 the hour is
                    // before the start, so the rule is skipped. At 12:00, 9:00 and 17:00 neither
                    // side holds, so both ends count as inside the window.
                    continue
                }
            } catch (e: java.lang.Exception) {
            }
        }

        // Should Reply
        var doNotReply = true
        // doNotReply starts true, so any replyOption not listed below never replies. For the
        // pattern-based options, one matching pattern is enough, and an empty pattern list means
        // no reply.
        when (rule.replyOption) {
            // Option 0 replies to every message that got past the filters.
            0 -> doNotReply = false
            1 -> {
                doNotReply = true
                // Option 1 is an exact match that is case-sensitive, unlike option 5.
                for (pattern in rule.receivedMessagePatterns) {
                    if (receivedMessage.messageText.equals(
                            pattern, false
                        )
                    ) {
                        doNotReply = false
                    }
                }
            }

            2 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // Option 2 replies when the text contains the pattern, ignoring case. An empty
                    // pattern matches any text.
                    if (receivedMessage.messageText.contains(
                            pattern, true
                        )
                    ) {
                        doNotReply = false
                    }
                }
            }

            3 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // Option 3 needs the text to start with the pattern, ignoring case.
                    if (receivedMessage.messageText.startsWith(
                            pattern, true
                        )
                    ) {
                        doNotReply = false
                    }
                }
            }


            4 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // Option 4 needs the text to end with the pattern, ignoring case.
                    if (receivedMessage.messageText.endsWith(
                            pattern, true
                        )
                    ) {
                        doNotReply = false
                    }
                }
            }


            6 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // Similarity in percent, based on the Levenshtein distance
                    var temp: String
                    // The shorter string sets the width of the one-row cost table, and the longer
                    // one sets the number of passes.
                    var shorter: String = pattern
                    var longer = receivedMessage.messageText
                    if (longer.length < shorter.length) {
                        temp = shorter
                        shorter = longer
                        longer = temp
                    }
                    val similarity: Int
                    // Both strings empty count as 100 percent similar. This also avoids dividing
                    // by zero below.
                    if (longer.length == 0) {
                        similarity = 100
                    } else {
                        val longerLower: String = longer.lowercase()
                        val shorterLower: String = shorter.lowercase()
                        // costs holds one edit-distance row. previous carries the cell to the
                        // left, and costs[col - 1] keeps the diagonal value until it is
                        // overwritten. The distance for the whole pair ends in
                        // costs[shorterLower.length].
                        val costs: IntArray = IntArray(shorterLower.length + 1)
                        var row = 0
                        while (row <= longerLower.length) {
                            var previous = row
                            var col = 0
                            while (col <= shorterLower.length) {
                                if (row == 0) {
                                    costs[col] = col
                                } else if (col > 0) {
                                    var cost = costs[col - 1]
                                    if (longerLower.get(row - 1) != shorterLower.get(col - 1)) {
                                        cost = min(min(cost, previous), costs[col]) + 1
                                    }
                                    costs[col - 1] = previous
                                    previous = cost
                                }
                                col++
                            }
                            if (row > 0) {
                                costs[shorterLower.length] = previous
                            }
                            row++
                        }
                        // Example: "hello" and "helo" are one edit apart. With 5 letters in the
                        // longer string, (5 - 1) / 5 * 100 gives 80. toInt truncates, so 2 edits
                        // over 3 letters gives 33.
                        similarity =
                            ((longer.length - costs[shorterLower.length]) / longer.length.toDouble() * 100).toInt()
                    }

                    // similarityThreshold is read as a percentage. With a threshold of 80, the
                    // pair above replies.
                    if (similarity >= rule.similarityThreshold) {
                        doNotReply = false
                    }
                }
            }

            9 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // Option 9 is a whole-word match. For pattern "hi", the texts "hi", "hi
                    // there", "say hi now" and "oh hi" reply, but "this" and "hi!" do not, because
                    // only spaces count as word bounds.
                    if (receivedMessage.messageText.equals(
                            pattern, true
                        ) || receivedMessage.messageText.startsWith(
                            "$pattern ", true
                        ) || receivedMessage.messageText.contains(
                            " $pattern ", true
                        ) || receivedMessage.messageText.endsWith(
                            " $pattern", true
                        )
                    ) {
                        doNotReply = false
                    }
                }
            }


            5 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // Option 5 is an exact match that ignores case.
                    if (receivedMessage.messageText.equals(
                            pattern, true
                        )
                    ) {
                        doNotReply = false
                    }
                }
            }


            7 -> {
                doNotReply = true
                for (pattern in rule.receivedMessagePatterns) {
                    // The whole message must match the regex; a partial match is not enough. A
                    // pattern with invalid syntax matches nothing.
                    try {
                        // Pattern.matches needs the whole text to match. "hi.*" matches "hi
                        // there", while "hi" alone does not.
                        if (Pattern.matches(
                                pattern, receivedMessage.messageText
                            )
                        ) {
                            doNotReply = false
                        }
                    } catch (e: PatternSyntaxException) {
                    }
                }
            }


            8 -> {
                doNotReply = true
                // Option 8 is the reverse of option 5, with the pattern trimmed. The loop breaks
                // with doNotReply true on the first pattern equal to the text. If none is equal,
                // the last pass leaves it false and the rule replies.
                for (pattern in rule.receivedMessagePatterns) {
                    if (receivedMessage.messageText.equals(
                            pattern.trim(), true
                        )
                    ) {
                        doNotReply = true
                        break
                    } else {
                        doNotReply = false
                    }
                }
            }


            // Replies once per rule, app and conversation, keyed by group name for groups and
            // sender name otherwise, in the lookup and in the stored entry. The entry is stored
            // before the reply is sent, so a failed send is not repeated. When the DAO is null
            // nothing is sent.
            10 -> {
                val welcomeDao = database.welcomeMessageDao()
                if (welcomeDao != null && welcomeDao.count(
                        rule.id, receivedMessage.packageName, if (receivedMessage.fromGroup) receivedMessage.groupName else receivedMessage.converName
                    ) <= 0
                ) {
                    val replyMessageRecord = ReplyHistoryEntry()
                    replyMessageRecord.converName = if (receivedMessage.fromGroup) receivedMessage.groupName else receivedMessage.converName
                    replyMessageRecord.fromGroup = receivedMessage.fromGroup
                    replyMessageRecord.replyMessageId = rule.id
                    replyMessageRecord.packageName = receivedMessage.packageName
                    welcomeDao.insert(replyMessageRecord)
                    doNotReply = false
                }
            }


            else -> {}
        }

        // A rule with dfEnabled goes only to Dialogflow, even if webServerEnabled is also set.
        // Only rules with neither flag go through scheduleReply.
        if (!doNotReply) {
            if (rule.dfEnabled) {
                DialogflowTask(rule, receivedMessage, sbn).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
                )
            } else if (rule.webServerEnabled) {
                try {
                    val model = ReceivedMessageInfo()
                    model.receiveAppId = receivedMessage.packageName
                    model.receivePatterns = rule.receivedMessagePatterns
                    model.senderName = receivedMessage.converName
                    model.groupName = receivedMessage.groupName
                    model.senderMessage = receivedMessage.messageText
                    model.messageTime = receivedMessage.time
                    model.fromGroup = receivedMessage.fromGroup

                    // Header keys and values are paired by index. Pairs with a blank key or a
                    // blank value are dropped, and keys beyond the end of the value list are
                    // ignored.
                    val header: HashMap<String, String> = HashMap()
                    try {
                        for (i in 0..rule.webServerHeaderKeys.size - 1) {
                            if (rule.webServerHeaderValues.size > i) {
                                val headerKey = rule.webServerHeaderKeys[i]
                                val headerValue = rule.webServerHeaderValues[i]
                                if (headerKey.trim().length > 0 && headerValue.trim().length > 0) {
                                    header.put(headerKey, headerValue)
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }

                    // If the application or its retrofit client is null, no call is made and no
                    // reply is sent for this rule.
                    val apiService = AppAutoReply.instance?.retrofitClient?.create(
                        ApiService::class.java
                    )
                    val messageListResponseCall: retrofit2.Call<MessageListResponse>? =
                        apiService?.postRequest(
                            rule.webServerUrl, header, model
                        )
                    if (messageListResponseCall != null) {
                        // The POST runs asynchronously. ReplyCallback gets the rule, the message
                        // and the notification so it can reply once the server answers.
                        messageListResponseCall.enqueue(
                            ReplyCallback(
                                rule, receivedMessage, sbn
                            )
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            } else {
                scheduleReply(rule, receivedMessage, sbn)
            }
        }
    }

    // Subscribers are told once per handled message, whether or not any rule replied.
    EventBus.getDefault().post(ReplyEvent())

    return ""
}

/**
 * Applies the rule's pause setting, then sends now or through ReplyTask when delayInSecond > 0.
 * Removing empty messages changes the rule's own list.
 */
fun scheduleReply(
    rule: MessageRule, receivedMessage: ReceivedMessage, sbn: StatusBarNotification
) {
    // Any exception in the pause check drops the reply rather than sending it.
    try {
        rule.replyMessages.removeAll { TextUtils.isEmpty(it) }
        // pauseRuleTime 0 or below turns the pause off. Otherwise the first reply to a
        // conversation always passes, and the type-based check runs only when this rule has
        // replied there before.
        if (rule.pauseRuleTime > 0) {
            val database = AutoReplyDatabase.instance!!
            val pauseReplyDao = database.replyMessageDao() as ReplyMessageDaoImpl
            var enabledReply = true
            if (pauseReplyDao.countReplyMessagesByConver(
                    rule.id, receivedMessage.converName
                ) > 0
            ) {
                var replyDateRange = ""
                if (rule.pauseRuleType == 0) {
                    val cal = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    )
                    // Types 0, 1 and 2 count this rule's replies to the conversation between now
                    // minus pauseRuleTime and now. For example, type 0 with 30 at 14:00:00 checks
                    // 13:30:00 to 14:00:00, and any reply in that span blocks this one.
                    val countTo = dateFormat.format(cal.time.time)
                    cal.add(
                        Calendar.MINUTE, -rule.pauseRuleTime
                    )
                    val dateFormat2 = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    )
                    replyDateRange = dateFormat2.format(cal.time.time)

                    enabledReply = (database.replyMessageDao() as ReplyMessageDaoImpl).countReplyMessagesByDate(
                        rule.id, replyDateRange, countTo, receivedMessage.converName
                    ) <= 0
                } else if (rule.pauseRuleType == 1) {
                    val cal = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    )
                    val countTo = dateFormat.format(cal.time.time)
                    // Type 1 counts the same span in hours.
                    cal.add(Calendar.HOUR_OF_DAY, -rule.pauseRuleTime)
                    val dateFormat2 = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    )
                    replyDateRange = dateFormat2.format(cal.time.time)

                    enabledReply = (database.replyMessageDao() as ReplyMessageDaoImpl).countReplyMessagesByDate(
                        rule.id, replyDateRange, countTo, receivedMessage.converName
                    ) <= 0
                } else if (rule.pauseRuleType == 2) {
                    val cal = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    )
                    val countTo = dateFormat.format(cal.time.time)
                    // Type 2 counts the same span in days.
                    cal.add(Calendar.DAY_OF_MONTH, -rule.pauseRuleTime)
                    val dateFormat2 = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                    )
                    replyDateRange = dateFormat2.format(cal.time.time)

                    enabledReply = (database.replyMessageDao() as ReplyMessageDaoImpl).countReplyMessagesByDate(
                        rule.id, replyDateRange, countTo, receivedMessage.converName
                    ) <= 0
                } else if (rule.pauseRuleType == 3) {
                    // Type 3 replies only when the number of stored messages with this text from
                    // this conversation is a multiple of pauseRuleTime + 1. With 2, counts 3 and 6
                    // reply, while 1, 2, 4 and 5 do not.
                    val receiveCount = (database.receiveMessageDao() as ReceiveMessageDaoImpl).countByMessageTextAndConver(
                        receivedMessage.messageText, receivedMessage.converName
                    )
                    enabledReply = receiveCount % (rule.pauseRuleTime + 1) == 0L
                }
            }

            // Any other pauseRuleType leaves enabledReply true, so the reply goes ahead.
            if (!enabledReply) return
        }
    } catch (e: java.lang.Exception) {
        return
    }

    try {
        // With a delay, ReplyTask takes over all sending on a pool thread. The code below handles
        // only the immediate case.
        if (rule.delayInSecond > 0) {
            ReplyTask(rule, receivedMessage, sbn).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        } else {
            if (rule.replyMessages.size > 0) {
                // Notifications with fewer than two actions are not answered.
                if (sbn.notification.actions == null || sbn.notification.actions.size < 2) {
                    return
                }

                // The reply goes through every action the WearableExtender exposes. sendReply
                // returns at once for an action with no remote inputs.
                for (action in NotificationCompat.WearableExtender(sbn.notification).actions) {
                    // repeatReply 0 or below still sends once. 3 sends the chosen messages three
                    // times per action.
                    val replyCount = if (rule.repeatReply > 0) rule.repeatReply else 1
                    for (i in 1..replyCount) {
                        if (rule.replyType == 0) {
                            val string = rule.replyMessages[0]
                            sendReply(
                                sbn,
                                receivedMessage,
                                action,
                                string,
                                rule.textStyle,
                                rule.id
                            )
                        } else if (rule.replyType == 1) {
                            for (string in rule.replyMessages) {
                                sendReply(
                                    sbn,
                                    receivedMessage,
                                    action,
                                    string,
                                    rule.textStyle,
                                    rule.id
                                )
                            }
                        } else if (rule.replyType == 2) {
                            val rnd = Random()
                            // replyType 2 draws a fresh random message on each repetition, so
                            // repeats can differ. replyType 0 always sends the first message, and
                            // 1 sends all of them in list order.
                            val string = rule.replyMessages[rnd.nextInt(rule.replyMessages.size)]
                            sendReply(
                                sbn,
                                receivedMessage,
                                action,
                                string,
                                rule.textStyle,
                                rule.id
                            )
                        }
                    }
                }
            }
        }
    } catch (e: java.lang.Exception) {
    }
}

/**
 * Fills placeholders, applies the text style, puts the reply under every remote input key, sends
 * the intent, optionally shows a notice and stores a ReplyRecord. It returns at once when
 * action.remoteInputs is null.
 */
fun sendReply(
    sbn: StatusBarNotification,
    receivedMessage: ReceivedMessage,
    action: NotificationCompat.Action,
    reply: String,
    style: Int,
    ruleId: Long
) {
    var reply = reply
    // Without remote inputs the action cannot carry text, so nothing is sent, shown or recorded.
    if (action.remoteInputs == null) return
    val localIntent = Intent()
    var localBundle = Bundle()
    // Placeholders are replaced only when the reply contains "#", and the replacements run in
    // order. The received text is inserted first, so any placeholder or tag title inside it is
    // replaced by the later steps as well.
    if (reply.contains("#")) {
        // Received message
        reply = reply.replace(
            "#ReceivedMessage", receivedMessage.messageText, true
        )
        // Sender Name
        reply = reply.replace(
            "#SenderName", receivedMessage.converName, true
        )
        // Names split on single spaces. "Ann Marie Lee" gives "Ann" and "Marie", and a one-word
        // name leaves the last name empty.
        val names =
            receivedMessage.converName.split(" ")
        var firstName = ""
        var lastName = ""
        if (names.isNotEmpty()) {
            firstName = names[0].trim()
        }
        // Sender Name First
        reply = reply.replace(
            "#SenderFirstName", firstName, true
        )
        if (names.size > 1) {
            lastName = names[1].trim()
        }
        // Sender Name Last
        reply = reply.replace(
            "#SenderLastName", lastName, true
        )

        // Battery capacity is inserted as a percentage, for example "57%", after a fixed symbol.
        val bm =
            (AppAutoReply.instance!!.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?)!!
        val batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toString() + "%"
        // Battery Level
        reply = reply.replace("#BatteryLevel", "\uD83D\uDD0B " + batteryLevel, true)

        // Date
        reply = reply.replace(
            "#Date",
            "\uD83D\uDDD3 " + SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(
                Date()
            ),
            true
        )
        // Time 12 Hour
        reply = reply.replace(
            "#Time_12H",
            "\uD83D\uDD70 " + SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(
                Date()
            ),
            true
        )
        // Time 24 Hour
        reply = reply.replace(
            "#Time_24H",
            "\uD83D\uDD70 " + SimpleDateFormat(
                "HH:mm:ss",
                Locale.ENGLISH
            ).format(Date()),
            true
        )
        // AM / PM
        reply = reply.replace(
            "#AM_PM",
            SimpleDateFormat(
                "a",
                Locale.ENGLISH
            ).format(Date()).uppercase(Locale.ROOT),
            true
        )

        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes this array. Unlike the
        // earlier replacements, this one and the next five are case-sensitive.
        val days =
            arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

        var calendar = Calendar.getInstance()
        calendar.time = Date()
        var day = ""
        try {
            day = days[calendar.get(Calendar.DAY_OF_WEEK) - 1]
        } catch (e: Exception) {
        }
        // Day_OF_WEEK: "Monday"
        reply = reply.replace(
            "#DAY_OF_WEEK",
            day
        )


        calendar = Calendar.getInstance()
        calendar.time = Date()
        var number: String = calendar.get(Calendar.DAY_OF_MONTH).toString()
        // Day of month: "1" to "31"
        reply = reply.replace(
            "#DAY_OF_MONTH",
            number
        )


        calendar = Calendar.getInstance()
        calendar.time = Date()
        number = calendar.get(Calendar.DAY_OF_YEAR).toString()
        // Day of year: "1" to "366"
        reply = reply.replace(
            "#DAY_OF_YEAR",
            number
        )

        // "hh" gives 01 to 12, "HH" gives 00 to 23 and "mm" gives 00 to 59, all zero-padded.
        var timeValue: String = SimpleDateFormat("hh", Locale.ENGLISH).format(Date())
        reply = reply.replace(
            "#Hour_12",
            timeValue
        )


        timeValue = SimpleDateFormat("HH", Locale.ENGLISH).format(Date())
        reply = reply.replace(
            "#Hour_24",
            timeValue
        )

        timeValue = SimpleDateFormat("mm", Locale.ENGLISH).format(Date())
        reply = reply.replace(
            "#MINUTE",
            timeValue
        )

        // App Link
        reply = reply.replace(
            "#App_URL",
            "*" + AppAutoReply.instance!!.getString(R.string.appurl) + "*",
            true
        )

        // User tags are applied after the built-in placeholders, and their titles match ignoring
        // case. An inactive tag's title is removed from the reply, not left as typed.
        val tags = AutoReplyDatabase.instance!!.tagDao().getAllTags()
        for (tag in tags) {
            if (tag.active) {
                reply = reply.replace(
                    tag.title, tag.message, true
                )
            } else {
                reply = reply.replace(tag.title, "", true)
            }
        }
    }

    // Styling runs after substitution, so inserted values are styled too, and the styled text is
    // what gets sent, shown and stored.
    reply = TextStyler.applyTextStyle(style, reply)

    // The same reply goes under every result key the action asks for.
    for (remoteInput in action.remoteInputs) {
        localBundle.putCharSequence(remoteInput.resultKey, reply)
    }

    val remoteInputs = action.remoteInputs
    // From O on, the compat helper writes the results into the intent in one step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        RemoteInputCompat.addResultsToIntent(remoteInputs, localIntent, localBundle)
    } else {
        // Below O the results are written by hand into the intent's ClipData, in the shape that
        // getClipDataIntentFromIntent reads back. Any existing results and any results source are
        // read first so they are kept.
        val results = RemoteInput.getResultsFromIntent(localIntent)
        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RemoteInput.getResultsSource(localIntent)
        } else {
            val clipIntent: Intent? =
                getClipDataIntentFromIntent(localIntent)
            if (clipIntent == null) 0 else clipIntent.extras!!
                .getInt("android.remoteinput.resultsSource", 0)
        }
        if (results != null) {
            results.putAll(localBundle)
            localBundle = results
        }
        for (remoteInput in remoteInputs) {
            val resultKey = remoteInput.resultKey
            val result: Map<String, Uri>?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = RemoteInput.getDataResultsFromIntent(localIntent, resultKey)
            } else {
                val clipIntent: Intent? =
                    getClipDataIntentFromIntent(localIntent)
                if (clipIntent != null) {
                    val dataResults = HashMap<String, Uri>()
                    for (extraKey in clipIntent.extras!!.keySet()) {
                        if (extraKey.startsWith("android.remoteinput.dataTypeResultsData")) {
                            // The prefix "android.remoteinput.dataTypeResultsData" is 39
                            // characters long, so the rest of the extra key is the MIME type.
                            val mimeType = extraKey.substring(39)
                            if (!mimeType.isEmpty()) {
                                val uriString = clipIntent.getBundleExtra(extraKey)!!.getString(resultKey)
                                if (uriString != null && !uriString.isEmpty()) {
                                    dataResults.put(mimeType, Uri.parse(uriString))
                                }
                            }
                        }
                    }
                    result = if (!dataResults.isEmpty()) dataResults else null
                } else {
                    result = null
                }
            }
            // Text results are added one remote input at a time, each using the merged bundle.
            RemoteInputCompat.addResultsToIntent(
                arrayOf(remoteInput), localIntent, localBundle
            )
            if (result != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    RemoteInputCompat.addDataResultToIntent(
                        (
                            remoteInput
                        ), localIntent, result
                    )
                } else {
                    // Data results are kept as URI strings, grouped per MIME type in bundles keyed
                    // by result key. The whole results intent is stored back as ClipData.
                    val resultsIntent: Intent = getClipDataIntentFromIntent(localIntent) ?: Intent()
                    for ((key, value) in result.entries) {
                        if (key == null) {
                            continue
                        }
                        var dataBundle =
                            resultsIntent.getBundleExtra("android.remoteinput.dataTypeResultsData$key")
                        if (dataBundle == null) {
                            dataBundle = Bundle()
                        }
                        dataBundle.putString(remoteInput.resultKey, value.toString())
                        resultsIntent.putExtra(
                            "android.remoteinput.dataTypeResultsData$key", dataBundle
                        )
                    }
                    localIntent.clipData = ClipData.newIntent(
                        "android.remoteinput.results", resultsIntent
                    )
                }
            }
        }
        // The results source read earlier is written back, below P by way of the same ClipData
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RemoteInput.setResultsSource(localIntent, source)
        } else {
            val resultsIntent: Intent = getClipDataIntentFromIntent(localIntent) ?: Intent()
            resultsIntent.putExtra(
                "android.remoteinput.resultsSource", source
            )
            localIntent.clipData = ClipData.newIntent("android.remoteinput.results", resultsIntent)
        }
    }
    // Firing the action's PendingIntent with the filled intent is what delivers the reply to the
    // messaging app.
    action.actionIntent.send(AppAutoReply.instance!!, 0, localIntent)
    // The notice is on unless the user turned off "isShowReplyNotification". Any failure while
    // building it is ignored and does not stop the reply from being recorded.
    if (AppPreferences.holder.instance.getPreference(
            "isShowReplyNotification", true
        )
    ) {
        val notificationManager: NotificationManager
        try {
            if (AppAutoReply.instance != null) {
                // The app's package name is used as the notification channel id.
                val nb = NotificationCompat.Builder(
                    AppAutoReply.instance!!,
                    AppAutoReply.instance!!.packageName
                )
                nb.setContentTitle(
                    if (receivedMessage.fromGroup) receivedMessage.groupName else receivedMessage.converName
                )

                nb.priority = NotificationCompat.PRIORITY_HIGH
                nb.setContentIntent(sbn.notification.contentIntent)
                nb.setSmallIcon(R.drawable.ic_notification)
                nb.setAutoCancel(true)

                val largeIcon: Bitmap? = receivedMessage.icon
                if (largeIcon != null) {
                    nb.setLargeIcon(largeIcon)
                }

                // The received text and the reply are parsed as HTML, so markup in either is
                // rendered rather than shown as typed.
                nb.setContentText(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                        "<b>" + receivedMessage.messageText + " \n > </b>" + reply,
                        Html.FROM_HTML_MODE_LEGACY
                    ) else Html.fromHtml("<b>" + receivedMessage.messageText + " \n > </b>" + reply)
                )

                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                        "<b>" + receivedMessage.messageText + "\n \u21B3 </b>" + reply,
                        Html.FROM_HTML_MODE_LEGACY
                    ) else Html.fromHtml("<b>" + receivedMessage.messageText + "\n \u21B3 </b>" + reply)
                )
                nb.setStyle(bigTextStyle)

                if (AppAutoReply.instance != null) {
                    notificationManager =
                        AppAutoReply.instance!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The message time, cut to an Int, is the notification id. Replies to the same
                    // message replace one notice instead of stacking.
                    notificationManager.notify(receivedMessage.time.toInt(), nb.build())
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    // Each sent reply is stored through the same DAO that scheduleReply counts in its pause check.
    // A failed insert is ignored.
    try {
        val replyMessageRecord = ReplyRecord()
        replyMessageRecord.replyMessageText = reply
        replyMessageRecord.receivedMessageId = receivedMessage.id
        replyMessageRecord.replyMessageId = ruleId
        replyMessageRecord.fromGroup = receivedMessage.fromGroup
        val replyDao = AutoReplyDatabase.instance!!.replyMessageDao() as ReplyMessageDaoImpl
        replyDao.insert(replyMessageRecord)
    } catch (e: java.lang.Exception) {
    }
}


/**
 * The intent that RemoteInput keeps its results in: the first item of the intent's ClipData when
 * that ClipData carries an intent under the label "android.remoteinput.results", else null.
 */
private fun getClipDataIntentFromIntent(intent: Intent): Intent? {
    val clipData = intent.clipData ?: return null
    val clipDescription = clipData.description
    // ClipData.newIntent gives this MIME type, which is how sendReply writes the results below O.
    if (!clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT)) return null
    if (clipDescription.label.toString() != "android.remoteinput.results") return null
    return clipData.getItemAt(0).intent
}
