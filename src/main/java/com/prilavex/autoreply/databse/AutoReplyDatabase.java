/*
 * Keeps one process-wide database object in a static field: the synchronized getInstance(Context)
 * builds it on its first call and stores it, and later calls, getInstance() and direct reads of
 * instance all return that same object, or null before the first build. Callers reach the tables
 * through the abstract DAO accessors or their three alias methods. Queries are allowed on the main
 * thread, so UI code may run them directly.
 */
package com.prilavex.autoreply.databse;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.MigrationAddTextStyle;
import app.database.MigrationAugmentedSku;
import app.database.MigrationDfSettings;
import app.database.MigrationPauseRule;
import app.database.MigrationReplyMessage;
import app.database.MigrationWebServer;
import app.database.MigrationWelcomeMessage;
import app.message.store.AugmentedSkuDao;
import app.message.store.BaseDao;
import app.message.store.MessageDao;
import app.message.store.ReceiveMessageDao;
import app.message.store.TagDao;
import app.message.store.WelcomeMessageDao;

/**
 * The app's database: rules, tags, the received-message and sent-reply logs, welcome replies and
 * the cached products. getInstance(Context) opens it once (AppAutoReply does so at start-up) and
 * migrates an older file through the migrations, oldest first.
 */
public abstract class AutoReplyDatabase extends RoomDatabase {
    public static final String NAME = "autoreply_database";
    /**
     * Must equal the end version of the last migration in the chain (7 to 8 here); the
     * implementation passes it to its open helper.
     */
    public static final int VERSION = 8;

    /**
     * Null until getInstance(Context) has run once.
     */
    public static AutoReplyDatabase instance;

    /**
     * Synchronized so two first callers cannot each build a database. Migrations chain one version
     * at a time, so a file at version 3 runs the five steps from (3, 4) to (7, 8).
     */
    public static synchronized AutoReplyDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AutoReplyDatabase.class, NAME)
                    .allowMainThreadQueries()
                    .addMigrations(new MigrationDfSettings(1, 2), new MigrationAddTextStyle(2, 3),
                            new MigrationReplyMessage(3, 4), new MigrationAugmentedSku(4, 5),
                            new MigrationWebServer(5, 6), new MigrationPauseRule(6, 7),
                            new MigrationWelcomeMessage(7, 8))
                    .build();
        }
        return instance;
    }

    /**
     * Never builds; returns null before the Context overload has been called.
     */
    public static AutoReplyDatabase getInstance() {
        return instance;
    }

    public abstract BaseDao replyRuleDao();

    public abstract TagDao tagDao();

    public abstract ReceiveMessageDao receiveMessageDao();

    public abstract MessageDao replyMessageDao();

    public abstract WelcomeMessageDao welcomeMessageDao();

    public abstract AugmentedSkuDao augmentedSkuDao();

    /**
     * The aliases return the same object as the matching abstract accessor.
     */
    public BaseDao getRuleDao() {
        return replyRuleDao();
    }

    public TagDao getTagDao() {
        return tagDao();
    }

    public MessageDao messageDao() {
        return replyMessageDao();
    }
}
