/*
 * Contract for switching a dog's activity states on or off, with one boolean toggle per activity.
 */
package com.bramelix.game;

public interface IDog
{
	public void makeWalk(boolean pVal);
	public void makeIdle(boolean pVal);
	public void makePoo(boolean pVal);
	public void makePee(boolean pVal);
	public void makeEat(boolean pVal);
	public void makeSearch(boolean pVal);
}
