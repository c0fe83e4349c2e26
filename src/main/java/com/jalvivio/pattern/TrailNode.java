/*
 * Holds one trail sample's position and heading for its owning HomingTrail.
 */
package com.jalvivio.pattern;

final class TrailNode 
{
	float posX, posY;
	float angle;
	final HomingTrail owner;
	
	TrailNode(HomingTrail parent) 
	{
		owner = parent;
	}
}
