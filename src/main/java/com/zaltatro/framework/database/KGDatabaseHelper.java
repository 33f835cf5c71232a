/*
 * Opens the app's SQLite database through SQLiteOpenHelper and keeps its schema current. The
 * version given to the helper comes from the length of the upgrade list, so appending a step both
 * raises the version and schedules that step. onCreate builds the base tables and then runs every
 * step, while onUpgrade runs only the steps above the stored version. While either runs, the
 * database being built sits in a thread-local, and steps and their DAOs reach it through
 * getDatabase instead of reopening the helper.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.framework.database.upgrade.*;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's music database. Version 1 holds the base tables; each later version is one upgrade
 * step, so a database runs every step above its version once, in the order of {@link #upgrades}.
 * A table is created before any step alters it.
 */
public class KGDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The file name the helper opens; a different name would open a different database.
     */
    public static final String DB_NAME = "music.db";

    /**
     * Each statement uses IF NOT EXISTS, so running the list against existing tables changes
     * nothing. These statements describe version 1 only. onCreate runs every step after them, so a
     * fresh install reaches the same schema as an upgraded database.
     */
    static final String[] BASE_TABLES = {
            "CREATE TABLE IF NOT EXISTS kugou_songs (_id INTEGER PRIMARY KEY AUTOINCREMENT,hashValue TEXT)",
            "CREATE TABLE IF NOT EXISTS kugou_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_id TEXT,owner_global_id TEXT,multi_periods INTEGER,name TEXT CHECK( name != '' ),type INTEGER,create_type INTEGER,list_id INTEGER DEFAULT 0,weight INTEGER,version INTEGER,add_date INTEGER,modified_date INTEGER,status INTEGER DEFAULT 0, userAccount TEXT,list_type INTEGER DEFAULT 0,list_create_userid TEXT,list_create_listid TEXT,list_create_username TEXT,list_ico TEXT,list_tags TEXT,list_intro TEXT,list_create_version INTEGER,list_create_source INTEGER DEFAULT 1,list_special_id INTEGER DEFAULT 0,list_album_id INTEGER DEFAULT 0,list_create_time INTEGER,list_fav_version INTEGER DEFAULT 0,download_song_num INTEGER DEFAULT 0,list_sort INTEGER DEFAULT 0,is_update_music_lib INTEGER DEFAULT 1,num_of_songs INTEGER DEFAULT -1,list_new_sort  INTEGER DEFAULT -1,post_state  INTEGER DEFAULT 1,pub_type INTEGER DEFAULT 0,is_custom_pic INTEGER DEFAULT 0,is_featured INTEGER DEFAULT 0,is_private INTEGER DEFAULT 0,is_edit INTEGER DEFAULT 0,is_drop INTEGER DEFAULT 0,is_delete INTEGER DEFAULT 0,origin_red_dot TEXT,local_red_dot TEXT)",
            "CREATE TABLE IF NOT EXISTS playlistsong (_id INTEGER PRIMARY KEY AUTOINCREMENT,plistid INTEGER,songid INTEGER)",
            "CREATE TABLE IF NOT EXISTS kugou_playlist_operate (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS recentplaylist (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS localmusic (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,display_name TEXT,hash_value TEXT)",
            "CREATE TABLE IF NOT EXISTS localmusic_fee_status (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS localalbum (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS file (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS downloadtask (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS recentplay (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS lyriclist (_id INTEGER PRIMARY KEY AUTOINCREMENT,lyric_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS kugou_full_screen_avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS music_hunter_record (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS kugou_channellists (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS musiczone (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS musiczone_recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS music_cloud (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
    };

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built helper to other
     * threads.
     */
    private static volatile KGDatabaseHelper instance;

    /**
     * The database that onCreate or onUpgrade has open on this thread, for DAOs that steps call.
     */
    private final ThreadLocal<SQLiteDatabase> upgrading = new ThreadLocal<>();
    /**
     * The application context, compared by identity in getInstance and handed to every step.
     */
    private final Context context;

    private KGDatabaseHelper(Context context) {
        // The version is size + 1: with 38 steps numbered 2 to 39, the database version is 39. A
        // step numbered above size + 1 would never run, so the numbers must rise by one in list
        // order.
        super(context, DB_NAME, null, getUpgrades().size() + 1);
        this.context = context;
    }

    /**
     * The helper of the running application.
     */
    public static KGDatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The first check runs without the lock, and the second runs under it so only one thread
        // builds the helper. A helper is rebuilt when the application context changes.
        if (instance == null || instance.context != appContext) {
            synchronized (KGDatabaseHelper.class) {
                if (instance == null || instance.context != appContext) {
                    if (instance != null) {
                        // Closes the replaced helper so its database connection is not left open.
                        instance.close();
                    }
                    instance = new KGDatabaseHelper(appContext);
                }
            }
        }
        return instance;
    }

    static List<DatabaseUpgrade> getUpgrades() {
        // New step objects are built on every call (constructor, onCreate and onUpgrade), in
        // rising version order. That order is the order the steps run.
        List<DatabaseUpgrade> upgrades = new ArrayList<>();
        // Each step's number equals its position in the list plus 2.
        upgrades.add(new AuthorIdTableUpgrade(2));
        upgrades.add(new TopTenThousandUpgrade(3));
        upgrades.add(new UgcTaskUpgrade(4));
        upgrades.add(new ThirdSongsUpgrade(5));
        upgrades.add(new ChannelListUpgrade(6));
        upgrades.add(new DownloadModuleUpgrade(7));
        upgrades.add(new FileSearchIndexUpgrade(8));
        upgrades.add(new MessageTablesUpgrade(9));
        upgrades.add(new AddUserFollowSingerTable(10));
        upgrades.add(new SingerFansUpgrade(11));
        upgrades.add(new PinyinColumnsUpgrade(12));
        upgrades.add(new AuthorIdColumnsUpgrade(13));
        upgrades.add(new SongFlagColumnUpgrade(14));
        upgrades.add(new FeeAlbumIdColumnsUpgrade(15));
        upgrades.add(new SingerUserUpgrade(16));
        upgrades.add(new PlaylistUniqueCodeUpgrade(17));
        upgrades.add(new SyncUserIdsColumnsUpgrade(18));
        upgrades.add(new UploadStateColumnsUpgrade(19));
        upgrades.add(new CorrectSongColumnsUpgrade(20));
        upgrades.add(new HunterAndAvatarColumnsUpgrade(21));
        upgrades.add(new LyricUserColumnsUpgrade(22));
        upgrades.add(new DownloadTaskUpgrade(23));
        upgrades.add(new TmeStarVipColumnUpgrade(24));
        upgrades.add(new AddMixIdColumns(25));
        upgrades.add(new GroupMsgNotifyFlagUpgrade(26));
        upgrades.add(new LyricUserDateColumnsUpgrade(27));
        upgrades.add(new AddLyricAuditStatus(28));
        upgrades.add(new AddLyricUploadColumns(29));
        upgrades.add(new AddLyricMakeModuleColumn(30));
        upgrades.add(new AddMusicZoneRecommendColumns(31));
        upgrades.add(new AddMusicZoneColumns(32));
        upgrades.add(new AddMusicCloudAlbumColumns(33));
        upgrades.add(new AddMusicHunterMixId(34));
        upgrades.add(new AddKugouSongsHashStd(35));
        upgrades.add(new AddGlobalIdOpt(36));
        upgrades.add(new AddPrivateToPlaylistOpt(37));
        upgrades.add(new AddLocalMusicFeeColumns(38));
        upgrades.add(new AddEditToPlaylistOpt(39));
        return upgrades;
    }

    /**
     * The open database; inside an upgrade step, the one being upgraded.
     */
    public SQLiteDatabase getDatabase() {
        // Inside onCreate or onUpgrade on this thread, this returns the database being built.
        // Calling getWritableDatabase there would re-enter SQLiteOpenHelper while it is still
        // opening the database, which SQLiteOpenHelper rejects.
        SQLiteDatabase db = upgrading.get();
        return db != null ? db : getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base tables come first, because the steps alter them.
        for (String sql : BASE_TABLES) {
            db.execSQL(sql);
        }
        // A new database takes the same path as an old one, from version 1 upward. At version 39
        // that means all 38 steps.
        onUpgrade(db, 1, getUpgrades().size() + 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One wrapper serves every step of this run.
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        // Set before the first step, so getDatabase calls made inside a step return db.
        upgrading.set(db);
        try {
            for (DatabaseUpgrade upgrade : getUpgrades()) {
                // Runs the steps with oldVersion < version <= newVersion. Going from 30 to 39 runs
                // steps 31 through 39, once each and in list order. A step that throws ends the
                // run, and the exception leaves onUpgrade.
                if (upgrade.getVersion() > oldVersion && upgrade.getVersion() <= newVersion) {
                    upgrade.onUpgrade(context, wrapper);
                }
            }
        } finally {
            // Cleared even when a step throws, so later getDatabase calls on this thread go back
            // to the helper's own database.
            upgrading.remove();
        }
    }
}
