/*
 * Adapts an Android SQLiteProgram to the SqlBindings interface by forwarding each bind call and
 * close() to the wrapped program with the same index and value. Code written against SqlBindings
 * can therefore bind parameters to a platform statement.
 */
package app.db;

import android.database.sqlite.SQLiteProgram;

import sqlite.SqlBindings;

/**
 * Bridges {@link SQLiteProgram} to {@link SqlBindings}.
 */
class SqliteProgramAdapter implements SqlBindings {

    /**
     * Calling close() on the adapter closes this program, so neither may be used after that.
     */
    private final SQLiteProgram program;

    SqliteProgramAdapter(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindBytes(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindText(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void close() {
        program.close();
    }
}
