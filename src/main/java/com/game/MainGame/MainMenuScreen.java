/*
 * Runs the menu where the player picks one of four item tiles before play begins. loadBitmaps has
 * to run before draw, because draw uses the bitmaps it fills. A state and a stateTimer drive the
 * screen: the timer counts fade frames, blocks input while it is nonzero in state 1, and schedules
 * the steps of the hand-off in state 30. Each button is armed on touch down, disarmed if the
 * finger moves out, and fires on touch up. Ownership lives in the static itemOwned array, which is
 * saved through SaveManager, and tapping a locked tile leads to a purchase command, the shop or a
 * banner.
 */
package com.game.MainGame;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.widget.EditText;
import com.online.rank.RankService;

/**
 * Menu screen with four item tiles in a 2x2 grid, a start button, an exit corner and a bottom-left
 * button. State 0 fades in over 10 frames, 1 takes input, 20 fades out over 10 frames, and 30 runs
 * a 10-frame hand-off. Items 1–3 stay locked until itemOwned[item-1] is set; item 3 also needs
 * SaveManager.saveSlot >= 3.
 */
public final class MainMenuScreen {
	public static int sceneIndex = 1;
	public static boolean pendingExit = false;
	/**
	 * Entry k records ownership of tile k+1, so tile 0 has no entry and is always usable; each
	 * change made here is followed by SaveManager.saveData.
	 */
	public static boolean[] itemOwned = new boolean[3];
	Bitmap buttonNormal;
	Bitmap buttonPressed;
	Bitmap titleBar;
	Bitmap nameIcon;
	Bitmap header;
	Bitmap tile;
	Bitmap startButton;
	Bitmap startButtonHover;
	Bitmap itemIcon;
	Bitmap bannerOn;
	Bitmap bannerSelected;
	int state;
	int stateTimer;
	int selected;
	/**
	 * Pulsing alpha for the highlight on the selected tile; update keeps it between 100 and 255.
	 */
	int alpha;
	private boolean exitPressed;
	private boolean startPressed;
	boolean rankPressed;
	Bitmap[] cloudSprites;
	Bitmap[] cornerSprites;
	Bitmap[] itemSprites;
	/**
	 * Top-left corners of the four 208x163 tap areas, ordered top-left, top-right, bottom-left,
	 * bottom-right to match the banner draws in drawMenu.
	 */
	int[] itemX, itemY;
	/**
	 * Lock icon positions for tiles 1 to 3; each one falls inside its tile, for example (264,359)
	 * lies inside tile 1 at (240,330).
	 */
	int[] slotX, slotY;
	GameView host;
	GameState hud;
	EffectManager2 effects;
	/**
	 * Signed step added to alpha on each update; its sign flips at either bound.
	 */
	int fadeStep;
	public static boolean nameSaved;
	/**
	 * Tile whose unlock is waiting on an outside purchase flow; unlockPending reads it.
	 */
	int pendingIndex;
	/**
	 * Score price of tile 1, also drawn as "X10000" beside the name icon while that tile is
	 * locked.
	 */
	int nameCost;

	public MainMenuScreen(GameView host) {
		this.exitPressed = false;
		this.startPressed = false;
		this.rankPressed = false;
		this.cloudSprites = new Bitmap[2];
		this.cornerSprites = new Bitmap[4];
		this.itemSprites = new Bitmap[4];
		this.itemX = new int[] { 32, 240, 32, 240 };
		this.itemY = new int[] { 330, 330, 493, 493 };
		this.slotX = new int[] { 264, 58, 264 };
		this.slotY = new int[] { 359, 521, 521 };
		this.pendingIndex = 0;
		this.nameCost = 10000;
		this.host = host;
		this.hud = new GameState(host);
		this.effects = new EffectManager2();
	}

	/**
	 * Draws the scene at the given fade alpha, while the selected-tile highlight uses the pulsing
	 * this.alpha instead, so the highlight keeps pulsing after the fade ends; paint alpha is
	 * restored to the fade value afterwards.
	 */
	private void drawMenu(Canvas canvas, int alpha, Paint paint) {
		paint.setAlpha(alpha);
		this.effects.drawEffects(canvas, paint);
		if (this.selected == 2) {
			// Math.abs(nextInt() % 2) is 0 or 1, so a cloud frame is picked at random on every
			// draw, which makes it flicker.
			canvas.drawBitmap(
					this.cloudSprites[Math.abs(GameView.random.nextInt() % 2)],
					132.0f, 125.0f, paint);
		} else if (this.selected == 3) {
			canvas.drawBitmap(
					this.cloudSprites[Math.abs(GameView.random.nextInt() % 2)],
					132.0f, 77.0f, paint);
		}
		canvas.drawBitmap(this.itemSprites[this.selected],
				240 - this.itemSprites[this.selected].getWidth() / 2,
				230 - this.itemSprites[this.selected].getHeight() / 2, paint);
		// Tiles a 16x27 grid of 30 px cells: rows 0-1 across the full width (shifted down 5 px),
		// rows 2-9 only in columns 0 and 15 (x 0 and 450), and rows 10 and up across the full
		// width, which leaves the item preview area open.
		for (int i = 0; i < 16; ++i) {
			for (int j = 0; j < 27; ++j) {
				if (j < 2) {
					canvas.drawBitmap(this.tile, (float) (i * 30),
							(float) (j * 30 + 5), paint);
				}
				if ((i == 0 || i == 15) && j < 10 && j >= 2) {
					canvas.drawBitmap(this.tile, (float) (i * 30),
							(float) (j * 30), paint);
				}
				if (j >= 10) {
					canvas.drawBitmap(this.tile, (float) (i * 30),
							(float) (j * 30), paint);
				}
			}
		}
		canvas.drawBitmap(this.header, 19.0f, 57.0f, paint);
		BitmapHelper.drawFlippedH(canvas, this.header, 240.0f, 57.0f, paint);
		// One banner image is mirrored into the four tile corners; drawUpsideDown takes no
		// position, so the bottom-right placement is left to BitmapHelper.
		canvas.drawBitmap(this.bannerOn, 32.0f, 330.0f, paint);
		BitmapHelper.drawFlippedH(canvas, this.bannerOn, 240.0f, 330.0f, paint);
		BitmapHelper.drawFlippedV(canvas, this.bannerOn, 32.0f, 493.0f, paint);
		BitmapHelper.drawUpsideDown(canvas, this.bannerOn, paint);
		if (this.startPressed) {
			canvas.drawBitmap(this.startButtonHover, 153.0f, 650.0f, paint);
		} else {
			canvas.drawBitmap(this.startButton, 153.0f, 650.0f, paint);
		}
		paint.setAlpha(this.alpha);
		switch (this.selected) {
		case 0: {
			canvas.drawBitmap(this.bannerSelected, 32.0f, 330.0f, paint);
			break;
		}
		case 1: {
			BitmapHelper.drawFlippedH(canvas, this.bannerSelected, 240.0f,
					330.0f, paint);
			break;
		}
		case 2: {
			BitmapHelper
					.drawFlippedV(canvas, this.bannerSelected, 32.0f, 493.0f,
							paint);
			break;
		}
		case 3: {
			BitmapHelper.drawUpsideDown(canvas, this.bannerSelected, paint);
			break;
		}
		}
		paint.setAlpha(alpha);
		canvas.drawBitmap(this.cornerSprites[0], 65.0f, 372.0f, paint);
		canvas.drawBitmap(this.cornerSprites[1], 274.0f, 373.0f, paint);
		canvas.drawBitmap(this.cornerSprites[2], 65.0f, 533.0f, paint);
		canvas.drawBitmap(this.cornerSprites[3], 309.0f, 518.0f, paint);
		// Lock icons go over the tiles that are not yet owned.
		for (int i = 0; i < itemOwned.length; ++i) {
			if (!itemOwned[i]) {
				canvas.drawBitmap(this.itemIcon, (float) slotX[i],
						(float) slotY[i], paint);
			}
		}
	}

	/**
	 * Draws the bottom-left button scaled to about 78% by 89%, then draws the pressed image over
	 * it whenever the selected tile is locked, so a locked choice always looks disabled.
	 */
	private void drawStartButton(Canvas canvas, Paint paint) {
		if (this.rankPressed) {
			BitmapHelper.drawScaledAt(canvas, this.buttonPressed, 20.0f, 735.0f,
					0.0f, 0.0f, 0.7797f, 0.8939f, paint);
		} else {
			BitmapHelper.drawScaledAt(canvas, this.buttonNormal, 20.0f, 735.0f,
					0.0f, 0.0f, 0.7797f, 0.8939f, paint);
		}
		// The same lock test is repeated in draw and onTouchDown; all three copies must change
		// together.
		if ((this.selected == 3 && SaveManager.saveSlot < 3)
				|| (this.selected == 1 && !itemOwned[0])
				|| (this.selected == 2 && !itemOwned[1])
				|| (this.selected == 3 && !itemOwned[2])) {
			BitmapHelper.drawScaledAt(canvas, this.buttonPressed, 20.0f, 735.0f,
					0.0f, 0.0f, 0.7797f, 0.8939f, paint);
		}
	}

	/**
	 * Resets the world scroll and reloads the world scene before loading this screen's own
	 * bitmaps; the item sprites are each built through appendMirrored.
	 */
	public final void loadBitmaps() {
		GameScene.scrollOffsetX = 0.0f;
		GameScene.scrollOffsetY = 0.0f;
		this.host.worldScene.reloadBitmaps();
		this.effects.loadBitmaps();
		this.buttonNormal = BitmapLoader.loadBitmap(377);
		this.buttonPressed = BitmapLoader.loadBitmap(376);
		this.titleBar = BitmapLoader.loadBitmap(312);
		this.nameIcon = BitmapLoader.loadBitmap(114);
		this.startButtonHover = BitmapLoader.loadBitmap(87);
		this.itemIcon = BitmapLoader.loadBitmap(323);
		this.header = BitmapLoader.loadBitmap(85);
		this.tile = BitmapLoader.loadBitmap(86);
		this.bannerOn = BitmapLoader.loadBitmap(84);
		this.bannerSelected = BitmapLoader.loadBitmap(83);
		this.startButton = BitmapLoader.loadBitmap(88);
		this.cornerSprites[0] = BitmapLoader.loadBitmap(80);
		this.cornerSprites[1] = BitmapLoader.loadBitmap(82);
		this.cornerSprites[2] = BitmapLoader.loadBitmap(81);
		this.cornerSprites[3] = BitmapLoader.loadBitmap(79);
		this.itemSprites[0] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(260));
		this.itemSprites[1] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(257));
		this.itemSprites[2] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(254));
		this.itemSprites[3] = BitmapHelper.appendMirrored(BitmapLoader.loadBitmap(251));
		this.cloudSprites[0] = BitmapLoader.loadBitmap(437);
		this.cloudSprites[1] = BitmapLoader.loadBitmap(436);
	}

	public final void onTouchDown(final float n, final float n2) {
		switch (this.state) {
		case 1: {
			if (this.stateTimer == 0) {
				// Hit-tests every tile rectangle; a tap selects the tile even when it is locked,
				// and the locked case starts a purchase or a notice as well.
				for (int i = 0; i < this.itemX.length; ++i) {
					if (n > this.itemX[i] && n < this.itemX[i] + 208
							&& n2 > this.itemY[i]
							&& n2 < this.itemY[i] + 163) {
						if (i == 1 || i == 2) {
							if (i == 1) {
								// With enough score, tile 1 is bought at once: for example, 12000
								// score becomes 2000 and the purchase is saved; otherwise command
								// 4 is run and pendingIndex records the tile.
								if (!itemOwned[0] && GameScene.score >= this.nameCost) {
									GameScene.score -= this.nameCost;
									itemOwned[0] = true;
									SaveManager.saveData();
								} else if (!itemOwned[i - 1]) {
									this.pendingIndex = i;
									MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[4]);
								}
							}
							if (i == 2 && !itemOwned[i - 1]) {
								this.pendingIndex = i;
								MainLeiDian.instance.handleCommand(MainLeiDian.instance.commands[5]);
							}
						} else if (i == 3) {
							// Tile 3 first needs saveSlot 3 or more; below that only a banner is
							// shown, and once that is met an unowned tile opens the shop.
							if (SaveManager.saveSlot < 3) {
								this.host.bannerScene.show(3, this.itemX[3] + 60,
										this.itemY[3], 15);
							} else if (!itemOwned[2]) {
								this.host.shopScene.start(30, 15);
								this.pendingIndex = i;
							}
						}
						this.selected = i;
						// The ship number is 1-based, so tile 0 maps to ship 1.
						GameState.shipNumber = this.selected + 1;
						this.effects.clearEffects();
						if (this.selected == 2) {
							GameState.startY = 250.0f;
						} else {
							GameState.startY = 230.0f;
						}
						GameView.playSoundEvent(1);
					}
				}
				// The exit corner, the start button (x 150-330, y 640-730) and the bottom-left
				// button (x 20-240, y 735-800) are tested in that order; start and the bottom-left
				// button arm only when the selected tile is unlocked.
				if (n2 > 730.0f && n > 320.0f) {
					this.exitPressed = true;
					GameView.playSoundEvent(1);
				} else if (n > 150.0f && n2 > 640.0f && n2 < 730.0f
						&& n < 330.0f) {
					if ((this.selected != 3 || SaveManager.saveSlot >= 3)
							&& (this.selected != 1 || itemOwned[0])
							&& (this.selected != 2 || itemOwned[1])
							&& (this.selected != 3 || itemOwned[2])) {
						GameView.playSoundEvent(1);
						this.startPressed = true;
					}
				} else if (n > 20.0f && n2 > 735.0f && n2 < 800.0f
						&& n < 240.0f
						&& (this.selected != 3 || SaveManager.saveSlot >= 3)
						&& (this.selected != 1 || itemOwned[0])
						&& (this.selected != 2 || itemOwned[1])
						&& (this.selected != 3 || itemOwned[2])) {
					GameView.playSoundEvent(1);
					this.rankPressed = true;
				}
			}
			break;
		}
		}
	}

	/**
	 * The background is drawn in every state, and the menu only in states 0, 1, 2 and 20.
	 */
	public final void draw(final Canvas canvas, final Paint paint) {
		canvas.drawBitmap(MenuScreen.background, 0.0f, 0.0f, paint);
		switch (this.state) {
		case 1:
		case 2: {
			this.drawMenu(canvas, 255, paint);
			paint.setAlpha(255);
			GameScene.drawFence(canvas, paint, 10);
			GameScene.drawWall(canvas, paint, 10, this.exitPressed);
			if ((this.selected == 3 && SaveManager.saveSlot < 3)
					|| (this.selected == 1 && !itemOwned[0])
					|| (this.selected == 2 && !itemOwned[1])
					|| (this.selected == 3 && !itemOwned[2])) {
				canvas.drawBitmap(this.startButtonHover, 153.0f, 650.0f, paint);
			}
			this.drawStartButton(canvas, paint);
			BitmapHelper.drawScaledAt(canvas, this.titleBar, 36.0f, 0.0f, 0.0f,
					0.0f, 1.0f, 1.0f, paint);
			paint.setColor(-256);
			paint.setTextSize(30.0f);
			// Half the text width, so that x = 240 - n centres the name on the 480 px wide layout.
			final int n = (int) ((int) paint
					.measureText(RankService.playerName) * 0.5f);
			if (GameScene.frameCounter == 1) {
				canvas.drawText(new StringBuilder()
						.append(RankService.playerName).toString(), 240 - n,
						71.0f, paint);
			}
			final String s = "账号:"
					+ RankService.prefs.getString("playerLoginName", "");
			canvas.drawText(s, 240 - (int) ((int) paint.measureText(s) * 0.5f), 30.0f,
					paint);
			if (!itemOwned[0]) {
				paint.setColor(-1);
				paint.setTextSize(23.0f);
				BitmapHelper.drawScaledAt(canvas, this.nameIcon, 310.0f,
						343.0f, 0.0f, 0.0f, 0.55f, 0.55f, paint);
				canvas.drawText(new StringBuilder().append("X")
						.append(this.nameCost).toString(), 340.0f, 368.0f,
						paint);
			}
			break;
		}
		case 0:
		case 20: {
			// Fade alpha is stateTimer * 25, so a timer of 0 to 10 gives alpha 0 to 250.
			this.drawMenu(canvas, this.stateTimer * 25, paint);
			paint.setAlpha(255);
			GameScene.drawFence(canvas, paint, this.stateTimer);
			GameScene.drawWall(canvas, paint, this.stateTimer, this.exitPressed);
			this.drawStartButton(canvas, paint);
			break;
		}
		}
	}

	/**
	 * Drops references so the bitmaps can be collected; the first loop also clears itemSprites,
	 * which relies on that array having the same length (4) as cornerSprites.
	 */
	public final void releaseBitmaps() {
		this.buttonNormal = null;
		this.buttonPressed = null;
		this.titleBar = null;
		this.nameIcon = null;
		this.header = null;
		this.itemIcon = null;
		this.bannerOn = null;
		this.bannerSelected = null;
		this.startButton = null;
		for (int i = 0; i < this.cornerSprites.length; ++i) {
			this.cornerSprites[i] = null;
			this.itemSprites[i] = null;
		}
		for (int i = 0; i < this.cloudSprites.length; ++i) {
			this.cloudSprites[i] = null;
		}
		this.effects.clearFrames();
	}

	/**
	 * A button fires only if its flag was armed on touch down and the release falls inside the
	 * same area.
	 */
	public final void onTouchUp(final float n, final float n2) {
		switch (this.state) {
		case 1: {
			if (this.stateTimer == 0) {
				if (n2 > 730.0f && n > 320.0f) {
					if (this.exitPressed) {
						this.exitPressed = false;
						// Exit starts the state 20 fade-out from timer 10.
						this.state = 20;
						this.stateTimer = 10;
					}
				} else if (n > 150.0f && n2 > 640.0f && n2 < 730.0f
						&& n < 330.0f) {
					if (this.startPressed) {
						this.startPressed = false;
						// Start does not leave at once: in state 1, update counts this timer down
						// for 3 frames and then performs the hand-off, and onTouchDown ignores
						// taps while the timer is nonzero.
						this.stateTimer = 3;
					}
				} else if (n > 20.0f && n2 > 735.0f && n2 < 800.0f
						&& n < 240.0f && this.rankPressed) {
					// Entering state 30 needs a known player name: either frameCounter is 1 or a
					// name was saved this session; otherwise a dialog asks for one, limited to 6
					// characters, and NameDialogListener enters state 30 on success.
					if (GameScene.frameCounter == 1) {
						this.rankPressed = false;
						this.state = 30;
						this.stateTimer = 10;
					} else if (nameSaved) {
						this.rankPressed = false;
						this.state = 30;
						this.stateTimer = 10;
					} else {
						// No player name yet: ask for one before entering
						this.rankPressed = false;
						final EditText editText = new EditText(
								MainLeiDian.instance);
						editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
						new AlertDialog.Builder(MainLeiDian.instance)
								.setTitle("英雄!请输入您的大名")
								.setView(editText)
								.setPositiveButton("确定", new NameDialogListener(this, editText)).show();
					}
				}
			}
			break;
		}
		}
	}

	/**
	 * Restarts the screen at state 0 so that it fades in, with tile 0 selected and the default
	 * ship settings; enterPlaying does the same but goes straight to state 1 with no fade.
	 */
	public final void resetState() {
		this.state = 0;
		this.stateTimer = 0;
		this.selected = 0;
		GameState.shipNumber = 1;
		GameState.homingStyle = 3;
		GameState.startX = 240.0f;
		GameState.startY = 230.0f;
		GameScene.scrollOffsetX = 0.0f;
		GameScene.scrollOffsetY = 0.0f;
		this.effects.clearEffects();
		if (GameView.musicEnabled) {
			GameView.playSoundEvent(2);
		}
		// Starting at 10 with step 15, the first update gives 25, which is below 100, so alpha is
		// clamped to 100 and then climbs by 15 per frame up to 255.
		this.alpha = 10;
		this.fadeStep = 15;
		this.host.state = 15;
		pendingExit = false;
	}

	/**
	 * Moving out of the exit area disarms exit; otherwise moving out of the start area, or failing
	 * that the bottom-left area, disarms that button, so at most one flag is cleared per move.
	 */
	public final void onTouchMove(final float n, final float n2) {
		switch (this.state) {
		case 1: {
			if (this.stateTimer == 0) {
				if ((n2 > 730.0f && n > 320.0f) || !this.exitPressed) {
					if ((n <= 150.0f || n2 <= 640.0f || n2 >= 730.0f || n >= 330.0f)
							&& this.startPressed) {
						this.startPressed = false;
					} else if ((n <= 20.0f || n2 <= 735.0f || n2 >= 800.0f
							|| n >= 240.0f)
							&& this.rankPressed) {
						this.rankPressed = false;
					}
				} else {
					this.exitPressed = false;
				}
			}
			break;
		}
		}
	}

	/**
	 * Starts directly in state 1 with input enabled, skipping the fade-in of resetState, and
	 * leaves host.state and the sound untouched.
	 */
	public final void enterPlaying() {
		this.state = 1;
		this.stateTimer = 0;
		this.selected = 0;
		GameState.shipNumber = 1;
		GameState.homingStyle = 3;
		GameState.startX = 240.0f;
		GameState.startY = 230.0f;
		GameScene.scrollOffsetX = 0.0f;
		GameScene.scrollOffsetY = 0.0f;
		this.effects.clearEffects();
		this.alpha = 10;
		this.fadeStep = 15;
		pendingExit = false;
	}

	public final void update() {
		this.alpha += this.fadeStep;
		if (this.alpha >= 255) {
			this.alpha = 255;
			this.fadeStep = -Math.abs(this.fadeStep);
		} else if (this.alpha <= 100) {
			this.alpha = 100;
			this.fadeStep = Math.abs(this.fadeStep);
		}
		switch (this.state) {
		case 0: {
			++this.stateTimer;
			// After 10 frames the fade-in ends, and only then are the previous scenes' images
			// released, so they stay available while the fade runs.
			if (this.stateTimer >= 10) {
				this.stateTimer = 0;
				this.state = 1;
				this.host.menuScene.releaseImages();
				this.host.introScene.releaseBitmaps();
				this.host.bossSelectScene.recycleResources();
				break;
			}
			break;
		}
		case 20: {
			--this.stateTimer;
			if (this.stateTimer <= 0) {
				MenuScreen.stage = 0;
				this.host.menuScene.reloadImages();
				this.host.menuScene.initTransition();
				break;
			}
			break;
		}
		case 30: {
			--this.stateTimer;
			// The timer is decremented before these checks, so starting from 10 the world is
			// prepared on the first frame (9), the music switches at 5, and control passes on at
			// 0.
			if (this.stateTimer == 9) {
				this.host.worldScene.player.reloadBitmaps();
				this.host.worldScene.itemList.clear();
				this.host.worldScene.stageMap.startLevel();
				this.host.worldScene.resetForNext();
				this.host.state = 15;
				GameView.playSoundEvent(2);
			}
			if (this.stateTimer == 5) {
				GameView.switchMusic(GameView.menuMusic, GameView.bossMusic,
						GameView.gameMusic);
			}
			if (this.stateTimer <= 0) {
				pendingExit = true;
				sceneIndex = 1;
				this.host.state = 20;
				GameScene.resetStage();
				break;
			}
			break;
		}
		case 1: {
			// Effects are updated in place, and a slot is set to null once its effect is no longer
			// alive, which frees it for reuse.
			this.hud.applyEffects(this.effects);
			// Advance live effects and drop the finished ones
			for (int i = 0; i < this.effects.effects.length; ++i) {
				if (this.effects.effects[i] != null) {
					this.effects.effects[i].update(null);
					if (!this.effects.effects[i].alive) {
						this.effects.effects[i] = null;
					}
				}
			}
			if (this.stateTimer > 0) {
				--this.stateTimer;
				if (this.stateTimer <= 0) {
					pendingExit = false;
					this.host.worldScene.player.reloadBitmaps();
					this.host.worldScene.itemList.clear();
					this.stateTimer = 10;
					GameState.shipNumber = this.selected + 1;
					// MenuScreen.choice picks the next scene: choice 1 loads the stage-select
					// images and opens it, and any other value sets up transitionSceneA at level
					// 0.
					if (MenuScreen.choice == 1) {
						this.host.stageSelectScene.scrollTop = BitmapLoader.loadBitmap(112);
						this.host.stageSelectScene.scrollBottom = BitmapLoader.loadBitmap(111);
						this.host.stageSelectScene.buttonOff = BitmapLoader.loadBitmap(4);
						this.host.stageSelectScene.buttonOn = BitmapLoader.loadBitmap(3);
						this.host.stageSelectScene.leftButtonOff = BitmapLoader.loadBitmap(469);
						this.host.stageSelectScene.leftButtonOn = BitmapLoader.loadBitmap(468);
						this.host.stageSelectScene.bottomIcon = BitmapLoader.loadBitmap(94);
						this.host.stageSelectScene.shopIcon = BitmapLoader.loadBitmap(93);
						this.host.stageSelectScene.itemIcon = BitmapLoader.loadBitmap(349);
						this.host.stageSelectScene.loadLevelBitmaps();
						this.host.stageSelectScene.open();
					} else {
						this.host.transitionSceneA.loadBitmaps();
						this.host.transitionSceneA.setLevel(0);
					}
					GameScene.resetStage();
				}
			}
			// Both checks guard themselves with the flag they set, so the level unlock and its
			// banner, and the shop notice, each happen once; the second is saved so it stays done
			// across runs.
			if (!LevelSelectView.unlocked[8] && itemOwned[2]) {
				LevelSelectView.unlocked[8] = true;
				this.host.bannerScene.show(18, 240.0f, 60.0f, 15);
			}
			if (!SaveManager.musicOn && SaveManager.saveSlot > 1) {
				this.host.shopScene.start(40, 15);
				SaveManager.musicOn = true;
				SaveManager.saveData();
			}
			break;
		}
		}
	}

	/**
	 * pendingIndex must be 1 to 3, as set by onTouchDown; at its starting value of 0 the index
	 * would be -1 and throw ArrayIndexOutOfBoundsException.
	 */
	public final void unlockPending() {
		itemOwned[pendingIndex - 1] = true;
		SaveManager.saveData();
	}

	static {
		MainMenuScreen.nameSaved = false;
	}
}
