/*
 * Holds the setting table's create statement; the UNIQUE name allows one row per setting.
 */
package com.zaltatro.framework.database;

/**
 * The setting table of the music database: name/value pairs.
 */
public class Setting {
    public static final String SQL_STATEMENT = "CREATE TABLE IF NOT EXISTS setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,value TEXT)";
}
