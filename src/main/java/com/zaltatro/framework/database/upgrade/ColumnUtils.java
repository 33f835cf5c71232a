package com.zaltatro.framework.database.upgrade;

import android.database.Cursor;

import com.zaltatro.framework.database.wrapper.DatabaseWrapper;

/**
 * Column checks for the upgrade steps.
 */
public class ColumnUtils {

    /**
     * Whether the table has the column; false when the table does not exist.
     */
    public static boolean hasColumn(DatabaseWrapper wrapper, String table, String column) {
        Cursor cursor = wrapper.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // SQLite treats column names without regard to case, hence equalsIgnoreCase.
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the column as TEXT when the table lacks it; the search-index columns are text.
     */
    public static void ensureColumn(DatabaseWrapper wrapper, String table, String column) {
        if (!hasColumn(wrapper, table, column)) {
            // Every column added this way is TEXT, whatever the caller means to store in it.
            wrapper.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT");
        }
    }
}
