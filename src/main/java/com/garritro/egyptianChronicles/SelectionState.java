/*
 * Process-wide holder of the selected book id and list position, where -1 means none.
 * BookListActivity writes both on selection and consumes the id in refreshSelection.
 */
package com.garritro.egyptianChronicles;

public class SelectionState {
    private static long selectedBookId = -1;
    private static int selectedPosition = -1;

    public static long getSelectedBookId() {
        return selectedBookId;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Resets only the id; the position keeps its last value.
     */
    public static void clearSelectedBookId() {
        setSelectedBookId(-1);
    }

    public static void setSelectedBookId(long val) {
        selectedBookId = val;
    }

    public static void setSelectedPosition(int val) {
        selectedPosition = val;
    }
}
