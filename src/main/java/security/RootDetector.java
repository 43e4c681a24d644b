package security;

import java.util.ArrayList;

import root.detection.CommandRunner;

/** Whether the device is rooted: an su binary is found on it (root.detection.CommandRunner). */
public final class RootDetector {
    private RootDetector() {
    }

    public static boolean isRooted() {
        ArrayList<String> found = new CommandRunner().run(CommandRunner.ShellCommand.check_su_binary);
        return found != null && !found.isEmpty();
    }
}
