/*
 * Abstract base for a scene2d level that owns the layered draw groups, a registry of world
 * objects, the camera and the level's asset loading. The constructor builds the groups and starts
 * loading through LevelAssets. Once create() has been called, each act() advances loading until
 * the load listener fires. That notifies the ILevelListeners and runs the subclass Initialize().
 * Once Run() is called, each act() counts down freezes, decays shake, refreshes culling, simulates
 * objects and acts the children, while draw() only renders after StartRender(). Camera placement
 * is driven separately through updateCameraPos or handleCamera.
 */
package com.bramelix.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.achievements.Achievement;
import com.bramelix.achievements.AchievementEvent;
import com.bramelix.assets.ILoadListener;
import com.bramelix.assets.LevelAssets;
import com.bramelix.eventdispatcher.EventDispatcher;
import com.bramelix.game.Hud;
import com.bramelix.savegame.SaveGame;
import com.bramelix.utils.DrawDebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Level extends Group
{
  /**
   * Event type names passed to AchievementEvent by the trigger methods below.
   */
  public static final String LeaderboardSet = "LeaderboardSet";
  public static final String AchievementIncrement = "AchievementIncrement";
  public static final String AchievementUnlock = "AchievementUnlock";
  public static final String AchievementSet = "AchievementSet";
  public static final String CURRENT_LINE = "_current_line";
  private EventDispatcher _eventDipatcher;

  private Actor _cameraPosProxy = null;
  private Rectangle _worldViewRect = null;
  protected Rectangle _worldTileViewRect = null;

  private boolean _dirty = true;
  private Vector2 _tmpVec0 = new Vector2();
  private Group _mapGroup = null;
  private Group _playerGroup = null;
  private Group _enemyGroup = null;
  private Group _objectGroup = null;
  private Group _coinGroup = null;
  private Group _foregroundGroup = null;
  protected boolean _autoRemoveAllObjectsOnReset = true;
  protected Hud _hud = null;
  protected OrthographicCamera _camera = null;
  protected Batch _batch = null;

  public boolean _enableNoCameraBack = false;

  public float _autoCameraMoveSpeed = 0.0f;
  public float _mapOffsetY = 0;
  public boolean _invertBoundsX = false;
  public boolean _invertBoundsY = false;

  private Vector2 _tmpCameraTarget = new Vector2();

  protected Vector2 _cameraOffset = new Vector2(0, 0);

  // SIMULATION DATA
  private List<WorldObject> _allObjects = new ArrayList<WorldObject>();
  /**
   * Maps a single class-flag bit to the objects registered with that bit; an object with several
   * bits appears in several lists, and also in _allObjects.
   */
  private Map<Integer, List<WorldObject> > _objects = new HashMap<Integer, List<WorldObject> >();
  /**
   * Objects queued by removeObject; their destroy callbacks run at the start of the next
   * simulate() call, not at removal time.
   */
  private LinkedList<WorldObject> _objectsToDestroy = new LinkedList<WorldObject>();

  private Rectangle _tempRect = new Rectangle();
  /**
   * Seconds left during which act() skips simulation and updateCameraPos drops shake; counted down
   * by the unscaled delta.
   */
  private float _freezeTime = 0;

  /**
   * Current shake magnitude in pre-scale camera units, reduced by _shakeSpeed per second in act()
   * until it reaches zero.
   */
  private float _shakePower = 0;
  private float _shakeSpeed = 1;
  private Vector2 _shakeDir = new Vector2();

  public static interface ILevelListener
  {
    void onAssetsLoaded();
  }

  protected LevelAssets _levelAssets = null;
  private boolean _assetsLoaded = false;
  private boolean _initialized = false;
  private boolean _run = false;
  private boolean _render = false;

  public boolean _showCrashes = true;
  public boolean _disableBounds = false;

  protected SaveGame _saveGame = null;
  protected float _maxCameraPosX = 0;
  protected List<ILevelListener> _levelListener = null;
  private Vector2 _tmpCameraPos = new Vector2();

  private void initialize()
  {
    _eventDipatcher = new EventDispatcher();
    _levelAssets = new LevelAssets();
    _loadListener = new ILoadListener(){

      public void OnBegin()
      {
      }

      public void OnLoading(float value)
      {
      }

      public void OnFinished()
      {
        // The flag guard makes the load-finished path run at most once, even if the loader reports
        // finishing again.
        if(_assetsLoaded==false)
        {
          _assetsLoaded = true;
          // The listener detaches itself before _onAssetsLoaded, so the subclass Initialize() runs
          // with no load callback still registered.
          _levelAssets.RemoveLoadListener(_loadListener);
          _loadListener = null;
          _onAssetsLoaded();
        }
      }
    };

    _levelAssets.AddLoadListener(_loadListener);
    // CreateAssets is a subclass hook reached from the base constructor, so it runs before the
    // subclass's own field initializers and constructor body.
    CreateAssets(_levelAssets);

    _cameraPosProxy = new Actor();
    _worldViewRect = new Rectangle();
    _worldTileViewRect = new Rectangle();
    _mapGroup = new Group();
    _objectGroup = new Group();
    // A zero-size culling area makes these groups skip all children until the first running act()
    // replaces it with the real view rectangle through updateViewRectangle.
    _objectGroup.setCullingArea(new Rectangle(0, 0, 0, 0));
    _coinGroup = new Group();
    _coinGroup.setCullingArea(new Rectangle(0, 0, 0, 0));
    _playerGroup = new Group();
    _playerGroup.setCullingArea(new Rectangle(0, 0, 0, 0));
    _enemyGroup = new Group();
    _enemyGroup.setCullingArea(new Rectangle(0, 0, 0, 0));
    _foregroundGroup = new Group();

    _mainGroup = new Group();
    addActor(_mainGroup);
    // Order of addition is draw order: map, objects, coins, players, enemies, foreground on top.
    _mainGroup.addActor(_mapGroup);
    _mainGroup.addActor(_objectGroup);
    _mainGroup.addActor(_coinGroup);
    _mainGroup.addActor(_playerGroup);
    _mainGroup.addActor(_enemyGroup);
    _mainGroup.addActor(_foregroundGroup);
  }

  public Level(Hud hud, OrthographicCamera camera, float pixel, float scale, Batch spriteBatch)
  {
    _hud = hud;
    _camera = camera;
    // The constructor's pixel argument is stored as _scale and its scale argument as _unitScale,
    // which converts world units to camera units throughout.
    this._scale = pixel;
    this._unitScale = scale;
    this._batch = spriteBatch;

    _levelListener = new ArrayList<ILevelListener>();

    float width = Gdx.graphics.getWidth();
    float height = Gdx.graphics.getHeight();

    setVisibleRectangle(new Rectangle(0, 0, width, height));

    initialize();
  }

  /**
   * Only sets _initialized, which act() checks before pumping the asset loader, so loading makes
   * no progress until this has been called.
   */
  public void create()
  {
    if(_initialized==false)
    {
      _initialized = true;
    }
  }

  public boolean isRunning()
  {
    return _run;
  }

  protected abstract void CreateAssets(LevelAssets levelAssets);

  protected abstract void Initialize();

  protected abstract void Reset();



  private void _reset()
  {
    // With auto-removal on, every registered object has removeSelf called before the subclass
    // Reset() rebuilds the level.
    if(_autoRemoveAllObjectsOnReset) removeAllObjects();
    Reset();
  }

  /** @return true if this level is finished */
  protected abstract boolean _isGameFinished();

  public boolean isGameFinished()
  {
    // Returns false while assets are still loading, so the subclass check never runs against an
    // uninitialised level.
    if(isLoaded()==false) return false;
    return _isGameFinished();
  }

  protected void ______init()
  {

  }

  public boolean _enableDeleteLineOnResetSaveGame = false;

  public void resetSaveGame()
  {

  }

  public LevelAssets GetLevelAssets()
  {
    return _levelAssets;
  }

  private float _zoom = 1.0f;

  public void SetZoom(float zoom)
  {
    _zoom = zoom;
  }

  public Actor GetCameraPosProxy()
  {
    return _cameraPosProxy;
  }

  public OrthographicCamera camera()
  {
    return _camera;
  }

  public Vector2 GetCameraPosition()
  {
    // Converts the camera position back to world units by dividing by _unitScale. It returns the
    // shared _tmpVec0, which the next call overwrites, so callers must copy it, as updateCameraPos
    // does.
    return _tmpVec0.set(_camera.position.x , _camera.position.y).scl(1f / _unitScale);
  }

  @Override
  public void draw(Batch batch, float p)
  {
    // Rendering is gated separately from simulation; a level can simulate without drawing and the
    // reverse.
    if(_render) super.draw(batch, p);
  }

  protected void _onAssetsLoaded()
  {
    // Listeners hear about finished loading before ______init and Initialize run, so they see a
    // level that is not yet created.
    for (int i = 0; i < _levelListener.size(); i++)
    {
      _levelListener.get(i).onAssetsLoaded();
    }

    __init();
  }

  private void __init()
  {
    ______init();
    Initialize();
    _created = true;
  }

  @Override
  public void act(float deltaTime)
  {
    if(_initialized)
    {
      // The loader is pumped on every frame after create(), even before Run(), so assets can
      // finish loading while the level is stopped.
      _levelAssets.update();
    }

    if(isLoaded()==false) return;

    if(_run==false) return;

    // Freeze example: Freeze(0.5) with 0.2-second frames gives 0.3, then 0.1, then -0.1, which is
    // clamped to 0. The first two frames are skipped, and the third simulates.
    _freezeTime -= deltaTime;
    if(_freezeTime < 0) _freezeTime = 0;

    if(_freezeTime > 0)
    {
      return;
    }
    // Marks the cached view rectangle stale so the first GetViewRectangle call this frame
    // recomputes it.
    _dirty = true;

    if(_autoCameraMoveSpeed!=0)
    {
      // Auto-scroll pushes the camera's minimum x forward each frame, scaled by slow motion;
      // updateCameraPos then keeps the camera at or past it.
      _maxCameraPosX += _autoCameraMoveSpeed * deltaTime * _slowDown;
    }

    // Decay example: a starting magnitude of 2 with _shakeSpeed 4 and 0.25-second frames becomes
    // 1, then 0, after which it is clamped and stays at zero.
    _shakePower -= _shakeSpeed * deltaTime * _slowDown;
    if(_shakePower <= 0)
    {
      _shakePower = 0;
    }

    updateViewRectangle();

    // Both the object simulation and the child actors receive the delta scaled by _slowDown, in
    // the range 0 to 1, so setSlowMo(0) pauses them while assets and freezes still tick.
    simulate(_slowDown * deltaTime);
    super.act(_slowDown * deltaTime);
  }

  public void setVisibleRectangle(Rectangle rect)
  {
    _visibleRectangle.set(rect);
  }

  public void ResetCameraPosX()
  {
    _maxCameraPosX = 0;
  }

  public void updateCameraPos(float x, float y)
  {
    updateCameraPos(0, x, y, 0);
  }

  public void updateCameraPos(float x, float y, float delay)
  {
    updateCameraPos(0, x, y, delay);
  }

  public void updateCameraPos(int cameraIndex, float x, float y)
  {
    updateCameraPos(cameraIndex, x, y, 0);
  }

  public void enableCameraUpdate(int cameraIndex)
  {
    // Camera indices in _cameraUpdateIndex are blocked; enabling removes the index, and disabling
    // adds it. Duplicates have no effect because the collection is a set.
    _cameraUpdateIndex.remove(cameraIndex);
  }

  public void disableCameraUpdate(int cameraIndex)
  {
    _cameraUpdateIndex.add(cameraIndex);
  }

  private boolean hasCameraUpdateIndex(int cameraIndex)
  {
    return _cameraUpdateIndex.contains(cameraIndex);
  }

  public void updateCameraPos(int cameraIndex, float x, float y, float delay)
  {
    // Calls for a disabled camera index return before anything, including the zoom, is applied.
    if(hasCameraUpdateIndex(cameraIndex)) return;

    _camera.zoom = _zoom;

    Vector2 pos = _tmpCameraTarget.set(x,y);
    pos.add(_cameraOffset);

    // The first call snaps the camera to the target, truncated to whole camera units, with no
    // smoothing. That snap becomes the lerp start for every later call.
    if(_first==false)
    {
      _first = true;
      _camera.position.set((int)(pos.x * _unitScale), (int)(pos.y * _unitScale), 0);
      _camera.update();
      _cameraPosProxy.setX(pos.x * _unitScale);
      _cameraPosProxy.setY(pos.y * _unitScale);
    }
    else
    {
      // The current position is copied out of the shared vector that GetCameraPosition returns
      // before lerp modifies it.
      Vector2 camerapos = _tmpCameraPos.set(GetCameraPosition());
      if(_cameraDelay!=0)
      {
        // Smoothing example: a camera at x 10, a target at x 20 and _cameraDelay 0.25 give a new x
        // of 12.5. A delay of 0 jumps straight to the target.
        pos.set(camerapos.lerp(pos, _cameraDelay));
      }
    }
    float shakeX = _shakeDir.x * _shakePower;
    float shakeY = _shakeDir.y * _shakePower;

    if(_freezeTime > 0)
    {
      shakeX = 0;
      shakeY = 0;
    }

    if(_enableNoCameraBack || (_autoCameraMoveSpeed != 0))
    {
      // Ratchet example: with _maxCameraPosX at 50, a target at x 40 stays at 50, while a target
      // at 60 raises the maximum to 60. This comparison is in world units, before scaling.
      if(pos.x > _maxCameraPosX) _maxCameraPosX = pos.x;
      pos.x = Math.max(_maxCameraPosX, pos.x);
    }

    // In the normal mode the shake is added before bounds clamping, so the clamp can cancel it at
    // a level edge. In out-of-bounds mode it is added after the clamp instead, and only once
    // _firstLate is set.
    if(_enableOutOfBoundsShake==false) pos.add(shakeX, shakeY);

    pos.scl(_unitScale);

    if(_disableBounds==false)
    {
      pos.x = handleBoundsX(pos.x);
      pos.y = handleBoundsY(pos.y);
    }

    if(_enableOutOfBoundsShake)
    {
      if(_firstLate)
      {
        pos.add(_unitScale * shakeX, _unitScale * shakeY);
      }
    }
    _camera.position.set(pos.x, pos.y, 0);
    _camera.update();
    _cameraPosProxy.setX(pos.x);
    _cameraPosProxy.setY(pos.y);

    // _onFirst fires exactly once, after the first camera placement that reached this point, and
    // it also enables Shake(), which checks _firstLate.
    if(_firstLate==false)
    {
      _firstLate = true;
      _onFirst();
    }
  }

  protected void _onFirst()
  {

  }

  /** @return the updated x value inside the bounds */
  private float handleBoundsX(float x)
  {
    // Clamps the camera centre so that half the view width stays inside 0 to width*_unitScale.
    // When the view is wider than the level, the check order decides which edge wins. For a level
    // width of 100, a view of 160 and x 50, the normal order ends at 80 and the inverted order
    // ends at 20.
    Rectangle rect = GetViewRectangle();
    float width = getWidth();
    if(_invertBoundsX)
    {
      if(x - (rect.width*_unitScale/2 ) < 0)
      {
        x =rect.width*_unitScale/2;
      }

      if((rect.width*_unitScale/2 ) + x > width*_unitScale)
      {
        x = width*_unitScale - (rect.width*_unitScale/2);
      }
    }
    else
    {
      if((rect.width*_unitScale/2 ) + x > width*_unitScale)
      {
        x = width*_unitScale - (rect.width*_unitScale/2);
      }

      if(x - (rect.width*_unitScale/2 ) < 0)
      {
        x =rect.width*_unitScale/2;
      }
    }

    return x;
  }

  /** @return the updated y value inside the bounds */
  private float handleBoundsY(float y)
  {
    // The same clamp as for x, but the top limit is the actor height plus _mapOffsetY, scaled by
    // _unitScale, and _invertBoundsY decides whether the top or the bottom edge wins when the view
    // is taller than the level.
    Rectangle rect = GetViewRectangle();
    float height = getHeight()+_mapOffsetY;

    float halfViewHeight = (rect.height*_unitScale/2 );
    if(_invertBoundsY)
    {
      if(y - halfViewHeight < 0)  y =halfViewHeight;
      if(y + halfViewHeight > height*_unitScale)  y = height*_unitScale - halfViewHeight;
    }
    else
    {
      if(y + halfViewHeight > height*_unitScale)  y = height*_unitScale - halfViewHeight;
      if(y - halfViewHeight < 0)  y =halfViewHeight;
    }

    return y;
  }

  protected abstract Vector2 getCameraPos();

  protected float _unitScale;

  protected float _scale;

  public float unitScale()
  {
    return _unitScale;
  }

  public Rectangle GetViewRectangle()
  {
    return GetViewRectangle(false);
  }

  /** @param force Set to true if you want to always recalculate the view rectangle. False is faster. */
  public Rectangle GetViewRectangle(boolean force)
  {
    // The rectangle is cached until act() marks it dirty, and force recomputes it anyway. The
    // screen's bottom-left corner (0, screen height, since screen y grows downward) and its
    // top-right corner are mapped into this group's local space.
    if(_dirty|force)
    {
      float screen_width = Gdx.graphics.getWidth();
      float screen_height =  Gdx.graphics.getHeight();

      Vector2 resultA = screenToLocalCoordinates(new Vector2(0, screen_height));
      Vector2 resultB = screenToLocalCoordinates(new Vector2(screen_width, 0));

      float x = resultA.x;
      float y =  resultA.y;
      float width = resultB.x - resultA.x;
      float height = resultB.y - resultA.y;
      // A nonzero divider enlarges the rectangle by that fraction around its centre. For a width
      // of 800 and a divider of 0.5, x moves left by 200 and the width becomes 1200.
      if(_cullingDivider != 0)
      {
        float diffWidth = width * _cullingDivider;
        float diffHeight = height * _cullingDivider;
        x -= diffWidth/2;
        y -= diffHeight/2;
        width += diffWidth;
        height += diffHeight;
      }

      _worldViewRect.set(x,y,width,height);
      _dirty = false;
    }
    // Returns the shared instance, so callers that keep it must copy it.
    return _worldViewRect;
  }

  public boolean isLoaded()
  {
    return isAssetsLoaded();
  }

  private boolean _created = false;

  public boolean isCreated() {
    return _created;
  }

  public boolean isFirst() {
    return _first;
  }

  private boolean isAssetsLoaded()
  {
    return _assetsLoaded;
  }

  private boolean _showViewBoundsDebug = true;
  private boolean _showGroupDebug = true;

  public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont textRenderer, SpriteBatch sb)
  {
    if(_showViewBoundsDebug)
    {
      Gdx.gl.glLineWidth(2);
      _tempRect.set(GetViewRectangle());
      shapeRenderer.setColor(Color.BLUE);
      shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      shapeRenderer.rect(_tempRect.x, _tempRect.y, _tempRect.width, _tempRect.height);
      shapeRenderer.end();
    }

    if(_showGroupDebug)
    {
      Gdx.gl.glLineWidth(2);
      shapeRenderer.setColor(Color.LIGHT_GRAY);
      shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      // shapeRenderer's projection matrix is shifted in place by -_mapOffsetY so the group
      // outlines line up with the map offset. The copy taken first is what restores the original
      // after drawing.
      Matrix4 savedProjection = _tmpProjection.set(shapeRenderer.getProjectionMatrix());
      Matrix4 projection = shapeRenderer.getProjectionMatrix();
      projection.translate(0, -_mapOffsetY, 0);
      shapeRenderer.setProjectionMatrix(projection);
      boolean selfRender = true;
      DrawDebugUtil.drawGroup(shapeRenderer, _playerGroup, selfRender);
      DrawDebugUtil.drawGroup(shapeRenderer, _enemyGroup, selfRender);
      DrawDebugUtil.drawGroup(shapeRenderer, _objectGroup, selfRender);
      DrawDebugUtil.drawGroup(shapeRenderer, _coinGroup, selfRender);
      DrawDebugUtil.drawGroup(shapeRenderer, _foregroundGroup, selfRender);
      shapeRenderer.end();
      shapeRenderer.setProjectionMatrix(savedProjection);
    }
  }

  private Group _mainGroup = null;

  public Group mainGroup()
  {
    return _mainGroup;
  }

  public Group GetPlayerLayer()
  {
    return _playerGroup;
  }

  public Group GetEnemyLayer()
  {
    return _enemyGroup;
  }

  public Group GetObjectLayer()
  {
    return _objectGroup;
  }

  public Group GetForegroundGroup()
  {
    return _foregroundGroup;
  }

  public Group GetCoinLayer()
  {
    return _coinGroup;
  }

  public Group GetMapGroup()
  {
    return _mapGroup;
  }

  public boolean isInDestroyList(WorldObject pObject)
  {
    return _objectsToDestroy.contains(pObject);
  }

  // Object class flags, combined as a bit mask in addObject
  public static final int ObjectSimulated = 1;
  /**
   * Each flag is a power of two and selects one list in _objects. ObjectPlane and
   * ObjectRenderedMap have the same bit, so objects flagged with either land in the same list.
   */
  public static final int ObjectPlane =           128;
  public static final int ObjectStatic =          2;
  public static final int ObjectInstallation =    256;
  public static final int ObjectVehicle =   512;
  public static final int ObjectAirfield =         1024;
  public static final int ObjectSound =             2048;
  public static final int ObjectRenderedMap = 128;
  public static final int ObjectSide1 = 65536;
  public static final int ObjectSide2 = 131072;

  public int getCurrentScore()
  {
	  return 0;
  }

  public int getHighScore()
  {
	  return 0;
  }
  
  public void addScore(int score)
  {
	  
  }

  public float getFinalScore()
  {
    return 1;
  }

  public void simulate(float deltaTime)
  {
    if(_assetsLoaded==false) return;

    // Queued objects get onDestroyed and then __destroyed before this frame's simulation, so an
    // object removed during the previous frame is never simulated again.
    for( int i = _objectsToDestroy.size() - 1; i >= 0; --i)
    {
      WorldObject pObject = (_objectsToDestroy.get(i));
      pObject.onDestroyed();
      pObject.__destroyed();
    }
    _objectsToDestroy.clear();

    List<WorldObject> simulatedObjects = _objects.get(ObjectSimulated);
    if(simulatedObjects!=null)
    {
      // The list is walked from the end, so an object that removes itself during its own simulate
      // call doesn't cause any object still ahead in the loop to be skipped.
      for( int i = simulatedObjects.size() - 1; i >= 0; --i)
      {
        WorldObject pObject = (simulatedObjects.get(i));
        pObject.simulate(deltaTime);
      }
    }
  }

  public WorldObject getObject(int id)
  {
    // A linear search over every registered object that returns the first one with a matching id,
    // or null if none matches.
    for(Iterator<WorldObject> i = _allObjects.iterator(); i.hasNext();)
      {
        WorldObject object = i.next();
        if(object.id() == id) return object;
      }
    return null;
  }

  public void addObject(WorldObject pObject)
  {
    // The default registration bits are 1, 128 and 65536, so the object is simulated and appears
    // in three class lists.
    addObject(pObject, ObjectSimulated | ObjectPlane | ObjectSide1);
  }

  public void addObject(WorldObject pObject, int classFlags)
  {
    _allObjects.add(pObject);

    // Every one of the 32 bits is tested. For example, flags 3 put the object into the lists for
    // bit 1 and bit 2, and each list is created on first use.
    for( int i = 0; i < 32; ++i)
    {
      int flag = 1<<i;
      if ((classFlags & flag) != 0)
      {
        List<WorldObject> objects = null;
        if( _objects.containsKey(flag) == false )
        {
          objects = new ArrayList<WorldObject>();
        }
        else
        {
          objects = _objects.get(flag);
        }
        _objects.put(flag, objects);
        objects.add(pObject);
      }
    }
  }

  public boolean removeObject(WorldObject pObject)
  {
    return removeObject(pObject, true);
  }

  public boolean removeObject(WorldObject pObject, boolean destroy)
  {
    boolean result = _allObjects.remove(pObject);
    // An object that isn't registered leaves every list unchanged and is not queued for
    // destruction.
    if(result==false) return result;

    // The object is removed from every existing class list regardless of the flags it was added
    // with.
    for( int i = 0; i < 32; ++i)
    {
      int flag = 1<<i;
      if ( _objects.containsKey(flag) == true )
      {
        _objects.get(flag).remove(pObject);
      }

    }
    // With destroy false, the object is only unregistered, and no destroy callbacks run for it.
    if(destroy) _objectsToDestroy.add(pObject);
    return result;
  }
  
  public void removeAllObjects()
  {
    // The loop iterates from the end so the index stays valid if removeSelf takes the object out
    // of _allObjects.
    for( int i = _allObjects.size() - 1; i >= 0; --i)
    {
      WorldObject pObject = (_allObjects.get(i));
      pObject.removeSelf();
    }
  }

  public <T> List<T> findObjectByClass(Class<T> clazz)
  {
    List<T> result = new ArrayList<T>();

    for (WorldObject pObject : _allObjects)
    {
      // Matches the exact runtime class only, so instances of subclasses of clazz are not
      // returned.
      if(pObject.getClass() == clazz) result.add((T) pObject);
    }
    return result;
  }

  protected boolean _first = false;
  protected boolean _firstLate = false;
  private Vector2 _tmpVecXX0 = new Vector2();
  private float _lineAlpha = 0;

  private Matrix4 _tmpProjection = new Matrix4();

  public boolean firstLate()
  {
    return _firstLate;
  }

  protected float _slowDown = 1;

  public void dispose()
  {
    // Pending save data is flushed before assets are released. Only objects in the simulated list
    // receive __destroyed here, and objects still waiting in the destroy queue get no callback.
    if(_saveGame!=null) _saveGame.Flush();
    _levelAssets.dispose();

    List<WorldObject> worldObjectList = _objects.get(ObjectSimulated);
    if(worldObjectList!=null)
    {
      for(Iterator<WorldObject> i = worldObjectList.iterator(); i.hasNext();)
      {
        WorldObject object = i.next();
        object.__destroyed();
      }
    }
  }

  public float getNativeWidth()
  {
    return -1;
  }

  public float getNativeHeight()
  {
    return -1;
  }

  public void setSlowMo(float slowDown)
  {
    // Clamps the factor to the range 0 to 1; for example, -2 becomes 0 and 1.5 becomes 1.
    if(slowDown < 0) slowDown = 0;
    _slowDown = slowDown > 1 ? 1 : slowDown;
  }

  public float slowMo()
  {
    return _slowDown;
  }


  public void addLevelListener(ILevelListener levelListener)
  {
    _levelListener.add(levelListener);
  }

  public void removeLevelListener(ILevelListener levelListener)
  {
    _levelListener.remove(levelListener);
  }

  private Set<Integer> _cameraUpdateIndex = new HashSet<Integer>();

  public float _cameraOffsetX = 0;
  public float _cameraOffsetY = 0;
  public void handleCamera(float deltaTime)
  {
    Vector2 cameraPos = getCameraPos();
    // Targets the level's centre, moved by the subclass's getCameraPos and the public offsets, on
    // camera index 0, and passes deltaTime as the delay argument.
    updateCameraPos(0, (getWidth() / 2) + cameraPos.x + _cameraOffsetX, (getHeight() / 2) + cameraPos.y + _cameraOffsetY, deltaTime);
  }

  public void triggerLeaderboardScore(String leaderboard, int score)
  {
    AchievementEvent achievementEvent = new AchievementEvent(LeaderboardSet, leaderboard, score);
    try
    {
      // A failing dispatch is printed and swallowed, so a game call never propagates an exception
      // from achievement or leaderboard handling.
      _eventDipatcher.triggerEvent(achievementEvent);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void triggerAchievementIncrement(String achievement)
  {
    triggerAchievementIncrement(achievement, 1);
  }

  public void triggerAchievementIncrement(String achievement, int value)
  {
    AchievementEvent achievementEvent = new AchievementEvent(AchievementIncrement, achievement, value);
    try
    {
      _eventDipatcher.triggerEvent(achievementEvent);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void triggerAchievementUnlock(String achievement)
  {
    AchievementEvent achievementEvent = new AchievementEvent(AchievementUnlock, achievement);
    try
    {
      _eventDipatcher.triggerEvent(achievementEvent);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void triggerAchievementSet(String achievement, int value)
  {
    AchievementEvent achievementEvent = new AchievementEvent(AchievementSet, achievement, value);
    try
    {
      _eventDipatcher.triggerEvent(achievementEvent);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  public Achievement[] CreateAchievements()  { return null;}

  public void setCameraOffset(float x, float y)
  {
    _cameraOffset.set(x, y);
  }

  public boolean HitPos(Vector2 intersection, Actor actor1, Actor actor2, boolean invertY)
  {
    int inv = 1;
    if(invertY) inv = -1;

    // Maps actor1's centre into actor2's local space and clamps it to actor2's bounds. The clamped
    // point, converted into _foregroundGroup's space, is written to intersection as the nearest
    // point on actor2.
    Vector2 objectCenter = new Vector2(0 + actor1.getWidth()/2, 0 + actor1.getHeight()/2);
    Vector2 objectStageSpace = actor1.localToStageCoordinates(objectCenter);
    Vector2 objectWallSpace = actor2.stageToLocalCoordinates(new Vector2(objectStageSpace));

    // With invertY, the y coordinate is measured from actor2's top edge, raised by the height
    // before clamping and lowered back afterwards.
    if( inv == -1)
    {
      objectWallSpace.y += actor2.getHeight();
    }

    float x = 0f;
    float y = 0f;
    float width = actor2.getWidth();
    float height = actor2.getHeight();

    Vector2 clampedObjectWallSpace = new Vector2();
    clampedObjectWallSpace.x = clamp(objectWallSpace.x, x, width);
    clampedObjectWallSpace.y = clamp(objectWallSpace.y, y, height);

    if( inv == -1)
    {
      clampedObjectWallSpace.y -= actor2.getHeight();
    }
    Vector2 newObjectStageSpace = actor2.localToStageCoordinates(new Vector2(clampedObjectWallSpace));
    intersection.set(_foregroundGroup.stageToLocalCoordinates(new Vector2(newObjectStageSpace)));

    // True only when the unclamped centre lies strictly inside actor2. For a 100 by 50 actor2 and
    // a centre at (120, 20), intersection receives (100, 20) converted to the foreground's space,
    // and the result is false.
    return (objectWallSpace.x > x && objectWallSpace.x < width && objectWallSpace.y > y && objectWallSpace.y < height);
  }

  private float clamp(float value, float min, float max)
  {
    if(value < min){
      value = min;
    }
    else if(value > max){
      value = max;
    }
    return value;
  }

  public EventDispatcher GetEventDipatcher()
  {
    return _eventDipatcher;
  }

  public boolean _autoZoom = false;

  /** @return Returns the background color. */
  public Color GetBackgroundColor()
  {
    return null;
  }

  public float GetZoom()
  {
    return 1;
  }

  private float _cullingDivider = 0.0f;
  protected float _cameraDelay = 0.0f;

  public void updateViewRectangle()
  {
    // update culling areas
    _tempRect.set(GetViewRectangle());
    // All four groups receive the same _tempRect instance as their culling area, so they share one
    // rectangle that each call updates.
    _playerGroup.setCullingArea(_tempRect);
    _enemyGroup.setCullingArea(_tempRect);
    _objectGroup.setCullingArea(_tempRect);
    _coinGroup.setCullingArea(_tempRect);
  }

  public void Freeze(float freezeTime)
  {
    _freezeTime = freezeTime;
  }

  public void Shake(float x, float y, float duration, float power)
  {
    // Shake requests are ignored until the first camera placement has completed. The duration
    // argument becomes the starting magnitude, and power becomes its decay per second.
    if(_firstLate)
    {
      // The direction is normalised, so only its angle matters. A zero vector gives no offset,
      // because its normalised form stays zero.
      _shakeDir.set(x,y).nor();
      _shakePower = duration;
      _shakeSpeed = power;
    }
  }

  public void Shake(Vector2 normal, float duration, float power) {
    Shake(normal.x, normal.y, duration, power);
  }

  public void _onRetry()
  {
    // A retry restores full speed and clears the auto-scroll ratchet before resetting the objects
    // and the level.
    _slowDown = 1;
    ResetCameraPosX();
    _reset();
  }

  public void _onTouchHold(float x1, float y1, float x2, float y2, float offset_x, float offset_y)
  {
  }

  public void _onTouchSwing(float x1, float y1, float x2, float y2, float vel_x, float vel_y)
  {
  }

  public void _onTouchUp(float x, float y)
  {
  }

  private ILoadListener _loadListener;

  public void Run()
  {
    _run = true;
  }

  public void Stop()
  {
    _run = false;
  }

  public void StartRender()
  {
    _render = true;
  }

  public void StopRender()
  {
    _render = false;
  }

  protected boolean _enableOrthoSet = false;

  public void setSaveGame(SaveGame saveGame)
  {
    _saveGame = saveGame;
  }

  public SaveGame getSaveGame()
  {
    return _saveGame;
  }

  private Rectangle _visibleRectangle = new Rectangle();

  public abstract String uri();

  public boolean _enableOutOfBoundsShake = false;
}
