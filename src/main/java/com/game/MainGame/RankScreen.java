/*
 * Leaderboard screen that shows five ranked rows per page across pages 1 to 6, reading names,
 * scores and ship ids from RankService's static arrays. loadPage copies one page of entries into
 * the row arrays, and drawContent reads them, so loadPage must run before draw in states 1 or 2.
 * state selects what draw shows: 0 draws only the wall, 1 the table with page arrows and a confirm
 * button, 2 the table with the wall for the current stage. handlePress, handleMove and
 * handleRelease together treat confirm as a press-then-release: press arms confirmPressed, moving
 * off disarms it, and releasing on the button moves to state 2.
 */
package com.game.MainGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.online.rank.RankService;

public final class RankScreen {
	Bitmap backgroundBitmap, digitSheet;
	int blinkTick = 0;

	GameView game;
	int marginX, marginY, textWidth, stage, state, animFrame;
	private boolean confirmPressed = false;
	Bitmap tileBitmap, arrowOn, arrowOff, rowIcon1, rowIcon2, rowIcon3, rowIcon4;

	/**
	 * page stays in 1..6 because handlePress wraps it at both ends.
	 */
	public int page = 1, token = 66677;
	int yOffset = -7;
	/**
	 * Each holds the five rows of the current page; they stay null until loadPage fills them.
	 */
	String[] names = new String[5];
	String[] scores = new String[5];
	String[] ships = new String[5];

	public RankScreen(GameView gameView) {
		game = gameView;
	}

	/**
	 * Row 1..5 sets the y position, 100 pixels apart from 140; icon 3 sits 4 pixels lower and icon
	 * 4 sits at x 401 and 10 higher. Any other row or icon id draws nothing.
	 */
	private void drawRankIcon(int row, int iconId, Canvas canvas, Paint paint) {
		switch (iconId) {
		case 1:
			switch (row) {
			case 1:
				BitmapHelper.drawScaledAt(canvas, rowIcon1, 375, 140, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 2:
				BitmapHelper.drawScaledAt(canvas, rowIcon1, 375, 240, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 3:
				BitmapHelper.drawScaledAt(canvas, rowIcon1, 375, 340, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 4:
				BitmapHelper.drawScaledAt(canvas, rowIcon1, 375, 440, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 5:
				BitmapHelper.drawScaledAt(canvas, rowIcon1, 375, 540, 0, 0, 0.8f, 0.8f, paint);
				break;
			}
			break;
		case 2:
			switch (row) {
			case 1:
				BitmapHelper.drawScaledAt(canvas, rowIcon2, 375, 140, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 2:
				BitmapHelper.drawScaledAt(canvas, rowIcon2, 375, 240, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 3:
				BitmapHelper.drawScaledAt(canvas, rowIcon2, 375, 340, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 4:
				BitmapHelper.drawScaledAt(canvas, rowIcon2, 375, 440, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 5:
				BitmapHelper.drawScaledAt(canvas, rowIcon2, 375, 540, 0, 0, 0.8f, 0.8f, paint);
				break;
			}
			break;
		case 3:
			switch (row) {
			case 1:
				BitmapHelper.drawScaledAt(canvas, rowIcon3, 375, 144, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 2:
				BitmapHelper.drawScaledAt(canvas, rowIcon3, 375, 244, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 3:
				BitmapHelper.drawScaledAt(canvas, rowIcon3, 375, 344, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 4:
				BitmapHelper.drawScaledAt(canvas, rowIcon3, 375, 444, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 5:
				BitmapHelper.drawScaledAt(canvas, rowIcon3, 375, 544, 0, 0, 0.8f, 0.8f, paint);
				break;
			}
			break;
		case 4:
			switch (row) {
			case 1:
				BitmapHelper.drawScaledAt(canvas, rowIcon4, 401, 130, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 2:
				BitmapHelper.drawScaledAt(canvas, rowIcon4, 401, 230, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 3:
				BitmapHelper.drawScaledAt(canvas, rowIcon4, 401, 330, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 4:
				BitmapHelper.drawScaledAt(canvas, rowIcon4, 401, 430, 0, 0, 0.8f, 0.8f, paint);
				break;
			case 5:
				BitmapHelper.drawScaledAt(canvas, rowIcon4, 401, 530, 0, 0, 0.8f, 0.8f, paint);
				break;
			}
			break;
		}
	}

	private void drawContent(Canvas canvas, Paint paint) {
		// The background and the five row tiles are stretched to fit; the tiles start at y 150 and
		// step down by 100, one per row.
		BitmapHelper.drawScaledAt(canvas, backgroundBitmap, 0, 0, 0, 0, 1.416f, 1.1f, paint);
		BitmapHelper.drawScaledAt(canvas, tileBitmap, 0, 150, 0, 0, 1.9754f, 1f, paint);
		BitmapHelper.drawScaledAt(canvas, tileBitmap, 0, 250, 0, 0, 1.9754f, 1f, paint);
		BitmapHelper.drawScaledAt(canvas, tileBitmap, 0, 350, 0, 0, 1.9754f, 1f, paint);
		BitmapHelper.drawScaledAt(canvas, tileBitmap, 0, 450, 0, 0, 1.9754f, 1f, paint);
		BitmapHelper.drawScaledAt(canvas, tileBitmap, 0, 550, 0, 0, 1.9754f, 1f, paint);

		// Draw the rank numbers of the rows on this page
		switch (page) {
		// Page p shows ranks (p-1)*5+1 to p*5; two-digit ranks are drawn from x 10 instead of 30,
		// and the -3 gap overlaps the glyphs.
		case 1:
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 1, -3), 30, 160, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 2, -3), 30, 260, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 3, -3), 30, 360, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 4, -3), 30, 460, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 5, -3), 30, 560, paint);
			break;
		case 2:
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 6, -3), 30, 160, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 7, -3), 30, 260, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 8, -3), 30, 360, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 9, -3), 30, 460, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 10, -3), 10, 560, paint);
			break;
		case 3:
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 11, -3), 10, 160, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 12, -3), 10, 260, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 13, -3), 10, 360, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 14, -3), 10, 460, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 15, -3), 10, 560, paint);
			break;
		case 4:
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 16, -3), 10, 160, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 17, -3), 10, 260, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 18, -3), 10, 360, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 19, -3), 10, 460, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 20, -3), 10, 560, paint);
			break;
		case 5:
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 21, -3), 10, 160, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 22, -3), 10, 260, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 23, -3), 10, 360, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 24, -3), 10, 460, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 25, -3), 10, 560, paint);
			break;
		case 6:
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 26, -3), 10, 160, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 27, -3), 10, 260, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 28, -3), 10, 360, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 29, -3), 10, 460, paint);
			canvas.drawBitmap(BitmapHelper.drawDigits(digitSheet, 30, -3), 10, 560, paint);
			break;
		}

		// Draw names
		paint.setColor(Color.WHITE);
		paint.setTextSize(35);
		// An empty name shows a placeholder string; a name wider than 140 pixels at text size 35
		// is replaced by RankService.abbreviate. The text baseline is yOffset plus 200, so 193
		// with the default offset, and each later row is 100 lower.
		if (names[0].equals("")) {
			canvas.drawText("暂 无", 85, yOffset + 200, paint);
		} else {
			textWidth = (int) paint.measureText(names[0]);
			if (textWidth > 140) {
				canvas.drawText(RankService.abbreviate(names[0]), 85, yOffset + 200, paint);
			} else {
				canvas.drawText(names[0], 85, yOffset + 200, paint);
			}
		}
		if (names[1].equals("")) {
			canvas.drawText("暂 无", 85, yOffset + 300, paint);
		} else {
			textWidth = (int) paint.measureText(names[1]);
			if (textWidth > 140) {
				canvas.drawText(RankService.abbreviate(names[1]), 85, yOffset + 300, paint);
			} else {
				canvas.drawText(names[1], 85, yOffset + 300, paint);
			}
		}
		if (names[2].equals("")) {
			canvas.drawText("暂 无", 85, yOffset + 400, paint);
		} else {
			textWidth = (int) paint.measureText(names[2]);
			if (textWidth > 140) {
				canvas.drawText(RankService.abbreviate(names[2]), 85, yOffset + 400, paint);
			} else {
				canvas.drawText(names[2], 85, yOffset + 400, paint);
			}
		}
		if (names[3].equals("")) {
			canvas.drawText("暂 无", 85, yOffset + 500, paint);
		} else {
			textWidth = (int) paint.measureText(names[3]);
			if (textWidth > 140) {
				canvas.drawText(RankService.abbreviate(names[3]), 85, yOffset + 500, paint);
			} else {
				canvas.drawText(names[3], 85, yOffset + 500, paint);
			}
		}
		if (names[4].equals("")) {
			canvas.drawText("暂 无", 85, yOffset + 600, paint);
		} else {
			textWidth = (int) paint.measureText(names[4]);
			if (textWidth > 140) {
				canvas.drawText(RankService.abbreviate(names[4]), 85, yOffset + 600, paint);
			} else {
				canvas.drawText(names[4], 85, yOffset + 600, paint);
			}
		}

		// Draw scores
		paint.setColor(Color.YELLOW);
		paint.setTextSize(35);
		// Scores are drawn as stored, in yellow at x 254, with the same placeholder for empty
		// entries.
		if (scores[0].equals("")) {
			canvas.drawText("暂 无", 254, yOffset + 200, paint);
		} else {
			canvas.drawText(scores[0], 254, yOffset + 200, paint);
		}
		if (scores[1].equals("")) {
			canvas.drawText("暂 无", 254, yOffset + 300, paint);
		} else {
			canvas.drawText(scores[1], 254, yOffset + 300, paint);
		}
		if (scores[2].equals("")) {
			canvas.drawText("暂 无", 254, yOffset + 400, paint);
		} else {
			canvas.drawText(scores[2], 254, yOffset + 400, paint);
		}
		if (scores[3].equals("")) {
			canvas.drawText("暂 无", 254, yOffset + 500, paint);
		} else {
			canvas.drawText(scores[3], 254, yOffset + 500, paint);
		}
		if (scores[4].equals("")) {
			canvas.drawText("暂 无", 254, yOffset + 600, paint);
		} else {
			canvas.drawText(scores[4], 254, yOffset + 600, paint);
		}

		// Draw rank icons
		for (int i = 0; i < ships.length; i++) {
			// An empty ship entry draws no icon.
			if (ships[i].equals("")) {
				switch (i) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				}
			} else {
				// The entry must be a decimal integer, or parseInt throws NumberFormatException;
				// index i maps to row i+1.
				int ship = Integer.parseInt(ships[i]);
				switch (i) {
				case 0:
					drawRankIcon(1, ship, canvas, paint);
					break;
				case 1:
					drawRankIcon(2, ship, canvas, paint);
					break;
				case 2:
					drawRankIcon(3, ship, canvas, paint);
					break;
				case 3:
					drawRankIcon(4, ship, canvas, paint);
					break;
				case 4:
					drawRankIcon(5, ship, canvas, paint);
					break;
				}
			}
		}
	}

	/**
	 * Drops the references to the screen bitmaps; draw must not run in a state that uses them
	 * until they are set again.
	 */
	public final void releaseBitmaps() {
		backgroundBitmap = null;
		digitSheet = null;
		tileBitmap = null;
		arrowOn = null;
		arrowOff = null;
		rowIcon1 = null;
		rowIcon2 = null;
		rowIcon3 = null;
		rowIcon4 = null;
	}

	/**
	 * Touches act only in state 1, the table view.
	 */
	public final void handlePress(float x, float y) {
		switch (state) {
		case 1:
			// The left arrow box turns back a page, wrapping from 1 to 6, and reloads the rows.
			if (x > 62 && x < 128 && y > 628 && y < 694) {
				GameView.playSoundEvent(1);
				page--;
				if (page <= 0) {
					page = 6;
				}
				loadPage(page);
			} else if (x > 356 && x < 422 && y > 628 && y < 694) {
				GameView.playSoundEvent(1);
				page++;
				if (page > 6) {
					page = 1;
				}
				loadPage(page);
			} else if (y > 720 && x > 320) {
				confirmPressed = true;
				GameView.playSoundEvent(1);
			}
			break;
		}
	}

	final void loadPage(int pageNum) {
		for (int i = 0; i < names.length; i++) {
			// Page p reads the entries starting at index (p-1)*pageSize, so with five rows per
			// page, page 2 reads entries 5..9 when pageSize is 5.
			names[i] = RankService.rankNames[(pageNum - 1) * RankService.pageSize + i];
		}
		for (int i = 0; i < scores.length; i++) {
			scores[i] = RankService.rankScores[(pageNum - 1) * RankService.pageSize + i];
		}
		for (int i = 0; i < ships.length; i++) {
			ships[i] = RankService.rankShips[(pageNum - 1) * RankService.pageSize + i];
		}
	}

	public final void draw(Canvas canvas, Paint paint) {
		// The menu background is drawn first in every state, under all other drawing.
		canvas.drawBitmap(MenuScreen.background, 0, 0, paint);
		switch (state) {
		case 0:
			GameScene.drawWall(canvas, paint, stage, confirmPressed);
			break;
		case 1:
			drawContent(canvas, paint);
			// State 1 passes 10 to drawWall in place of stage, along with the armed flag.
			GameScene.drawWall(canvas, paint, 10, confirmPressed);
			break;
		case 2:
			drawContent(canvas, paint);
			GameScene.drawWall(canvas, paint, stage, confirmPressed);
			break;
		}

		if (state == 1 || state == 2) {
			// arrowOn shows while blinkTick mod 10 is 0..5 and arrowOff while it is 6..9; the left
			// arrow is the same bitmap flipped to face the other way.
			if (blinkTick % 10 <= 5) {
				canvas.drawBitmap(arrowOn, 358, 610, paint);
				BitmapHelper.drawFlippedH(canvas, arrowOn, 57, 610, paint);
			} else {
				canvas.drawBitmap(arrowOff, 358, 610, paint);
				BitmapHelper.drawFlippedH(canvas, arrowOff, 57, 610, paint);
			}

			paint.setColor(Color.YELLOW);
			paint.setTextSize(30);
			// -99 marks that no best rank is recorded, so the placeholder text is shown; the best
			// score is shown truncated to an int.
			if (GameScene.bestRank == -99) {
				canvas.drawText("历史最高排名: 暂无", 25, 720, paint);
			} else {
				canvas.drawText("历史最高排名: " + GameScene.bestRank, 25, 720, paint);
			}
			canvas.drawText("您的最高分: " + (int) GameScene.rankedBestScore, 25, 755, paint);
			canvas.drawText("您的杀敌数: " + GameScene.rankedKills, 25, 790, paint);
		}
	}

	public final void handleRelease(float x, float y) {
		switch (state) {
		case 1:
			// Confirm completes only if the press was armed and the release is still on the
			// button; it switches to state 2 and restarts animFrame.
			if (y > 720 && x > 320 && confirmPressed) {
				confirmPressed = false;
				state = 2;
				animFrame = 0;
			}
			break;
		}
	}

	public final void handleMove(float x, float y) {
		switch (state) {
		case 1:
			// Moving off the confirm button cancels the press
			if (!(y > 720 && x > 320)) {
				if (confirmPressed) {
					confirmPressed = false;
				}
			}
			break;
		}
	}
}
