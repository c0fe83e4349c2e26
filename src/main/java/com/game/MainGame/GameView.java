/*
 * Runs a single-threaded game loop on a SurfaceView. About every 33 ms, run advances the state
 * machine of the scene chosen by the byte field state, and drawScene then paints that scene into a
 * 480x800 logical frame, which is stretched or shaken onto the real screen. Touch and back-key
 * input is rescaled to the same 480x800 space and routed by the same state code. Overlay scenes
 * draw the scene they will return to underneath by calling drawScene again, and they write that
 * code back into state when their animation ends. Static fields share audio, paints and this
 * instance with the rest of the game.
 */
package com.game.MainGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.online.rank.RankService;

import java.util.Random;

/**
 * The view is its own Runnable: the constructor starts the loop thread, while onTouchEvent and
 * onBackKey arrive on Android's main thread. Both threads therefore read and write the same scene
 * fields and the same state value.
 */
public final class GameView extends SurfaceView implements Runnable {
   /**
    * Loop condition for run. Clearing it ends the while loop after the current frame, and nothing
    * in this class sets it again.
    */
   public static boolean running = true;

   /**
    * Shared random source. The constructor replaces it with a fresh instance. playSoundEvent uses
    * it to pick one of seven sound slots for event 0.
    */
   public static Random random = new Random();
   /**
    * The three looping tracks are created at splash countdown 5. Every switchMusic call in this
    * class passes all three: the two to silence first, then the one to play.
    */
   public static MediaPlayer menuMusic;
   public static MediaPlayer gameMusic;
   public static MediaPlayer bossMusic;
   /**
    * Assigned as the first step of the constructor, before any scene object is created.
    */
   public static GameView instance;
   /**
    * Built in the constructor with a colour matrix that brightens RGB. Its companion dimPaint
    * darkens RGB, and neither is used for drawing inside this class.
    */
   public static Paint brightPaint;
   public static Paint dimPaint;
   /**
    * When set, run draws every frame through the offscreen bitmap with a horizontal jitter, even
    * on a 480x800 device. This class only resets it to false in the constructor.
    */
   public static boolean shaking = false;
   /**
    * Gates both the music tracks (in switchMusic) and every sound effect (in playSoundId). The
    * pause reel's option 2 toggles it.
    */
   public static boolean musicEnabled;
   /**
    * soundPool and audioManager stay null until the splash countdown reaches 5, so playSoundId
    * depends on that step having run.
    */
   public static SoundPool soundPool;
   public static AudioManager audioManager;
   /**
    * Sound handles indexed by playSoundId. Slots 0-3 and 6-15 are loaded during the splash, while
    * slots 4 and 5 keep 0 and no event maps to them.
    */
   public static int[] soundIds = new int[16];
   private SurfaceHolder surfaceHolder;
   /**
    * Draws into offscreenBitmap. Every frame on a screen that is not 480x800, or while shaking, is
    * painted here first and then scaled.
    */
   private Canvas offscreenCanvas;
   public static Context appContext;
   /**
    * Current scene code, read by run, drawScene, onTouchEvent and onBackKey. It starts at 0, the
    * splash. Because it is a byte, codes such as 101-103 fit, but any int above 127 cast with
    * (byte) by an overlay would wrap to a negative value.
    */
   public byte state = 0;
   /**
    * Each scene object is created once in the constructor and reused. Codes: menuScene 10,
    * helpScene 11, soundScene 12, achievementScene 13, bossSelectScene 14, planeScene 15,
    * stageSelectScene 16, transitionSceneA 17, upgradeScene 18, introScene 19, worldScene 20,
    * stageClearScene 22, gamePauseScene 25, loadingScene 29, pauseScene 30, rankScene 101,
    * exitScene 102, stageDialogScene 103, popupScene 4, bannerScene 5, shopScene 6, tipScene 7,
    * signInScene 8. No state code here dispatches to transitionSceneB.
    */
   public MenuScreen menuScene;
   public GameScene worldScene;
   public MainMenuScreen planeScene;
   public LevelScene stageSelectScene;
   public ResultPanel helpScene;
   public PauseMenu soundScene;
   public LevelSelectView achievementScene;
   public SlotReel gamePauseScene;
   public BitmapSet introScene;
   public UpgradeScreen upgradeScene;
   public MenuScene stageClearScene;
   public LoadingScene loadingScene;
   public BossSelectScreen bossSelectScene;
   public ActorSprite bannerScene;
   public TransitionScene transitionSceneA;
   public TransitionScene transitionSceneB;
   public ShopScene shopScene;
   public DailySignIn signInScene;
   public TipPanel tipScene;
   public PopupOverlay popupScene;
   public PauseMenu2 pauseScene;
   public RankScreen rankScene;
   public ExitMenu exitScene;
   public DialogView stageDialogScene;
   /**
    * Started with System.nanoTime in the constructor and ticked at the end of every drawScene
    * call.
    */
   FrameTimer frameTimer = new FrameTimer();
   /**
    * Splash countdown for state 0. It starts at 20 and drops by one per loop frame, and loading
    * work is triggered at 8, 5, 2 and 0. While it is above 0 the splash caption is drawn.
    */
   private int splashFrames;
   /**
    * Cycles 0, 1, 2 while shaking, which gives horizontal offsets of -8, 0 and +8 pixels.
    */
   private int shakePhase;
   /**
    * Fixed 480x800 ARGB_8888 frame: 480 * 800 * 4 = 1,536,000 bytes, allocated once in the
    * constructor.
    */
   private Bitmap offscreenBitmap;

   /**
    * Sets the shared statics, builds the offscreen frame, every scene object and the two colour
    * paints, and resets the splash counters. The loop thread is started last, so every field that
    * run reads is already assigned when the thread begins.
    */
   public GameView(MainLeiDian activity) {
      super(activity);
      instance = this;
      appContext = activity;
      this.surfaceHolder = this.getHolder();
      random = new Random();
      this.offscreenBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      this.offscreenCanvas = new Canvas(this.offscreenBitmap);
      // Clears no flags and sets ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2) on every draw into
      // the offscreen canvas. Scaled bitmaps drawn there are filtered even when the Paint used has
      // anti-aliasing turned off.
      this.offscreenCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
      MainMenuScreen.nameSaved = false;
      this.menuScene = new MenuScreen(this);
      this.worldScene = new GameScene(this);
      this.planeScene = new MainMenuScreen(this);
      this.stageSelectScene = new LevelScene(this);
      this.helpScene = new ResultPanel(this);
      this.soundScene = new PauseMenu(this);
      this.achievementScene = new LevelSelectView(this);
      this.gamePauseScene = new SlotReel(this);
      this.introScene = new BitmapSet(this);
      this.upgradeScene = new UpgradeScreen(this);
      this.stageClearScene = new MenuScene(this);
      this.loadingScene = new LoadingScene(this);
      this.bossSelectScene = new BossSelectScreen(this);
      this.bannerScene = new ActorSprite(this);
      this.transitionSceneA = new TransitionScene(this);
      this.transitionSceneB = new TransitionScene(this);
      this.shopScene = new ShopScene(this);
      this.signInScene = new DailySignIn(this);
      this.tipScene = new TipPanel(this);
      this.popupScene = new PopupOverlay(this);
      this.pauseScene = new PauseMenu2(this);
      this.rankScene = new RankScreen(this);
      this.exitScene = new ExitMenu(this);
      this.stageDialogScene = new DialogView(this);
      brightPaint = new Paint(1);
      ColorMatrix brightMatrix = new ColorMatrix();
      // The fifth column adds 100 to red, green and blue and leaves alpha unchanged. For example,
      // a pixel (50, 120, 200) becomes (150, 220, 255), because 300 is clamped to 255.
      brightMatrix.set(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 100.0F, 0.0F, 1.0F, 0.0F, 0.0F, 100.0F, 0.0F, 0.0F, 1.0F, 0.0F, 100.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
      brightPaint.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
      dimPaint = new Paint(1);
      ColorMatrix dimMatrix = new ColorMatrix();
      // Scales red, green and blue by 0.08 and keeps alpha. For example, (200, 100, 50) becomes
      // (16, 8, 4), so the bitmap keeps its shape but is nearly black.
      dimMatrix.set(new float[]{0.08F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.08F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.08F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
      dimPaint.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
      this.state = 0;
      shaking = false;
      // With at least 33 ms per frame, 20 countdown frames keep the splash up for at least about
      // 0.66 s.
      this.splashFrames = 20;
      this.shakePhase = 0;
      this.frameTimer.start(System.nanoTime());
      (new Thread(this)).start();
   }

   /**
    * Paints one frame for the given scene code onto canvas in 480x800 coordinates, using a fresh
    * Paint with anti-aliasing off. Overlay scenes call it again for the scene beneath them, so the
    * argument decides what is drawn, not this.state. Scenes with their own draw method are
    * delegated to. Overlays and transitions are drawn inline from their counters, which run
    * advances.
    */
   private void drawScene(Canvas canvas, int scene) {
      Paint paint = new Paint();
      paint.setAntiAlias(false);
      switch(scene) {
      case 0:
         // -1 is opaque white and -16777216 is opaque black (0xFF000000). The caption sits near
         // the bottom-right and disappears once splashFrames reaches 0.
         canvas.drawColor(-1);
         paint.setColor(-16777216);
         if (this.splashFrames > 0) {
            paint.setTextSize(30.0F);
            canvas.drawText("加载中...", 350.0F, 780.0F, paint);
         }
         break;
      case 4: {
         PopupOverlay popup = this.popupScene;
         // The scene the popup returns to (popup.param) is drawn first. The popup is then layered
         // over it according to phase, and subPhase is that phase's counter.
         popup.owner.drawScene(canvas, popup.param);
         switch(popup.phase) {
         case 0:
         case 21:
            // Multiplication binds before the shift, so this is black with alpha subPhase*40. In
            // phase 0 it rises 0, 40, 80, 120. In phase 21 it falls from 160 to 40 as subPhase
            // counts down from 4.
            canvas.drawColor(popup.subPhase * 40 << 24);
            break;
         case 1:
            // -1610612736 is 0xA0000000, black at alpha 160. The panel fades in with alpha
            // subPhase*50+5, from 5 to 205 as subPhase goes 0 to 4.
            canvas.drawColor(-1610612736);
            paint.setAlpha(popup.subPhase * 50 + 5);
            canvas.drawBitmap(popup.panelBitmap, 17.0F, 80.0F, paint);
            paint.setAlpha(255);
            break;
         case 2: {
            canvas.drawColor(-1610612736);
            canvas.drawBitmap(popup.panelBitmap, 17.0F, 80.0F, paint);
            Bitmap button = popup.buttonBitmap;
            float left = popup.originX;
            // The button grows upward from originY+96 by 19 px per subPhase, from 0 to 76 px tall
            // over subPhase 0 to 4, with the bitmap stretched into that rectangle.
            float top = popup.originY + 96.0F - popup.subPhase * 19;
            float right = popup.originX + popup.buttonBitmap.getWidth();
            float bottom = popup.originY + 96.0F;
            canvas.drawBitmap(button, (Rect)null, new RectF(left, top, right, bottom), paint);
            break;
         }
         case 3:
            canvas.drawColor(-1610612736);
            canvas.drawBitmap(popup.panelBitmap, 17.0F, 80.0F, paint);
            canvas.drawBitmap(popup.buttonBitmap, popup.originX, popup.originY, paint);
            popup.draw(canvas, 255, paint);
            break;
         case 20:
            canvas.drawColor(-1610612736);
            canvas.drawBitmap(popup.panelBitmap, 17.0F, 80.0F, paint);
            canvas.drawBitmap(popup.buttonBitmap, popup.originX, popup.originY, paint);
            // Phase 20 fades the content out with alpha subPhase*25+5. subPhase 10 gives 255, and
            // 1 gives 30 on the last frame before phase 21.
            popup.draw(canvas, popup.subPhase * 25 + 5, paint);
            break;
         default:
            break;
         }
         break;
      }
      case 5: {
         ActorSprite actor = this.bannerScene;
         // returnState is the scene drawn underneath and must not be 5, or this would recurse.
         actor.game.drawScene(canvas, actor.returnState);
         switch(actor.animFrame) {
         case 0:
         case 20:
            // Black veil with alpha animTimer*60: 0, 60, 120 while frame 0 counts up, then 180,
            // 120, 60 while frame 20 counts down from 3.
            canvas.drawColor(actor.animTimer * 60 << 24);
            break;
         case 1:
         case 21: {
            // 0xB4000000 is black at alpha 180. The body is stretched around posY by
            // bodyHeight*animTimer/10 (integer division) above and below. For example, a 100 px
            // body at animTimer 3 spans 30 px each side, 60 px in all. Full height appears only at
            // animTimer 5, on frame 21's first frame.
            canvas.drawColor(-1275068416);
            Bitmap body = actor.bodyBitmap;
            float left = actor.posX - actor.bodyBitmap.getWidth() / 2;
            float top = actor.posY - actor.bodyBitmap.getHeight() * actor.animTimer / 10;
            float right = actor.posX + actor.bodyBitmap.getWidth() / 2;
            float bottom = actor.posY + actor.bodyBitmap.getHeight() * actor.animTimer / 10;
            canvas.drawBitmap(body, (Rect)null, new RectF(left, top, right, bottom), paint);
            // The tail's alpha rises with animTimer, from 100 at 0 to 250 at 5.
            paint.setAlpha(actor.animTimer * 30 + 100);
            if (actor.kind > 5) {
               Bitmap tail = actor.tailBitmap;
               // The tail is widened by (5-animTimer)*20 px on each side, so it is 100 px wider
               // per side at 0 and its natural width at 5. It grows up and down from posY-52 by
               // tailHeight*animTimer/10.
               float tailLeft = actor.posX - actor.tailBitmap.getWidth() / 2 - (5 - actor.animTimer) * 20;
               float tailTop = actor.posY - 52.0F - actor.tailBitmap.getHeight() * actor.animTimer / 10;
               float tailRight = actor.posX + actor.tailBitmap.getWidth() / 2 + (5 - actor.animTimer) * 20;
               float tailBase = actor.posY - 52.0F;
               int tailHeight = actor.tailBitmap.getHeight();
               float tailBottom = actor.animTimer * tailHeight / 10 + tailBase;
               canvas.drawBitmap(tail, (Rect)null, new RectF(tailLeft, tailTop, tailRight, tailBottom), paint);
            }

            paint.setAlpha(255);
            break;
         }
         case 2:
            canvas.drawColor(-1275068416);
            // Fully shown layout by kind. Below 5, the body and head are both centred. From 5 to
            // 39, the tail is drawn at posY-70, and only the top 22 rows of the head are placed 18
            // px right and 20 px down from the body's top-left. At 40 and above, only the body is
            // drawn.
            canvas.drawBitmap(actor.bodyBitmap, actor.posX - actor.bodyBitmap.getWidth() / 2, actor.posY - actor.bodyBitmap.getHeight() / 2, paint);
            if (actor.kind < 5) {
               canvas.drawBitmap(actor.headBitmap, actor.posX - actor.headBitmap.getWidth() / 2, actor.posY - actor.headBitmap.getHeight() / 2, paint);
               break;
            }
            if (actor.kind < 40) {
               canvas.drawBitmap(actor.tailBitmap, actor.posX - actor.tailBitmap.getWidth() / 2, actor.posY - 70.0F, paint);
               Bitmap head = actor.headBitmap;
               int headWidth = actor.headBitmap.getWidth();
               Rect source = new Rect(0, 0, headWidth, 22);
               float left = actor.posX - actor.bodyBitmap.getWidth() / 2 + 18.0F;
               float top = actor.posY - actor.bodyBitmap.getHeight() / 2 + 20.0F;
               float right = actor.posX - actor.bodyBitmap.getWidth() / 2 + 18.0F + actor.headBitmap.getWidth();
               float bottom = actor.posY - actor.bodyBitmap.getHeight() / 2 + 42.0F;
               canvas.drawBitmap(head, source, new RectF(left, top, right, bottom), paint);
            }
            break;
         default:
            break;
         }
         break;
      }
      case 6: {
         ShopScene shop = this.shopScene;
         if (shop.state != 31 && shop.state != 101) {
            shop.game.drawScene(canvas, shop.returnScene);
         }

         switch(shop.state) {
         case 0:
         case 21:
            // Veil alpha is counter*30: 0 to 90 during state 0, then 120 down to 30 during state
            // 21.
            canvas.drawColor(shop.counter * 30 << 24);
            break;
         case 1:
         case 20:
            // 2013265920 is 0x78000000, black at alpha 120. The panel alpha is counter*50+5: it
            // rises from 5 to 205 in state 1 and falls from 255 (counter 5) to 55 (counter 1) in
            // state 20.
            canvas.drawColor(2013265920);
            paint.setAlpha(shop.counter * 50 + 5);
            shop.draw(canvas, paint);
            paint.setAlpha(255);
            break;
         case 2:
         case 3:
            canvas.drawColor(2013265920);
            shop.draw(canvas, paint);
            break;
         case 30:
            canvas.drawColor(2013265920);
            shop.draw(canvas, paint);
            // State 30 draws the shop and then darkens it with alpha counter*25+5, from 5 to 230
            // over counter 0 to 9.
            canvas.drawColor(shop.counter * 25 + 5 << 24);
            break;
         case 31:
         case 32:
            // On an opaque black base, the menu background fades in with the same counter*25+5
            // alpha. State 32 shares this drawing.
            canvas.drawColor(-16777216);
            paint.setAlpha(shop.counter * 25 + 5);
            canvas.drawBitmap(MenuScreen.background, 0.0F, 0.0F, paint);
            paint.setAlpha(255);
            break;
         case 101:
            canvas.drawColor(-16777216);
            paint.setAlpha(shop.counter * 25 + 5);
            canvas.drawBitmap(MenuScreen.background, 0.0F, 0.0F, paint);
            paint.setAlpha(255);
            break;
         default:
            break;
         }
         break;
      }
      case 7: {
         TipPanel tip = this.tipScene;
         // tip.count is the scene code drawn underneath. tip.elapsed is the phase and
         // tip.frameIndex its counter. In phases 0 and 5 only the underlying scene is drawn. In
         // phase 1 the background slides from x=481 (frameIndex 5) to 261.
         tip.game.drawScene(canvas, tip.count);
         switch(tip.elapsed) {
         case 1:
            canvas.drawBitmap(tip.background, tip.frameIndex * 44 + 261, 198.0F, paint);
            break;
         case 2: {
            canvas.drawBitmap(tip.background, 261.0F, 198.0F, paint);
            Bitmap frame = tip.frame;
            // The frame rises 19 px per frameIndex above a fixed bottom edge of 342, from 0 to 76
            // px tall during phase 2.
            float top = 342 - tip.frameIndex * 19;
            float right = tip.frame.getWidth() + 12;
            canvas.drawBitmap(frame, (Rect)null, new RectF(12.0F, top, right, 342.0F), paint);
            break;
         }
         case 3:
            canvas.drawBitmap(tip.background, 261.0F, 198.0F, paint);
            canvas.drawBitmap(tip.frame, 12.0F, 246.0F, paint);
            tip.drawStage(canvas, tip.stage, paint);
            break;
         case 4:
            // Phase 4 slides the background back out from x=261 to 437 while the frame fades from
            // alpha 255 to 55.
            canvas.drawBitmap(tip.background, tip.frameIndex * 44 + 261, 198.0F, paint);
            paint.setAlpha(255 - tip.frameIndex * 50);
            canvas.drawBitmap(tip.frame, 12.0F, 246.0F, paint);
            tip.drawStage(canvas, tip.stage, paint);
            paint.setAlpha(255);
            break;
         default:
            break;
         }
         break;
      }
      // From here, most codes delegate the whole frame to their scene's own draw or render method
      // with the shared local Paint.
      case 8:
         this.signInScene.render(canvas, paint);
         break;
      case 10:
         this.menuScene.draw(canvas, paint);
         break;
      case 11:
         this.helpScene.draw(canvas, paint);
         break;
      case 12:
         this.soundScene.draw(canvas, paint);
         break;
      case 13:
         this.achievementScene.draw(canvas, paint);
         break;
      case 14:
         this.bossSelectScene.draw(canvas, paint);
         break;
      case 15:
         this.planeScene.draw(canvas, paint);
         break;
      case 16:
         this.stageSelectScene.draw(canvas, paint);
         break;
      case 17: {
         TransitionScene transition = this.transitionSceneA;
         // level 0 covers planeScene as frame rises. Levels 1 and 11 show only the full cover (10)
         // with no scene beneath. Levels 2 and 10 put worldScene beneath a falling or rising
         // cover. Level 12 puts bossSelectScene beneath a falling cover.
         switch(transition.level) {
         case 0:
            transition.game.planeScene.draw(canvas, paint);
            transition.draw(canvas, paint, transition.frame);
            break;
         case 1:
         case 11:
            transition.draw(canvas, paint, 10);
            break;
         case 2:
         case 10:
            transition.game.worldScene.draw(canvas, paint);
            transition.draw(canvas, paint, transition.frame);
            break;
         case 12:
            transition.game.bossSelectScene.draw(canvas, paint);
            transition.draw(canvas, paint, transition.frame);
            break;
         default:
            break;
         }
         break;
      }
      case 18:
         this.upgradeScene.draw(canvas, paint);
         break;
      case 19: {
         BitmapSet intro = this.introScene;
         // offsetX is the intro step (0 to 5) and offsetY a 25-frame counter. Each step draws
         // earlier images fully and fades one new image in with alpha offsetY*10, from 0 to 240.
         // Step 5 fades the left and extra images out from 255 to 15 and keeps the others.
         switch(intro.offsetX) {
         case 0:
            paint.setAlpha(intro.offsetY * 10);
            canvas.drawBitmap(intro.leftImage, 0.0F, 0.0F, paint);
            break;
         case 1:
            paint.setAlpha(255);
            canvas.drawBitmap(intro.leftImage, 0.0F, 0.0F, paint);
            paint.setAlpha(intro.offsetY * 10);
            canvas.drawBitmap(intro.extraImage, 330.0F, 730.0F, paint);
            canvas.drawBitmap(intro.centerImage, 5.0F, 90.0F, paint);
            break;
         case 2:
            paint.setAlpha(255);
            canvas.drawBitmap(intro.leftImage, 0.0F, 0.0F, paint);
            canvas.drawBitmap(intro.extraImage, 330.0F, 730.0F, paint);
            canvas.drawBitmap(intro.centerImage, 5.0F, 90.0F, paint);
            paint.setAlpha(intro.offsetY * 10);
            canvas.drawBitmap(intro.rightImage, 65.0F, 210.0F, paint);
            break;
         case 3:
            paint.setAlpha(255);
            canvas.drawBitmap(intro.leftImage, 0.0F, 0.0F, paint);
            canvas.drawBitmap(intro.extraImage, 330.0F, 730.0F, paint);
            canvas.drawBitmap(intro.centerImage, 5.0F, 90.0F, paint);
            canvas.drawBitmap(intro.rightImage, 65.0F, 210.0F, paint);
            paint.setAlpha(intro.offsetY * 10);
            canvas.drawBitmap(intro.topImage, 5.0F, 335.0F, paint);
            break;
         case 4:
            paint.setAlpha(255);
            canvas.drawBitmap(intro.leftImage, 0.0F, 0.0F, paint);
            canvas.drawBitmap(intro.centerImage, 5.0F, 90.0F, paint);
            canvas.drawBitmap(intro.rightImage, 65.0F, 210.0F, paint);
            canvas.drawBitmap(intro.topImage, 5.0F, 335.0F, paint);
            canvas.drawBitmap(intro.extraImage, 330.0F, 730.0F, paint);
            paint.setAlpha(intro.offsetY * 10);
            canvas.drawBitmap(intro.bottomImage, 235.0F, 665.0F, paint);
            break;
         case 5:
            paint.setAlpha(255 - intro.offsetY * 10);
            canvas.drawBitmap(intro.leftImage, 0.0F, 0.0F, paint);
            canvas.drawBitmap(intro.extraImage, 330.0F, 730.0F, paint);
            paint.setAlpha(255);
            canvas.drawBitmap(intro.centerImage, 5.0F, 90.0F, paint);
            canvas.drawBitmap(intro.rightImage, 65.0F, 210.0F, paint);
            canvas.drawBitmap(intro.topImage, 5.0F, 335.0F, paint);
            canvas.drawBitmap(intro.bottomImage, 235.0F, 665.0F, paint);
            break;
         default:
            break;
         }
         break;
      }
      case 20:
         this.worldScene.draw(canvas, paint);
         break;
      case 22: {
         MenuScene stageClearScene = this.stageClearScene;
         // While inputLocked is set, this draws the result sequence itself instead of delegating
         // to stageClearScene.draw.
         if (stageClearScene.inputLocked) {
            canvas.drawBitmap(MenuScreen.background, 0.0F, 0.0F, paint);
            switch(stageClearScene.state) {
            case 0:
               // The panel's argument is timer during state 0 and a fixed 10 afterwards. States 1
               // and 10 fade the counters in with alpha timer*25+5, and state 22 shows planeScene
               // instead.
               stageClearScene.drawPanel(canvas, paint, stageClearScene.timer);
               break;
            case 1:
               stageClearScene.drawPanel(canvas, paint, 10);
               stageClearScene.drawSign(canvas, paint);
               paint.setAlpha(stageClearScene.timer * 25 + 5);
               stageClearScene.drawCounters(canvas, paint);
               paint.setAlpha(255);
               break;
            case 2:
               stageClearScene.drawPanel(canvas, paint, 10);
               stageClearScene.drawSign(canvas, paint);
               stageClearScene.drawCounters(canvas, paint);
               break;
            case 10:
               stageClearScene.drawPanel(canvas, paint, stageClearScene.timer);
               paint.setAlpha(stageClearScene.timer * 25 + 5);
               stageClearScene.drawSign(canvas, paint);
               stageClearScene.drawCounters(canvas, paint);
               paint.setAlpha(255);
               break;
            case 22:
               stageClearScene.game.planeScene.draw(canvas, paint);
               break;
            default:
               break;
            }
         } else {
            stageClearScene.draw(canvas, paint);
         }
         break;
      }
      case 25:
         this.gamePauseScene.draw(canvas, paint);
         break;
      case 29:
         this.loadingScene.draw(canvas, paint);
         break;
      case 30:
         this.pauseScene.render(canvas, paint);
         break;
      case 101:
         this.rankScene.draw(canvas, paint);
         break;
      case 102: {
         ExitMenu exitMenu = this.exitScene;
         switch(exitMenu.menuState) {
         case 0:
            exitMenu.game.menuScene.draw(canvas, paint);
            break;
         case 1:
            exitMenu.game.menuScene.draw(canvas, paint);
            // The overlay bitmaps are loaded on the first state-1 draw that finds them null. That
            // frame shows only the menu scene, and later frames draw the dialog at fixed
            // positions.
            if (exitMenu.backgroundBitmap == null) {
               exitMenu.loadBitmaps();
            } else {
               canvas.drawBitmap(exitMenu.backgroundBitmap, 10.0F, 200.0F, paint);
               canvas.drawBitmap(exitMenu.closeBitmap, 407.0F, 226.0F, paint);
               canvas.drawBitmap(exitMenu.buttonBitmap, 166.0F, 510.0F, paint);
            }
            break;
         default:
            break;
         }
         break;
      }
      case 103: {
         DialogView dialog = this.stageDialogScene;
         switch(dialog.state) {
         case 0:
            dialog.game.stageSelectScene.draw(canvas, paint);
            break;
         case 1:
            dialog.game.stageSelectScene.draw(canvas, paint);
            // Loads its bitmaps lazily on the first state-1 draw, the same way as the exit menu,
            // so the first such frame shows only the stage select scene.
            if (dialog.backgroundBitmap == null) {
               dialog.loadImages();
            } else {
               paint.setAlpha(255);
               canvas.drawBitmap(dialog.backgroundBitmap, 10.0F, 200.0F, paint);
               canvas.drawBitmap(dialog.closeBitmap, 407.0F, 226.0F, paint);
               canvas.drawBitmap(dialog.buttonBitmap, 166.0F, 510.0F, paint);
            }
            break;
         default:
            break;
         }
         break;
      }
      default:
         break;
      }

      paint.setColor(-1);
      paint.setTextSize(30.0F);
      // Runs once per drawScene call. When an overlay draws the scene beneath it, that nested call
      // ticks too, so one displayed frame can tick more than once.
      this.frameTimer.tick();
   }

   /**
    * Pauses first and second if they are playing. next is started only while musicEnabled is set,
    * and is otherwise paused if playing. For example, switchMusic(menuMusic, gameMusic, bossMusic)
    * leaves only the boss track running, or silences all three when music is off.
    */
   public static void switchMusic(MediaPlayer first, MediaPlayer second, MediaPlayer next) {
      if (first.isPlaying()) {
         first.pause();
      }

      if (second.isPlaying()) {
         second.pause();
      }

      if (musicEnabled) {
         next.start();
      } else if (next.isPlaying()) {
         next.pause();
      }

   }

   /**
    * Maps an event code to a sound slot. 0 picks one of slots 0, 1, 10, 11, 12, 13 or 14 at
    * random. 1 plays slot 2, 2 plays 3, 5 plays 6, 6 plays 7, 7 plays 8, 8 plays 9 and 9 plays 15.
    * Codes 3, 4 and any others play nothing.
    */
   public static void playSoundEvent(int event) {
      switch(event) {
      case 0:
         // If nextInt returns Integer.MIN_VALUE, Math.abs leaves it negative. The remainder is
         // then negative and falls to the default case, which plays nothing.
         switch(Math.abs(random.nextInt()) % 7) {
         case 0:
            playSoundId(0);
            break;
         case 1:
            playSoundId(1);
            break;
         case 2:
            playSoundId(10);
            break;
         case 3:
            playSoundId(11);
            break;
         case 4:
            playSoundId(12);
            break;
         case 5:
            playSoundId(13);
            break;
         case 6:
            playSoundId(14);
            break;
         default:
            break;
         }
         break;
      case 1:
         playSoundId(2);
         break;
      case 2:
         playSoundId(3);
         break;
      case 5:
         playSoundId(6);
         break;
      case 6:
         playSoundId(7);
         break;
      case 7:
         playSoundId(8);
         break;
      case 8:
         playSoundId(9);
         break;
      case 9:
         playSoundId(15);
         break;
      default:
         break;
      }
   }

   /**
    * Plays only when musicEnabled is set and index is within 0 to 15. The current volume of stream
    * 3 (STREAM_MUSIC) is used as both channel volumes, with priority 1, no loop and normal rate.
    * It needs audioManager and soundPool, which run creates at splash countdown 5.
    */
   private static void playSoundId(int index) {
      if (musicEnabled && index >= 0 && index < soundIds.length) {
         int volume = audioManager.getStreamVolume(3);
         soundPool.play(soundIds[index], volume, volume, 1, 0, 1.0f);
      }

   }

   /**
    * keyCode 4 is KEYCODE_BACK. For some scenes it replays a tap at a fixed logical point through
    * the same handler a touch would reach. It returns true for the back key in every state,
    * including states with no action, and false for every other key.
    */
   public final boolean onBackKey(int keyCode) {
      if (keyCode == 4) {
         switch(this.state) {
         case 7:
            this.tipScene.update();
            return true;
         case 8:
            this.signInScene.handleTouch(240.0F, 700.0F);
            return true;
         case 10:
            // (-100, -100) lies outside the 480x800 frame, so menuScene receives a press that no
            // on-screen point can produce.
            this.menuScene.onPress(-100.0F, -100.0F);
            return true;
         case 20:
            // The world scene gets a full press and release at (450, 20), near the top-right
            // corner of the logical frame.
            this.worldScene.handleTouch(450.0F, 20.0F);
            this.worldScene.handleRelease(450.0F, 20.0F);
            return true;
         case 25:
            this.gamePauseScene.onPress(240.0F, 200.0F);
            this.gamePauseScene.onRelease(240.0F, 200.0F);
            return true;
         default:
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      // Rescales only when the screen is not exactly 480x800. For example, on a 720x1280 screen a
      // touch at (360, 640) becomes (240, 400).
      if (480 != MainLeiDian.screenWidth || 800 != MainLeiDian.screenHeight) {
         x = x * 480.0F / MainLeiDian.screenWidth;
         y = y * 800.0F / MainLeiDian.screenHeight;
      }

      if (event.getAction() == 0) {
         switch(this.state) {
         case 4: {
            PopupOverlay popup = this.popupScene;
            // Popup taps act only in phase 3, when the popup is fully shown. Kinds 2, 3 and 4
            // close only on a tap inside their zone, kind 5 uses its own area, and every other
            // kind closes on any tap.
            if (popup.phase == 3) {
               if (popup.kind == 2) {
                  // The negated tests break out unless the tap is inside the zone. For kind 2,
                  // that means x > 370 and y > 700.
                  if (!(x > 370.0F) || !(y > 700.0F)) {
                     break;
                  }
               } else if (popup.kind == 3) {
                  if (!(x < 110.0F) || !(y > 720.0F)) {
                     break;
                  }
               } else if (popup.kind == 4) {
                  if (!(x > 50.0F) || !(x < 225.0F) || !(y > 620.0F) || !(y < 710.0F)) {
                     break;
                  }
               } else if (popup.kind == 5) {
                  // Kind 5 has its own close area. Closing it also clears
                  // MainLeiDian.tutorialsOn, not this class's musicEnabled.
                  // That flag gates popupScene.start(4, 22) after the tip sequence and start(5,
                  // 18) after the battle results, so once it is cleared and saved neither popup
                  // opens again.
                  if (x > 340.0F && x < 430.0F && y > 315.0F && y < 380.0F) {
                     popup.subPhase = 10;
                     popup.phase = 20;
                     MainLeiDian.tutorialsOn = false;
                     SaveManager.saveData();
                  }
                  break;
               }

               // Closing starts the phase 20 fade at subPhase 10. When phase 21 ends, update
               // replays a tap for kinds 2 (400, 750), 3 (50, 750), 4 (100, 700) and 5 (400, 350).
               // Each of these points lies inside that kind's zone checked here.
               popup.subPhase = 10;
               popup.phase = 20;
            }
            break;
         }
         case 6: {
            ShopScene shopScene = this.shopScene;
            // Shop taps are read only in state 2, when the panel is fully shown, and in state 29.
            // A variant set to state 3 therefore ignores further taps. Variants 20, 30 and 40 use
            // a button at 100-380 x 600-750 and a close area at x > 370, y < 120. Other variants
            // use a button at 100-380 x 440-550 and a close area at 340-460 x 200-280.
            switch(shopScene.state) {
            case 2:
               // Variant 30's button sets planeScene.pendingIndex to 3, starts the fade-out
               // (counter 5, state 20) and passes commands[6] to handleCommand. Variant 40's
               // button passes commands[7] and leaves the shop in state 2.
               if (shopScene.variant == 30) {
                  if (x > 100.0F && x < 380.0F && y > 600.0F && y < 750.0F) {
                     playSoundEvent(1);
                     shopScene.game.planeScene.pendingIndex = 3;
                     shopScene.counter = 5;
                     shopScene.state = 20;
                     MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[6]);
                     break;
                  }

                  if (x > 370.0F && y < 120.0F) {
                     playSoundEvent(1);
                     shopScene.counter = 5;
                     shopScene.state = 20;
                  }
                  break;
               }

               if (shopScene.variant == 40) {
                  if (x > 100.0F && x < 380.0F && y > 600.0F && y < 750.0F) {
                     playSoundEvent(1);
                     MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[7]);
                     break;
                  }

                  if (x > 370.0F && y < 120.0F) {
                     playSoundEvent(1);
                     shopScene.counter = 5;
                     shopScene.state = 20;
                  }
                  break;
               }

               if (shopScene.variant != 20) {
                  if (x > 100.0F && x < 380.0F && y > 440.0F && y < 550.0F) {
                     // Variants 1, 2 and 10 move to state 3 and pass commands[9], commands[8] and
                     // commands[10] respectively.
                     switch(shopScene.variant) {
                     case 1:
                        playSoundEvent(1);
                        shopScene.state = 3;
                        MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[9]);
                        break;
                     case 2:
                        playSoundEvent(1);
                        shopScene.state = 3;
                        MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[8]);
                        break;
                     case 10:
                        playSoundEvent(1);
                        shopScene.state = 3;
                        MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[10]);
                        break;
                     default:
                        break;
                     }
                     break;
                  }

                  if (x > 340.0F && x < 460.0F && y > 200.0F && y < 280.0F) {
                     switch(shopScene.variant) {
                     case 1:
                     case 2:
                        // Closing variant 1 or 2 fades back to the return scene. It clears
                        // GameScene.lost first, so the state-21 replay tap for a lost variant-2
                        // round does not run on this path.
                        shopScene.counter = 5;
                        shopScene.state = 20;
                        GameScene.lost = false;
                        playSoundEvent(1);
                        break;
                     case 10:
                        playSoundEvent(1);
                        shopScene.counter = 0;
                        shopScene.state = 30;
                        // levelScore is recorded into rankedBestScore only when pendingExit is set and
                        // the new score is higher. The data is saved before the upload call, so
                        // the save has already run whatever the upload does.
                        if (MainMenuScreen.pendingExit && GameScene.levelScore > GameScene.rankedBestScore) {
                           GameScene.rankedBestScore = GameScene.levelScore;
                           GameScene.rankedKills = (int)(GameScene.bestScore - GameScene.savedBestScore);
                           SaveManager.saveData();
                           RankService.uploadScore(appContext, RankService.playerName, (int)GameScene.levelScore, GameState.shipNumber);
                        }
                        break;
                     default:
                        break;
                     }
                  }
                  break;
               }

               // Variant 20's button passes commands[12]. Its close area starts state 30, whose
               // update then moves variant 20 on to state 31.
               if (x > 100.0F && x < 380.0F && y > 600.0F && y < 750.0F) {
                  shopScene.state = 3;
                  playSoundEvent(1);
                  MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[12]);
                  break;
               }

               if (x > 370.0F && y < 120.0F) {
                  playSoundEvent(1);
                  shopScene.counter = 0;
                  shopScene.state = 30;
               }
               break;
            case 29:
               // In state 29, the upper zone only plays the click sound. The lower zone starts the
               // state-30 fade.
               if (x > 100.0F && x < 380.0F && y > 200.0F && y < 380.0F) {
                  playSoundEvent(1);
                  break;
               }

               if (x > 100.0F && x < 380.0F && y > 380.0F && y < 560.0F) {
                  playSoundEvent(1);
                  shopScene.counter = 0;
                  shopScene.state = 30;
               }
               break;
            default:
               break;
            }
            break;
         }
         case 7:
            this.tipScene.update();
            break;
         case 8:
            this.signInScene.handleTouch(x, y);
            break;
         case 10:
            this.menuScene.onPress(x, y);
            break;
         case 11:
            this.helpScene.onPress(x, y);
            break;
         case 12:
            this.soundScene.onPress(x, y);
            break;
         case 13:
            this.achievementScene.onPress(x, y);
            break;
         case 14:
            this.bossSelectScene.onTouchDown(x, y);
            break;
         case 15:
            this.planeScene.onTouchDown(x, y);
            break;
         case 16:
            this.stageSelectScene.onPress(x, y);
            break;
         case 18:
            this.upgradeScene.onTouchDown(x, y);
            break;
         case 19: {
            BitmapSet intro = this.introScene;
            // The zone x > 330, y > 730 matches where extraImage is drawn at (330, 730). Skipping
            // is accepted only in steps 2, 3 and 5, and it jumps to step 5 with offsetY 0, so a
            // tap during step 5 restarts its fade-out.
            if (x > 330.0F && y > 730.0F && (intro.offsetX == 2 || intro.offsetX == 3 || intro.offsetX == 5)) {
               playSoundEvent(1);
               intro.offsetY = 0;
               intro.offsetX = 5;
            }
            break;
         }
         case 20:
            this.worldScene.handleTouch(x, y);
            break;
         case 22:
            this.stageClearScene.onPress(x, y);
            break;
         case 25:
            this.gamePauseScene.onPress(x, y);
            break;
         case 30:
            this.pauseScene.onPress(x, y);
            break;
         case 101:
            this.rankScene.handlePress(x, y);
            break;
         case 102:
            this.exitScene.onPress(x, y);
            break;
         case 103:
            this.stageDialogScene.onTouchDown(x, y);
            break;
         default:
            break;
         }
      } else if (event.getAction() == 1) {
         // For most states the release is delivered and the method returns at once.
         switch(this.state) {
         case 10:
            this.menuScene.onRelease(x, y);
            return true;
         case 11:
            this.helpScene.onRelease(x, y);
            return true;
         case 12:
            this.soundScene.onRelease(x, y);
            break;
         case 13:
            this.achievementScene.onRelease(x, y);
            return true;
         case 14:
            this.bossSelectScene.onTouchUp(x, y);
            return true;
         case 15:
            this.planeScene.onTouchUp(x, y);
            return true;
         case 16:
            this.stageSelectScene.onRelease(x, y);
            return true;
         case 18:
            this.upgradeScene.onTouchUp(x, y);
            return true;
         case 20:
            this.worldScene.handleRelease(x, y);
            return true;
         case 22:
            this.stageClearScene.onRelease(x, y);
            return true;
         case 25:
            break;
         case 30:
            this.pauseScene.onRelease(x, y);
            return true;
         case 101:
            this.rankScene.handleRelease(x, y);
            return true;
         case 102:
            this.exitScene.onRelease(x, y);
            return true;
         case 103:
            this.stageDialogScene.onTouchUp(x, y);
            return true;
         default:
            return true;
         }
         // states 12 and 25 both end up here
         this.gamePauseScene.onRelease(x, y);
      } else if (event.getAction() == 2) {
         switch(this.state) {
         case 10:
            this.menuScene.onMove(x, y);
            return true;
         case 11:
            this.helpScene.onMove(x, y);
            return true;
         case 12:
            this.soundScene.onTouchMove(x, y);
            break;
         case 13:
            this.achievementScene.onMove(x, y);
            return true;
         case 14:
            this.bossSelectScene.onTouchMove(x, y);
            return true;
         case 15:
            this.planeScene.onTouchMove(x, y);
            return true;
         case 16:
            this.stageSelectScene.onMove(x, y);
            return true;
         case 18:
            this.upgradeScene.onTouchMove(x, y);
            return true;
         case 20:
            this.worldScene.handleTouchUp(x, y);
            return true;
         case 22:
            this.stageClearScene.onMove(x, y);
            return true;
         case 25:
            break;
         case 30:
            this.pauseScene.onMove(x, y);
            return true;
         case 101:
            this.rankScene.handleMove(x, y);
            return true;
         case 102:
            this.exitScene.onMove(x, y);
            return true;
         case 103:
            this.stageDialogScene.onTouchMove(x, y);
            return true;
         default:
            return true;
         }
         // states 12 and 25 both end up here
         this.gamePauseScene.onMove(x, y);
      }

      return true;
   }

   @Override
   public final void run() {
      // The loop shows toasts (RankService) from this thread.
      android.os.Looper.prepare();
      // Used only to copy the offscreen frame onto the surface, with anti-aliasing off. The
      // offscreen canvas's own draw filter already smooths the scene drawing.
      Paint paint = new Paint();
      paint.setAntiAlias(false);

      while(running) {
         Canvas canvas = null;
         try {
            long frameStart = System.currentTimeMillis();
            switch(this.state) {
            case 0:
               // Splash work is spread over frames so each one stays short. The save is loaded at
               // 8, audio is created at 5, the ad check runs at 2, and the splash is left at 0.
               if (this.splashFrames > 0) {
                  --this.splashFrames;
                  if (this.splashFrames == 8) {
                     SaveManager.loadData();
                     // Registration and the first ranking go over the network, off this thread, once
                     // the save is loaded (initServer saves too); its toasts need a Looper there.
                     new Thread(() -> { android.os.Looper.prepare(); RankService.initServer(appContext); }).start();
                  } else if (this.splashFrames == 5) {
                     // "audio" is Context.AUDIO_SERVICE. SoundPool(6, 3, 100) allows up to six
                     // simultaneous streams on stream type 3 (STREAM_MUSIC). The slot numbers
                     // loaded below must match the mapping in playSoundEvent.
                     audioManager = (AudioManager)appContext.getSystemService("audio");
                     menuMusic = MediaPlayer.create(MainLeiDian.instance, R.raw.menu);
                     menuMusic.setLooping(true);
                     gameMusic = MediaPlayer.create(MainLeiDian.instance, R.raw.game);
                     gameMusic.setLooping(true);
                     bossMusic = MediaPlayer.create(MainLeiDian.instance, R.raw.boss);
                     bossMusic.setLooping(true);
                     soundPool = new SoundPool(6, 3, 100);
                     soundIds[0] = soundPool.load(MainLeiDian.instance, R.raw.bz1, 1);
                     soundIds[1] = soundPool.load(MainLeiDian.instance, R.raw.bz2, 1);
                     soundIds[2] = soundPool.load(MainLeiDian.instance, R.raw.dn, 1);
                     soundIds[3] = soundPool.load(MainLeiDian.instance, R.raw.door, 1);
                     soundIds[6] = soundPool.load(MainLeiDian.instance, R.raw.eatcrystal, 1);
                     soundIds[7] = soundPool.load(MainLeiDian.instance, R.raw.eat, 1);
                     soundIds[8] = soundPool.load(MainLeiDian.instance, R.raw.skill, 1);
                     soundIds[9] = soundPool.load(MainLeiDian.instance, R.raw.bbs, 1);
                     soundIds[10] = soundPool.load(MainLeiDian.instance, R.raw.bs, 1);
                     soundIds[11] = soundPool.load(MainLeiDian.instance, R.raw.nbz2, 1);
                     soundIds[12] = soundPool.load(MainLeiDian.instance, R.raw.nbz3, 1);
                     soundIds[13] = soundPool.load(MainLeiDian.instance, R.raw.bbz1, 1);
                     soundIds[14] = soundPool.load(MainLeiDian.instance, R.raw.bbz2, 1);
                     soundIds[15] = soundPool.load(MainLeiDian.instance, R.raw.explode, 1);
                  } else if (this.splashFrames == 2) {
                     MainLeiDian.adAvailable = MainLeiDian.canShowAd();
                  } else if (this.splashFrames <= 0) {
                     if (GameScene.musicOn) {
                        BitmapSet intro = this.introScene;
                        intro.leftImage = BitmapLoader.loadBitmap(113);
                        intro.centerImage = BitmapLoader.loadBitmap(92);
                        intro.rightImage = BitmapLoader.loadBitmap(91);
                        intro.topImage = BitmapLoader.loadBitmap(90);
                        intro.bottomImage = BitmapLoader.loadBitmap(89);
                        intro.extraImage = BitmapLoader.loadBitmap(365);
                        intro.offsetX = 0;
                        intro.offsetY = 0;
                        intro.game.state = 19;
                        GameScene.musicOn = false;
                        SaveManager.saveData();
                     } else {
                        this.menuScene.loadImages();
                        this.menuScene.init();
                        switchMusic(bossMusic, gameMusic, menuMusic);
                     }
                  }
               }
               break;
            case 4: {
               PopupOverlay popup = this.popupScene;
               // Phase order: 0 loads bitmaps at subPhase 2 while the veil fades in (4 frames), 1
               // fades in the panel (5), 2 grows the button (5), 3 stays shown, 20 fades the
               // content out (10), and 21 fades the veil and returns. From the start to fully
               // shown takes 14 frames, about 0.46 s.
               switch(popup.phase) {
               case 0:
                  ++popup.subPhase;
                  if (popup.subPhase >= 4) {
                     popup.subPhase = 0;
                     popup.phase = 1;
                  } else if (popup.subPhase == 2) {
                     popup.panelBitmap = BitmapLoader.loadBitmap(357);
                     popup.buttonBitmap = BitmapLoader.loadBitmap(358);
                     popup.buttonBitmap = BitmapHelper.mirror(popup.buttonBitmap);
                     popup.frameA = BitmapLoader.loadBitmap(1);
                     popup.frameB = BitmapLoader.loadBitmap(0);
                     switch(popup.kind) {
                     case 1:
                        popup.iconBitmap = BitmapLoader.loadBitmap(356);
                        break;
                     case 2:
                        popup.iconBitmap = BitmapLoader.loadBitmap(355);
                        break;
                     case 3:
                        popup.iconBitmap = BitmapLoader.loadBitmap(354);
                        break;
                     case 4:
                        popup.iconBitmap = BitmapLoader.loadBitmap(353);
                        break;
                     case 5:
                        popup.iconBitmap = BitmapLoader.loadBitmap(352);
                        break;
                     case 10:
                        popup.iconBitmap = BitmapLoader.loadBitmap(364);
                        break;
                     case 11:
                        popup.iconBitmap = BitmapLoader.loadBitmap(363);
                        break;
                     case 12:
                        popup.iconBitmap = BitmapLoader.loadBitmap(362);
                        break;
                     case 13:
                        popup.iconBitmap = BitmapLoader.loadBitmap(361);
                        break;
                     case 14:
                        popup.iconBitmap = BitmapLoader.loadBitmap(360);
                        break;
                     default:
                        break;
                     }
                  }
                  break;
               case 1:
                  ++popup.subPhase;
                  if (popup.subPhase >= 5) {
                     popup.subPhase = 0;
                     popup.phase = 2;
                  }
                  break;
               case 2:
                  ++popup.subPhase;
                  if (popup.subPhase >= 5) {
                     popup.subPhase = 0;
                     popup.phase = 3;
                  }
                  break;
               case 3:
                  ++popup.subPhase;
                  // frameCounter runs 0 to 100 and is reset once it passes 100.
                  ++popup.frameCounter;
                  if (popup.frameCounter > 100) {
                     popup.frameCounter = 0;
                  }

                  // Kinds 2 to 5 stay shown until tapped in their zone. Any other kind closes by
                  // itself after 80 frames, about 2.6 s.
                  if (popup.subPhase >= 80 && popup.kind != 2 && popup.kind != 3 && popup.kind != 4 && popup.kind != 5) {
                     popup.subPhase = 10;
                     popup.phase = 20;
                  }
                  break;
               case 20:
                  --popup.subPhase;
                  if (popup.subPhase <= 0) {
                     popup.subPhase = 4;
                     popup.phase = 21;
                  }
                  break;
               case 21:
                  --popup.subPhase;
                  if (popup.subPhase <= 0) {
                     // The return scene is restored first. The tutorial kinds then replay a tap in
                     // it, so the action runs in the scene that now owns the input. Kinds 2 and 3
                     // also set the player inactive.
                     popup.owner.state = (byte)popup.param;
                     if (popup.kind == 2) {
                        popup.owner.worldScene.handleTouch(400.0F, 750.0F);
                        popup.owner.worldScene.player.active = false;
                     } else if (popup.kind == 3) {
                        popup.owner.worldScene.handleTouch(50.0F, 750.0F);
                        popup.owner.worldScene.player.active = false;
                     } else if (popup.kind == 4) {
                        UpgradeScreen.ready = true;
                        popup.owner.stageClearScene.onPress(100.0F, 700.0F);
                        popup.owner.stageClearScene.onRelease(100.0F, 700.0F);
                     } else if (popup.kind == 5) {
                        // Kind 5 raises GameScene.score to at least 1000 before replaying the
                        // upgrade tap. For example, 400 becomes 1000, while 1500 is kept.
                        if (GameScene.score < 1000.0F) {
                           GameScene.score = 1000.0F;
                        }

                        popup.owner.upgradeScene.onTouchDown(400.0F, 350.0F);
                        popup.owner.upgradeScene.onTouchUp(400.0F, 350.0F);
                     }
                  } else if (popup.subPhase == 2) {
                     // The popup bitmaps are recycled at subPhase 2, when phase 21 draws only the
                     // veil, so they are not drawn after being freed. At subPhase 1 a garbage
                     // collection is requested in low-quality mode.
                     popup.recycle();
                  } else if (popup.subPhase == 1 && MainLeiDian.lowQuality) {
                     System.gc();
                  }
                  break;
               default:
                  break;
               }

               // alphaLimit bounces between 0 and 100 by blinkCount each frame, in every phase.
               // With blinkCount 20 it goes 0, 20, ..., 100, the sign flips, and it falls again. A
               // blinkCount of 0 leaves it fixed.
               popup.alphaLimit += popup.blinkCount;
               if (popup.alphaLimit >= 100) {
                  popup.alphaLimit = 100;
                  popup.blinkCount = -Math.abs(popup.blinkCount);
               }

               if (popup.alphaLimit <= 0) {
                  popup.alphaLimit = 0;
                  popup.blinkCount = Math.abs(popup.blinkCount);
               }
               break;
            }
            case 5: {
               ActorSprite actor = this.bannerScene;
               // Frame order: 0 loads bitmaps (3 updates), 1 grows the banner (5), 2 holds it and
               // saves at 15 (30), 21 shrinks it from 5 (5), and 20 fades the veil out, releasing
               // bitmaps and returning (3). That is 46 updates in all, about 1.5 s.
               switch(actor.animFrame) {
               case 0:
                  ++actor.animTimer;
                  if (actor.animTimer >= 3) {
                     actor.animTimer = 0;
                     actor.animFrame = 1;
                  } else if (actor.animTimer == 1) {
                     actor.bodyBitmap = BitmapLoader.loadBitmap(66);
                     if (actor.kind == 2) {
                        actor.headBitmap = BitmapLoader.loadBitmap(64);
                     } else if (actor.kind < 5) {
                        // The head is looked up by a name built from kind. For example, kind 1
                        // gives "ts_zi1", and kind 12 in the next branch gives "ry_zi2". Kind 2
                        // uses a fixed index instead.
                        String imageName = "ts_zi" + actor.kind;
                        actor.headBitmap = BitmapLoader.loadBitmap(BitmapLoader.indexOf(imageName));
                     } else if (actor.kind < 40) {
                        actor.tailBitmap = BitmapLoader.loadBitmap(65);
                        String imageName = "ry_zi" + (actor.kind - 10);
                        actor.headBitmap = BitmapLoader.loadBitmap(BitmapLoader.indexOf(imageName));
                     }
                  }
                  break;
               case 1:
                  ++actor.animTimer;
                  if (actor.animTimer >= 5) {
                     actor.animTimer = 0;
                     actor.animFrame = 2;
                  }
                  break;
               case 2:
                  ++actor.animTimer;
                  if (actor.animTimer >= 30) {
                     actor.animTimer = 5;
                     actor.animFrame = 21;
                  } else if (actor.animTimer == 15) {
                     SaveManager.saveData();
                  }
                  break;
               case 20:
                  --actor.animTimer;
                  if (actor.animTimer <= 0) {
                     actor.game.state = (byte)actor.returnState;
                     if (actor.kind == 3) {
                        // For kind 3, owning item 2 selects level index 3, so GameState.shipNumber
                        // becomes 4; without it, shopScene.start(30, 15) is called instead.
                        if (!MainMenuScreen.itemOwned[2]) {
                           actor.game.planeScene.pendingIndex = 3;
                           actor.game.shopScene.start(30, 15);
                        } else {
                           actor.game.planeScene.selected = 3;
                           GameState.shipNumber = actor.game.planeScene.selected + 1;
                           actor.game.planeScene.effects.clearEffects();
                           GameState.startY = 210.0F;
                        }
                     }
                  } else if (actor.animTimer == 2) {
                     // Bitmaps are released at animTimer 2 of frame 20, whose drawing is only a
                     // colour fill, so nothing draws them afterwards.
                     actor.releaseBitmaps();
                  } else if (actor.animTimer == 1 && MainLeiDian.lowQuality) {
                     System.gc();
                  }
                  break;
               case 21:
                  --actor.animTimer;
                  if (actor.animTimer <= 0) {
                     actor.animTimer = 3;
                     actor.animFrame = 20;
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 6: {
               ShopScene shop = this.shopScene;
               // Shop order: 0 loads bitmaps at counter 2 (4 frames), 1 fades in (5), 2 waits for
               // taps, 20 fades the panel out from the counter set by the tap, and 21 fades the
               // veil out (4) and restores returnScene. The exit path runs 30 (10 frames), then
               // 31, 32 or 101.
               switch(shop.state) {
               case 0:
                  ++shop.counter;
                  if (shop.counter >= 4) {
                     shop.counter = 0;
                     shop.state = 1;
                  } else if (shop.counter == 2) {
                     if (shop.variant != 20 && shop.variant != 30 && shop.variant != 40) {
                        shop.backgroundBitmap = BitmapLoader.loadBitmap(386);
                     } else {
                        shop.backgroundBitmap = BitmapLoader.loadBitmap(318);
                     }

                     shop.panelBitmap = BitmapLoader.loadBitmap(387);
                     shop.overlayBitmap = BitmapLoader.loadBitmap(322);
                     switch(shop.variant) {
                     case 1:
                        shop.itemBitmap = BitmapLoader.loadBitmap(385);
                        break;
                     case 2:
                        shop.itemBitmap = BitmapLoader.loadBitmap(383);
                        break;
                     case 10:
                        shop.itemBitmap = BitmapLoader.loadBitmap(384);
                        break;
                     case 30:
                        shop.itemBitmap = BitmapLoader.loadBitmap(382);
                        break;
                     case 40:
                        shop.itemBitmap = BitmapLoader.loadBitmap(381);
                        break;
                     default:
                        break;
                     }
                  }
                  break;
               case 1:
                  ++shop.counter;
                  if (shop.counter >= 5) {
                     shop.counter = 0;
                     shop.state = 2;
                  }
                  break;
               case 20:
                  --shop.counter;
                  if (shop.counter <= 0) {
                     shop.update();
                     shop.counter = 4;
                     shop.state = 21;
                     // After the fade-out, shop.update runs, then the maximum unlocked level is
                     // refreshed before saving, so the save is written after that refresh.
                     SaveManager.refreshMaxUnlockedLevel();
                     SaveManager.saveData();
                  }
                  break;
               case 21:
                  --shop.counter;
                  if (shop.counter <= 0) {
                     shop.game.state = (byte)shop.returnScene;
                     // The world scene receives a tap at (100, 750) only when returning to it
                     // after a lost round through variant 2.
                     if (shop.returnScene == 20 && GameScene.lost && shop.variant == 2) {
                        shop.game.worldScene.handleTouch(100.0F, 750.0F);
                     }
                  }
                  break;
               case 30:
                  ++shop.counter;
                  if (shop.counter >= 10) {
                     // After 10 frames of darkening, variant 10 moves to 31, or to 101 when
                     // MainMenuScreen.pendingExit is set. Variant 20 always moves to 31.
                     if (shop.variant == 10) {
                        if (!MainMenuScreen.pendingExit) {
                           shop.counter = 0;
                           shop.state = 31;
                        } else {
                           shop.counter = 0;
                           shop.state = 101;
                        }
                     } else if (shop.variant == 20) {
                        shop.counter = 0;
                        shop.state = 31;
                     }
                  }
                  break;
               case 31: {
                  // Every frame of state 31 reloads menu images, recycles the world scene and
                  // calls shop.update. From counter 10, menu music starts and
                  // menuScene.initTransition is called. This code never changes state itself.
                  ++shop.counter;
                  shop.game.menuScene.reloadImages();
                  shop.game.worldScene.recycle();
                  shop.update();
                  if (shop.counter >= 10) {
                     MenuScreen.stage = 0;
                     switchMusic(gameMusic, bossMusic, menuMusic);
                     shop.game.menuScene.initTransition();
                  }
                  break;
               }
               case 32:
                  // State 32 spreads the same hand-off over separate frames: it releases
                  // planeScene bitmaps and updates at 3, requests garbage collection at 5, reloads
                  // menu images at 7 and starts the menu transition from 10.
                  ++shop.counter;
                  if (shop.counter >= 10) {
                     MenuScreen.stage = 0;
                     shop.game.menuScene.initTransition();
                  } else if (shop.counter == 3) {
                     shop.game.planeScene.releaseBitmaps();
                     shop.update();
                  } else if (shop.counter == 5) {
                     if (MainLeiDian.lowQuality) {
                        System.gc();
                     }
                  } else if (shop.counter == 7) {
                     shop.game.menuScene.reloadImages();
                  }
                  break;
               case 101: {
                  ++shop.counter;
                  // Each frame loads stageClearScene images and recycles the world scene. From
                  // counter 10, inputLocked is set, which makes drawScene for state 22 draw its
                  // own result sequence.
                  shop.game.stageClearScene.loadImages();
                  shop.game.worldScene.recycle();
                  shop.update();
                  if (shop.counter >= 10) {
                     shop.game.stageClearScene.inputLocked = true;
                     shop.game.stageClearScene.reset();
                  }
                  break;
               }
               default:
                  break;
               }
               break;
            }
            case 7: {
               TipPanel tip = this.tipScene;
               // Tip order: 0 loads bitmaps at frameIndex 1 (3 frames), 1 slides in (5) and saves,
               // 2 grows the frame (5), 3 shows the stage for 60 frames (about 2 s), 4 slides out
               // (5), and 5 clears at 1, collects at 2 and returns at 3.
               switch(tip.elapsed) {
               case 0:
                  ++tip.frameIndex;
                  if (tip.frameIndex == 1) {
                     tip.background = BitmapHelper.mirror(BitmapLoader.loadBitmap(359));
                     tip.frame = BitmapLoader.loadBitmap(358);
                     // tip.stage decides how many frames are loaded, from one to four. A stage not
                     // listed leaves tip.frames as it was.
                     switch(tip.stage) {
                     case 0:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(313);
                        break;
                     case 1:
                        tip.frames = new Bitmap[3];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(373);
                        tip.frames[2] = BitmapLoader.loadBitmap(374);
                        break;
                     case 2:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(316);
                        break;
                     case 3:
                        tip.frames = new Bitmap[3];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(372);
                        tip.frames[2] = BitmapLoader.loadBitmap(373);
                        break;
                     case 4:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(315);
                        break;
                     case 5:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(314);
                        break;
                     case 6:
                        tip.frames = new Bitmap[4];
                        tip.frames[0] = BitmapLoader.loadBitmap(375);
                        tip.frames[1] = BitmapLoader.loadBitmap(372);
                        tip.frames[2] = BitmapLoader.loadBitmap(373);
                        tip.frames[3] = BitmapLoader.loadBitmap(374);
                        break;
                     case 10:
                     case 12:
                     case 14:
                     case 18:
                     case 19:
                     case 20:
                     case 21:
                     case 22:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(366);
                        tip.frames[1] = BitmapLoader.loadBitmap(431);
                        break;
                     case 11:
                     case 17:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(371);
                        tip.frames[1] = BitmapLoader.loadBitmap(431);
                        break;
                     case 13:
                     case 16:
                        tip.frames = new Bitmap[2];
                        tip.frames[0] = BitmapLoader.loadBitmap(370);
                        tip.frames[1] = BitmapLoader.loadBitmap(431);
                        break;
                     case 15:
                        tip.frames = new Bitmap[1];
                        tip.frames[0] = BitmapLoader.loadBitmap(367);
                        break;
                     case 23:
                        tip.frames = new Bitmap[1];
                        tip.frames[0] = BitmapLoader.loadBitmap(368);
                        break;
                     case 24:
                        tip.frames = new Bitmap[1];
                        tip.frames[0] = BitmapLoader.loadBitmap(369);
                        break;
                     default:
                        break;
                     }
                  } else if (tip.frameIndex >= 3) {
                     tip.frameIndex = 5;
                     tip.elapsed = 1;
                  }
                  break;
               case 1:
                  --tip.frameIndex;
                  if (tip.frameIndex <= 0) {
                     tip.frameIndex = 0;
                     tip.elapsed = 2;
                     SaveManager.saveData();
                  }
                  break;
               case 2:
                  ++tip.frameIndex;
                  if (tip.frameIndex >= 5) {
                     tip.frameIndex = 0;
                     tip.elapsed = 3;
                  }
                  break;
               case 3:
                  ++tip.frameIndex;
                  if (tip.frameIndex >= 60) {
                     tip.frameIndex = 0;
                     tip.elapsed = 4;
                     // worldScene.addScore(0.0F) is called once, on the frame phase 3 ends.
                     tip.game.worldScene.addScore(0.0F);
                  }
                  break;
               case 4:
                  ++tip.frameIndex;
                  if (tip.frameIndex >= 5) {
                     tip.frameIndex = 0;
                     tip.elapsed = 5;
                  }
                  break;
               case 5:
                  ++tip.frameIndex;
                  if (tip.frameIndex == 1) {
                     tip.clear();
                  } else if (tip.frameIndex == 2) {
                     if (MainLeiDian.lowQuality) {
                        System.gc();
                     }
                  } else if (tip.frameIndex >= 3) {
                     // Returns to tip.count. When that is state 22 in game mode 2 with
                     // MainLeiDian.tutorialsOn set, the kind 4 popup opens over it.
                     tip.game.state = (byte)tip.count;
                     if (tip.count == 22 && GameScene.gameMode == 2 && MainLeiDian.tutorialsOn) {
                        tip.game.popupScene.start(4, 22);
                     }
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 8:
               this.signInScene.update();
               break;
            case 10:
               this.menuScene.update();
               break;
            case 11: {
               ResultPanel result = this.helpScene;
               switch(result.state) {
               case 0:
                  // frame counts down while wallStep counts up. When frame reaches 0, wallStep is
                  // forced to 10 and option 1 becomes the choice.
                  --result.frame;
                  ++result.wallStep;
                  if (result.frame <= 0) {
                     result.wallStep = 10;
                     result.state = 1;
                     result.choice = 1;
                  }
                  break;
               case 1:
                  // Option 1 moves leftCount up and rightCount down by one per frame, option 2 the
                  // reverse, each held within 0 to 5. For example, switching to option 2 with left
                  // 5 and right 0 reaches left 0 and right 5 after five frames.
                  if (result.choice == 1) {
                     if (result.leftCount < 5) {
                        ++result.leftCount;
                     }

                     if (result.rightCount > 0) {
                        --result.rightCount;
                     }
                  } else if (result.choice == 2) {
                     if (result.rightCount < 5) {
                        ++result.rightCount;
                     }

                     if (result.leftCount > 0) {
                        --result.leftCount;
                     }
                  }
                  break;
               case 2:
                  // State 2 reverses the opening: frame rises to 10 while wallStep falls, then the
                  // menu transition starts.
                  ++result.frame;
                  --result.wallStep;
                  if (result.frame >= 10) {
                     MenuScreen.stage = 0;
                     result.game.menuScene.initTransition();
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 12:
               break;
            case 13:
               this.achievementScene.update();
               break;
            case 14:
               this.bossSelectScene.update();
               break;
            case 15:
               this.planeScene.update();
               break;
            case 16:
               this.stageSelectScene.update();
               break;
            case 17: {
               TransitionScene transition = this.transitionSceneA;
               // Two paths. Levels 0, 1 and 2 go from plane selection into play: cover, load and
               // reset the world, uncover, then state 20 with game music. Levels 10, 11 and 12 go
               // from play to boss selection: cover and recycle the world, load and reset boss
               // select, uncover, then state 14.
               switch(transition.level) {
               case 0:
                  ++transition.frame;
                  if (transition.frame >= 10) {
                     transition.frame = 0;
                     transition.level = 1;
                     // planeScene bitmaps are released only once it is fully covered, and level 1
                     // draws no scene under the cover.
                     transition.game.planeScene.releaseBitmaps();
                  }
                  break;
               case 1:
                  ++transition.frame;
                  if (transition.frame == 2) {
                     if (MainLeiDian.lowQuality) {
                        System.gc();
                     }
                  } else if (transition.frame == 3) {
                     transition.game.worldScene.loadBitmaps();
                     // The frame set index comes from selectedBossId minus 99, or minus 93 once
                     // progressCap is 9 or more. For example, id 101 gives 2 or 8.
                     if (BossSelectScreen.progressCap < 9) {
                        transition.game.worldScene.stageMap.loadFrames(BossSelectScreen.selectedBossId - 99);
                     } else {
                        transition.game.worldScene.stageMap.loadFrames(BossSelectScreen.selectedBossId - 93);
                     }
                  } else if (transition.frame >= 5) {
                     transition.game.worldScene.reset();
                     transition.game.state = 17;
                     transition.level = 2;
                     transition.frame = 10;
                  }
                  break;
               case 2:
                  --transition.frame;
                  if (transition.frame <= 0) {
                     switchMusic(menuMusic, gameMusic, bossMusic);
                     transition.game.state = 20;
                  }
                  break;
               case 10:
                  ++transition.frame;
                  if (transition.frame >= 10) {
                     transition.level = 11;
                     transition.frame = 0;
                     transition.game.worldScene.recycle();
                  }
                  break;
               case 11:
                  ++transition.frame;
                  if (transition.frame == 2) {
                     if (MainLeiDian.lowQuality) {
                        System.gc();
                     }
                  } else if (transition.frame == 3) {
                     transition.game.bossSelectScene.loadResources();
                  } else if (transition.frame >= 5) {
                     transition.game.bossSelectScene.reset();
                     transition.game.bossSelectScene.onLevelCleared();
                     transition.game.bossSelectScene.screenState = 1;
                     transition.game.state = 17;
                     transition.level = 12;
                     transition.frame = 10;
                     switchMusic(gameMusic, bossMusic, menuMusic);
                  }
                  break;
               case 12:
                  --transition.frame;
                  if (transition.frame <= 0) {
                     transition.game.state = 14;
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 18:
               this.upgradeScene.update();
               break;
            case 19: {
               BitmapSet intro = this.introScene;
               // Each step lasts 25 frames, about 0.83 s, and steps 0 to 4 each hand over to the
               // next. Step 5 resets offsetY and starts the menu, and leaves the change of state
               // to menuScene.init.
               switch(intro.offsetX) {
               case 0:
                  ++intro.offsetY;
                  if (intro.offsetY >= 25) {
                     intro.offsetY = 0;
                     intro.offsetX = 1;
                  }
                  break;
               case 1:
                  ++intro.offsetY;
                  if (intro.offsetY >= 25) {
                     intro.offsetY = 0;
                     intro.offsetX = 2;
                  }
                  break;
               case 2:
                  ++intro.offsetY;
                  if (intro.offsetY >= 25) {
                     intro.offsetY = 0;
                     intro.offsetX = 3;
                  }
                  break;
               case 3:
                  ++intro.offsetY;
                  if (intro.offsetY >= 25) {
                     intro.offsetY = 0;
                     intro.offsetX = 4;
                  }
                  break;
               case 4:
                  ++intro.offsetY;
                  if (intro.offsetY >= 25) {
                     intro.offsetY = 0;
                     intro.offsetX = 5;
                  }
                  break;
               case 5:
                  ++intro.offsetY;
                  if (intro.offsetY >= 25) {
                     intro.offsetY = 0;
                     intro.game.menuScene.loadImages();
                     intro.game.menuScene.init();
                     switchMusic(bossMusic, gameMusic, menuMusic);
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 20:
               this.worldScene.update();
               break;
            case 22: {
               MenuScene battle = this.stageClearScene;
               // State 0 waits 10 frames. It then recycles the world scene, may open shop variant
               // 30, marks boss progress, advances gameMode and saveSlot, unlocks entries 0 and 1
               // unless pendingExit is set, and saves everything in one saveData call.
               switch(battle.state) {
               case 0:
                  ++battle.timer;
                  if (battle.timer >= 10) {
                     battle.timer = 0;
                     battle.game.worldScene.recycle();
                     if (SaveManager.saveSlot == 2 && !MainMenuScreen.itemOwned[2]) {
                        battle.game.shopScene.start(30, 22);
                     }

                     // gameMode must be at least 1 here because it indexes bossProgress at
                     // gameMode - 1. For example, gameMode 3 changes bossProgress[2] from 0 to 1,
                     // and any other value is left alone.
                     if (GameScene.gameMode <= 12 && BossSelectScreen.bossProgress[GameScene.gameMode - 1] == 0) {
                        BossSelectScreen.bossProgress[GameScene.gameMode - 1] = 1;
                     }

                     // saveSlot grows only while it does not exceed gameMode. For example,
                     // saveSlot 3 with gameMode 3 becomes 4 and 4. From gameMode 12, the step to
                     // 13 is clamped so both end at 12.
                     if (SaveManager.saveSlot <= GameScene.gameMode) {
                        ++SaveManager.saveSlot;
                     }

                     ++GameScene.gameMode;
                     if (GameScene.gameMode > 12) {
                        SaveManager.saveSlot = 12;
                        GameScene.gameMode = 12;
                     }

                     if (!MenuScreen.unlocked[0] && !MainMenuScreen.pendingExit) {
                        MenuScreen.unlocked[0] = true;
                     }

                     if (!MenuScreen.unlocked[1] && !MainMenuScreen.pendingExit) {
                        MenuScreen.unlocked[1] = true;
                     }

                     SaveManager.saveData();
                     battle.state = 1;
                  }
                  break;
               case 1:
                  ++battle.timer;
                  if (battle.timer >= 10) {
                     battle.timer = 0;
                     battle.state = 2;
                  }
                  break;
               case 3:
                  // The reel scrolls upward by scrollVelocity each frame. While timer is above 0
                  // the velocity rises by 3 per frame up to 60. After that it falls by 2 per frame
                  // down to 10, so slowing from 60 takes 25 frames.
                  --battle.timer;
                  if (battle.timer > 0) {
                     battle.scrollOffset -= battle.scrollVelocity;
                     battle.scrollVelocity += 3.0F;
                     if (battle.scrollVelocity > 60.0F) {
                        battle.scrollVelocity = 60.0F;
                     }
                  } else {
                     battle.scrollOffset -= battle.scrollVelocity;
                     battle.scrollVelocity -= 2.0F;
                     if (battle.scrollVelocity <= 10.0F) {
                        battle.scrollVelocity = 10.0F;
                        // Once the velocity has reached 10, the reel stops on the current item
                        // when the offset is above -15, or advances and stops when it is below
                        // -135. Certain selectedIndex values are excluded from each stop. A stop
                        // snaps the offset to 0 and applies the reward.
                        if (battle.scrollOffset > -15.0F && battle.selectedIndex != 5 && battle.selectedIndex != 13 && battle.selectedIndex != 14) {
                           battle.scrollOffset = 0.0F;
                           battle.state = 5;
                           battle.timer = 0;
                           battle.applyReward(battle.selectedIndex);
                           break;
                        }

                        if (battle.scrollOffset < -135.0F && battle.selectedIndex != 4 && battle.selectedIndex != 12 && battle.selectedIndex != 13) {
                           battle.advance();
                           battle.scrollOffset = 0.0F;
                           battle.state = 5;
                           battle.timer = 0;
                           battle.applyReward(battle.selectedIndex);
                           break;
                        }
                     }
                  }

                  // Whenever the offset reaches -150, including while accelerating, advance is
                  // called.
                  if (battle.scrollOffset <= -150.0F) {
                     battle.advance();
                  }
                  break;
               case 10:
                  // After the countdown, sound event 2 (slot 3) plays. The target scene is loaded
                  // according to pendingAction, and a 10-frame wait follows in state 21 (upgrade)
                  // or 22 (plane selection).
                  --battle.timer;
                  if (battle.timer <= 0) {
                     battle.timer = 10;
                     playSoundEvent(2);
                     switch(battle.pendingAction) {
                     case 1: {
                        battle.game.upgradeScene.loadBitmaps();
                        battle.game.upgradeScene.open();
                        battle.state = 21;
                        break;
                     }
                     case 2: {
                        battle.game.planeScene.loadBitmaps();
                        battle.game.planeScene.enterPlaying();
                        battle.state = 22;
                        break;
                     }
                     default:
                        break;
                     }
                  }
                  break;
               case 21:
                  --battle.timer;
                  if (battle.timer <= 0) {
                     battle.game.state = 18;
                     // UpgradeScreen.ready is set when a kind-4 popup finishes, so the kind-5
                     // popup follows only that tutorial step, and only while tutorialsOn is set.
                     if (UpgradeScreen.ready && MainLeiDian.tutorialsOn) {
                        battle.game.popupScene.start(5, 18);
                     }
                  }
                  break;
               case 22:
                  --battle.timer;
                  if (battle.timer <= 0) {
                     battle.game.state = 15;
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 25: {
               SlotReel reel = this.gamePauseScene;
               // Reel state 0 animates in over 10 frames. State 1 acts on selectedIndex once a
               // positive phase set elsewhere counts down to 0. State 20 runs a 10-frame exit and
               // then resumes, leaves for the menu or opens the shop.
               switch(reel.state) {
               case 0:
                  ++reel.phase;
                  if (reel.phase >= 10) {
                     reel.phase = 0;
                     reel.state = 1;
                  }
                  break;
               case 1:
                  if (reel.phase > 0) {
                     --reel.phase;
                     if (reel.phase <= 0) {
                        switch(reel.selectedIndex) {
                        case 0:
                        case 1:
                           reel.state = 20;
                           reel.phase = 10;
                           break;
                        case 2:
                           // musicEnabled is changed before switchMusic runs, because switchMusic
                           // reads it. Turning music off pauses all three tracks. Turning it on
                           // resumes bossMusic when GameScene.flashTicks equals 10, and gameMusic
                           // otherwise. lanes[2] records the new setting as 2 (off) or 3 (on).
                           if (musicEnabled) {
                              musicEnabled = false;
                              reel.lanes[2] = 2;
                              switchMusic(gameMusic, bossMusic, menuMusic);
                           } else {
                              musicEnabled = true;
                              reel.lanes[2] = 3;
                              if (GameScene.flashTicks == 10) {
                                 switchMusic(menuMusic, gameMusic, bossMusic);
                              } else {
                                 switchMusic(menuMusic, bossMusic, gameMusic);
                              }
                           }
                           break;
                        case 3:
                           reel.state = 20;
                           reel.phase = 10;
                           break;
                        default:
                           break;
                        }
                     }
                  }
                  break;
               case 20:
                  --reel.phase;
                  if (reel.phase <= 0) {
                     switch(reel.selectedIndex) {
                     // Option 0 resumes play. Option 1 saves and returns to the menu with paused
                     // cleared. Option 3 opens shop variant 2, which returns to state 20.
                     case 0:
                        reel.game.state = 20;
                        break;
                     case 1: {
                        switchMusic(gameMusic, bossMusic, menuMusic);
                        MenuScreen.stage = 0;
                        reel.game.menuScene.reloadImages();
                        reel.game.menuScene.initTransition();
                        GameScene.paused = false;
                        SaveManager.saveData();
                        break;
                     }
                     case 3:
                        reel.game.shopScene.start(2, 20);
                        break;
                     default:
                        break;
                     }
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 29: {
               LoadingScene loading = this.loadingScene;
               switch(loading.mode) {
               case 1:
                  switch(loading.phase) {
                  case 0: {
                     // scale falls by 0.1 per frame until it is 0.4 or below. Then one
                     // Projectile is queued at GameState's effect position.
                     if (loading.scale > 0.4F) {
                        loading.scale -= 0.1F;
                        break;
                     }

                     loading.phase = 1;
                     Dialog items = loading.game.worldScene.itemList;
                     int level = GameState.shipNumber;
                     float effectX = GameState.startX;
                     float effectY = GameState.startY;
                     float speed = GameScene.bombPower * 15.0F;
                     // A full itemList makes the new entry get dropped. The speed is bombPower*15,
                     // so bombPower 2 gives 30.
                     if (items.count < items.entries.length) {
                        items.entries[items.count] = new Sprite2(level, items.layer, effectX, effectY, speed);
                        items.count++;
                     }
                     break;
                  }
                  case 1:
                     // alpha falls by 50 and scale rises by 0.8 each frame until alpha is
                     // 15 or less. Starting from 200 that takes 4 frames and adds 3.2 to scale.
                     if (loading.alpha > 15) {
                        loading.alpha -= 50;
                        loading.scale += 0.8F;
                        break;
                     }

                     loading.phase = 2;
                     break;
                  case 2:
                     if (loading.game.worldScene.player.active) {
                        loading.game.worldScene.player.active = false;
                     }

                     loading.game.state = 20;
                     break;
                  default:
                     break;
                  }
                  break;
               case 2:
                  switch(loading.phase) {
                  case 0:
                     // Mode 2 fades faster than mode 1. Starting from 200, five steps of 40 reach
                     // 0 and add about 4.0 to scale, and the next frame returns to state 20.
                     if (loading.alpha > 15) {
                        loading.alpha -= 40;
                        loading.scale += 0.8F;
                        break;
                     }

                     loading.phase = 1;
                     break;
                  case 1:
                     loading.game.state = 20;
                     break;
                  default:
                     break;
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 30: {
               PauseMenu2 pause = this.pauseScene;
               switch(pause.state) {
               case 0:
                  // The pause menu moves from state 0 to 1 after one frame, and update does
                  // nothing else for it.
                  pause.state = 1;
                  break;
               default:
                  break;
               }
               break;
            }
            case 101: {
               RankScreen rank = this.rankScene;
               // blinkTick counts every frame in this state. State 0 counts animFrame down and
               // stage up until animFrame reaches 0. State 2 reverses that until animFrame reaches
               // 10, then starts the menu transition.
               ++rank.blinkTick;
               switch(rank.state) {
               case 0:
                  --rank.animFrame;
                  ++rank.stage;
                  if (rank.animFrame <= 0) {
                     rank.stage = 10;
                     rank.state = 1;
                  }
                  break;
               case 2:
                  ++rank.animFrame;
                  --rank.stage;
                  if (rank.animFrame >= 10) {
                     MenuScreen.stage = 0;
                     rank.game.menuScene.initTransition();
                  }
                  break;
               default:
                  break;
               }
               break;
            }
            case 102: {
               ExitMenu exitMenu = this.exitScene;
               switch(exitMenu.menuState) {
               case 0:
                  // Moves to state 1 after one frame. drawScene loads the overlay bitmaps on the
                  // first state-1 draw.
                  exitMenu.menuState = 1;
                  break;
               default:
                  break;
               }
               break;
            }
            case 103: {
               DialogView dialog = this.stageDialogScene;
               switch(dialog.state) {
               case 0:
                  dialog.state = 1;
                  break;
               default:
                  break;
               }
               break;
            }
            default:
               break;
            }

            // lockCanvas can return null while the surface is not ready. Any exception that
            // follows is caught below, the locked canvas is posted and the loop tries again after 1 s.
            canvas = this.surfaceHolder.lockCanvas();
            // The surface is drawn directly only on an exact 480x800 screen with no shake.
            // Otherwise the frame goes through the offscreen bitmap and is scaled into
            // MainLeiDian.screenRect. While shaking, it is scaled into a screen-sized rectangle
            // shifted by the offset, for example Rect(-8, 0, 712, 1280) on a 720x1280 screen.
            if (480 == MainLeiDian.screenWidth && 800 == MainLeiDian.screenHeight && !shaking) {
               this.drawScene(canvas, this.state);
            } else if (!shaking) {
               this.drawScene(this.offscreenCanvas, this.state);
               canvas.drawBitmap(this.offscreenBitmap, (Rect)null, MainLeiDian.screenRect, paint);
            } else {
               int shakeOffset = 0;
               if (this.shakePhase == 0) {
                  shakeOffset = -8;
               } else if (this.shakePhase == 2) {
                  shakeOffset = 8;
               }

               ++this.shakePhase;
               if (this.shakePhase >= 3) {
                  this.shakePhase = 0;
               }

               this.drawScene(this.offscreenCanvas, this.state);
               canvas.drawBitmap(this.offscreenBitmap, (Rect)null, new Rect(shakeOffset, 0, MainLeiDian.screenWidth + shakeOffset, MainLeiDian.screenHeight), paint);
            }

            this.surfaceHolder.unlockCanvasAndPost(canvas);
            canvas = null;
            long frameEnd = System.currentTimeMillis();
            // Sleeps out the rest of the 33 ms budget. For example, a 12 ms frame sleeps 21 ms,
            // and a frame of 33 ms or more does not sleep.
            if (frameEnd - frameStart < 33L) {
               Thread.sleep(33L - (frameEnd - frameStart));
            }
         } catch (Exception ex) {
            // Any exception in a frame is printed and a canvas still locked is posted, then the loop
            // pauses 1 s and carries on, so one failure does not end the thread. An interrupt
            // during that pause is ignored.
            ex.printStackTrace();
            if (canvas != null) {
               this.surfaceHolder.unlockCanvasAndPost(canvas);
            }

            try {
               Thread.sleep(1000L);
            } catch (InterruptedException interrupted) {
            }
         }
      }

   }
}
