/*
 * Prefixes a column name with JNL_ITEM_PROP. for qualified SQL references.
 */
package com.meldatec.coach.journal.columns;

public class JnlItemPropColumn {
    public static String qualify(String columnName) {
        return "JNL_ITEM_PROP." + columnName;
    }
}
