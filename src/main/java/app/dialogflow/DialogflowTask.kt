/*
 * Sends one received message's text to Dialogflow's detect-intent call, and when the agent answers
 * with text, puts those answers in place of the rule's replies and schedules a reply. onPreExecute
 * runs on the main thread and builds a SessionsClient from the rule's service account key.
 * doInBackground runs off the main thread, sends a single request with that client and then closes
 * it. onPostExecute, back on the main thread, reads the fulfillment texts. The client and session
 * fields are the state these steps share; if setup fails they stay unset, the background step's
 * access throws and is caught, and the task ends with null.
 */
package app.dialogflow

import android.os.AsyncTask
import android.service.notification.StatusBarNotification
import android.util.Log
import app.event.ReplyEvent
import app.main.models.MessageRule
import app.main.models.ReceivedMessage
import app.prefs.AppPreferences
import com.google.api.gax.core.FixedCredentialsProvider
import com.google.api.gax.grpc.GrpcTransportChannel
import com.google.api.gax.rpc.FixedTransportChannelProvider
import com.google.auth.oauth2.GoogleCredentials
import com.google.auth.oauth2.ServiceAccountCredentials
import com.google.cloud.dialogflow.v2.DetectIntentRequest
import com.google.cloud.dialogflow.v2.DetectIntentResponse
import com.google.cloud.dialogflow.v2.Intent
import com.google.cloud.dialogflow.v2.QueryInput
import com.google.cloud.dialogflow.v2.QueryResult
import com.google.cloud.dialogflow.v2.SessionName
import com.google.cloud.dialogflow.v2.SessionsClient
import com.google.cloud.dialogflow.v2.SessionsSettings
import com.google.cloud.dialogflow.v2.TextInput
import io.grpc.inprocess.InProcessChannelBuilder
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the rule, message and notification so onPostExecute can hand them to scheduleReply.
 */
class DialogflowTask(
    val rule: MessageRule, val message: ReceivedMessage,
    val notification: StatusBarNotification
) : AsyncTask<Void, Void, DetectIntentResponse>() {
    /**
     * lateinit, so a failed setup leaves it unset rather than null; doInBackground checks
     * isInitialized before closing it.
     */
    lateinit var sessionsClient: SessionsClient
    /**
     * The project id serves as both project and session id, so all messages for rules with the
     * same key share one Dialogflow session and its context.
     */
    lateinit var session: SessionName
    override fun onPreExecute() {
        super.onPreExecute()
        try {
            // The rule stores the service account JSON key used to reach Dialogflow
            val credentialJson = rule.dfCredential
            val stream = ByteArrayInputStream(credentialJson.toByteArray(Charset.forName("UTF-8")))
            val credentials: GoogleCredentials =
                    GoogleCredentials.fromStream(stream)
            // Any credential type other than a service account, such as a user key, makes this
            // cast throw ClassCastException; the catch below logs it and both fields stay unset.
            val projectId: String = (credentials as ServiceAccountCredentials).projectId

            val settingsBuilder: SessionsSettings.Builder = SessionsSettings.newBuilder()
            // The preference "dialogflowEndpoint" names a Sessions service inside this process (a
            // Dialogflow replacement); unset, the client talks to Google's service.
            AppPreferences.holder.instance.getPreference<String?>("dialogflowEndpoint", null)?.let {
                // An in-process channel reaches only a server registered in this process under
                // that name.
                settingsBuilder.setTransportChannelProvider(FixedTransportChannelProvider.create(
                        GrpcTransportChannel.create(InProcessChannelBuilder.forName(it).build())))
            }
            val sessionsSettings: SessionsSettings = settingsBuilder.setCredentialsProvider(
                FixedCredentialsProvider.create(credentials)
            )
                    .build()
            sessionsClient = SessionsClient.create(sessionsSettings)
            session = SessionName.of(projectId, projectId)
        } catch (e: Exception) {
            Log.e("Error", e.toString())
        }
    }

    override fun doInBackground(vararg voids: Void?): DetectIntentResponse? {
        try {
            val queryInput: QueryInput = QueryInput.newBuilder()
                    .setText(
                            TextInput.newBuilder().setText(message.messageText!!.trim()).setLanguageCode(
                                rule.dfLanguage
                            )
                    )
                    .build()
            val request = DetectIntentRequest.newBuilder()
                    .setSession(
                        session.toString()
                    )
                    .setQueryInput(queryInput)
                    .build()
            // This is a blocking network call; running it in doInBackground keeps it off the main
            // thread.
            return sessionsClient.detectIntent(request)
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            return null
        } finally {
            // The client is made for this one message; closing it releases its channels and threads.
            if (this::sessionsClient.isInitialized) sessionsClient.close()
        }
    }

    override fun onPostExecute(result: DetectIntentResponse?) {
        super.onPostExecute(result)
        // A null result means setup or the request failed, and the rule is left unchanged.
        if (null != result) {
            val arrayList: ArrayList<String> = ArrayList()
            try {
                val queryResult: QueryResult = result.queryResult
                for (message: Intent.Message in queryResult.fulfillmentMessagesList) {
                    // A fulfillment message without text (a card or payload, say) is skipped.
                    if (message.text.textCount == 0) continue
                    // Only the first line of each text message is used; a message with lines "Hi"
                    // and "Bye" adds just "Hi".
                    val s: String = message.text.getText(0)
                    // Blank strings are dropped, but the kept string is added untrimmed.
                    if (s.trim().isNotEmpty()) arrayList.add(s)
                }
            } catch (e: Exception) {
            }
            // When Dialogflow returns no usable text, the rule's existing replies stay as they
            // were.
            if (arrayList.isNotEmpty()) {
                try {
                    // Replaces rather than appends, so the rule passed to scheduleReply holds only
                    // the Dialogflow answers; this changes the rule object itself.
                    rule.replyMessages!!.clear()
                    rule.replyMessages!!.addAll(arrayList)
                    scheduleReply(rule, message, notification)
                    // Posted only after scheduling succeeds, for any subscriber on the default
                    // bus.
                    EventBus.getDefault().post(ReplyEvent())
                } catch (e: Exception) {
                }
            }
        } else {
            Log.e("Fail:", "Communication issue Please try again.")
        }
    }

}
