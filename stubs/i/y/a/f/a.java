// Short name for androidx.sqlite.db.framework.FrameworkSQLiteDatabase: field a is the database
// the app's create callback and migrations run their SQL on.
package i.y.a.f;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class a implements i.y.a.b_2 {
    public final SupportSQLiteDatabase a;

    public a(SupportSQLiteDatabase database) {
        this.a = database;
    }
}
