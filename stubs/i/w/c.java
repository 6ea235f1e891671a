// Short name for androidx.room.EntityInsertionAdapter, as the app's DAO classes extend and call it:
// b() is the INSERT statement (createQuery), d() binds an entity (bind), g() inserts one and
// returns its row id, e() inserts each of a list.
package i.w;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class c extends EntityInsertionAdapter<Object> {
    public c(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    public abstract void d(i.y.a.f.e statement, Object entity);

    @Override
    protected String createQuery() {
        return b();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        d(new i.y.a.f.e(statement), entity);
    }

    // insertAndReturnId
    public long g(Object entity) {
        return insertAndReturnId(entity);
    }

    // insert
    public void e(Iterable<?> entities) {
        insert(entities);
    }
}
