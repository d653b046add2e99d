package com.bramelix.system;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Die Basis klasse eines Welt Objektes.
 *
 */
public abstract class WorldObject  implements IMoveable, IDestroyable{	
	
	//SystemWerte Begin
	private List<WorldObject> _children;
	/**
	 * Set only by __attach. Once set, later __attach calls are ignored.
	 */
	private WorldObject _pParent;
	private Level _pWorld;
	private String _name;

	public Object worldPrivateData = null;
	private Object _userObject = null;
	
	private List<ISimulationAction> _actions;
	private List<IDestroyListener> _destroyListeners;
		
	/**
	 * Stays -1 until assigned from outside; nothing in this class sets it.
	 */
	public int _id = -1;
	
	private int _renderLayer;
	//SystemWerte End	
	
	public WorldObject(Level pWorld)
	{	
		_actions = new ArrayList<ISimulationAction>();
		_children = new ArrayList<WorldObject>();
		_destroyListeners = new ArrayList<IDestroyListener>();
		_pWorld = pWorld;
		_pParent = null;
		_renderLayer = 0;
		worldPrivateData = null;
	}

	/**
	 * Hängt dieses Objekt an ein Eltern Objekt und übernimmt dessen Welt.
	 * @param pParent
	 */
	public void __attach(WorldObject pParent)
	{
		// Attaches only an object without a parent. It takes the parent's world and resets the
		// render layer to 0.
		if (_pParent == null)
		{
			_pParent = pParent;
			// A null parent throws here.
			_pWorld = pParent.world();
			
			pParent._children.add(this);
			
			_renderLayer = 0;
		}
	}

	/**
	 * Entfernt dieses Objekt aus der Kinderliste des Eltern Objekts.
	 */
	public void __destroyed()
	{
		if (_pParent != null)
		{			
			// Only unlinks from the parent's list. _pParent stays set, so __attach will not attach
			// this object again.
			_pParent._children.remove(this);
		}
	}


	public Rectangle boundingRect(){
		return new Rectangle();
	}
		
	/**
	 * 
	 * @param frameTime - Delta Zeit
	 */
	public void simulate(double frameTime)
	{
		// Runs from last to first, so an action can remove itself during its step without another
		// one being skipped.
		for(int i = _actions.size()-1; i >=0 ; i--){
			_actions.get(i).simulate((float) frameTime);
		}
	}
	
	/**
	 * Liefert die Liste der Simulation Actions.
	 * @return
	 */
	public List<ISimulationAction> getSimulationActions()
	{
		// Returns the live list; changes to it change what simulate runs.
		return _actions;
	}
	
	/**
	 * Füge eine Simulation Action hinzu
	 * @param action
	 */
	public void addSimulationAction(ISimulationAction action)
	{
		_actions.add(action);
	}
	
	public void removeSimulationAction(ISimulationAction action)
	{
		_actions.remove(action);
	}
	

	/**
	 * Diese Funktion dient dem Timer 1.
	 */
	public void timer1()
	{

	}
	
	/**
	 * HOLE DIE AKTUELLE WELT IN DER DIESE OBJEKT LEBT.
	 * @return
	 */
	public Level world()
	{
		return _pWorld;
	}

	

	public int renderLayer()
	{
		return _renderLayer;
	}
	
	public void setRenderLayer(int z)
	{
		_renderLayer = z;
	}
	
	/**
	 * Ändere die Name der Objekt
	 * @param n
	 */
	public void setName(String n)
	{
		_name = n;
	}
	
	/**
	 * Hole den Name von Welt-Objekt
	 * @return
	 */
	public String name()
	{
		return _name;
	}
	
	public void wakeUp()
	{
		
	}
	
	public void sleep()
	{
		
	}
	
	
	/**
	 * Hole das Eltern Objekt dieser Objekt
	 * @return
	 */
	
	WorldObject parent()
	{
		return _pParent;
	}

	/**
	 * Erhend eine Liste aller Kinder/KID's  
	 * @return Kinder
	 */
	public List<WorldObject> children(){
		return _children;
	}
	
	/**
	 * Füge ein Kind/KID zur Liste hinzu
	 * @param worldObject
	 */
	public void addChild(WorldObject worldObject){
		// Does not set the child's parent or world; __attach does both.
		_children.add(worldObject);
	}
	
	/**
	 * Entferne Kinder/KID aus der Liste aber es wird nicht gelöscht !
	 * @param worldObject
	 */
	public void removeChild(WorldObject worldObject){
		_children.remove(worldObject);
	}
	
	/**
	 * Damit kann der User ein Objekt zu diese ordnen
	 * @param object - Jeder beliebeige Objekt
	 */
	public void setUserObject(Object object){	
		_userObject = object;
	}
	
	/**
	 * Damit kann der User sein vorher angehängtes Objekt wieder zurück holen
	 * @return Jeder beliebeige Objekt
	 */
	public Object getUserObject(){
		return _userObject;
	}
	

	public boolean removeSelf()
	{
		boolean removeObject = false;
		
		// Without a world nothing is removed, false is returned and no listener is told.
		if(_pWorld != null)
		{
			if(_children.size() != 0){
				// Children are removed first, depth first, and their results are ignored.
				for(WorldObject worldObject : _children){
					worldObject.removeSelf();
				}
			}
			
			removeObject = _pWorld.removeObject(this);
			
			// Listeners are told only when the level reports that the object was removed.
			if(removeObject)
				for(IDestroyListener listener : _destroyListeners)
					listener.onRemoved(this);
		}
		return removeObject;
		
	}	
	
	public int id()
	{
		return _id;
	}
	
	public void _onRemoved(Level world)
	{
		
	}
	
	public void addDestroyListener(IDestroyListener listener)
	{
		_destroyListeners.add(listener);
	}
	
	public void removeDestroyListener(IDestroyListener listener)
	{
		_destroyListeners.remove(listener);
	}
}
