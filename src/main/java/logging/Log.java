package logging;

/** The OTP library's log: lines go to the sink set with setSink; with none set they are dropped. */
public final class Log {
    private static volatile LogSink sink;

    private Log() {
    }

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static void write(String line) {
        LogSink s = sink;
        if (s != null) {
            s.write(line);
        }
    }
}
