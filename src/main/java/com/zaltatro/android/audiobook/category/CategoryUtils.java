/*
 * Fixed ids for the two special audiobook categories, with checks on them and a tag for
 * statistics.
 */
package com.zaltatro.android.audiobook.category;

/**
 * The audiobook categories with their own rules: the VIP category holds only audiobook VIP works,
 * the free category only free ones.
 */
public class CategoryUtils {
    public static final int VIP_CATEGORY_ID = 1001;
    public static final int FREE_CATEGORY_ID = 1002;

    public static boolean isVipCategory(int categoryId) {
        return categoryId == VIP_CATEGORY_ID;
    }

    public static boolean isFreeCategory(int categoryId) {
        return categoryId == FREE_CATEGORY_ID;
    }

    /**
     * The category as statistics name it.
     */
    public static String getCategoryTag(int categoryId) {
        // 1001 gives "vip", 1002 gives "free", and any other id, such as 57, gives "57".
        return isVipCategory(categoryId) ? "vip" : isFreeCategory(categoryId) ? "free" : String.valueOf(categoryId);
    }
}
