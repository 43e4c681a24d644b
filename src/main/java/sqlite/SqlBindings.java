package sqlite;

/** The parameters of a compiled SQL program, bound by 1-based index (app.db adapts SQLiteProgram). */
public interface SqlBindings {
    void bindBytes(int index, byte[] value);

    void bindText(int index, String value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void close();
}
