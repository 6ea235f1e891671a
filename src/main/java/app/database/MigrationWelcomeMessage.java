package app.database;

public final class MigrationWelcomeMessage extends i.w.i.a {
    public MigrationWelcomeMessage(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        // The columns must match welcomeMessage in DatabaseCreateCallback. IF NOT EXISTS makes
        // this step harmless if the table exists.
        if (database != null) {
            ((i.y.a.f.a) database).a.execSQL("CREATE TABLE IF NOT EXISTS welcomeMessage (id INTEGER PRIMARY KEY NOT NULL, mrid INTEGER NOT NULL DEFAULT 0, converName TEXT NOT NULL DEFAULT '',packageName TEXT NOT NULL DEFAULT '', createDate TEXT NOT NULL DEFAULT '', updateDate TEXT NOT NULL DEFAULT '',isFromGroup INTEGER NOT NULL DEFAULT 0)");
        } else {
            o.k.b.c.e("database");
            throw null;
        }
    }
}
