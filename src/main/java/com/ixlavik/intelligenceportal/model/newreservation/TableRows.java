package com.ixlavik.intelligenceportal.model.newreservation;

import android.database.DatabaseUtils;

/**
 * Rows of the local reservation tables: the table data of request 2804 holds one row per item,
 * its values joined by "###" (ReservationDataService.SPLIT_ITEM), and ReservationDataService
 * stores each row with the SQL text that toSql gives.
 */
final class TableRows {

    private TableRows() {
    }

    /** The first count values of a row; values the row lacks are null. */
    static String[] split(String data, int count) {
        String[] parts = data.split("###", -1);
        String[] values = new String[count];
        System.arraycopy(parts, 0, values, 0, Math.min(count, parts.length));
        return values;
    }

    /** A whole number given as text; none (null or "") counts as 0. */
    static int toInt(String value) {
        return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * An INSERT of the values into the columns of the table. The callers run SQL text without
     * arguments, so each value is written as a quoted SQL literal.
     */
    static String insert(String table, String[] columns, Object[] values) {
        StringBuilder names = new StringBuilder();
        StringBuilder literals = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            String separator = i == 0 ? "" : ",";
            names.append(separator).append(columns[i]);
            Object value = values[i];
            literals.append(separator).append(value == null ? "NULL"
                    : value instanceof Number ? value.toString() : DatabaseUtils.sqlEscapeString(value.toString()));
        }
        return "INSERT INTO " + table + " (" + names + ") VALUES (" + literals + ")";
    }
}
