// Short name for androidx.room.RoomDatabase, as the app's DAO classes call it: the transaction and
// query members hand on to the real RoomDatabase.
package i.w;

import android.database.Cursor;

import androidx.room.RoomDatabase;

public abstract class e extends RoomDatabase {
    // beginTransaction
    public void b() {
        beginTransaction();
    }

    // setTransactionSuccessful
    public void g() {
        setTransactionSuccessful();
    }

    // endTransaction
    public void d() {
        endTransaction();
    }

    // query
    public Cursor f(g query) {
        return query(query);
    }
}
