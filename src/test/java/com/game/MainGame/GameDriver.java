package com.game.MainGame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import com.game.attack.Enemy;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Test harness (host part): runs the real MainLeiDian inside Robolectric and plays the user.
 *
 * <p>Use inside a test class {@code @RunWith(RobolectricTestRunner.class)}. In package
 * com.game.MainGame nothing more is needed: src/test/resources/com/game/MainGame/robolectric.properties
 * gives every test there the screen stand-in ({@link ScreenShadow}), a 480 x 800 mdpi portrait
 * display and native graphics. A test in another package adds
 * {@code @Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h800dp-port-mdpi")} and
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}.
 *
 * <pre>
 *   GameDriver d = GameDriver.start();   // launches MainLeiDian, waits past loading (state 0)
 *   d.tap(240, 700); d.waitForState(15, 5000); d.back(); d.pressDialogButton(2);
 *   d.screenshot("menu");                // target/screens/menu.png
 *   d = d.restart();                     // a second start, save file kept
 *   d.stop();                            // (in @After) ends the game thread
 * </pre>
 * Also: launch() (no wait: the loading screen), frames(), newToast(), exited() (the game called
 * System.exit, which here ends only the game), activity(), view(), until(what, condition), and the
 * paths a user takes: toSignIn() / toMenu() (a first start), then toPlaneSelect(), toStageDialog(),
 * toPlay(), clearStage(), toUpgrades(), toBossSelect(), toBossPlaneSelect(), waitForShop().
 *
 * The game thread runs in real time (33 ms a frame); every wait here also runs the main Looper
 * (toasts, dialogs, handlers), moving its clock with real time. Coordinates are in the 480 x 800
 * layout. Statics of the game classes live on between tests of one JVM (as in one process); the
 * save file does not (each test has a fresh data directory), except across {@link #restart()}.
 */
public final class GameDriver {
   private static GameDriver current;

   private ActivityController<MainLeiDian> controller;
   private MainLeiDian activity;
   private GameView view;
   private ScreenShadow.Screen screen;
   private long lastPump;
   private int toastCount;
   private long toastShownAt;
   private int toastsSeen;
   private boolean exited;

   private GameDriver() {
   }

   /** Launches the game and waits until it has left the loading screen (state 0). */
   public static GameDriver start() {
      GameDriver d = launch();
      if (!d.waitFor(() -> d.view.state != 0, 30000)) {
         throw new AssertionError("the game stayed on the loading screen (state 0)");
      }
      return d;
   }

   /** Launches the game without waiting: the first frames are the loading screen. */
   public static GameDriver launch() {
      if (current != null) {
         current.stop();
      }
      stopGameThreads();
      GameDriver d = new GameDriver();
      d.open();
      current = d;
      return d;
   }

   private void open() {
      guardExit();
      // The device's media player: every sound resource lasts a day. (Robolectric's player doubles
      // its pending events at each end of a looping track, so a track must not end during a run.)
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
      toastCount = ShadowToast.shownToastCount();
      toastsSeen = toastCount;
      lastPump = System.currentTimeMillis();
      ScreenShadow.holdFrames = true;
      try {
         controller = Robolectric.buildActivity(MainLeiDian.class).setup();
      } finally {
         ScreenShadow.holdFrames = false;
      }
      activity = controller.get();
      view = GameView.instance;
      screen = ((ScreenShadow) Shadow.extract(view)).screen();
   }

   /** Closes the game (activity destroyed, game thread ended); the data directory stays. */
   public void stop() {
      stopGameThreads();
      if (controller != null) {
         try {
            controller.pause().stop().destroy();
         } catch (RuntimeException ignored) {
            // already finished by the game itself
         }
         controller = null;
      }
      if (current == this) {
         current = null;
      }
   }

   /** A second start: closes the game and starts it again with its save file kept. */
   public GameDriver restart() {
      stop();
      return start();
   }

   private static void stopGameThreads() {
      GameView.running = false;
      for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
         for (StackTraceElement f : e.getValue()) {
            if (f.getClassName().equals(GameView.class.getName()) && f.getMethodName().equals("run")) {
               try {
                  e.getKey().join(3000);
               } catch (InterruptedException ignored) {
               }
               break;
            }
         }
      }
      GameView.running = true;
   }

   public MainLeiDian activity() {
      return activity;
   }

   public GameView view() {
      return view;
   }

   /** GameView.state. */
   public int state() {
      return view.state;
   }

   /** Frames the game has shown so far. */
   public long frames() {
      return screen.frames();
   }

   /** Finger down and up at (x, y), two frames apart. */
   public void tap(float x, float y) {
      press(x, y);
      waitFrames(2);
      release(x, y);
   }

   public void press(float x, float y) {
      touch(MotionEvent.ACTION_DOWN, x, y);
   }

   public void move(float x, float y) {
      touch(MotionEvent.ACTION_MOVE, x, y);
   }

   public void release(float x, float y) {
      touch(MotionEvent.ACTION_UP, x, y);
   }

   private void touch(int action, float x, float y) {
      long now = SystemClock.uptimeMillis();
      float sx = x * MainLeiDian.screenWidth / 480f;
      float sy = y * MainLeiDian.screenHeight / 800f;
      MotionEvent event = MotionEvent.obtain(now, now, action, sx, sy, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
      pump();
   }

   /** The Back key: to the open dialog if there is one (cancels it), else to the Activity. */
   public void back() {
      Dialog dialog = openDialog();
      if (dialog != null) {
         dialog.onBackPressed();
      } else {
         activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
         activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      }
      pump();
   }

   /** Waits until the game has shown n more frames (or n seconds have passed). */
   public void waitFrames(int n) {
      long target = screen.frames() + n;
      long deadline = System.currentTimeMillis() + 1000L * n + 2000L;
      while (screen.frames() < target && System.currentTimeMillis() < deadline) {
         pump();
         sleep(5);
      }
      pump();
   }

   /** Waits until GameView.state is s; false if timeoutMs passed first. */
   public boolean waitForState(int s, long timeoutMs) {
      return waitFor(() -> view.state == s, timeoutMs);
   }

   private boolean waitFor(BooleanSupplier done, long timeoutMs) {
      long deadline = System.currentTimeMillis() + timeoutMs;
      while (!done.getAsBoolean()) {
         if (System.currentTimeMillis() > deadline) {
            return false;
         }
         pump();
         sleep(5);
      }
      pump();
      return true;
   }

   /** Waits up to 300 frames for done; fails with what if it never holds. */
   public void until(String what, BooleanSupplier done) {
      for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
         waitFrames(1);
      }
      assertTrue(what, done.getAsBoolean());
   }

   /** First start: skips the intro and waits for the day's sign-in (state 8) to take input. */
   public static GameDriver toSignIn() {
      GameDriver d = start();
      d.until("intro step 2", () -> d.state() != 19 || d.view.introScene.offsetX >= 2);
      d.tap(400, 760);
      assertTrue(d.waitForState(8, 15000));
      d.until("calendar shown", () -> d.view.signInScene.phase == 2);
      return d;
   }

   /** First start: past the intro, takes the sign-in reward and waits for the menu to take taps. */
   public static GameDriver toMenu() {
      GameDriver d = toSignIn();
      d.tap(240, 680);
      assertTrue(d.waitForState(10, 15000));
      d.until("menu", () -> d.view.menuScene.phase == 5);
      d.waitFrames(2); // the sign-in sets state 10 before it reloads the save
      return d;
   }

   /** From the menu: its centre button, the plane select (15) once it takes taps. */
   public void toPlaneSelect() {
      until("menu", () -> view.menuScene.phase == 5);
      tap(240, 700);
      assertTrue(waitForState(15, 5000));
      until("plane select", () -> view.planeScene.state == 1);
   }

   /** From the plane select: its start, the stage select (shot stage-select), its dialog (103). */
   public void toStageDialog() {
      tap(240, 685);
      assertTrue(waitForState(16, 5000));
      waitFrames(30);
      screenshot("stage-select");
      tap(340, 660);
      assertTrue(waitForState(103, 3000));
      waitFrames(3);
   }

   /** From the plane select: through the stage dialog into stage 1 (20), its ship flown in. */
   public void toPlay() {
      toStageDialog();
      tap(240, 545);
      assertTrue(waitForState(20, 5000));
      until("ship flown in", () -> GameState.state == 0);
   }

   /** In a story stage: its boss comes early and the fight is shortened and not lost, to the stage clear (22). */
   public void clearStage() {
      view.worldScene.stageMap.spawn(101, 240, -150, 0, 101); // stage 1's boss
      for (int i = 0; i < 900 && state() != 22; i++) {
         GameScene.stock = 3;
         for (Enemy e : view.worldScene.stageMap.objects) {
            if (e != null && e.hp > 1) {
               e.hp = 1;
            }
         }
         waitFrames(1);
      }
      assertTrue("stage clear", state() == 22);
   }

   /** From the menu, its upgrades row unlocked: the upgrade list (18) once it takes taps. */
   public UpgradeScreen toUpgrades() {
      MenuScreen.unlocked[1] = true;
      tap(240, 410);
      assertTrue(waitForState(18, 5000));
      until("upgrade list", () -> view.upgradeScene.state == 1);
      return view.upgradeScene;
   }

   /** From the menu, a story stage cleared and boss 1 beaten once: the boss select (14), browsing. */
   public BossSelectScreen toBossSelect() {
      MenuScreen.unlocked[0] = true;
      BossSelectScreen.bossProgress[0] = 1;
      tap(240, 330);
      assertTrue(waitForState(14, 5000));
      until("browsing", () -> view.bossSelectScene.screenState == 1);
      return view.bossSelectScene;
   }

   /** From the menu: boss 1's row in the boss select, to the plane select (15) once it takes taps. */
   public void toBossPlaneSelect() {
      toBossSelect();
      tap(240, 660);
      tap(240, 280); // first row
      assertTrue(waitForState(15, 3000));
      until("plane select", () -> view.planeScene.state == 1);
   }

   /** Waits for the shop (6) to open and its offer to take taps. */
   public ShopScene waitForShop() {
      assertTrue(waitForState(6, 5000));
      until("offer shown", () -> view.shopScene.state == 2);
      return view.shopScene;
   }

   /** Text of the latest toast, or null. */
   public String lastToast() {
      pump();
      return ShadowToast.getTextOfLatestToast();
   }

   /** Text of a toast shown since the last call of this method (or the launch), else null. */
   public String newToast() {
      pump();
      if (toastCount == toastsSeen) {
         return null;
      }
      toastsSeen = toastCount;
      return ShadowToast.getTextOfLatestToast();
   }

   /** Title, message and button labels of the dialog now showing, or null when none shows. */
   public String dialogText() {
      pump();
      Dialog dialog = openDialog();
      if (dialog == null) {
         return null;
      }
      List<String> parts = new ArrayList<>();
      CharSequence title = ((ShadowDialog) Shadow.extract(dialog)).getTitle();
      if (title != null && title.length() > 0) {
         parts.add(title.toString());
      }
      if (dialog instanceof AlertDialog) {
         CharSequence message = ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage();
         if (message != null && message.length() > 0) {
            parts.add(message.toString());
         }
         EditText field = findEditText(dialog.getWindow().getDecorView());
         if (field != null) {
            parts.add("text: " + field.getText());
         }
         StringBuilder buttons = new StringBuilder();
         for (int which = 1; which <= 3; which++) {
            Button b = ((AlertDialog) dialog).getButton(-which);
            if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0) {
               buttons.append(buttons.length() > 0 ? "  " : "").append('[').append(which).append(' ')
                     .append(b.getText()).append(']');
            }
         }
         if (buttons.length() > 0) {
            parts.add(buttons.toString());
         }
      }
      return String.join("\n", parts);
   }

   /** Types text into the open dialog's text field. */
   public void typeInDialog(String text) {
      Dialog dialog = openDialog();
      if (dialog == null) {
         throw new AssertionError("no dialog is open");
      }
      EditText field = findEditText(dialog.getWindow().getDecorView());
      if (field == null) {
         throw new AssertionError("the open dialog has no text field");
      }
      field.setText(text);
      pump();
   }

   /**
    * Presses a button of the open dialog: 1 positive (the first, e.g. 是), 2 negative (否),
    * 3 neutral; DialogInterface.BUTTON_POSITIVE/NEGATIVE/NEUTRAL (-1, -2, -3) work too.
    */
   public void pressDialogButton(int which) {
      Dialog dialog = openDialog();
      if (!(dialog instanceof AlertDialog)) {
         throw new AssertionError("no dialog with buttons is open");
      }
      Button b = ((AlertDialog) dialog).getButton(which > 0 ? -which : which);
      if (b == null || b.getVisibility() != View.VISIBLE) {
         throw new AssertionError("the dialog has no button " + which);
      }
      b.performClick();
      pump();
   }

   /** Writes the last shown frame (with any open dialog or fresh toast drawn over it) as a PNG. */
   public File screenshot(String name) {
      pump();
      Bitmap frame = screen.copyFrame();
      if (frame == null) {
         frame = Bitmap.createBitmap(MainLeiDian.screenWidth, MainLeiDian.screenHeight, Bitmap.Config.ARGB_8888);
      }
      Bitmap shot = frame.copy(Bitmap.Config.ARGB_8888, true);
      Canvas canvas = new Canvas(shot);
      String dialog = dialogText();
      if (dialog != null) {
         drawBox(canvas, dialog, shot.getHeight() / 2f - 60f);
      }
      if (toastShownAt > 0 && System.currentTimeMillis() - toastShownAt < 3500 && ShadowToast.getTextOfLatestToast() != null) {
         drawBox(canvas, ShadowToast.getTextOfLatestToast(), shot.getHeight() - 160f);
      }
      File file = new File(screensDir(), name + ".png");
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
         shot.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (java.io.IOException e) {
         throw new RuntimeException(e);
      }
      return file;
   }

   /** Where screenshots go: ${buildDir}/screens, target/screens by default. */
   public static File screensDir() {
      return new File(System.getProperty("buildDir", "target"), "screens");
   }

   private static void drawBox(Canvas canvas, String text, float top) {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize(26f);
      List<String> wrapped = new ArrayList<>();
      for (String line : text.split("\n")) {
         while (line.length() > 0) {
            int n = Math.max(1, paint.breakText(line, true, canvas.getWidth() - 72f, null));
            wrapped.add(line.substring(0, n));
            line = line.substring(n);
         }
      }
      String[] lines = wrapped.toArray(new String[0]);
      paint.setColor(Color.argb(230, 40, 40, 40));
      float width = canvas.getWidth();
      canvas.drawRect(20f, top, width - 20f, top + 20f + lines.length * 34f, paint);
      paint.setColor(Color.WHITE);
      paint.setTextSize(26f);
      for (int i = 0; i < lines.length; i++) {
         canvas.drawText(lines[i], 36f, top + 40f + i * 34f, paint);
      }
   }

   /** True once the game has called System.exit (the process would have ended there). */
   public boolean exited() {
      return exited;
   }

   /** Runs the main Looper, its clock moved on by the real time since the last call. */
   private void pump() {
      long now = System.currentTimeMillis();
      long elapsed = Math.max(0, now - lastPump);
      lastPump = now;
      try {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed));
      } catch (RuntimeException e) {
         Throwable t = e;
         while (t != null && !(t instanceof GameExit)) {
            t = t.getCause();
         }
         if (t == null) {
            throw e;
         }
         exited = true;
         stopGameThreads();
      }
      int count = ShadowToast.shownToastCount();
      if (count != toastCount) {
         toastCount = count;
         toastShownAt = now;
      }
   }

   /** Thrown in place of the game's System.exit, which would end the test JVM. */
   static final class GameExit extends SecurityException {
      GameExit(int status) {
         super("System.exit(" + status + ")");
      }
   }

   @SuppressWarnings("removal")
   private static void guardExit() {
      if (System.getSecurityManager() instanceof ExitGuard) {
         return;
      }
      System.setSecurityManager(new ExitGuard());
   }

   /** Lets everything through except System.exit called from the game's own classes. */
   @SuppressWarnings("removal")
   private static final class ExitGuard extends SecurityManager {
      @Override
      public void checkPermission(java.security.Permission perm) {
      }

      @Override
      public void checkPermission(java.security.Permission perm, Object context) {
      }

      @Override
      public void checkExit(int status) {
         for (StackTraceElement f : Thread.currentThread().getStackTrace()) {
            String c = f.getClassName();
            if (c.startsWith("com.game.") && !c.startsWith(GameDriver.class.getName()) && !c.startsWith(Play.class.getName())) {
               throw new GameExit(status);
            }
         }
      }
   }

   private static Dialog openDialog() {
      Dialog dialog = ShadowDialog.getLatestDialog();
      return dialog != null && dialog.isShowing() ? dialog : null;
   }

   private static EditText findEditText(View v) {
      if (v instanceof EditText) {
         return (EditText) v;
      }
      if (v instanceof ViewGroup) {
         ViewGroup g = (ViewGroup) v;
         for (int i = 0; i < g.getChildCount(); i++) {
            EditText found = findEditText(g.getChildAt(i));
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   private static void sleep(long ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }
}
