package app.db;

import android.database.sqlite.SQLiteStatement;

import sqlite.SqlStatement;

/**
 * Bridges {@link SQLiteStatement} to {@link SqlStatement}. A statement is a
 * program that also produces a row count or an inserted-row id.
 */
class SqliteStatementAdapter extends SqliteProgramAdapter implements SqlStatement {

    /**
     * Same object as the parent's program, kept with its concrete type so the execute calls need
     * no cast.
     */
    private final SQLiteStatement statement;

    SqliteStatementAdapter(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int updateOrDelete() {
        // Returns the number of rows changed.
        return statement.executeUpdateDelete();
    }

    @Override
    public long insertRow() {
        // Returns the new row id, or -1 on failure.
        return statement.executeInsert();
    }
}
