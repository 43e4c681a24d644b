package logging;

/** Writes log lines to Android's log under a tag. */
public class LogSink {
    private final String tag;

    public LogSink(String tag) {
        this.tag = tag;
    }

    public void write(String line) {
        android.util.Log.d(tag, line);
    }
}
