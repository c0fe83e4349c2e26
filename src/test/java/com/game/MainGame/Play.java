package com.game.MainGame;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the real game (MainLeiDian) inside Robolectric and plays the steps given.
 *
 * <pre>
 *   mvn -q test -Dtest=Play -Dsteps="wait 60; tap 240,700; wait 30; back; button 2"
 *   mvn -q test -Dtest=Play -Dsteps.file=steps.txt      (one step a line, # comments)
 * </pre>
 *
 * Steps (x,y in the 480 x 800 layout; separated by ";" or new lines):
 * tap x,y | press x,y | move x,y | release x,y | back | wait N (frames, 33 ms each) |
 * until S [ms] (wait for GameView.state S) | type TEXT (into the open dialog) |
 * button N (open dialog's button: 1 positive, 2 negative, 3 neutral) | restart (close the game,
 * start it again with the save kept).
 *
 * After the launch and after each step it prints GameView.state, any new toast and the open dialog,
 * and writes the screen to target/screens/NN-step.png (also listed in target/screens/play.txt).
 * The app's saved data (its files and shared preferences: the save and the registered player) is
 * kept in target/play-data between runs, so a second run is a second start; -Dfresh=true starts
 * as a first start. Without steps it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
   private PrintWriter log;

   @Test
   public void play() throws Exception {
      List<String> steps = readSteps();
      if (steps.isEmpty()) {
         System.out.println("Play: no steps given (-Dsteps=\"tap 240,700; wait 30\" or -Dsteps.file=FILE)");
         return;
      }
      File screens = GameDriver.screensDir();
      screens.mkdirs();
      File[] old = screens.listFiles((dir, name) -> name.matches("\\d\\d+-.*\\.png"));
      if (old != null) {
         for (File f : old) {
            f.delete();
         }
      }
      File saved = new File(System.getProperty("buildDir", "target"), "play-data");
      File data = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
      if (!Boolean.getBoolean("fresh")) {
         copyDir(saved, data, false);
      }
      log = new PrintWriter(new File(screens, "play.txt"), "UTF-8");
      try {
         GameDriver d = GameDriver.launch();
         d.waitFrames(1);
         report(d, 0, "start", "start");
         int n = 1;
         for (String step : steps) {
            String[] words = step.split("\\s+", 2);
            String verb = words[0].toLowerCase();
            String arg = words.length > 1 ? words[1].trim() : "";
            try {
               d = run(d, verb, arg);
            } catch (AssertionError | RuntimeException e) {
               print("    error: " + e.getMessage());
            }
            report(d, n++, step, verb);
            if (d.exited()) {
               print("    the game ended (System.exit)");
               break;
            }
         }
         copyDir(data, saved, true);
         d.stop();
      } finally {
         log.close();
      }
   }

   private static GameDriver run(GameDriver d, String verb, String arg) {
      switch (verb) {
         case "tap":
         case "press":
         case "move":
         case "release": {
            String[] xy = arg.split("[,\\s]+");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            if (verb.equals("tap")) {
               d.tap(x, y);
            } else if (verb.equals("press")) {
               d.press(x, y);
            } else if (verb.equals("move")) {
               d.move(x, y);
            } else {
               d.release(x, y);
            }
            d.waitFrames(2);
            return d;
         }
         case "back":
            d.back();
            d.waitFrames(2);
            return d;
         case "wait":
            d.waitFrames(Integer.parseInt(arg));
            return d;
         case "until": {
            String[] a = arg.split("\\s+");
            long ms = a.length > 1 ? Long.parseLong(a[1]) : 20000L;
            if (!d.waitForState(Integer.parseInt(a[0]), ms)) {
               throw new AssertionError("state " + a[0] + " not reached in " + ms + " ms");
            }
            return d;
         }
         case "type":
            d.typeInDialog(arg);
            return d;
         case "button":
            d.pressDialogButton(Integer.parseInt(arg));
            d.waitFrames(2);
            return d;
         case "restart":
            d = d.restart();
            return d;
         default:
            throw new AssertionError("unknown step: " + verb);
      }
   }

   private void report(GameDriver d, int n, String step, String verb) {
      print(String.format("%02d %-24s state %d", n, step, d.state()));
      String toast = d.newToast();
      if (toast != null) {
         print("    toast: " + toast);
      }
      String dialog = d.dialogText();
      if (dialog != null) {
         print("    dialog: " + dialog.replace("\n", " / "));
      }
      File png = d.screenshot(String.format("%02d-%s", n, verb.replaceAll("[^A-Za-z0-9]", "")));
      print("    screen: " + png.getPath());
   }

   private void print(String line) {
      System.out.println(line);
      log.println(line);
      log.flush();
   }

   private static List<String> readSteps() throws IOException {
      String text = System.getProperty("steps", "");
      String file = System.getProperty("steps.file", "");
      if (!file.isEmpty()) {
         text = text + "\n" + new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
      }
      List<String> steps = new ArrayList<>();
      for (String line : text.split("[;\\n]")) {
         int hash = line.indexOf('#');
         line = (hash >= 0 ? line.substring(0, hash) : line).trim();
         if (!line.isEmpty()) {
            steps.add(line);
         }
      }
      return steps;
   }

   /** Copies the files and folders of from into to (emptying to first when clear is set). */
   private static void copyDir(File from, File to, boolean clear) throws IOException {
      if (clear && to.exists()) {
         try (Stream<Path> old = Files.walk(to.toPath())) {
            old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
         }
      }
      to.mkdirs();
      File[] files = from.listFiles();
      if (files == null) {
         return;
      }
      for (File f : files) {
         File target = new File(to, f.getName());
         if (f.isDirectory()) {
            copyDir(f, target, false);
         } else {
            Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
      }
   }
}
