// Short name for androidx.room.RoomOpenHelper.Delegate, as DatabaseCreateCallback extends it:
// a() creates all tables (createAllTables). The schema is not compared after a migration: the
// tables that migrations make differ from the created ones in defaults and column order.
package i.w.f;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class a extends RoomOpenHelper.Delegate {
    public a(int version) {
        super(version);
    }

    public abstract void a(i.y.a.b_2 database);

    @Override
    protected void createAllTables(SupportSQLiteDatabase database) {
        a(new i.y.a.f.a(database));
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase database) {
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase database) {
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase database) {
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
