// Short name for androidx.sqlite.db.SupportSQLiteDatabase as the app's migrations receive it;
// they cast it to i.y.a.f.a and use its delegate.
package i.y.a;

public interface b_2 {
}
