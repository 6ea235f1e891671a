package app.database;

public final class MigrationDfSettings extends i.w.i.a {
    public MigrationDfSettings(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        if (database != null) {
            i.y.a.f.a db = (i.y.a.f.a) database;
            // SQLite adds one column per ALTER. Adding a NOT NULL column needs a default to fill
            // the existing rows.
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN receivedMessagePatterns TEXT NOT NULL DEFAULT ''");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN isDfEnable INTEGER NOT NULL DEFAULT 0");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN dfLanguage TEXT NOT NULL DEFAULT ''");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN dfCredential TEXT NOT NULL DEFAULT ''");
            return;
        }
        o.k.b.c.e("database");
        throw null;
    }
}
