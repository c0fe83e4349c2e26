/*
 * Sets up scrolling scenery for one of four styles. setStyle must run first, because it loads the
 * images and sets imageHeight and scrollSpeed, which generate needs. generate resets the scroll
 * and works out how many image rows cover 800 pixels. It then fills layout with random values for
 * types 3 and 4, or chains three obstacles back from 800 for the other types.
 */
package com.game.MainGame;

import android.graphics.Bitmap;

public final class ObstacleField {

	Obstacle[] obstacles;
	int columnCount;
	int scrollSpeed;
	int imageHeight;
	int[][] layout;
	Bitmap[] images;
	float scrollX;
	int type;
	
	public ObstacleField() {
		layout = new int[5][4];
		obstacles = new Obstacle[3];
	}

	public final void generate() {
		scrollX = 0.0f;
		// One extra row when the height divides 800 and two otherwise, e.g. 200 gives 5 and 300
		// gives 4; a zero imageHeight would make this division throw.
		if (800 % imageHeight == 0)
			columnCount = (800 / imageHeight) + 1;
		else
			columnCount = (800 / imageHeight) + 2;
		
		if (type == 4) {
			for (int i = 0; i < layout.length; i++) {
				layout[i][0] = (int)(GameView.random.nextFloat() * 5.0f) + 1;
				layout[i][1] = (int)(GameView.random.nextFloat() * 560.0f);
				layout[i][2] = (int)(GameView.random.nextFloat() * 1800.0f - 1000.0f);
				layout[i][3] = (int)(GameView.random.nextFloat() * 6.0f + 2.0f);
			}
		} else if (type == 3) {
			for (int i = 0; i < layout.length; i++) {
				layout[i][0] = (int)(GameView.random.nextFloat() * 4.0f) + 1;
				layout[i][1] = (int)(GameView.random.nextFloat() * 560.0f);
				layout[i][2] = (int)(GameView.random.nextFloat() * 1800.0f - 1000.0f);
				layout[i][3] = (int)(GameView.random.nextFloat() * 20.0f + 10.0f);
			}
		} else {
			float pos = 800.0f;
			for (int i = 0; i < obstacles.length; i++) {
				obstacles[i] = new Obstacle(this);
				obstacles[i].place(pos);
				// Each obstacle starts from where the previous one landed, so the three step
				// toward lower positions.
				pos = obstacles[i].position;
			}
		}
	}

	public final void setStyle(int style) {
		// Maps a style of 1 or more onto 1..4 in a cycle (5 becomes 1, 8 becomes 4); a style of 0
		// or less gives a type of 0 or below, which matches no case and leaves the images
		// unchanged.
		type = style - 1;
		type %= 4;
		++type;
		switch (type) {
		case 1:
			images = new Bitmap[3];
			images[0] = BitmapLoader.loadBitmap(610);
			images[1] = BitmapLoader.loadBitmap(609);
			images[2] = BitmapLoader.loadBitmap(608);
			imageHeight = images[0].getHeight();
			scrollSpeed = 3;
			break;
		case 2:
			images = new Bitmap[3];
			images[0] = BitmapLoader.loadBitmap(607);
			images[1] = BitmapLoader.loadBitmap(67);
			images[2] = BitmapLoader.loadBitmap(67);
			imageHeight = images[0].getHeight();
			scrollSpeed = 5;
			break;
		case 3:
			images = new Bitmap[5];
			images[0] = BitmapLoader.loadBitmap(606);
			images[1] = BitmapLoader.loadBitmap(605);
			images[2] = BitmapLoader.loadBitmap(604);
			images[3] = BitmapLoader.loadBitmap(603);
			images[4] = BitmapLoader.loadBitmap(602);
			imageHeight = images[0].getHeight();
			scrollSpeed = 8;
			break;
		case 4:
			images = new Bitmap[6];
			images[0] = BitmapLoader.loadBitmap(601);
			images[1] = BitmapLoader.loadBitmap(600);
			images[2] = BitmapLoader.loadBitmap(599);
			images[3] = BitmapLoader.loadBitmap(598);
			images[4] = BitmapLoader.loadBitmap(598);
			images[5] = BitmapLoader.loadBitmap(599);
			imageHeight = images[0].getHeight();
			scrollSpeed = 1;
			break;
		}
	}
	
}
