package root.detection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CommandRunner {

   /**
    * Runs one of the predefined shell commands
    * @param command The command to be executed
    * @return the lines of its output, or null if it could not be started
    */
   public ArrayList<String> run(ShellCommand command) {
      return execute(command.arguments);
   }

   /**
    * Runs a shell command
    * @param command The command to be executed
    * @return the lines of its output, or null if it could not be started
    */
   public ArrayList<String> execute(String[] command) {
      ArrayList<String> output = new ArrayList<>();
      Process process;
      try {
         // The array form starts the program directly, with no shell, so arguments are not split
         // or expanded.
         process = Runtime.getRuntime().exec(command);
      } catch (Exception e) {
         // Null means the command could not start, unlike an empty list, which means it ran
         // without output.
         return null;
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      // Only standard output is read, and a read error keeps the lines read so far.
      try {
         while ((line = in.readLine()) != null) {
            output.add(line);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            in.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
         process.destroy();
      }
      return output;
   }

   public enum ShellCommand {
      /**
       * which is called by its fixed path, while pm is found through the search path.
       */
      check_su_binary(new String[] { "/system/xbin/which", "su" }),
      get_all_apps(new String[] { "pm", "list", "packages" });
      String[] arguments;
      ShellCommand(String[] command) {
         arguments = command;
      }
   }
}
