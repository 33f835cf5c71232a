/*
 * Ensures four columns on localalbum through ColumnUtils.ensureColumn, then creates msg, msg_extra
 * and msg_con with their indexes, followed by four more tables. Every CREATE uses IF NOT EXISTS,
 * so a second run creates nothing new. A table that already exists keeps its old columns, though:
 * an older msg_setting lacking group_msg_notify_flag, for instance, does not gain that column
 * here.
 */
package com.zaltatro.framework.database.upgrade;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.ColumnUtils;
import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * 消息表数据库处理工具
 */
public class MessageTablesUpgrade extends DatabaseUpgrade {
    private static final String ID = "ccbf402a-349b-11e7-a24f-f48e38a6dce6";

    public MessageTablesUpgrade(int version) {
        super(ID, version);
    }

    @Override
    public void upgrade(Context context, DatabaseWrapper mDb) {
        addLocalAlbumColumns(mDb);

        // msg rows are unique per (msgid, myuid, tag), so the same msgid may appear under a
        // different tag or myuid.
        String str = "CREATE TABLE IF NOT EXISTS msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL ,tag TEXT NOT NULL ,msgid INTEGER NOT NULL ,message TEXT NOT NULL,addtime INTEGER NOT NULL,myuid INTEGER NOT NULL, islast INTEGER NOT NULL, type INTEGER NOT NULL, sendstate INTEGER NOT NULL, isdelete INTEGER NOT NULL, isMsgDone INTEGER NOT NULL, showType INTERGER NOT NULL, msgtype INTERGER NOT NULL, UNIQUE(msgid, myuid, tag));";
        mDb.execSQL(str);

        // msg_extra holds at most one row per (myuid, tag).
        str = "CREATE TABLE IF NOT EXISTS msg_extra (_id INTEGER PRIMARY KEY AUTOINCREMENT,myuid INTEGER ,tag TEXT ,ser_rd_msgid INTEGER ,loc_rd_msgid INTEGER ,ser_max_msgid INTEGER ,ser_unread_count INTEGER ,UNIQUE(myuid, tag));";
        mDb.execSQL(str);

        str = "CREATE TABLE IF NOT EXISTS msg_con (_id INTEGER PRIMARY KEY AUTOINCREMENT,myuid INTEGER ,tag TEXT ,oldid INTEGER ,newid INTEGER );";
        mDb.execSQL(str);

        // The indexes come after their tables because CREATE INDEX fails on a table that does not
        // exist.
        str = "CREATE INDEX IF NOT EXISTS idx_msg_tag_msgid ON msg ( tag,msgid);";
        mDb.execSQL(str);

        str = "CREATE INDEX IF NOT EXISTS idx_msg_extra_tag_msgid ON msg_extra ( tag);";
        mDb.execSQL(str);

        str = "CREATE INDEX IF NOT EXISTS idx_msg_con_tag_msgid ON msg_con ( tag);";
        mDb.execSQL(str);

        // ON CONFLICT REPLACE means that inserting a row whose groupid already exists deletes the
        // old row first, so the new row gets a fresh _id.
        str = "CREATE TABLE IF NOT EXISTS kuqun_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid INTEGER ,name TEXT ,url TEXT ,UNIQUE (groupid) ON CONFLICT REPLACE );";
        mDb.execSQL(str);

        str = "CREATE TABLE IF NOT EXISTS friends (_id integer PRIMARY KEY AUTOINCREMENT,friend_id TEXT,name_ting TEXT,name_kan TEXT,name_chang TEXT,name_wan TEXT,headurl_ting TEXT,headurl_kan TEXT,headurl_chang TEXT,headurl_wan TEXT,pingyin_name TEXT,pingyin_name_simple TEXT,UNIQUE(friend_id));";
        mDb.execSQL(str);

        // group_msg_notify_flag starts at -1 here, a value GroupMsgNotifyFlagUpgrade leaves alone.
        str = "CREATE TABLE IF NOT EXISTS msg_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,ser_state INTEGER DEFAULT 0,tag TEXT NOT NULL ,status INTEGER NOT NULL ,group_msg_notify_flag INTEGER DEFAULT -1,UNIQUE(user_id, tag));";
        mDb.execSQL(str);

        // Unlike the tables above, this one declares no UNIQUE constraint, and tme_star_vip has no
        // default here.
        str = "CREATE TABLE IF NOT EXISTS userinfo_relation (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,gender INTEGER,source INTEGER,grade INTEGER,relation INTEGER,is_star INTEGER,kq_talent INTEGER,live_status INTEGER,live_notice INTEGER,star_vip INTEGER,tme_star_vip INTEGER,biz_vip INTEGER,auth_info TEXT,is_friend INTEGER,live_addr TEXT,friend_letter TEXT,add_time LONG,remark TEXT,vip_type INTEGER DEFAULT -1,m_type INTEGER DEFAULT -1,y_type INTEGER DEFAULT -1,level_type INTEGER DEFAULT -1,score_type INTEGER DEFAULT -1,self_user_id INTEGER);";
        mDb.execSQL(str);
    }

    /**
     * Only table and column names are passed; how each column is declared rests with
     * ColumnUtils.ensureColumn.
     */
    private void addLocalAlbumColumns(DatabaseWrapper mDb) {
        ColumnUtils.ensureColumn(mDb, "localalbum", "album_pinying");
        ColumnUtils.ensureColumn(mDb, "localalbum", "album_pinying_simple");
        ColumnUtils.ensureColumn(mDb, "localalbum", "album_digit");
        ColumnUtils.ensureColumn(mDb, "localalbum", "album_digit_simple");
    }

}
