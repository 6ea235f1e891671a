// Short name for androidx.sqlite.db.framework.FrameworkSQLiteStatement: field a is the statement
// the app's DAO classes bind their values to.
package i.y.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class e {
    public final SupportSQLiteStatement a;

    public e(SupportSQLiteStatement statement) {
        this.a = statement;
    }
}
