/*
 * Holds one grid cell: its row and column indices, its world-space rectangle, and an optional user
 * object; ZoneProcessor builds each one and, on destroying it, clears the processor link and
 * resets both indices to -1.
 */
package com.bramelix.zonesystem;

import com.badlogic.gdx.math.Rectangle;

public class Zone {
    /**
     * Set by the creating processor right after construction; null once destroyed.
     */
    protected ZoneProcessor _zoneProcessor = null;

	/**
	 * Row index follows y, column index follows x.
	 */
	int _indexI = -1;
	int _indexJ = -1;
	private Rectangle _rectangle = new Rectangle();
    private Object _userData = null;

    public Zone(int indexI, int indexJ, float x, float y, float width, float height) {
        _indexI = indexI;
        _indexJ = indexJ;
        _rectangle.set(x, y, width, height);
    }

	public int GetIndexI(){return _indexI;}
    
	public int GetIndexJ(){return _indexJ;}
	
	public ZoneProcessor GetZoneProcessor(){return _zoneProcessor;}
	
    public Rectangle rectangle(){return _rectangle;}
    
    @Override
    public String toString()
    {
        return "_indexI: " + _indexI + ", _indexJ: " + _indexJ + ", _rectangle: " + _rectangle;
    }

    public void setUserData(Object userData)
    {
        _userData = userData;
    }

    public Object getUserData()
    {
        return _userData;
    }
}
