package com.ics.nl.icscardsgermany;

import authserver.AuthServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (README): runs the app under Robolectric and plays the script named by -Dscript, one line
 * a call: {@code Service action [json-args]}, or a host line for the user and the device:
 * {@code grant <permission>}, {@code deny <permission>}, {@code back}, {@code restart} (the app is started
 * again), {@code camera back|front present|absent}, {@code press <id>} (the view of that id name, in the dialog
 * or the activity in front), {@code fingerprints <n>} (the fingerprint sensor, with n fingerprints enrolled),
 * {@code touch enrolled} or {@code touch other} (a finger on the sensor; what the dialog then shows is printed),
 * {@code card icao <docNumber> <birth yymmdd> <expiry yymmdd>} or {@code card none} (a passport on the NFC reader, or none),
 * {@code server <command>} (to the stand-in server, e.g. {@code server activation <ref> <code>},
 * {@code server transaction <accountId> <message>}, {@code server events}; what it answers is printed). The
 * stand-in authentication server (stubs/authserver) runs meanwhile; {@code $SERVER} in a line is its URL. Each
 * line is echoed after "> ", then every PluginResult it brought: callback id, status, message, keepCallback,
 * and what is in front when that changed. Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void run() throws Exception {
        try (AuthServer server = AuthServer.start()) {
            play(server);
        }
    }

    private static void play(AuthServer server) throws Exception {
        AppHost host = new AppHost();
        System.out.println("started " + host.activity.getClass().getName());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            int from = host.sent().size();
            String front = host.front();
            String[] words = line.replace("$SERVER", server.url()).split("\\s+", 3);
            switch (words[0]) {
                case "grant":
                case "deny":
                    host.permission(words[1], words[0].equals("grant"));
                    break;
                case "back":
                    host.back();
                    break;
                case "camera":
                    host.camera(words[1], words[2].equals("present"));
                    break;
                case "press":
                    host.press(words[1]);
                    break;
                case "restart":
                    host.restart();
                    break;
                case "fingerprints":
                    host.fingerprints(Integer.parseInt(words[1]));
                    break;
                case "card":
                    host.card(line.substring("card".length()));
                    break;
                case "touch":
                    System.out.println("dialog: " + host.touch(words[1].equals("enrolled")));
                    break;
                case "server":
                    String said = server.command(line.substring("server".length()));
                    if (said != null) {
                        System.out.println(said);
                    }
                    break;
                default:
                    host.exec(words[0], words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "[]");
            }
            for (AppHost.Sent sent : host.sent().subList(from, host.sent().size())) {
                System.out.println(sent);
            }
            if (!host.front().equals(front)) {
                System.out.println("showing " + host.front());
            }
        }
    }
}
