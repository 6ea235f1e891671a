package app.database;

public final class MigrationReplyMessage extends i.w.i.a {
    public MigrationReplyMessage(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        if (database != null) {
            i.y.a.f.a db = (i.y.a.f.a) database;
            // replymessage is created without mrid. MigrationPauseRule adds that column later, so
            // this migration must run first.
            db.a.execSQL("CREATE TABLE IF NOT EXISTS replymessage (id INTEGER PRIMARY KEY NOT NULL, rmid INTEGER NOT NULL DEFAULT 0, replymessageText TEXT NOT NULL DEFAULT '', createDate TEXT NOT NULL DEFAULT '', updateDate TEXT NOT NULL DEFAULT '',isFromGroup INTEGER NOT NULL DEFAULT 0)");
            db.a.execSQL("ALTER TABLE receivemessage ADD COLUMN mgt TEXT NOT NULL DEFAULT ''");
        } else {
            o.k.b.c.e("database");
            throw null;
        }
    }
}
