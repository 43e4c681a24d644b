package sqlite;

/** A compiled SQL statement that changes rows (app.db adapts SQLiteStatement). */
public interface SqlStatement extends SqlBindings {
    /** The number of rows changed. */
    int updateOrDelete();

    /** The id of the inserted row, or -1. */
    long insertRow();
}
