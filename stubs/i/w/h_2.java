// Short name for androidx.room.SharedSQLiteStatement, as the app's DAO classes extend it: b() is
// the statement's SQL (createQuery).
package i.w;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public abstract class h_2 extends SharedSQLiteStatement {
    public h_2(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    @Override
    protected String createQuery() {
        return b();
    }
}
