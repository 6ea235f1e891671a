package app.database;

public final class MigrationPauseRule extends i.w.i.a {
    public MigrationPauseRule(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override // i.w.i.a
    public void a(i.y.a.b_2 database) {
        if (database != null) {
            i.y.a.f.a db = (i.y.a.f.a) database;
            // Existing rules get pauseRuleType 2. The replymessage ALTER needs the table from
            // MigrationReplyMessage to exist already.
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN pauseRuleType INTEGER NOT NULL DEFAULT 2");
            db.a.execSQL("ALTER TABLE replyrule ADD COLUMN pauseRuleTime INTEGER NOT NULL DEFAULT 0");
            db.a.execSQL("ALTER TABLE replymessage ADD COLUMN mrid INTEGER NOT NULL DEFAULT 0");
        } else {
            o.k.b.c.e("database");
            throw null;
        }
    }
}
