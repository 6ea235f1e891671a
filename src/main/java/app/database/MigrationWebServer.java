package app.database;

public final class MigrationWebServer extends i.w.i.a {
    public MigrationWebServer(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        if (database != null) {
            i.y.a.f.a db = (i.y.a.f.a) database;
            // Each ALTER adds one column. The NOT NULL defaults leave existing rules disabled with
            // empty server values.
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN isWebServerEnable INTEGER NOT NULL DEFAULT 0");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN webServerUrl TEXT NOT NULL DEFAULT ''");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN webServerHeaderKey TEXT NOT NULL DEFAULT ''");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN webServerHeaderValue TEXT NOT NULL DEFAULT ''");
            return;
        }
        o.k.b.c.e("database");
        throw null;
    }
}
