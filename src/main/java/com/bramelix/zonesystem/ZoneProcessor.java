package com.bramelix.zonesystem;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

/** 
 *  Once created, call update() to have it start creating and destroying zones on the fly based on your GetViewRectangle(). 
 * */
public abstract class ZoneProcessor
{
	/** The currently active zones*/
    private List<Zone> _activeZones = null;

    /** Width of a zone*/
	private int _cellWidth;

	/** Height of a zone*/
	private int _cellHeight;

    /** Create a new ZoneProcessor responsible for creating and deleting zones. 
     * @param zoneWidth is width of a zone 
     * @param zoneHeight is height of a zone 
     * */
    public ZoneProcessor(int zoneWidth, int zoneHeight)
    {
        _cellWidth = zoneWidth;
        _cellHeight = zoneHeight;
        _activeZones = new ArrayList<Zone>();
    }

    
    /** Implement this to provide the rectangle of the area your object is interested in, typically the current view.
     * */
    public abstract Rectangle GetViewRectangle();

    
    /** Step zone creation and deletion logic 
     * @param delta delta time
     * */
    public void update(float delta)
    {
        handleCreationDeletion(delta);
    }
    

    /** Clear all active zones to start over */
    public void clear()
    {
        _activeZones.clear();
    }

    
    /* ================================================================================================================
     * ================================================================================================================
     * Private implementation
     * ================================================================================================================
     * ================================================================================================================
     */

    /** Converts a world y coordinate to a grid row index. */
    private int GetGridIndexI(float wy, float zoneHeight)
    {
        int i;

        if (wy < 0)
        {
            // Casting rounds toward zero, so negative values need floor. For example, wy = -10
            // with height 64 gives -0.16, which casts to 0 but floors to -1. This keeps row 0 from
            // covering both sides of the axis.
            i = (int)Math.floor(wy / zoneHeight);
        }
        else
        {
            i = (int)(wy / zoneHeight);
        }
        return i;
    }

    /** Converts a world x coordinate to a grid column index. */
    private int GetGridIndexJ(float wx, float zoneWidth)
    {
        int j;
        if (wx < 0)
        {
            // Same floor rule as for rows, so x in [-width, 0) maps to column -1, not 0.
            j = (int)Math.floor(wx / zoneWidth);
        }
        else
        {
            j = (int)(wx / zoneWidth);
        }
        return j;
    }

    private void handleCreationDeletion(float dt)
    {
        Rectangle viewRectangle = GetViewRectangle();

        // Coordinates in world space
        float wMinX = viewRectangle.x;
        float wMaxX = viewRectangle.x + viewRectangle.width;
        float wMinY = viewRectangle.y;
        float wMaxY = viewRectangle.y + viewRectangle.height;

        // Convert to zone space indices
        int minIIndex = GetGridIndexI(wMinY, _cellHeight);
        // The max edge is inclusive. A view from y = 0 with height 64 and 64-high zones spans rows
        // 0 to 1.
        int maxIIndex = GetGridIndexI(wMaxY, _cellHeight);
        int minJIndex = GetGridIndexJ(wMinX, _cellWidth);
        int maxJIndex = GetGridIndexJ(wMaxX, _cellWidth);


        // First, find zones which are no longer visible and must be removed
        for (int i = _activeZones.size() - 1; i >= 0; i--)
        {
            Zone spatialCell = _activeZones.get(i);
            if (!IsVisible(spatialCell, minIIndex, maxIIndex, minJIndex, maxJIndex))
            {
                _onDestroyZone(spatialCell);
            }
        }

        // Every cell in the inclusive index range ends up with one zone; HasZone stops a second
        // one being made on later updates.
        for (int i = minIIndex; i <= maxIIndex; i++)
        {
            for (int j = minJIndex; j <= maxJIndex; j++)
            {
                // Have we generated this cell before?
                if (!HasZone(i, j))
                {
                    _onCreateZone(i, j);
                }
            }
        }
    }

    private void _onCreateZone(int i, int j)
    {
        float wx = _cellWidth * j;
        float wy = _cellHeight * i;

        Zone zone = new Zone(i, j, wx, wy, _cellWidth, _cellHeight);
        zone._zoneProcessor = this;

        _activeZones.add(zone);
        zoneCreated(zone);
    }

    protected abstract void zoneCreated(Zone zone);

    private void _onDestroyZone(Zone zone)
    {
    	_activeZones.remove(zone);
        // Called after removal from the active list but before the processor and indices are
        // cleared, so the callback can still read them.
        zoneDestroyed(zone);
        zone._zoneProcessor = null;
        zone._indexI = -1;
        zone._indexJ = -1;
    }

    protected abstract void zoneDestroyed(Zone zone);

    /** Returns true if zone is already active */
    private boolean HasZone(int i, int j)
    {
        // This is a linear scan, so each update costs visible cells times active zones.
        for (Zone zone : _activeZones)
        {
            if (zone._indexI == i && zone._indexJ == j)
            {
                return true;
            }
        }

        return false;
    }

    /** Returns true if zone is currently visible as defined by min/max indices */
    private boolean IsVisible(Zone zone, int minIIndex, int maxIIndex, int minJIndex, int maxJIndex)
    {
        if (zone._indexI >= minIIndex && zone._indexI <= maxIIndex)
        {
            if (zone._indexJ >= minJIndex && zone._indexJ <= maxJIndex)
            {
                return true;
            }
        }
        return false;
    }

    /** Returns a list of all active zones */
    public List<Zone> getActiveZones() { return _activeZones; }

}
