/*
 * One obstacle of an ObstacleField: place picks kind 1..4 at random and sets a position behind x,
 * but only for field types 1 and 2.
 */
package com.game.MainGame;

final class Obstacle {

	int kind;
	float position;
	int height;
	final ObstacleField owner;
	
	Obstacle(ObstacleField field) {
		this.owner = field;
	}
	
	final void place(float x) {
		switch (owner.type) {
		case 1:
		case 2:
			int obstacleKind = Math.abs(GameView.random.nextInt() % 4) + 1;
			switch (owner.type) {
			case 1:
			case 2:
				switch (obstacleKind) {
				case 1:
				case 3:
					height = owner.images[1].getHeight();
					break;
				case 2:
				case 4:
					height = owner.images[2].getHeight();
					break;
				}
				// It steps back by the image height plus a random gap under 500, e.g. 800 - 100 -
				// 0.5*500 = 450.
				x -= height + GameView.random.nextFloat() * 500.0f;
				break;
			}
			setValues(obstacleKind, x);
			break;
		}
	}
	
	final void setValues(int kind, float position) {
		this.kind = kind;
		this.position = position;
	}
}
