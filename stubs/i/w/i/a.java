// Short name for androidx.room.migration.Migration, as the app's migrations extend it: a() is
// migrate(), given the database under its short type.
package i.w.i;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class a extends Migration {
    public a(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public abstract void a(i.y.a.b_2 database);

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        a(new i.y.a.f.a(database));
    }
}
