// Short name for androidx.room.EntityDeletionOrUpdateAdapter, as the app's DAO classes extend and
// call it: b() is the DELETE or UPDATE statement (createQuery), d() binds an entity (bind), e()
// runs it for one entity (handle).
package i.w;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class b_2 extends EntityDeletionOrUpdateAdapter<Object> {
    public b_2(RoomDatabase database) {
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

    // handle
    public int e(Object entity) {
        return handle(entity);
    }
}
