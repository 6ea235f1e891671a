// Short name for androidx.room.RoomSQLiteQuery, as the app's DAO classes call it: an SQL text with
// its arguments (1-based), bound to the statement when Room runs the query.
package i.w;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class g implements SupportSQLiteQuery {
    private final String sql;
    private final Object[] args;

    private g(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    // acquire
    public static g o(String sql, int argCount) {
        return new g(sql, argCount);
    }

    // bindString
    public void T(int index, String value) {
        args[index - 1] = value;
    }

    // bindNull
    public void S(int index) {
        args[index - 1] = null;
    }

    // bindLong
    public void B(int index, long value) {
        args[index - 1] = value;
    }

    public void release() {
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else if (args[i] instanceof Long) {
                statement.bindLong(i + 1, (Long) args[i]);
            } else {
                statement.bindString(i + 1, (String) args[i]);
            }
        }
    }

    @Override
    public int getArgCount() {
        return args.length;
    }
}
