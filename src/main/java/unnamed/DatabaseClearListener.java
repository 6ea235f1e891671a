/*
 * Dialog click handler with two shared instances. noOp does nothing; clearDatabase calls deleteAll
 * on both DAOs of the singleton AutoReplyDatabase and then posts a ReplyEvent on the default
 * EventBus.
 */
package unnamed;

import android.content.DialogInterface;

import com.prilavex.autoreply.databse.AutoReplyDatabase;

import app.message.store.MessageDao;
import app.message.store.ReceiveMessageDao;
import app.event.ReplyEvent;

import org.greenrobot.eventbus.EventBus;

public final class DatabaseClearListener implements DialogInterface.OnClickListener {
    /**
     * Only kind is stored, so any number of dialogs can reuse these two constants.
     */
    public static final DatabaseClearListener noOp = new DatabaseClearListener(0);
    public static final DatabaseClearListener clearDatabase = new DatabaseClearListener(1);
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        if(kind!=0) {
            if(kind!=1) {
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
            }

            // A null database or DAO silently skips that deletion, but the event below is still
            // posted.
            AutoReplyDatabase autoReplyDatabase = AutoReplyDatabase.instance;
            if (autoReplyDatabase != null) {
                MessageDao dao = autoReplyDatabase.messageDao();
                if (dao != null) {
                    dao.deleteAll();
                }
            }

            // The instance is read again rather than reused, so the second DAO comes from the
            // singleton as it is now.
            autoReplyDatabase = AutoReplyDatabase.instance;
            if (autoReplyDatabase != null) {
                ReceiveMessageDao receiveMessageDao = autoReplyDatabase.receiveMessageDao();
                if (receiveMessageDao != null) {
                    receiveMessageDao.deleteAll();
                }
            }
            // Posted only after both deleteAll calls return, or after the null checks skip them.
            EventBus.getDefault().post(new ReplyEvent());
        }
    }


    public DatabaseClearListener(int kind) {
        super();
        this.kind = kind;
    }
}
