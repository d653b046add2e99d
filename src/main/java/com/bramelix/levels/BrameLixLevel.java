/*
 * Runs an endless scrolling game in which a group of dogs wanders through generated terrain while
 * the player steers one dog at a time. A ZoneProcessor creates and destroys fixed-size zones
 * around an enlarged view; each new zone is filled with trees or bushes, and the Voronoi vertices
 * between its trees become drop spots for poo and stick items. Each simulate step advances the
 * zones and measures progress as the farthest rightward distance of the dogs' centroid from the
 * start. That progress, normalized, blends two GameConfigData keyframes into the GameConfig
 * singleton and raises the music pitch, so many other reads of GameConfig change as the run goes
 * on. Dogs fully outside the view start a lost countdown; that countdown, or a dog eating poo,
 * triggers game over, which saves the meters and later sweeps in a close window whose callback
 * resets the level. Touch input selects a dog on touch down, and pan and fling gestures steer it
 * and weaken its pull toward its current target.
 */
package com.bramelix.levels;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.ch.voronoi.VPoint;
import com.ch.voronoi.VoronoiAlgorithm;
import com.ch.voronoi.representation.RepresentationFactory;
import com.ch.voronoi.representation.triangulation.TriangulationRepresentation;
import com.bramelix.GameConfig;
import com.bramelix.assets.Assets;
import com.bramelix.assets.LevelAssets;
import com.bramelix.game.ActorWorldObject;
import com.bramelix.game.Bush;
import com.bramelix.game.Dog;
import com.bramelix.game.DogGui;
import com.bramelix.game.DogGui.IDogGuiListener;
import com.bramelix.game.DogLine;
import com.bramelix.game.DogOverDisplay;
import com.bramelix.game.GameConfigData;
import com.bramelix.game.GameConfigDataInterpolator;
import com.bramelix.game.GameObject;
import com.bramelix.game.GameObjectFactory;
import com.bramelix.game.GameObjectFactory.GameObjectType;
import com.bramelix.game.Hud;
import com.bramelix.game.ItemLootObject;
import com.bramelix.game.MusicKey;
import com.bramelix.game.Poo;
import com.bramelix.game.SoundInterpolator;
import com.bramelix.game.Stick;
import com.bramelix.game.Tree;
import com.bramelix.keysystem.Key;
import com.bramelix.keysystem.KeySystem;
import com.bramelix.listchanger.ListChanger;
import com.bramelix.lootsystem.LootObject;
import com.bramelix.lootsystem.LootTable;
import com.bramelix.render.AnimatedActor;
import com.bramelix.render.CloseWindow;
import com.bramelix.render.PooledAnimatedActor;
import com.bramelix.render.PooledAnimatedActorPool;
import com.bramelix.render.PooledBush;
import com.bramelix.render.PooledBushPool;
import com.bramelix.render.PooledPoo;
import com.bramelix.render.PooledPooPool;
import com.bramelix.render.PooledStick;
import com.bramelix.render.PooledStickPool;
import com.bramelix.render.PooledTargetCursor;
import com.bramelix.render.PooledTargetCursorPool;
import com.bramelix.render.PooledTree;
import com.bramelix.render.PooledTreePool;
import com.bramelix.render.SnowActor;
import com.bramelix.render.VoronoiRenderer;
import com.bramelix.render.ZoneRenderer;
import com.bramelix.sound.SoundObject;
import com.bramelix.system.Level;
import com.bramelix.ui.CheckBox;
import com.bramelix.ui.CheckBox.ICheckBoxListener;
import com.bramelix.ui.TextActor;
import com.bramelix.utils.Interpolator;
import com.bramelix.vectorfield.FlowFieldProcessor;
import com.bramelix.vectorfield.FlowFieldRenderer;
import com.bramelix.vectorfield.shapes.FlowShape;
import com.bramelix.viewcalculator.CameraMovementAction;
import com.bramelix.viewcalculator.ViewCalculator;
import com.bramelix.viewcalculator.WorldViewCalculator;
import com.bramelix.voronoi.MPolygon;
import com.bramelix.voronoi.Voronoi;
import com.bramelix.zonesystem.Zone;
import com.bramelix.zonesystem.ZoneProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class BrameLixLevel extends Level implements InputProcessor,
		GestureDetector.GestureListener {
	/**
	 * Creates zones as the view moves and reports each new or dropped zone through the
	 * _onCreateZone and _onDestroyZone hooks set up in the constructor.
	 */
	private ZoneProcessor _zoneProcessor = null;

	/**
	 * Receives the flow shape of every tree created in a zone; ZoneStruct.clear removes those
	 * shapes again before the trees go back to their pool.
	 */
	private FlowFieldProcessor _flowFieldProcessor = null;
	/**
	 * Non-null only while the debug renderer is switched on through enableFlowFieldRenderer; the
	 * null state is what isFlowFieldRendererEnabled reports.
	 */
	private FlowFieldRenderer _flowFieldRenderer = null;

	/**
	 * Scratch rectangle handed out by the zone processor's GetViewRectangle override, so its
	 * contents change on every call.
	 */
	private Rectangle _tmpZoneViewRect = new Rectangle();
	private Rectangle _tmpTreeRect = new Rectangle();

	/**
	 * Scratch vector for the distance test in checkSamePosition.
	 */
	private Vector2 _tmpDropDiff = new Vector2();

	/**
	 * Shared scratch center for all findNearest methods; it only holds the last candidate examined
	 * and is never a result.
	 */
	private Vector2 _tmpObjectCenter = new Vector2();

	/**
	 * Scratch vectors for the coordinate chain in createTap.
	 */
	private Vector2 _tmpTapPos = new Vector2();
	private Vector2 _tmpTapStagePos = new Vector2();

	/**
	 * Pools behind ZoneStruct.createTree, createPoo, createStick and createBush; ZoneStruct.clear
	 * returns every object to them.
	 */
	private Pool<PooledTree> _pooledTreePool = null;
	private Pool<PooledPoo> _pooledPooPool = null;
	private Pool<PooledStick> _pooledStickPool = null;
	private Pool<PooledBush> _pooledBushPool = null;

	/**
	 * Pools for short-lived effects: pee spurts and flares are freed once their animation
	 * finishes, and target cursors are handed to the dog that owns them.
	 */
	private Pool<PooledAnimatedActor> _pooledPeeSpurtActorPool = null;
	private Pool<PooledTargetCursor> _pooledTargetCursorActorPool = null;
	private Pool<PooledAnimatedActor> _pooledFlareActorPool = null;

	/**
	 * Every dog created in Initialize. The list index also selects each dog's HUD displays and its
	 * vertical start offset in placeDogs, so the order must stay stable.
	 */
	private List<Dog> _dogs = null;

	/**
	 * Dogs that are not currently out of view; the camera action centers on these. After an
	 * EAT_POO game over it holds only the dog that ate.
	 */
	private List<Dog> _focusDogs = null;

	/**
	 * Sizes the view from all dogs during play and only from _focusDogs after game over.
	 */
	private ViewCalculator _viewCalculator = null;
	private CameraMovementAction _cameraMovementAction = null;

	private Rectangle _tmpViewRect = new Rectangle();
	private Rectangle _tmpDogRect = new Rectangle();
	/**
	 * Tracks changes to _currentDogsOut: its _onEnter hook forwards to _onDogOut and its _onExit
	 * hook to _onDogIn.
	 */
	private ListChanger<Dog> _dogsOutNotifier = null;

	/**
	 * Rebuilt from scratch each frame by updateCurrentDogsOutListByCurrentView, then read by the
	 * notifier and the lost-dog countdown.
	 */
	private List<Dog> _currentDogsOut = new ArrayList<>();

	/**
	 * Reused list of drop candidates for the zone currently being filled.
	 */
	private List<Vector2> _tmpPositions = new ArrayList<Vector2>();

	/**
	 * The item table picks poo or stick for drop spots, and the env table picks tree or bush for
	 * zone scenery; with _count 1, GetFirstResult yields one pick per call.
	 */
	private LootTable _itemLootTable = null;
	private LootTable _envLootTable = null;

	/**
	 * After game over, _retryTimer counts down from _maxRetryTime (2.5 s) before the close window
	 * is swept in.
	 */
	private float _maxRetryTime = 2.5f;
	private float _retryTimer = 0f;

	/**
	 * World x of the start position set by placeDogs; progress is measured from here.
	 */
	private float _startXMoveProgress = 0;

	/**
	 * Highest progress reached so far; handleCurrentProgress only raises it, and Reset zeroes it.
	 */
	private float _currentXMoveProgress = 0;

	/**
	 * Scratch vectors for calculateDogForwardDot and calculateDogTargetDot.
	 */
	private Vector2 _tmpDotDirection = new Vector2();
	private Vector2 _tmpDotDogCenter = new Vector2();
	private Vector2 _tmpDotTouchPos = new Vector2();

	/**
	 * Last raw screen position of the pointer, set by touchDragged and mouseMoved and converted
	 * each frame for the dog lines and the dot calculations.
	 */
	private Vector2 _touchScreenPos = new Vector2();
	/**
	 * World positions of the pointer at touch down, while moving and at touch up.
	 */
	private Vector2 _touchWorldPosDown = new Vector2(), _touchWorldPos = new Vector2(), _touchWorldPosUp = new Vector2();

	/**
	 * Dog chosen in the gesture touchDown and cleared in touchUp; the hold and swing handlers act
	 * only on it.
	 */
	private Dog _currentSelectedDog = null;

	private Vector2 _tmpTouchPos = new Vector2();
	private Vector2 _tmpPanPos = new Vector2();
	private Vector2 _tmpPanDelta = new Vector2();
	private Vector2 _tmpPointerPos = new Vector2();

	/**
	 * Set by touchDragged and consumed by the next simulate, so the forward speed boost applies
	 * only on frames that saw a drag.
	 */
	private boolean _drag = false;

	/**
	 * Read only in the constructor to decide whether any background music object is created.
	 */
	private boolean _enableMusic = true;
	private Music _musicObject = null;
	private SoundObject _soundObject = null;

	/**
	 * Current and previous pair of music keys that _onMusic switches between; the tmp pair holds
	 * copies of the keys looked up for the current progress.
	 */
	private MusicKey _currSoundKeyA = new MusicKey();
	private MusicKey _currSoundKeyB = new MusicKey();
	private MusicKey _lastSoundKeyA = new MusicKey();
	private MusicKey _lastSoundKeyB = new MusicKey();

	private MusicKey _tmpSoundKeyA = new MusicKey();
	private MusicKey _tmpSoundKeyB = new MusicKey();

	/**
	 * Radius within which findBestDog prefers a dog that already has a target.
	 */
	private final float _targetingDogTheshold = 26f;
	private final boolean _userDogThatIsNearerOnHisTarget = true;

	/**
	 * Keyframe systems indexed by normalized progress from 0 to 1: one blends GameConfigData, the
	 * other yields the pair of music keys around a progress value.
	 */
	private KeySystem<GameConfigData> _keyGameConfigDataSystem = null;
	private KeySystem<MusicKey> _keySoundSystem = null;

	/**
	 * Every live zone has one struct from this pool, kept in _zoneStructs and also stored as the
	 * zone's user data so _onDestroyZone can find it.
	 */
	private Pool<PooledZoneStruct> _pooledZoneStructPool = null;
	private List<PooledZoneStruct> _zoneStructs = null;

	/**
	 * Used by handleOrderDepthZ to sort actors by y each frame.
	 */
	protected ActorZOrderComparator zOrderComparator = new ActorZOrderComparator();

	/**
	 * Grace period of 2 s after load: progress, lost-dog checks and poo searches wait until
	 * _gameStartTimer reaches 0.
	 */
	private float _maxGameStartTime = 2f;
	private float _gameStartTimer = 0f;

	/**
	 * Non-null only while the debug animation checkboxes are shown.
	 */
	private Group _animationTestGroup = null;

	private VoronoiRenderer _voronoiRenderer = null;
	private ZoneRenderer _zoneRenderer = null;
	/**
	 * Shared with VoronoiRenderer, so replacing _globalVoronoi here is seen by the renderer
	 * without re-wiring it.
	 */
	private VoronoiHolder _voronoiHolder = null;

	/**
	 * Set whenever a zone is created; when the global Voronoi is enabled, simulate rebuilds it
	 * once and clears the flag.
	 */
	private boolean _dirty = true;

	/**
	 * Only the per-zone Voronoi is on by default, and _onCreateZone reads the per-zone Voronoi
	 * unconditionally to place items.
	 */
	private boolean _enableGlobalVoronoi = false;
	private boolean _enableLocalHull = false;
	private boolean _enableLocalVoronoi = true;

	/**
	 * Minimum distance between two drop candidates in the same zone.
	 */
	private float _dropThreshold = 20f;

	/**
	 * Written by getCameraPos every frame during play; drives progress and stays fixed as the
	 * camera target after game over.
	 */
	private Vector2 _lastCentroidPos = new Vector2();

	/**
	 * Live effect actors; handlePeeSpurts and handleFlares remove and free each one whose
	 * animation has finished.
	 */
	private List<PooledAnimatedActor> _peeSpurts = null;
	private List<PooledAnimatedActor> _flares = null;

	/**
	 * Shared scratch list for findNearestItem and findNearestGameObject; its content is
	 * overwritten by each call.
	 */
	private List<GameObject> _tmpGameObjectList = new ArrayList<GameObject>();

	/**
	 * Set only through applyGameOver and cleared by Reset, which makes game over a one-shot event
	 * per run.
	 */
	private boolean _gameOver = false;

	private Vector2 _tmpDogDiff = new Vector2();
	private Vector2 _tmpHoldVec = new Vector2();

	public SoundObject _tapSound = null;
	public SoundObject _flopSound = null;
	public SoundObject _end1Sound = null;
	public SoundObject _end2Sound = null;

	/**
	 * Vertical gap between dogs at the start: dog i is placed at startY + 35 * i.
	 */
	private int _dogPlaceSpace = 35;

	/**
	 * Builds every subsystem and finally calls Reset. Reset touches the view calculator, the
	 * camera action, the zone processor, the sounds and the dog lists, so all of them must exist
	 * before that last call.
	 */
	public BrameLixLevel(Hud hud, OrthographicCamera camera, float scale,
			Batch batch) {
		super(hud, camera, 0f, scale, batch);

		_autoRemoveAllObjectsOnReset = false;
		_enableNoCameraBack = true;

		// Keys are added later by configGameConfigData; the interpolator decides how two
		// neighboring keyframes blend.
		_keyGameConfigDataSystem = new KeySystem<GameConfigData>();

		GameConfigDataInterpolator gameDataInterpolator = new GameConfigDataInterpolator();
		_keyGameConfigDataSystem.setInterpolator(gameDataInterpolator);

		_keySoundSystem = new KeySystem<MusicKey>();

		SoundInterpolator soundInterpolator = new SoundInterpolator();
		_keySoundSystem.setInterpolator(soundInterpolator);

		// When onOut fires while the window is sweeping, the level restarts through _onRetry,
		// hides the score panel and resumes whichever music object exists; otherwise onOut only
		// shows the score panel.
		final CloseWindow closeWindow = _hud.showBars(true);
		closeWindow._listener = new CloseWindow.ICloseWindowListener() {
			@Override
			public void onOut() {
				if (closeWindow.isSweeping()) {
					_onRetry();

					_hud.ShowScorePanel(false);

					if (_soundObject != null) {
						_soundObject.loop();
					}

					if (_keySoundSystem != null) {
						// Selects the music key pair for progress zero.
						_onMusic(0f);
					}

					if (_musicObject != null) {
						_musicObject.play();
					}
				} else {
					_hud.ShowScorePanel(true);
				}
			}

			@Override
			public void onIn() {
			}
		};

		_voronoiHolder = new VoronoiHolder();

		// Both tables read their drop chances from GameConfig here, in the constructor, before
		// configGameConfigData and Reset apply the first keyframe.
		_itemLootTable = new LootTable();
		_itemLootTable._count = 1;

		ItemLootObject poo_lootObject = new ItemLootObject(
				GameObjectType.POO);
		ItemLootObject stick_lootObject = new ItemLootObject(
				GameObjectType.STICK);

		_itemLootTable.AddEntry(poo_lootObject,
				GameConfig.getInstance()._POO_DROP_CHANCE);
		_itemLootTable.AddEntry(stick_lootObject,
				GameConfig.getInstance()._STICK_DROP_CHANCE);

		_envLootTable = new LootTable();
		_envLootTable._count = 1;

		ItemLootObject tree_lootObject = new ItemLootObject(
				GameObjectType.TREE);
		ItemLootObject bush_lootObject = new ItemLootObject(
				GameObjectType.BUSH);

		_envLootTable.AddEntry(tree_lootObject,
				GameConfig.getInstance()._TREE_DROP_CHANCE);
		_envLootTable.AddEntry(bush_lootObject,
				GameConfig.getInstance()._BUSH_DROP_CHANCE);

		// The hooks run from _dogsOutNotifier.update, which simulate calls only after the start
		// timer has run out and only while the game is not over.
		_dogsOutNotifier = new ListChanger<Dog>() {
			@Override
			public void _onEnter(Dog object) {
				_onDogOut(object);
			}

			@Override
			public void _onFrame(Dog object) {

			}

			@Override
			public void _onExit(Dog object) {
				_onDogIn(object);
			}

			@Override
			public List<Dog> getObjects() {
				return _currentDogsOut;
			}
		};

		// The camera follows the centroid of _focusDogs rather than of all dogs.
		_cameraMovementAction = new CameraMovementAction(this) {
			@Override
			public Vector2 getPosition() {
				return centroidOfDogs(_focusDogs);
			}
		};

		// GetObjects ignores the rectangle and returns a whole list, switched on _gameOver.
		_viewCalculator = new WorldViewCalculator<Dog>(
				GameConfig.getInstance()._MIN_VISION_SIZE,
				GameConfig.getInstance()._MAX_VISION_SIZE) {
			@Override
			public List<Dog> GetObjects(Rectangle rect) {
				return _gameOver ? _focusDogs : _dogs;
			}
		};

		_cameraMovementAction.SetViewCalculator(_viewCalculator);

		// Initial pool capacities; the pools can grow beyond these when a zone needs more objects.
		_pooledTreePool = new PooledTreePool(40, this);
		_pooledPooPool = new PooledPooPool(20, this);
		_pooledStickPool = new PooledStickPool(20, this);
		_pooledBushPool = new PooledBushPool(20, this);

		_pooledPeeSpurtActorPool = new PooledAnimatedActorPool(10, 0f, 0f);
		_pooledTargetCursorActorPool = new PooledTargetCursorPool(10);

		_pooledFlareActorPool = new PooledAnimatedActorPool(10, 0f, 0f);

		_peeSpurts = new ArrayList<PooledAnimatedActor>();
		_flares = new ArrayList<PooledAnimatedActor>();

		_dogs = new ArrayList<Dog>();
		_focusDogs = new ArrayList<Dog>();

		_disableBounds = true;

		_pooledZoneStructPool = new PooledZoneStructPool(10);
		_zoneStructs = new ArrayList<PooledZoneStruct>();

		_flowFieldProcessor = new FlowFieldProcessor();

		// Zones are square, with the side length taken from GameConfig at construction time.
		_zoneProcessor = new ZoneProcessor(
				GameConfig.getInstance()._ZONE_DIMENSION,
				GameConfig.getInstance()._ZONE_DIMENSION) {

			@Override
			public Rectangle GetViewRectangle() {
				// Returns the shared _tmpZoneViewRect, overwritten on each call. It is enlarged by 40
				// on every side so zones are created before they scroll in: a 320x200 view at
				// (0,0) becomes 400x280 at (-40,-40).
				Rectangle viewRectangle = _tmpZoneViewRect
						.set(BrameLixLevel.this.GetViewRectangle());

				final float add = 40f;
				viewRectangle.x -= add;
				viewRectangle.y -= add;

				viewRectangle.width += add * 2f;
				viewRectangle.height += add * 2f;

				return viewRectangle;
			}

			@Override
			protected void zoneCreated(Zone zone) {
				_onCreateZone(zone);
			}

			@Override
			protected void zoneDestroyed(Zone zone) {
				_onDestroyZone(zone);
			}
		};
		
		// One-shot effect sounds; callers call stop before play so a rapid retrigger restarts the
		// sound from the beginning.
		_tapSound = new SoundObject(BrameLixLevel.this,
				Assets.GetInstance().get("sounds/Tap1.wav"));

		_flopSound = new SoundObject(BrameLixLevel.this,
				Assets.GetInstance().get("sounds/Flop1.wav"));

		_end1Sound = new SoundObject(BrameLixLevel.this,
				Assets.GetInstance().get("sounds/End1.wav"));
		
		_end2Sound = new SoundObject(BrameLixLevel.this,
				Assets.GetInstance().get("sounds/End2.wav"));

		// Must run before Reset, because Reset calls applyGameConfigData(0), which reads these
		// keys.
		configGameConfigData();

		// Desktop plays the tune as a looping Sound whose pitch applyGameConfigData later changes;
		// other platforms use a looping Music stream with no pitch control.
		if (_enableMusic) {
			if (Gdx.app.getType() == ApplicationType.Desktop) {
				_soundObject = new SoundObject(
						(Sound) Assets.GetInstance().get(
								"sounds/jingle_bells_c.ogg"));
				_soundObject.setVolume(0.9f);
				_soundObject.setLooping(true);
				_soundObject.setPitch(0f);

				_soundObject.loop();
			} else {
				_musicObject = Assets.GetInstance().get(
						"sounds/jingle_bells_0.ogg");
				_musicObject.setVolume(0.9f);
				_musicObject.setLooping(true);
				_musicObject.play();
			}
		}
		
		// Reset applies keyframe 0, places the dogs and plays the restart sound, so a new level
		// starts in the same state as a retried one.
		Reset();
	}

	// Sorts the group's children by y so that lower actors are drawn in front.
	private void handleOrderDepthZ(Group group) {
		// begin() gives the children's backing item array, so sorting it reorders the group's
		// children in place. The array can be longer than the child count, and the comparator
		// pushes null slots to the end.
		final SnapshotArray<Actor> children = group.getChildren();

		Actor[] objs = children.begin();

		Arrays.sort(objs, zOrderComparator);
	}

	/**
	 * Keyframe 0 holds the settings at the start of a run and keyframe 1 the settings at full
	 * progress (_MAX_LEVEL_PROGRESS world units). Between them, applyGameConfigData writes the
	 * interpolated blend into GameConfig, so speeds, drop counts and scenery density change as the
	 * dogs advance.
	 */
	private void configGameConfigData() {
		{
			Key<GameConfigData> key = new Key<GameConfigData>(0f);
			GameConfigData gameData = new GameConfigData();

			gameData.ENABLE_KEYBOARD_MOVEMENT_DEBUG = false;

			gameData._USE_RANDOM_ITEM_DROP = true;
			gameData._MIN_ITEM_DROP = 3;
			gameData._MAX_ITEM_DROP = 6;
			gameData._MIN_START_AREA = -10000;
			gameData._MAX_START_AREA = 10000;
			gameData._MIN_NATUR_PER_ZONE = 15;
			gameData._MAX_NATUR_PER_ZONE = 20;
			gameData._MIN_VISION_SIZE = 100;
			gameData._MAX_VISION_SIZE = 160;
			gameData._ZONE_DIMENSION = 250;
			gameData._ZOOM = 1f;
			
			gameData._POO_DROP_CHANCE = 100;
			gameData._STICK_DROP_CHANCE = 0;
			gameData._TREE_DROP_CHANCE = 100;
			gameData._BUSH_DROP_CHANCE = 0;

			gameData._DOG_SPREAD_ANGLE = 100;
			gameData._DOG_OVER_FORWARD_SPEED = 0.6f;

			gameData._BASE_DOG_PUSH_MOVE_WAIT_TIME = 0.2f;
			gameData._CLAMP_DOG_PUSH_MOVE_WAIT_TIME = 0.12f;
			gameData._ADD_DOG_PUSH_MOVE_WAIT_TIME = 0.22f;
			gameData._SHOW_GUI_DOG = false;
			gameData._SHOW_GUI_DOG_MARK = true;
			gameData._SHOW_OVERLAY_DOG_MARK = true;
			gameData._ENABLE_FELTON = true;
			gameData._ENABLE_DUNA = true;
			gameData._AUTO_CAMERA_MOVE_SPEED = 5f;
			gameData._POO_FIND_DISTANCE = 30f;
			gameData._DOG_MOVE_DIRECTION_CHANGE_SPEED = 8f;
			gameData._DOG_MOVE_SPEED = 0.3f;
			gameData._MAX_LEVEL_PROGRESS = 3000f;
			gameData._TOUCH_HOLD_ATTRACTION = 1.6f;
			gameData._TOUCH_SWING_ATTRACTION = 0.080f;

			key._data = gameData;

			_keyGameConfigDataSystem.addKey(key);
		}

		{
			// Compared with keyframe 0, this one has more items and scenery per zone, a wider
			// spread angle, faster dogs and camera, and stronger touch attraction.
			Key<GameConfigData> key = new Key<GameConfigData>(1f);
			GameConfigData gameData = new GameConfigData();

			gameData.ENABLE_KEYBOARD_MOVEMENT_DEBUG = false;

			gameData._USE_RANDOM_ITEM_DROP = true;
			gameData._MIN_ITEM_DROP = 10;
			gameData._MAX_ITEM_DROP = 14;
			gameData._MIN_START_AREA = -10000;
			gameData._MAX_START_AREA = 10000;
			gameData._MIN_NATUR_PER_ZONE = 25;
			gameData._MAX_NATUR_PER_ZONE = 30;
			gameData._MIN_VISION_SIZE = 100;
			gameData._MAX_VISION_SIZE = 160;
			gameData._ZONE_DIMENSION = 250;
			gameData._ZOOM = 1f;
			
			gameData._POO_DROP_CHANCE = 100;
			gameData._STICK_DROP_CHANCE = 0;
			gameData._TREE_DROP_CHANCE = 100;
			gameData._BUSH_DROP_CHANCE = 0;

			gameData._DOG_SPREAD_ANGLE = 180;
			gameData._DOG_OVER_FORWARD_SPEED = 1.2f;

			gameData._BASE_DOG_PUSH_MOVE_WAIT_TIME = 0.2f;
			gameData._CLAMP_DOG_PUSH_MOVE_WAIT_TIME = 0.12f;
			gameData._ADD_DOG_PUSH_MOVE_WAIT_TIME = 0.22f;
			gameData._SHOW_GUI_DOG = false;
			gameData._SHOW_GUI_DOG_MARK = true;
			gameData._SHOW_OVERLAY_DOG_MARK = true;
			gameData._ENABLE_FELTON = true;
			gameData._ENABLE_DUNA = true;
			gameData._AUTO_CAMERA_MOVE_SPEED = 40f;
			gameData._POO_FIND_DISTANCE = 60f;
			gameData._DOG_MOVE_DIRECTION_CHANGE_SPEED = 4f;
			gameData._DOG_MOVE_SPEED = 1.2f;
			gameData._MAX_LEVEL_PROGRESS = 3000f;
			gameData._TOUCH_HOLD_ATTRACTION = 3.4f;
			gameData._TOUCH_SWING_ATTRACTION = 0.24f;

			key._data = gameData;

			_keyGameConfigDataSystem.addKey(key);
		}
	}

	/**
	 * Gathers one site per tree across all live zones into a single diagram; the first loop only
	 * counts trees so the array can be sized. Each site is the tree's bottom center lifted by 4; a
	 * tree at (100,50) that is 30 wide gives (115,54).
	 */
	private void createVoronoiAll() {
		int objectCount = 0;

		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledTree> trees = zoneStruct.trees();
			objectCount += trees.size();
		}

		int k = 0;
		float[][] arr = new float[objectCount][2];

		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledTree> trees = zoneStruct.trees();

			for (int i = 0; i < trees.size(); i++) {
				PooledTree tree = trees.get(i);
				Vector2 pos = tree.position();

				final float addProp_x = tree.getActor().getWidth() / 2f;
				final float addProp_y = 4f;

				arr[k][0] = pos.x + addProp_x;
				arr[k++][1] = pos.y + addProp_y;
			}
		}

		_voronoiHolder._globalVoronoi = new Voronoi(arr);
	}

	/**
	 * Builds the zone's own diagram from its tree sites, using the same site rule as
	 * createVoronoiAll. With frame true, the four zone corners would come first in the array,
	 * ahead of the trees.
	 */
	private void createLocalVoronoi(Zone zone, PooledZoneStruct zoneStruct) {
		List<PooledTree> trees = zoneStruct.trees();

		final Rectangle rect = zone.rectangle();

		final boolean frame = false;

		int k = 0;
		int objectCount = trees.size();

		if (frame) {
			objectCount += 4;
		}

		float[][] arr = new float[objectCount][2];

		if (frame) {
			arr[k][0] = rect.x;
			arr[k++][1] = rect.y;

			arr[k][0] = rect.x;
			arr[k++][1] = rect.y + rect.height;

			arr[k][0] = rect.x + rect.width;
			arr[k++][1] = rect.y + rect.height;

			arr[k][0] = rect.x + rect.width;
			arr[k++][1] = rect.y;
		}

		for (int i = 0; i < trees.size(); i++) {
			PooledTree tree = trees.get(i);
			Vector2 pos = tree.position();

			final float addProp_x = tree.getActor().getWidth() / 2f;
			final float addProp_y = 4f;

			arr[k][0] = pos.x + addProp_x;
			arr[k++][1] = pos.y + addProp_y;
		}

		zoneStruct._voronoi = new Voronoi(arr);
	}

	/**
	 * Builds a triangulation from the same tree sites rounded down to ints. Any Error or
	 * RuntimeException from the library is caught, so _voronoiRepresentation may be left partly
	 * filled.
	 */
	private void createLocalHull(Zone zone, PooledZoneStruct zoneStruct) {
		zoneStruct._voronoiRepresentation = new TriangulationRepresentation(0);

		ArrayList<VPoint> points = new ArrayList<VPoint>();

		final Rectangle rect = zone.rectangle();

		final boolean frame = false;

		if (frame) {
			points.add(new VPoint((int) rect.x, (int) rect.y));
			points.add(new VPoint((int) rect.x, (int) (rect.y + rect.height)));
			points.add(new VPoint((int) (rect.x + rect.width), (int) (rect.y + rect.height)));
			points.add(new VPoint((int) (rect.x + rect.width), (int) rect.y));
		}

		List<PooledTree> trees = zoneStruct.trees();

		for (PooledTree tree : trees) {
			Vector2 pos = tree.position();

			final float addProp_x = tree.getActor().getWidth() / 2f;
			final float addProp_y = 4f;

			points.add(new VPoint((int) (pos.x + addProp_x), (int) (pos.y + addProp_y)));
		}

		try {
			points = RepresentationFactory.convertPointsToTriangulationPoints(points);

			VoronoiAlgorithm.generateVoronoi(zoneStruct._voronoiRepresentation,
					points);
		} catch (Error error) {

		} catch (RuntimeException exception) {

		}
	}

	/**
	 * Adds the debug renderer to the foreground group at most once; turning it off removes it and
	 * drops the reference.
	 */
	public void enableFlowFieldRenderer(boolean value) {
		if (value) {
			if (_flowFieldRenderer == null) {
				_flowFieldRenderer = new FlowFieldRenderer(_flowFieldProcessor,
						5);

				GetForegroundGroup().addActor(_flowFieldRenderer);
			}
		} else {
			if (_flowFieldRenderer != null) {
				_flowFieldRenderer.remove();
				_flowFieldRenderer = null;
			}
		}
	}

	public boolean isFlowFieldRendererEnabled() {
		return _flowFieldRenderer != null;
	}

	/**
	 * Same on/off pattern as enableFlowFieldRenderer; the renderer reads the live _zoneStructs
	 * list.
	 */
	public void enableZoneRenderer(boolean value) {
		if (value) {
			if (_zoneRenderer == null) {
				_zoneRenderer = new ZoneRenderer(_zoneStructs);

				GetForegroundGroup().addActor(_zoneRenderer);
			}
		} else {
			if (_zoneRenderer != null) {
				_zoneRenderer.remove();
				_zoneRenderer = null;
			}
		}
	}

	public boolean isZoneRendererEnabled() {
		return _zoneRenderer != null;
	}

	/**
	 * Averages the actor centers, summing in double. For two 20x20 dogs at (0,0) and (0,35), the
	 * centers (10,10) and (10,45) give (10,27.5). An empty list divides by zero and yields NaN
	 * components.
	 */
	public Vector2 centroidOfDogs(List<Dog> dogs) {
		double pos_x = 0;
		double pos_y = 0;

		for (Dog dog : dogs) {
			pos_x += dog.getX() + dog.getActor().getWidth() / 2f;
			pos_y += dog.getY() + dog.getActor().getHeight() / 2f;
		}

		return new Vector2((float) (pos_x / dogs.size()), (float) (pos_y / dogs
				.size()));
	}

	@Override
	protected void CreateAssets(LevelAssets levelAssets) {
	}

	/**
	 * Creates up to two dogs, depending on GameConfig flags, then wires each into the stage and
	 * HUD, places them, and adds the snow overlay to the foreground.
	 */
	@Override
	protected void Initialize() {
		if (GameConfig.getInstance()._ENABLE_FELTON) {
			Dog dog_felton = (Dog) GameObjectFactory.GetInstance().GetGameObject(
					GameObjectType.FELTON, this);
			_dogs.add(dog_felton);
		}

		if (GameConfig.getInstance()._ENABLE_DUNA) {
			Dog dog_duna = (Dog) GameObjectFactory.GetInstance().GetGameObject(
					GameObjectType.DUNA, this);
			_dogs.add(dog_duna);
		}

		configDogs();

		placeDogs();

		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

		SnowActor snowActor = new SnowActor(BrameLixLevel.this, atlas, 40,
				1f, 1, 6f);
		GetForegroundGroup().addActor(snowActor);
	}

	@Override
	public void simulate(float delta) {
		// Zones are updated first, so objects near the new view exist before anything below
		// searches them.
		super.simulate(delta);

		_zoneProcessor.update(delta);

		if (_enableGlobalVoronoi) {
			if (_dirty) {
				_dirty = false;

				createVoronoiAll();
			}
		}

		if (_flowFieldRenderer != null) {
			_flowFieldRenderer.updateViewRectangle(GetViewRectangle());
		}

		// Meters are progress divided by 10 and truncated: progress 1234.5 shows 123. The saved
		// best is overwritten whenever the live value passes it.
		if (!_gameOver) {
			if (_gameStartTimer <= 0f) {
				handleCurrentProgress(delta);

				_hud._meters = (int) (_currentXMoveProgress * 0.1f);

				int bestMeters = _saveGame.GetSavedIntegerValue("_bestMeters");

				if (_hud._meters > bestMeters) {
					_saveGame.SaveIntegerValue("_bestMeters", _hud._meters);
				}
			}
		}

		// The start timer runs only once the level is loaded and isFirst holds; it clamps at 0,
		// which opens the progress and lost checks above and below.
		if (isLoaded() && isFirst()) {
			_gameStartTimer -= delta;

			if (_gameStartTimer < 0f) {
				_gameStartTimer = 0f;
			}
		}

		// The out list is rebuilt before the notifier runs, so enter and exit events match this
		// frame's view.
		updateCurrentDogsOutListByCurrentView();

		if (!_gameOver) {
			// Progress may have changed the camera speed in GameConfig, so it is copied again
			// every frame until game over, when _onGameOver sets it to 0.
			_autoCameraMoveSpeed = GameConfig.getInstance()._AUTO_CAMERA_MOVE_SPEED;

			if (isFirst() && _gameStartTimer <= 0) {
				handleDogOutGameOver(delta);
				_dogsOutNotifier.update();
			}
		}

		handlePeeSpurts(delta);
		handleFlares(delta);

		// Once the retry delay ends, the sweep is started only if one is not already running, so
		// this does not restart it every frame.
		if (_gameOver) {
			_retryTimer -= delta;

			if (_retryTimer <= 0f) {
				CloseWindow closeWindow = _hud.closeWindow();

				if (closeWindow != null) {
					if (!closeWindow.isSweeping()) {
						closeWindow.sweepIn();
					}
				}
			}
		}

		// On a drag frame, the selected dog's line is shown and, if the dog has no target, its
		// speed becomes 1 + _DOG_OVER_FORWARD_SPEED * dot. With 0.6 and the pointer straight to
		// the right, the speed is 1.6. Without a drag, every line is hidden and every speed
		// returns to 1.
		if (_drag) {
			_drag = false;

			Dog currDog = _currentSelectedDog;

			if (currDog != null) {
				currDog.dogLine().setAlpha(1f);

				if (!currDog.hasTarget()) {
					float dotVal = calculateDogForwardDot(currDog);

					currDog.movement().setCurrentSpeedNormed(
							1f + GameConfig.getInstance()._DOG_OVER_FORWARD_SPEED * dotVal);
				}
			}
		} else {
			for (Dog dog : _dogs) {
				dog.dogLine().setAlpha(0f);
				dog.movement().setCurrentSpeedNormed(1f);
			}
		}

		// Each dog line's far end tracks the pointer in world space every frame, whether or not
		// the line is visible.
		for (Dog dog : _dogs) {
			if (dog == null) {
				continue;
			}

			DogLine dogLine = dog.dogLine();
			Vector2 pos = screenToLocalCoordinates(_tmpPointerPos.set(
					_touchScreenPos.x, _touchScreenPos.y));

			dogLine.pointB().set(pos.x, pos.y);
		}

		// Re-sorted every frame because dogs move and change their y order.
		handleOrderDepthZ(this.GetEnemyLayer());
	}

	/**
	 * A dog flagged lost by _onDogOut burns its _lostCounter only while it stays in the out list;
	 * reaching zero ends the game.
	 */
	private void handleDogOutGameOver(float delta) {
		for (Dog dog : _currentDogsOut) {
			if (dog._lost) {
				dog._lostCounter -= delta;

				if (dog._lostCounter <= 0f) {
					applyGameOver(GameOverType.DOG_LOST, dog);
				}
			}
		}
	}

	/**
	 * Progress is the centroid's x minus the start x, floored at 0, and it only rises: with the
	 * start at 500 and the centroid at 800 it is 300, and moving back left leaves it at 300.
	 */
	private void handleCurrentProgress(float delta) {
		float prog = Math.max(0, _lastCentroidPos.x - _startXMoveProgress);

		if (prog > _currentXMoveProgress) {
			_currentXMoveProgress = prog;

			_onProgressChanged(_currentXMoveProgress);
		}
	}

	/**
	 * Normalizes against _MAX_LEVEL_PROGRESS and clamps to 0..1; 300 of 3000 gives 0.1. Only
	 * increases of progress reach here, so config and music move forward only.
	 */
	private void _onProgressChanged(float prog) {
		float prog_normed = (1f / GameConfig.getInstance()._MAX_LEVEL_PROGRESS) * prog;

		if (prog_normed < 0f) {
			prog_normed = 0f;
		}

		if (prog_normed > 1f) {
			prog_normed = 1f;
		}

		_onProgressChanged_normed(prog_normed);

		_onMusic(prog_normed);
	}

	private void _onProgressChanged_normed(float prog) {
		applyGameConfigData(prog);
	}

	/**
	 * The pitch goes from 1 at progress 0 to 1.5 at progress 1, so 0.1 gives 1.05. A null
	 * interpolation result leaves GameConfig unchanged.
	 */
	private void applyGameConfigData(float prog) {
		if (_soundObject != null) {
			_soundObject.setPitch(MathUtils.lerp(1f, 1.5f,prog));
		}

		GameConfigData configData = _keyGameConfigDataSystem.getInterpolatedData(prog);

		if (configData != null) {
			GameConfig.getInstance().set(configData);
		}
	}

	/**
	 * Runs once per run through applyGameOver. It starts the retry delay, lets the camera move
	 * back, stops auto scrolling, hides the dog overlays, stops all music and adds this run's
	 * meters to the saved total.
	 */
	private void _onGameOver(GameOverType type, Object data) {
		_retryTimer = _maxRetryTime;
		_enableNoCameraBack = false;
		_autoCameraMoveSpeed = 0f;

		CloseWindow closeWindow = _hud.showBars(true);
		closeWindow.out();

		// DOG_LOST freezes every dog. EAT_POO freezes the camera on the eating dog by setting
		// _lastCentroidPos to its center and making it the only focus dog.
		if (type == GameOverType.DOG_LOST) {
			for (Dog dog : _dogs) {
				dog.movement().disable(true);
			}
		} else if (type == GameOverType.EAT_POO) {
			Dog dog = (Dog) data;
			Actor actor = dog.getActor();

			_lastCentroidPos.set(actor.getX() + actor.getWidth() / 2f,
					actor.getY() + actor.getHeight() / 2f);

			_focusDogs.clear();
			_focusDogs.add(dog);
		}

		setVisibleAllDogOverDisplays(false);

		stopMusic();

		int totalMeters = _saveGame.GetSavedIntegerValue("_totalMeters");

		_saveGame.SaveIntegerValue("_totalMeters", _hud._meters + totalMeters);

		_end1Sound.stop();
		_end1Sound.play();
	}

	/**
	 * Stops the base music and every music key slot that holds a track, then resets those slots to
	 * empty so _onMusic picks a fresh pair next time.
	 */
	private void stopMusic() {
		if (_soundObject != null) {
			_soundObject.stop();
		}

		if (_musicObject != null) {
			_musicObject.stop();
		}

		if (_keySoundSystem != null) {
			if (_currSoundKeyA != null && _currSoundKeyA._music != null) {
				_currSoundKeyA._music.stop();
				_currSoundKeyA.reset();
			}

			if (_currSoundKeyB != null && _currSoundKeyB._music != null) {
				_currSoundKeyB._music.stop();
				_currSoundKeyB.reset();
			}

			if (_lastSoundKeyA != null && _lastSoundKeyA._music != null) {
				_lastSoundKeyA._music.stop();
				_lastSoundKeyA.reset();
			}

			if (_lastSoundKeyB != null && _lastSoundKeyB._music != null) {
				_lastSoundKeyB._music.stop();
				_lastSoundKeyB.reset();
			}

			if (_tmpSoundKeyA != null && _tmpSoundKeyA._music != null) {
				_tmpSoundKeyA._music.stop();
				_tmpSoundKeyA.reset();
			}

			if (_tmpSoundKeyB != null && _tmpSoundKeyB._music != null) {
				_tmpSoundKeyB._music.stop();
				_tmpSoundKeyB.reset();
			}
		}
	}

	/**
	 * Dog i is paired with HUD over-display i; the dog's own elements are hidden whenever the
	 * display is made visible, and shown whenever it is hidden.
	 */
	private void setVisibleAllDogOverDisplays(boolean value) {
		for (int i = 0; i < _dogs.size(); ++i) {
			Dog dog = _dogs.get(i);

			DogOverDisplay overDisplay = _hud.showDogOverDisplay(i, true);
			overDisplay.setVisible(value);
			dog.hideElements(!value);
		}
	}

	/**
	 * The animation and touchability are set only when the pooled actor has no animation yet. The
	 * flare is tracked in _flares so handleFlares can free it.
	 */
	public AnimatedActor createFlare() {
		PooledAnimatedActor workActor = _pooledFlareActorPool.obtain();

		if (workActor.GetAnimation() == null) {
			TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

			workActor.SetAnimation(atlas, new String[] { "flare1a", "flare1b",
					"flare1c", "flare1d" }, 0.060f, PlayMode.NORMAL);

			workActor.setTouchable(Touchable.disabled);
		}

		GetEnemyLayer().addActor(workActor);

		_flares.add(workActor);

		return workActor;
	}

	/**
	 * Walks backwards so removing an entry does not skip the next one.
	 */
	private void handleFlares(float delta) {
		for (int i = _flares.size() - 1; i >= 0; --i) {
			PooledAnimatedActor workActor = _flares.get(i);

			if (workActor.IsAnimationFinished()) {
				_flares.remove(workActor);

				workActor.remove();
				workActor.free();
			}
		}
	}

	/**
	 * Unlike the animation, timing and colors are reset on every obtain, because a pooled actor
	 * comes back with whatever values its last use left.
	 */
	public AnimatedActor createPeeSpurt() {
		PooledAnimatedActor workActor = _pooledPeeSpurtActorPool.obtain();

		if (workActor.GetAnimation() == null) {
			TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

			workActor.SetAnimation(atlas, new String[] { "pee1", "pee2", "pee3" }, 0.15f,
					PlayMode.NORMAL);
		}

		workActor.setTouchable(Touchable.disabled);

		workActor._maxTime = 0.8f;
		workActor._time = workActor._maxTime;
		workActor._from_color.set(1f, 1f, 1f, 1f);
		workActor._to_color.set(1f, 1f, 1f, 1f);

		GetEnemyLayer().addActor(workActor);

		_peeSpurts.add(workActor);

		return workActor;
	}

	/**
	 * The cursor goes to the foreground group, above the world objects, and is handed to the dog.
	 * The added action does nothing and returns false, so it stays attached for the actor's life.
	 */
	public PooledTargetCursor createTargetCursor(Dog dog) {
		PooledTargetCursor workActor = _pooledTargetCursorActorPool.obtain();

		if (workActor.GetAnimation() == null) {
			TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

			workActor.SetAnimation(atlas, new String[] { "targetcursor1",
					"targetcursor2", "targetcursor3" }, 0.15f, PlayMode.NORMAL);

			workActor.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					return false;
				}
			});
		}

		workActor.setTouchable(Touchable.disabled);

		GetForegroundGroup().addActor(workActor);

		dog.addTargetCursor(workActor);

		return workActor;
	}

	private void handlePeeSpurts(float delta) {
		for (int i = _peeSpurts.size() - 1; i >= 0; --i) {
			PooledAnimatedActor workActor = _peeSpurts.get(i);

			if (workActor.IsAnimationFinished()) {
				_peeSpurts.remove(workActor);

				workActor.remove();
				workActor.free();
			}
		}
	}

	/**
	 * Called when a dog leaves the out list; the contains check keeps _focusDogs free of
	 * duplicates, and the lost countdown restarts from _maxLostTime.
	 */
	private void _onDogIn(Dog dog) {
		if (!_focusDogs.contains(dog)) {
			_focusDogs.add(dog);

			dog._lostCounter = dog._maxLostTime;
			dog._lost = false;
		}
	}

	/**
	 * Marks the dog lost without touching _lostCounter; handleDogOutGameOver counts it down from
	 * whatever value it holds.
	 */
	private void _onDogOut(Dog dog) {
		if (_focusDogs.contains(dog)) {
			_focusDogs.remove(dog);

			dog._lost = true;
		}
	}

	/**
	 * Builds six labeled checkboxes that behave like radio buttons. Checking one calls the
	 * matching make* method on the dog and clears the other five; unchecking the active one checks
	 * it again, so one box always stays selected.
	 */
	private Group createDogAnimationTest(Dog dog) {
		Group group = new Group();

		BitmapFont font = Assets.GetInstance().GetBitmapFont();

		CheckBox cb_idle = new CheckBox(10, 10);

		TextActor text_idle = new TextActor("IDLE", font);
		text_idle.setScale(0.12f);
		text_idle.setColor(Color.RED);
		text_idle.setAlignment(Align.center);
		text_idle.setX(cb_idle.getWidth() / 2f);
		text_idle.setY(cb_idle.getHeight() / 2f);

		Group group_idle = new Group();
		group_idle.addActor(cb_idle);
		group_idle.addActor(text_idle);

		CheckBox cb_walk = new CheckBox(10, 10);

		TextActor text_walk = new TextActor("WALK", font);
		text_walk.setScale(0.12f);
		text_walk.setColor(Color.RED);
		text_walk.setAlignment(Align.center);
		text_walk.setX(cb_walk.getWidth() / 2f);
		text_walk.setY(cb_walk.getHeight() / 2f);

		Group group_walk = new Group();
		group_walk.addActor(cb_walk);
		group_walk.addActor(text_walk);

		CheckBox cb_search = new CheckBox(10, 10);

		TextActor text_search = new TextActor("SEARCH", font);
		text_search.setScale(0.12f);
		text_search.setColor(Color.RED);
		text_search.setAlignment(Align.center);
		text_search.setX(cb_search.getWidth() / 2f);
		text_search.setY(cb_search.getHeight() / 2f);

		Group group_search = new Group();
		group_search.addActor(cb_search);
		group_search.addActor(text_search);

		CheckBox cb_eat = new CheckBox(10, 10);

		TextActor text_eat = new TextActor("EAT", font);
		text_eat.setScale(0.12f);
		text_eat.setColor(Color.RED);
		text_eat.setAlignment(Align.center);
		text_eat.setX(cb_search.getWidth() / 2f);
		text_eat.setY(cb_search.getHeight() / 2f);

		Group group_eat = new Group();
		group_eat.addActor(cb_eat);
		group_eat.addActor(text_eat);

		CheckBox cb_pee = new CheckBox(10, 10);

		TextActor text_pee = new TextActor("PEE", font);
		text_pee.setScale(0.12f);
		text_pee.setColor(Color.RED);
		text_pee.setAlignment(Align.center);
		text_pee.setX(cb_search.getWidth() / 2f);
		text_pee.setY(cb_search.getHeight() / 2f);

		Group group_pee = new Group();
		group_pee.addActor(cb_pee);
		group_pee.addActor(text_pee);

		CheckBox cb_poo = new CheckBox(10, 10);

		TextActor text_poo = new TextActor("POO", font);
		text_poo.setScale(0.12f);
		text_poo.setColor(Color.RED);
		text_poo.setAlignment(Align.center);
		text_poo.setX(cb_search.getWidth() / 2f);
		text_poo.setY(cb_search.getHeight() / 2f);

		Group group_poo = new Group();
		group_poo.addActor(cb_poo);
		group_poo.addActor(text_poo);

		// A plain scene2d Group keeps a width of 0 unless it is set, so these groups land at x =
		// 0, 16, 32, 48, 64 and 80.
		group_idle.setX(0f);
		group_walk.setX(group_idle.getX() + group_idle.getWidth() + 16f);
		group_search.setX(group_walk.getX() + group_walk.getWidth() + 16f);
		group_eat.setX(group_search.getX() + group_search.getWidth() + 16f);
		group_pee.setX(group_eat.getX() + group_eat.getWidth() + 16f);
		group_poo.setX(group_pee.getX() + group_pee.getWidth() + 16f);

		group_idle.setY(0f);
		group_walk.setY(0f);
		group_search.setY(0f);
		group_eat.setY(0f);
		group_pee.setY(0f);
		group_poo.setY(0f);

		group.addActor(group_idle);
		group.addActor(group_walk);
		group.addActor(group_search);
		group.addActor(group_eat);
		group.addActor(group_pee);
		group.addActor(group_poo);

		cb_idle.AddCheckBoxListener(new ICheckBoxListener() {
			@Override
			public void OnPressed(boolean value) {
				if (value) {
					dog.makeIdle(value);

					cb_walk.SetValue(false, false);
					cb_search.SetValue(false, false);
					cb_pee.SetValue(false, false);
					cb_poo.SetValue(false, false);
					cb_eat.SetValue(false, false);
				} else {
					cb_idle.SetValue(true, false);
				}
			}
		});

		cb_walk.AddCheckBoxListener(new ICheckBoxListener() {
			@Override
			public void OnPressed(boolean value) {
				if (value) {
					dog.makeWalk(value);

					cb_idle.SetValue(false, false);
					cb_search.SetValue(false, false);
					cb_pee.SetValue(false, false);
					cb_poo.SetValue(false, false);
					cb_eat.SetValue(false, false);
				} else {
					cb_walk.SetValue(true, false);
				}
			}
		});

		cb_search.AddCheckBoxListener(new ICheckBoxListener() {
			@Override
			public void OnPressed(boolean value) {
				if (value) {
					dog.makeSearch(value);

					cb_walk.SetValue(false, false);
					cb_idle.SetValue(false, false);
					cb_pee.SetValue(false, false);
					cb_poo.SetValue(false, false);
					cb_eat.SetValue(false, false);
				} else {
					cb_search.SetValue(true, false);
				}
			}
		});

		cb_pee.AddCheckBoxListener(new ICheckBoxListener() {
			@Override
			public void OnPressed(boolean value) {
				if (value) {
					dog.makePee(value);

					cb_walk.SetValue(false, false);
					cb_idle.SetValue(false, false);
					cb_search.SetValue(false, false);
					cb_poo.SetValue(false, false);
					cb_eat.SetValue(false, false);
				} else {
					cb_pee.SetValue(true, false);
				}
			}
		});

		cb_poo.AddCheckBoxListener(new ICheckBoxListener() {
			@Override
			public void OnPressed(boolean value) {
				if (value) {
					dog.makePoo(value);

					cb_walk.SetValue(false, false);
					cb_idle.SetValue(false, false);
					cb_search.SetValue(false, false);
					cb_pee.SetValue(false, false);
					cb_eat.SetValue(false, false);
				} else {
					cb_poo.SetValue(true, false);
				}
			}
		});

		cb_eat.AddCheckBoxListener(new ICheckBoxListener() {
			@Override
			public void OnPressed(boolean value) {
				if (value) {
					dog.makeEat(value);

					cb_walk.SetValue(false, false);
					cb_idle.SetValue(false, false);
					cb_search.SetValue(false, false);
					cb_pee.SetValue(false, false);
					cb_poo.SetValue(false, false);
				} else {
					cb_eat.SetValue(true, false);
				}
			}
		});

		return group;
	}

	/**
	 * Wires each dog in list order: movement spread, stage layer, level object list, focus list,
	 * optional GUI panel, over-display i, a line to the pointer, and a target listener.
	 */
	private void configDogs() {
		for (int i = 0; i < _dogs.size(); ++i) {
			Dog dog = _dogs.get(i);

			dog.setMoveSpreadAngle(GameConfig.getInstance()._DOG_SPREAD_ANGLE);

			GetEnemyLayer().addActor(dog.main());

			addObject(dog);

			_focusDogs.add(dog);

			if (GameConfig.getInstance()._SHOW_GUI_DOG) {
				String[] guiImages = dog.getGuiImages();

				DogGui dog_gui = _hud.showDogGui(i, guiImages, true);
				dog_gui.setDogGuiListener(new IDogGuiListener() {
					@Override
					public boolean hasSomething() {
						return dog.hasTarget();
					}

					@Override
					public float getPeeValue() {
						return dog.getPeeValue();
					}

					@Override
					public float getPooValue() {
						return dog.getPooValue();
					}
				});
			}

			DogOverDisplay overDisplay = _hud.showDogOverDisplay(i, true);
			overDisplay.setDogOverDisplayListener(new DogOverDisplay.IDogOverDisplayListener() {
				@Override
				public boolean hasSomething() {
					return dog.hasTarget();
				}

				@Override
				public float getValue() {
					return dog.getAttractValue();
				}
				
				@Override
				public Actor getActor() {
					return dog.getActor();
				}
			});

			DogLine dogLine = new DogLine();
			dog.setDogLine(dogLine);

			// Each new target gets its own cursor from the pool, pointed at the target and
			// started.
			dog.addDogListener(new Dog.IDogListener() {
				@Override
				public void onTarget(GameObject target) {
					PooledTargetCursor cursor = createTargetCursor(dog);
					cursor.setTarget(target);
					cursor.startCursor();
				}

				@Override
				public void onTargetLost(GameObject target) {
				}
			});

			GetForegroundGroup().addActor(dogLine);
		}
	}

	/**
	 * Picks one random start point for the group; dogs share its x and are stacked upward by
	 * _dogPlaceSpace. A start of (200,-50) puts dog 0 at (200,-50) and dog 1 at (200,-15). The
	 * start x also becomes the camera's x limit and the progress origin.
	 */
	private void placeDogs() {
		float startAreaX = MathUtils.random(
				GameConfig.getInstance()._MIN_START_AREA, GameConfig.getInstance()._MAX_START_AREA);

		float startAreaY = MathUtils.random(
				GameConfig.getInstance()._MIN_START_AREA, GameConfig.getInstance()._MAX_START_AREA);

		_maxCameraPosX = startAreaX;

		for (int i = 0; i < _dogs.size(); ++i) {
			Dog dog = _dogs.get(i);

			dog.setX(startAreaX);
			dog.setY(_dogPlaceSpace * i + startAreaY);
		}

		_startXMoveProgress = startAreaX;
	}

	@Override
	protected void Reset() {
		// Applied first, so the camera speed and start area read later in this method come from
		// keyframe 0 rather than from the blend reached in the last run.
		applyGameConfigData(0f);

		_first = false;
		_firstLate = false;

		_enableNoCameraBack = true;

		_autoCameraMoveSpeed = GameConfig.getInstance()._AUTO_CAMERA_MOVE_SPEED;

		_currentXMoveProgress = 0;
		_startXMoveProgress = 0;

		_gameStartTimer = _maxGameStartTime;

		_viewCalculator.reset();
		_cameraMovementAction.reset();

		// Each struct is cleared and returned to its pool; the pool's reset calls clear again on
		// lists that are already empty.
		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			zoneStruct.clear();

			zoneStruct.free();
		}

		_zoneStructs.clear();
		_zoneProcessor.clear();

		// All dogs return to focus, so the camera centroid and the out tracking start from the
		// whole group.
		_focusDogs.clear();
		for (Dog dog : _dogs) {
			dog.reset();

			_focusDogs.add(dog);
		}

		setVisibleAllDogOverDisplays(true);

		_tmpZoneViewRect.set(0f, 0f, 0f, 0f);
		_tmpTreeRect.set(0f, 0f, 0f, 0f);

		_tmpDropDiff.set(0f, 0f);
		_tmpObjectCenter.set(0f, 0f);
		_tmpTapPos.set(0f, 0f);
		_tmpTapStagePos.set(0f, 0f);

		_tmpViewRect.set(0f, 0f, 0f, 0f);
		_tmpDogRect.set(0f, 0f, 0f, 0f);

		// Clearing the notifier along with the out list keeps dogs that were out at game over from
		// firing enter or exit events on the first new frame.
		_dogsOutNotifier.clear();
		_currentDogsOut.clear();
		_tmpPositions.clear();

		_retryTimer = 0;

		_voronoiHolder._globalVoronoi = null;

		_dirty = true;

		_lastCentroidPos.set(0f, 0f);

		for (PooledAnimatedActor peespurt : _peeSpurts) {
			peespurt.remove();
			peespurt.free();
		}

		_peeSpurts.clear();

		_tmpGameObjectList.clear();

		_gameOver = false;

		_tmpDogDiff.set(0f, 0f);
		_tmpHoldVec.set(0f, 0f);

		_hud._meters = 0;

		// Placed after dog.reset so the new start position is not overwritten by the dogs' own
		// reset.
		placeDogs();

		_end2Sound.stop();
		_end2Sound.play();
	}

	/**
	 * Returning false means the base level never ends the run on its own; game over comes only
	 * from applyGameOver.
	 */
	@Override
	protected boolean _isGameFinished() {
		return false;
	}

	/**
	 * A dog counts as out only when its bounds neither lie inside nor overlap the view, so a dog
	 * that is partly visible stays in.
	 */
	private void updateCurrentDogsOutListByCurrentView() {
		_currentDogsOut.clear();

		Rectangle view_rect = GetViewRectangle();

		for (Dog dog : _dogs) {
			Actor actor = dog.getActor();

			Rectangle view_bounds = _tmpViewRect.set(view_rect);
			Rectangle dog_bounds = _tmpDogRect.set(actor.getX(), actor.getY(),
					actor.getWidth(), actor.getHeight());

			if (!view_bounds.contains(dog_bounds)) {
				if (!view_bounds.overlaps(dog_bounds)) {
					_currentDogsOut.add(dog);
				}
			}
		}
	}

	/**
	 * Same on/off pattern as the other debug renderers; it draws from the zone structs and the
	 * shared VoronoiHolder.
	 */
	public void enableVoronoiRenderer(boolean value) {
		if (value) {
			if (_voronoiRenderer == null) {
				_voronoiRenderer = new VoronoiRenderer(_zoneStructs,
						_voronoiHolder);
				GetForegroundGroup().addActor(_voronoiRenderer);
			}
		} else {
			if (_voronoiRenderer != null) {
				_voronoiRenderer.remove();
				_voronoiRenderer = null;
			}
		}
	}

	public boolean isVoronoiRendererEnabled() {
		return _voronoiRenderer != null;
	}

	/**
	 * One row of checkboxes per dog, 20 apart in y. Adding a row to the test group moves it out of
	 * the foreground group, so removing the test group removes every row.
	 */
	public void enableDogAnimationTest(boolean value) {
		if (value) {
			if (_animationTestGroup == null) {
				_animationTestGroup = new Group();

				for (int i = 0; i < _dogs.size(); ++i) {
					Dog dog = _dogs.get(i);

					Group actor = createDogAnimationTest(dog);
					GetForegroundGroup().addActor(actor);

					actor.setX(6f);
					actor.setY(i * 20);

					_animationTestGroup.addActor(actor);
				}

				GetForegroundGroup().addActor(_animationTestGroup);
			}
		} else {
			if (_animationTestGroup != null) {
				_animationTestGroup.remove();
				_animationTestGroup = null;
			}
		}
	}

	public boolean isDogAnimationTestEnabled() {
		return _animationTestGroup != null;
	}

	@Override
	public String uri() {
		return "bramelix";
	}

	protected void _onCreateZone(Zone zone) {
		// Seeding by zone index makes a zone always generate the same content.
		long seed = ((long) zone.GetIndexI() << 32) + zone.GetIndexJ();

		// This reseeds the shared MathUtils.random. Every later MathUtils.random call anywhere
		// follows from the last created zone's seed; zone (2,3) seeds 2 * 2^32 + 3.
		MathUtils.random.setSeed(seed);

		final Rectangle rect = zone.rectangle();
		// The struct is linked to the zone both ways: through _zone and through the zone's user
		// data.
		PooledZoneStruct zoneStruct = _pooledZoneStructPool.obtain();
		zoneStruct._zone = zone;
		_zoneStructs.add(zoneStruct);

		zone.setUserData(zoneStruct);

		// Scenery count is drawn from the seeded generator, so a given zone gets the same count
		// each time under the same config values.
		int count = MathUtils.random(
				GameConfig.getInstance()._MIN_NATUR_PER_ZONE,
				GameConfig.getInstance()._MAX_NATUR_PER_ZONE);

		for (int i = 0; i < count; ++i) {
			LootObject lootObject = _envLootTable.GetFirstResult();

			if (lootObject != null) {
				GameObject gameObject = null;

				// 1. Create

				GameObjectType objType = (GameObjectType) lootObject.CreateObject();
				// Only trees get a flow shape registered with the flow field processor; bushes do
				// not.
				if (objType == GameObjectType.TREE) {
					Tree tree = zoneStruct.createTree();
					FlowShape flowShape = tree.flowShape();

					_flowFieldProcessor.addFlowShape(flowShape);

					gameObject = tree;
				} else if (objType == GameObjectType.BUSH) {
					Bush bush = zoneStruct.createBush();

					gameObject = bush;
				}

				// 2. Place

				if (gameObject != null) {
					// The random point becomes the horizontal center and the bottom edge of the
					// object.
					float pos_x = MathUtils.random(rect.x, rect.x + rect.width);
					float pos_y = MathUtils.random(rect.y, rect.y + rect.height);

					Actor actor = gameObject.getActor();
					actor.setX(pos_x - actor.getWidth() / 2f);
					actor.setY(pos_y);

					GetEnemyLayer().addActor(actor);
				}
			}
		}

		if (_enableLocalHull) {
			createLocalHull(zone, zoneStruct);
		}

		if (_enableLocalVoronoi) {
			createLocalVoronoi(zone, zoneStruct);
		}

		// _voronoi is filled only by createLocalVoronoi, so this step needs _enableLocalVoronoi on.
		// createLocalHull fills _voronoiRepresentation instead.
		Voronoi voronoi = zoneStruct._voronoi;

		// The candidate list is shared scratch and must be emptied before each zone.
		_tmpPositions.clear();

		List<Vector2> positions = _tmpPositions;

		// Item drop candidates are the Voronoi vertices between the trees.
		MPolygon[] polygons = voronoi.getRegions();

		// A vertex is kept only if it lies inside this zone, is at least _dropThreshold from every
		// kept vertex, and passes behindTree.
		for (int i = 0; i < polygons.length; ++i) {
			MPolygon polygon = polygons[i];

			float[][] coords = polygon.getCoords();

			for (int j = 0; j < coords.length; ++j) {
				float pos_x = coords[j][0];
				float pos_y = coords[j][1];

				if (rect.contains(pos_x, pos_y)) {
					if (!checkSamePosition(positions, pos_x, pos_y,
							_dropThreshold)) {
						if (!behindTree(zoneStruct.trees(), pos_x, pos_y)) {
							Vector2 pos = new Vector2(pos_x, pos_y);

							positions.add(pos);
						}
					}
				}
			}
		}

		// Without random drops every candidate is used. With random drops the count can exceed the
		// candidates, and the size check below then skips the extra rounds.
		count = positions.size();

		if (GameConfig.getInstance()._USE_RANDOM_ITEM_DROP) {
			count = MathUtils.random(
					GameConfig.getInstance()._MIN_ITEM_DROP, GameConfig.getInstance()._MAX_ITEM_DROP);
		}

		for (int i = 0; i < count; ++i) {
			if (positions.size() > 0) {
				LootObject lootObject = _itemLootTable.GetFirstResult();

				if (lootObject != null) {
					// Removing the chosen position ensures no two items land on the same spot.
					int index = MathUtils.random(0, positions.size() - 1);
					Vector2 pos = positions.remove(index);

					ActorWorldObject actor = null;

					GameObjectType objType = (GameObjectType) lootObject
							.CreateObject();
					if (objType == GameObjectType.STICK) {
						Stick stick = zoneStruct.createStick();

						actor = stick;
					} else if (objType == GameObjectType.POO) {
						Poo poo = zoneStruct.createPoo();

						actor = poo;
					} else if (objType == GameObjectType.BUSH) {
						Bush bush = zoneStruct.createBush();

						actor = bush;
					}

					// Items are centered on the chosen vertex, unlike scenery, which stands on its
					// point.
					Actor imageActor = actor.getActor();
					imageActor.setX(pos.x - imageActor.getWidth() / 2f);
					imageActor.setY(pos.y - imageActor.getHeight() / 2f);

					GetEnemyLayer().addActor(imageActor);
				}
			}
		}

		// Marks the global diagram for rebuilding on the next simulate, when it is enabled.
		_dirty = true;
	}

	/**
	 * Tests the point shifted back by half the tree's size against the tree's rectangle; in effect
	 * it is true when the point lies in [x + w/2, x + 1.5w] by [y + h/2, y + 1.5h]. For a 30x60
	 * tree at (100,50), the point (120,90) shifts to (105,60) and counts as behind.
	 */
	private boolean behindTree(List<PooledTree> trees, float pos_x, float pos_y) {
		boolean result = false;

		for (Tree tree : trees) {
			Actor actor = tree.getActor();

			Rectangle rect = _tmpTreeRect.set(actor.getX(), actor.getY(),
					actor.getWidth(), actor.getHeight());

			if (rect.contains(pos_x - actor.getWidth() / 2f, pos_y - actor.getHeight() / 2f)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * True on an exact match, or when any kept position is closer than dropThreshold. With a
	 * threshold of 20, (0,0) against (12,16) is exactly 20 apart and does not match. A negative
	 * threshold leaves only exact matches.
	 */
	private boolean checkSamePosition(List<Vector2> positions, float pos_x,
			float pos_y, float dropThreshold) {
		boolean result = false;

		for (Vector2 pos : positions) {
			if (pos.x == pos_x && pos.y == pos_y) {
				result = true;
				break;
			} else if (dropThreshold >= 0f) {
				Vector2 diffVec = _tmpDropDiff.set(pos).sub(pos_x, pos_y);
				float diffLen = diffVec.len();
				
				if (diffLen < dropThreshold) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	

	/**
	 * Freeing the struct makes the pool call reset, which clears it: the trees' flow shapes are
	 * removed and all of the zone's actors leave the stage and go back to their pools.
	 */
	protected void _onDestroyZone(Zone zone) {
		PooledZoneStruct zoneStruct = (PooledZoneStruct)zone.getUserData();

		_zoneStructs.remove(zoneStruct);

		zoneStruct.free();
	}

	@Override
	public Color GetBackgroundColor() {
		// A new Color is built on each call.
		return new Color(Color.valueOf("bce7f1FF"));
	}

	public FlowFieldProcessor flowFieldProcessor() {
		return _flowFieldProcessor;
	}

	@Override
	public void handleCamera(float delta) {
		// The camera action updates before the base camera handling uses its results.
		_cameraMovementAction.update(delta);
		super.handleCamera(delta);
	}

	@Override
	public float GetZoom() {
		// The zoom comes from GameConfig, so it follows the progress blend.
		return GameConfig.getInstance()._ZOOM;
	}

	@Override
	public float getNativeWidth() {
		return -1f;
	}

	@Override
	public float getNativeHeight() {
		return -1f;
	}

	/**
	 * During play, the camera centers on all dogs, even when some are out, as long as at least one
	 * is in focus. With no focus dogs, or after game over, it stays at the last stored centroid.
	 */
	@Override
	protected Vector2 getCameraPos() {
		if (!_gameOver) {
			if (_focusDogs.size() != 0) {
				Vector2 centroid = centroidOfDogs(_dogs);

				_lastCentroidPos.set(centroid);

				return centroid;
			}
		}

		return _lastCentroidPos;
	}

	/**
	 * A radius of -1 means no limit, because the distance test applies only to positive radii.
	 */
	public GameObject findNearestItem(float pos_x, float pos_y, Dog _exclude) {
		return findNearestItem(pos_x, pos_y, -1f, _exclude);
	}

	public GameObject findNearestItem(float pos_x, float pos_y, float maxRadius, Dog _exclude) {
		return findNearestItem(pos_x, pos_y, false, false, maxRadius, _exclude);
	}

	/**
	 * Takes the nearest stick and the nearest poo, then compares their centers against the query
	 * point. Because the comparison uses strict less-than, a tie keeps the stick.
	 */
	public GameObject findNearestItem(float pos_x, float pos_y,
			boolean searchTop, boolean searchRight, float maxRadius, Dog _exclude) {
		Stick stick = findNearestStick(pos_x, pos_y, searchTop, searchRight,
				maxRadius, _exclude);
		Poo poo = findNearestPoo(pos_x, pos_y, searchTop, searchRight,
				maxRadius, _exclude);

		List<GameObject> gameObjects = _tmpGameObjectList;
		gameObjects.clear();

		if (stick != null) {
			gameObjects.add(stick);
		}

		if (poo != null) {
			gameObjects.add(poo);
		}

		GameObject nearest_go = null;
		float nearest_distance = Float.MAX_VALUE;

		for (int i = 0; i < gameObjects.size(); ++i) {
			GameObject current_go = gameObjects.get(i);

			Vector2 go_pos = _tmpObjectCenter.set(current_go.position()).add(
					current_go.getLocalCenterX(), current_go.getLocalCenterY());

			go_pos.sub(pos_x, pos_y);

			float pending_distance = go_pos.len();

			if (maxRadius > 0f) {
				if (pending_distance > maxRadius) {
					continue;
				}
			}

			if (pending_distance < nearest_distance) {
				nearest_distance = pending_distance;
				nearest_go = current_go;
			}
		}

		return nearest_go;
	}

	public GameObject findNearestGameObject(float pos_x, float pos_y, Dog _exclude) {
		return findNearestGameObject(pos_x, pos_y, -1f, _exclude);
	}

	public GameObject findNearestGameObject(float pos_x, float pos_y, float maxRadius, Dog _exclude) {
		return findNearestGameObject(pos_x, pos_y, false, false, maxRadius,
				_exclude);
	}

	/**
	 * Same as findNearestItem, but over trees, bushes, sticks and poos; on ties the earlier type
	 * in that order wins.
	 */
	public GameObject findNearestGameObject(float pos_x, float pos_y,
			boolean searchTop, boolean searchRight, float maxRadius, Dog _exclude) {
		Tree tree = findNearestTree(pos_x, pos_y, searchTop, searchRight,
				maxRadius, _exclude);
		Bush bush = findNearestBush(pos_x, pos_y, searchTop, searchRight,
				maxRadius, _exclude);
		Stick stick = findNearestStick(pos_x, pos_y, searchTop, searchRight,
				maxRadius, _exclude);
		Poo poo = findNearestPoo(pos_x, pos_y, searchTop, searchRight,
				maxRadius, _exclude);

		List<GameObject> gameObjects = _tmpGameObjectList;
		gameObjects.clear();

		if (tree != null) {
			gameObjects.add(tree);
		}

		if (bush != null) {
			gameObjects.add(bush);
		}

		if (stick != null) {
			gameObjects.add(stick);
		}

		if (poo != null) {
			gameObjects.add(poo);
		}

		GameObject nearest_go = null;
		float nearest_distance = Float.MAX_VALUE;

		for (int i = 0; i < gameObjects.size(); ++i) {
			GameObject current_go = gameObjects.get(i);

			Vector2 go_pos = _tmpObjectCenter.set(current_go.position()).add(
					current_go.getLocalCenterX(), current_go.getLocalCenterY());

			go_pos.sub(pos_x, pos_y);

			float pending_distance = go_pos.len();

			if (maxRadius > 0f) {
				if (pending_distance > maxRadius) {
					continue;
				}
			}

			if (pending_distance < nearest_distance) {
				nearest_distance = pending_distance;
				nearest_go = current_go;
			}
		}

		return nearest_go;
	}

	public Tree findNearestTree(float pos_x, float pos_y, Dog _exclude) {
		return findNearestTree(pos_x, pos_y, -1f, _exclude);
	}

	public Tree findNearestTree(float pos_x, float pos_y, float maxRadius, Dog _exclude) {
		return findNearestTree(pos_x, pos_y, false, false, maxRadius, _exclude);
	}

	/**
	 * Skips busy trees. searchTop keeps only centers with y at or above pos_y, and searchRight
	 * only centers with x at or right of pos_x. Distances are measured from tree centers.
	 */
	public Tree findNearestTree(float pos_x, float pos_y, boolean searchTop,
			boolean searchRight, float maxRadius, Dog _exclude) {
		Tree nearest_tree = null;
		float nearest_distance = Float.MAX_VALUE;

		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledTree> trees = zoneStruct.trees();

			for (int i = 0; i < trees.size(); ++i) {
				Tree tree = trees.get(i);

				if(tree.isBusy()) {
					continue;
				}
				
				Vector2 tree_pos = tree.position();

				Vector2 treePos = _tmpObjectCenter.set(tree_pos.x
						+ tree.getLocalCenterX(), tree_pos.y
						+ tree.getLocalCenterY());

				if (searchTop) {
					if (treePos.y < pos_y) {
						continue;
					}
				}

				if (searchRight) {
					if (treePos.x < pos_x) {
						continue;
					}
				}

				treePos.sub(pos_x, pos_y);
				float pending_distance = treePos.len();

				if (maxRadius > 0f) {
					if (pending_distance > maxRadius) {
						continue;
					}
				}

				if (pending_distance < nearest_distance) {
					nearest_tree = tree;
					nearest_distance = pending_distance;
				}
			}
		}

		return nearest_tree;
	}

	public Bush findNearestBush(float pos_x, float pos_y, Dog _exclude) {
		return findNearestBush(pos_x, pos_y, -1f, _exclude);
	}

	public Bush findNearestBush(float pos_x, float pos_y, float maxRadius, Dog _exclude) {
		return findNearestBush(pos_x, pos_y, false, false, maxRadius, _exclude);
	}

	/**
	 * Same filters and distance rule as findNearestTree, applied to the bushes of every live zone.
	 */
	public Bush findNearestBush(float pos_x, float pos_y, boolean searchTop,
			boolean searchRight, float maxRadius, Dog _exclude) {
		Bush nearest_bush = null;
		float nearest_distance = Float.MAX_VALUE;

		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledBush> bushes = zoneStruct.bushes();

			for (int i = 0; i < bushes.size(); ++i) {
				Bush bush = bushes.get(i);

				if (bush.isBusy()) {
					continue;
				}

				Vector2 bush_pos = bush.position();

				Vector2 bushPos = _tmpObjectCenter.set(bush_pos.x
						+ bush.getLocalCenterX(), bush_pos.y
						+ bush.getLocalCenterY());

				if (searchTop) {
					if (bushPos.y < pos_y) {
						continue;
					}
				}

				if (searchRight) {
					if (bushPos.x < pos_x) {
						continue;
					}
				}

				bushPos.sub(pos_x, pos_y);
				float pending_distance = bushPos.len();

				if (maxRadius > 0f) {
					if (pending_distance > maxRadius) {
						continue;
					}
				}

				if (pending_distance < nearest_distance) {
					nearest_bush = bush;
					nearest_distance = pending_distance;
				}
			}
		}

		return nearest_bush;
	}

	public Poo findNearestPoo(float pos_x, float pos_y, Dog _exclude) {
		return findNearestPoo(pos_x, pos_y, -1f, _exclude);
	}

	public Poo findNearestPoo(float pos_x, float pos_y, float maxRadius, Dog _exclude) {
		return findNearestPoo(pos_x, pos_y, false, false, maxRadius, _exclude);
	}

	/**
	 * Returns null during the start grace period, so nothing can target poo in the first seconds.
	 * Poo that isFindable rejects for the given dog is skipped.
	 */
	public Poo findNearestPoo(float pos_x, float pos_y, boolean searchTop,
			boolean searchRight, float maxRadius, Dog _exclude) {
		if (_gameStartTimer > 0f) {
			return null;
		}

		Poo nearest_poo = null;
		float nearest_distance = Float.MAX_VALUE;

		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledPoo> poos = zoneStruct.poos();

			for (int i = 0; i < poos.size(); ++i) {
				Poo poo = poos.get(i);

				if (!poo.isFindable(_exclude)) {
					continue;
				}

				Vector2 poo_pos = poo.position();

				Vector2 pooPos = _tmpObjectCenter.set(poo_pos.x
						+ poo.getLocalCenterX(), poo_pos.y
						+ poo.getLocalCenterY());

				if (searchTop) {
					if (pooPos.y < pos_y) {
						continue;
					}
				}

				if (searchRight) {
					if (pooPos.x < pos_x) {
						continue;
					}
				}

				pooPos.sub(pos_x, pos_y);
				float pending_distance = pooPos.len();

				if (maxRadius > 0f) {
					if (pending_distance > maxRadius) {
						continue;
					}
				}

				if (pending_distance < nearest_distance) {
					nearest_poo = poo;
					nearest_distance = pending_distance;
				}
			}
		}

		return nearest_poo;
	}

	public Stick findNearestStick(float pos_x, float pos_y, Dog _exclude) {
		return findNearestStick(pos_x, pos_y, -1f, _exclude);
	}

	public Stick findNearestStick(float pos_x, float pos_y, float maxRadius, Dog _exclude) {
		return findNearestStick(pos_x, pos_y, false, false, maxRadius, _exclude);
	}

	/**
	 * Same filters and distance rule as findNearestTree, applied to sticks; busy sticks are
	 * skipped.
	 */
	public Stick findNearestStick(float pos_x, float pos_y, boolean searchTop,
			boolean searchRight, float maxRadius, Dog _exclude) {
		Stick nearest_stick = null;
		float nearest_distance = Float.MAX_VALUE;

		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledStick> sticks = zoneStruct.sticks();

			for (int i = 0; i < sticks.size(); ++i) {
				Stick stick = sticks.get(i);

				if(stick.isBusy()) {
					continue;
				}
				
				Vector2 stick_pos = stick.position();

				Vector2 stickPos = _tmpObjectCenter.set(stick_pos.x
						+ stick.getLocalCenterX(), stick_pos.y
						+ stick.getLocalCenterY());

				if (searchTop) {
					if (stickPos.y < pos_y) {
						continue;
					}
				}

				if (searchRight) {
					if (stickPos.x < pos_x) {
						continue;
					}
				}

				stickPos.sub(pos_x, pos_y);
				float pending_distance = stickPos.len();

				if (maxRadius > 0f) {
					if (pending_distance > maxRadius) {
						continue;
					}
				}

				if (pending_distance < nearest_distance) {
					nearest_stick = stick;
					nearest_distance = pending_distance;
				}
			}
		}

		return nearest_stick;
	}

	public void hideAllPooInsideRadius(float pos_x, float pos_y, float maxRadius) {
		for (PooledZoneStruct zoneStruct : _zoneStructs) {
			List<PooledPoo> poos = zoneStruct.poos();

			for (int i = 0; i < poos.size(); ++i) {
				PooledPoo poo = poos.get(i);
			}
		}
	}

	public Dog findNearestDog(float pos_x, float pos_y) {
		return findNearestDog(pos_x, pos_y, -1f);
	}

	/**
	 * Measures from each dog's actor center; on ties, the earlier dog in _dogs wins. Returns null
	 * only when no dog is within the radius or the list is empty.
	 */
	public Dog findNearestDog(float pos_x, float pos_y, float maxRadius) {
		Dog nearest_dog = null;
		float nearest_distance = Float.MAX_VALUE;

		for (Dog dog : _dogs) {
			Actor actor = dog.getActor();

			Vector2 current_dog_pos = _tmpDogDiff.set(actor.getX() + actor.getWidth() / 2f,
					actor.getY() + actor.getHeight() / 2f)
					.sub(pos_x, pos_y);

			float distance = current_dog_pos.len();

			if (maxRadius > 0f) {
				if (distance > maxRadius) {
					continue;
				}
			}

			if (distance < nearest_distance) {
				nearest_distance = distance;
				nearest_dog = dog;
			}
		}

		return nearest_dog;
	}
	
	/**
	 * Prefers a dog that has a target within the threshold radius of the touch and otherwise falls
	 * back to the nearest dog of all.
	 */
	public Dog findBestDog(float pos_x, float pos_y) {
		Dog nearest_dog_with_target = findNearestDogWithTarget(pos_x, pos_y, _targetingDogTheshold);
		Dog nearest_dog = findNearestDog(pos_x, pos_y);
		
		Dog best_dog = nearest_dog_with_target;
		
		if(best_dog == null) {
			best_dog = nearest_dog;
		}
		
		return best_dog;
	}

	public Dog findNearestDogWithTarget(float pos_x, float pos_y) {
		return findNearestDogWithTarget(pos_x, pos_y, -1f);
	}

	/**
	 * Among dogs with a target inside the radius, a dog is skipped when the current best is closer
	 * to its own target than this dog is to its target; otherwise the one nearer the point wins.
	 * So whether a dog wins can depend on the order of _dogs.
	 */
	public Dog findNearestDogWithTarget(float pos_x, float pos_y, float maxRadius) {
		Dog nearest_dog = null;
		float nearest_distance = Float.MAX_VALUE;

		for (Dog dog : _dogs) {
			if (dog.hasTarget()) {
				Actor actor = dog.getActor();

				Vector2 current_dog_pos = _tmpDogDiff.set(actor.getX() + actor.getWidth() / 2f,
						actor.getY() + actor.getHeight() / 2f).sub(
						pos_x, pos_y);
				float distance = current_dog_pos.len();

				if (maxRadius > 0f) {
					if (distance > maxRadius) {
						continue;
					}
				}

				if (nearest_dog != null) {
					float distance_dog = dog.getDistanceToTarget(true);
					float distance_nearest_dog = nearest_dog.getDistanceToTarget(true);

					if(distance_nearest_dog < distance_dog) {
						continue;
					}
				}

				if (distance < nearest_distance) {
					nearest_distance = distance;
					nearest_dog = dog;
				}
			}
		}

		return nearest_dog;
	}

	/**
	 * Each destroy call is routed to the zone struct that owns the object.
	 */
	public void destroyPoo(Poo poo) {
		poo.getZoneStruct().destroyPoo(poo);
	}

	public void destroyStick(Stick stick) {
		stick.getZoneStruct().destroyStick(stick);
	}

	public void destroyTree(Tree tree) {
		tree.getZoneStruct().destroyTree(tree);
	}

	public void destroyBush(Bush bush) {
		bush.getZoneStruct().destroyBush(bush);
	}
	
	/**
	 * The eaten target is hidden before the game ends, so it is gone from view on the final
	 * frames.
	 */
	public void onDogEatsPoo(Dog dog) {
		GameObject target = dog.target();
		Actor actor = target.getActor();
		actor.setVisible(false);

		applyGameOver(BrameLixLevel.GameOverType.EAT_POO, dog);
	}

	/**
	 * Only the first call per run takes effect, so later lost-dog timeouts or further eating are
	 * ignored.
	 */
	public void applyGameOver(BrameLixLevel.GameOverType type, Object data) {
		if (!_gameOver) {
			_gameOver = true;

			_onGameOver(type, data);
		}
	}

	/**
	 * Forward is fixed as +x. The dog anchor is its bottom center. The result is the cosine
	 * between forward and the direction to the pointer, floored at 0: pointer straight right gives
	 * 1, 45 degrees up-right about 0.707, straight up or anywhere left 0.
	 */
	private float calculateDogForwardDot(Dog dog) {
		Vector2 dog_forward_vec = _tmpDotDirection.set(1f, 0f);
		dog_forward_vec.nor();

		Actor actor = dog.getActor();
		Vector2 dog_center = _tmpDotDogCenter.set(actor.getX() + actor.getWidth() / 2f,
				actor.getY());
		Vector2 touch_pos = screenToLocalCoordinates(_tmpDotTouchPos.set(_touchScreenPos.x, _touchScreenPos.y));

		Vector2 diff_pos = touch_pos.sub(dog_center);
		diff_pos.nor();

		float dotVal = dog_forward_vec.dot(diff_pos);

		if (dotVal < 0f) {
			dotVal = 0f;
		}

		return dotVal;
	}

	/**
	 * Compares the dog-to-target direction with the pointer-to-dog direction, floored at 0. The
	 * value is 1 when the pointer sits exactly opposite the target, as with the target right of
	 * the dog and the pointer left of it, and 0 when the dog has no target vector.
	 */
	private float calculateDogTargetDot(Dog dog) {
		float dogTargetDot = 0f;
		Vector2 diffVec = dog.getDistanceVectorToTarget();

		if (diffVec != null) {
			Vector2 dog_target_vec = _tmpDotDirection.set(diffVec);
			dog_target_vec.nor();

			Actor actor = dog.getActor();
			Vector2 dog_center = _tmpDotDogCenter.set(actor.getX() + actor.getWidth()
					/ 2f, actor.getY());
			Vector2 touch_pos = screenToLocalCoordinates(_tmpDotTouchPos.set(_touchScreenPos.x, _touchScreenPos.y));

			Vector2 diff_pos = dog_center.sub(touch_pos);
			diff_pos.nor();

			dogTargetDot = dog_target_vec.dot(diff_pos);

			if (dogTargetDot < 0f) {
				dogTargetDot = 0f;
			}
		}

		return dogTargetDot;
	}

	/**
	 * A fling lowers the selected dog's target attraction by the swing constant times the target
	 * dot. A target that drops out gets the removal effect.
	 */
	@Override
	public void _onTouchSwing(float x1, float y1, float x2, float y2, float vel_x, float vel_y) {
		Dog dog = _currentSelectedDog;

		if (dog != null) {
			dog.dogLine().setAlpha(1f);

			if (dog.canBeControlled()) {
				float dotVal = calculateDogTargetDot(dog);

				GameObject removedTarget = dog.decreaseTargetAttraction(GameConfig.getInstance()._TOUCH_SWING_ATTRACTION
						* dotVal);

				if (removedTarget != null) {
					_onRemovedTarget(removedTarget);
				}
			}
		}
	}

	/**
	 * The y offset is negated to turn screen-down into world-up. Strength is offset length / 16,
	 * clamped to 0..1, so an 8-pixel pan gives 0.5.
	 */
	@Override
	public void _onTouchHold(float x1, float y1, float x2, float y2,
			float offset_x, float offset_y) {
		Dog dog = _currentSelectedDog;

		if (dog != null) {
			dog.dogLine().setAlpha(1f);

			if (dog.canBeControlled()) {
				Vector2 vec = _tmpHoldVec.set(offset_x, -offset_y);

				dog.applyDirection(vec);

				float vec_len = vec.len();

				float vec_pow = 1f / 16f * vec_len;
				if (vec_pow < 0f) {
					vec_pow = 0f;
				}
				if (vec_pow > 1f) {
					vec_pow = 1f;
				}

				// Without a target the wait is the base 0.2. With a target it is max(0.12, (1 -
				// normed distance) * 0.22): normed 0.25 gives 0.165, and normed 0.9 gives 0.022,
				// raised to 0.12.
				float pushMoveTime = GameConfig.getInstance()._BASE_DOG_PUSH_MOVE_WAIT_TIME;

				if (dog.hasTarget()) {
					pushMoveTime = 0f;

					float normed_dog_distance_to_target = dog.getNormedDistanceToTarget();
					float add_pushMoveTime = (1f - normed_dog_distance_to_target) * GameConfig.getInstance()._ADD_DOG_PUSH_MOVE_WAIT_TIME;

					pushMoveTime += Math.max(GameConfig.getInstance()._CLAMP_DOG_PUSH_MOVE_WAIT_TIME,
							add_pushMoveTime);
				}

				dog.applyAutoMovementWait(pushMoveTime);

				// The attraction loss scales with frame time, so holding for 1 s with full
				// strength and dot 1 removes about _TOUCH_HOLD_ATTRACTION, for example 1.6.
				float deltaTime = Gdx.graphics.getDeltaTime();
				float dotVal = calculateDogTargetDot(dog);

				GameObject removedTarget = dog.decreaseTargetAttraction(GameConfig.getInstance()._TOUCH_HOLD_ATTRACTION
						* deltaTime * vec_pow * dotVal);

				if (removedTarget != null) {
					_onRemovedTarget(removedTarget);
				}
			}
		}
	}
	
	/**
	 * Converts world to stage to screen to the HUD parent's local space, so the tap actor sits on
	 * the touch point whatever the world camera does. Centering uses the scaled size: a 20-wide
	 * actor at scale 1.5 is placed at x - 15.
	 */
	private void createTap(float localX, float localY) {
		Vector2 pos = localToStageCoordinates(_tmpTapStagePos.set(localX,localY));
		
		Vector2 scrPos = getStage().stageToScreenCoordinates(pos);
		
		Actor tapActor = _hud.createTapActor();
		Group par = tapActor.getParent();
		
		pos = par.screenToLocalCoordinates(_tmpTapPos.set(scrPos.x,scrPos.y));
		
		final float scale = 1.5f;
		
		tapActor.setScale(scale);
		tapActor.setX(pos.x - tapActor.getWidth() * tapActor.getScaleX() / 2f);
		tapActor.setY(pos.y - tapActor.getHeight() * tapActor.getScaleY() / 2f);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Only the first pointer selects a dog. Returning false lets the event continue to other
		// processors.
		if (pointer == 0) {
			Vector2 pos = screenToLocalCoordinates(_tmpTouchPos.set(x, y));
			_touchWorldPosDown.set(pos);

			Dog dog_starting = findBestDog(pos.x, pos.y);

			if (dog_starting != null) {
				_currentSelectedDog = dog_starting;
				
				_tapSound.stop();
				_tapSound.play();
				
				createTap(pos.x,pos.y);
			}
		}

		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Only the left button swings, using the world positions stored at touch down and touch
		// up.
		if (button == Buttons.LEFT) {
			_onTouchSwing(_touchWorldPosDown.x, _touchWorldPosDown.y,
					_touchWorldPosUp.x, _touchWorldPosUp.y, velocityX, velocityY);
		}

		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// The screen-space pan delta is passed on unchanged; _onTouchHold flips its y.
		Vector2 pos = screenToLocalCoordinates(_tmpPanPos.set(x, y));
		Vector2 deltaVec = _tmpPanDelta.set(deltaX, deltaY);

		_onTouchHold(_touchWorldPosDown.x, _touchWorldPosDown.y, pos.x, pos.y,
				deltaVec.x, deltaVec.y);

		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or Escape shows the exit panel when no exit dialog exists, and passes false to
		// ShowExitPanel when one does.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			_hud.ShowExitPanel(_hud.exitDialog() == null);
		}

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Dog selection happens in the gesture listener's touchDown, so this raw callback does
	 * nothing.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer counts: it records the release point, hides the line, drops the
		// selection, calls _onTouchUp, and ends any drag this frame.
		if (pointer == 0) {
			Vector2 pos = screenToLocalCoordinates(_tmpTouchPos.set(screenX,screenY));
			_touchWorldPosUp.set(pos);

			Dog dog = _currentSelectedDog;

			if (dog != null) {
				dog.dogLine().setAlpha(0f);
			}

			_currentSelectedDog = null;

			_onTouchUp(_touchWorldPosUp.x, _touchWorldPosUp.y);
			_drag = false;
		}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer == 0) {
			Vector2 pos = screenToLocalCoordinates(_tmpPointerPos.set(screenX,screenY));
			_touchWorldPos.set(pos);
			// The raw screen position is kept as well, because simulate converts it again each
			// frame after the camera has moved.
			_touchScreenPos.set(screenX, screenY);

			_drag = true;
		}

		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		// Updates the pointer without a press, so dog lines follow the mouse on desktop.
		Vector2 pos = screenToLocalCoordinates(_tmpPointerPos.set(screenX,screenY));
		_touchWorldPos.set(pos);
		_touchScreenPos.set(screenX, screenY);

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void dispose() {
		// Music is stopped before the base dispose.
		stopMusic();

		super.dispose();
	}

	/**
	 * Builds seven looping music keys at normalized times 0, 0, 0.4, 0.6, 0.7, 0.8 and 1, each at
	 * volume 0.9, for _onMusic to switch between.
	 */
	private void configSoundFades() {
		float normalTimeA = 0f;
		float normalTimeB = 0f;

		float normalTimeC = 0.4f;
		float normalTimeD = 0.6f;

		float normalTimeE = 0.7f;
		float normalTimeF = 0.8f;

		float normalTimeG = 1f;

		float masterVolume = 0.9f;

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeA);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeA;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_t.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeB);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeB;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_0.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeC);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeC;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_1.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeD);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeD;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_2.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeE);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeE;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_3.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeF);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeF;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_4.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}

		{
			Key<MusicKey> key = new Key<MusicKey>(normalTimeG);
			MusicKey musicKey = new MusicKey();
			musicKey._normed_time = normalTimeG;
			musicKey._music = Assets.GetInstance().get("sounds/jingle_bells_5.ogg");
			musicKey._music.setLooping(true);
			musicKey._music.setVolume(masterVolume);

			key._data = musicKey;

			_keySoundSystem.addKey(key);
		}
	}

	private void _onMusic(float prog) {
		// Gets the pair of keys around the progress value; both must be present before they are
		// copied into the tmp keys.
		KeySystem<MusicKey>.DataPair<MusicKey> data = _keySoundSystem.getInBetweenData(prog);

		if (data != null) {
			MusicKey key_A = data.dataA();
			MusicKey key_B = data.dataB();

			if (key_A != null && key_B != null) {
				key_A = _tmpSoundKeyA.set(key_A);
				key_B = _tmpSoundKeyB.set(key_B);

				// Because && binds tighter than ||, the pair is switched when either current key
				// is empty or when both differ from the new pair. The old pair is kept in the last
				// slots.
				if (_currSoundKeyA.isEmpty() || _currSoundKeyB.isEmpty()
						|| (!_currSoundKeyA.equals(key_A))
						&& (!_currSoundKeyB.equals(key_B))) {
					if (!_currSoundKeyA.isEmpty()) {
						_lastSoundKeyA.set(_currSoundKeyA);
					}

					if (!_currSoundKeyB.isEmpty()) {
						_lastSoundKeyB.set(_currSoundKeyB);
					}

					_currSoundKeyA.set(key_A);
					_currSoundKeyB.set(key_B);

					MusicKey last_A = _lastSoundKeyA.isEmpty() ? null : _lastSoundKeyA;
					MusicKey last_B = _lastSoundKeyB.isEmpty() ? null : _lastSoundKeyB;

					_onMusicKeySetChanged(last_A, last_B, _currSoundKeyA, _currSoundKeyB);
				}
			}
		}

		// Maps progress onto 0..1 between the two key times and switches hard at the midpoint.
		// With keys at 0.4 and 0.6, progress 0.45 maps to 0.25 and plays only A, while 0.55 maps
		// to 0.75 and plays only B.
		if (!_currSoundKeyA.isEmpty() && !_currSoundKeyB.isEmpty()) {
			float distA = Interpolator.Interpolate(_currSoundKeyA._normed_time, _currSoundKeyB._normed_time, 0f, 1f, prog);

			float volA = distA < 0.5f ? 1f : 0f;
			float volB = 1f - volA;

			System.out.println(volA + " : " + volB);

			_currSoundKeyA._music.setVolume(volA);
			_currSoundKeyB._music.setVolume(volB);
		}
	}

	/**
	 * Silences and stops each old key that is not part of the new pair, then starts both new
	 * tracks; their volumes are set afterwards by _onMusic.
	 */
	private void _onMusicKeySetChanged(MusicKey lastA, MusicKey lastB,
			MusicKey currA, MusicKey currB) {

		if (lastA != null) {
			if (!lastA.equals(currA) && !lastA.equals(currB)) {
				lastA._music.setVolume(0f);
				lastA._music.stop();
			}
		}

		if (lastB != null) {
			if (!lastB.equals(currA) && !lastB.equals(currB)) {
				lastB._music.setVolume(0f);
				lastB._music.stop();
			}
		}

		currA._music.play();
		currB._music.play();
	}

	/**
	 * Hides the lost target, centers a flare on it and plays the flop sound. For a 16x16 target at
	 * (100,40) and a 32x32 flare, the flare lands at (92,32).
	 */
	public void _onRemovedTarget(GameObject removedTarget) {
		Actor target_actor = removedTarget.getActor();

		removedTarget.getActor().setVisible(false);

		Actor flare = createFlare();

		flare.setX(target_actor.getX() + target_actor.getWidth() / 2f - flare.getWidth() / 2f);
		flare.setY(target_actor.getY() + target_actor.getHeight() / 2f - flare.getHeight() / 2f);
		
		_flopSound.stop();
		_flopSound.play();
	}

	/**
	 * Sorts by descending y, so higher actors come first and are drawn behind lower ones; nulls go
	 * to the end.
	 */
	class ActorZOrderComparator implements Comparator<Actor> {
		@Override
		public int compare(Actor o1, Actor o2) {
			if (o1 != null && o2 != null) {
				return Float.compare(o2.getY(), o1.getY());
			} 
			
			if (o1 == null) {
				return o2 == null ? 0 : 1;
			}

			return -1;
		}

	}

	public enum GameOverType {
		DOG_LOST, EAT_POO
	}

	/**
	 * A pooled zone struct; reset empties it, and free returns it to the pool that created it.
	 */
	public class PooledZoneStruct extends ZoneStruct implements Poolable {
		private Pool<PooledZoneStruct> _pool = null;

		public PooledZoneStruct(PooledZoneStructPool pool) {
			super();

			_pool = pool;
		}

		@Override
		public void reset() {
			this.clear();
		}

		public void free() {
			_pool.free(this);
		}
	}

	/**
	 * Creates zone structs bound to this pool, so each one's free returns it here.
	 */
	public class PooledZoneStructPool extends Pool<PooledZoneStruct> {
		public PooledZoneStructPool(int initialCapacity, int max) {
			super(initialCapacity, max);
		}

		public PooledZoneStructPool(int initialCapacity) {
			super(initialCapacity);
		}

		PooledZoneStructPool() {
			super();
		}

		@Override
		protected PooledZoneStruct newObject() {
			return new PooledZoneStruct(this);
		}
	}

	/**
	 * Owns the world objects of one zone and its Voronoi data. Each create method obtains an
	 * object from the level's pool, sets this struct as its _parent and records it in the matching
	 * list.
	 */
	public class ZoneStruct {
		private List<PooledTree> _trees = null;
		private List<PooledPoo> _poos = null;
		private List<PooledStick> _sticks = null;
		private List<PooledBush> _bushes = null;

		public TriangulationRepresentation _voronoiRepresentation = null;
		public Voronoi _voronoi = null;

		public Zone _zone = null;

		public ZoneStruct() {
			_trees = new ArrayList<PooledTree>();
			_poos = new ArrayList<PooledPoo>();
			_sticks = new ArrayList<PooledStick>();
			_bushes = new ArrayList<PooledBush>();
		}

		public List<PooledTree> trees() {
			return _trees;
		}

		public List<PooledPoo> poos() {
			return _poos;
		}

		public List<PooledStick> sticks() {
			return _sticks;
		}

		public List<PooledBush> bushes() {
			return _bushes;
		}

		public Tree createTree() {
			PooledTree tree = _pooledTreePool.obtain();
			tree._parent = this;

			_trees.add(tree);

			return tree;
		}

		public Poo createPoo() {
			PooledPoo poo = _pooledPooPool.obtain();
			poo._parent = this;

			_poos.add(poo);

			return poo;
		}

		public Stick createStick() {
			PooledStick stick = _pooledStickPool.obtain();
			stick._parent = this;

			_sticks.add(stick);

			return stick;
		}

		public Bush createBush() {
			PooledBush bush = _pooledBushPool.obtain();
			bush._parent = this;

			_bushes.add(bush);

			return bush;
		}

		public Zone zone() {
			return _zone;
		}

		/**
		 * Tree flow shapes are removed before the trees are freed; every actor is taken off the
		 * stage and its object returned to its pool. The lists and Voronoi data are then dropped,
		 * leaving the struct empty for reuse.
		 */
		public void clear() {
			_zone = null;

			for (int i = 0; i < _trees.size(); ++i) {
				PooledTree tree = _trees.get(i);

				_flowFieldProcessor.removeFlowShape(tree.flowShape());

				tree.getActor().remove();
				tree.free();
			}

			for (int i = 0; i < _poos.size(); ++i) {
				PooledPoo poo = _poos.get(i);

				poo.getActor().remove();
				poo.free();
			}

			for (int i = 0; i < _sticks.size(); ++i) {
				PooledStick stick = _sticks.get(i);

				stick.getActor().remove();
				stick.free();
			}
			
			for (int i = 0; i < _bushes.size(); ++i) {
				PooledBush bush = _bushes.get(i);

				bush.getActor().remove();
				bush.free();
			}

			_trees.clear();
			_poos.clear();
			_sticks.clear();
			_bushes.clear();

			_voronoiRepresentation = null;
			_voronoi = null;
		}

		public void destroyPoo(Poo poo) {
		}

		public void destroyStick(Stick stick) {
		}

		public void destroyTree(Tree tree) {
		}
		
		public void destroyBush(Bush bush) {
			
		}
	}

	/**
	 * Holds the global diagram behind a stable reference that both the level and the Voronoi
	 * renderer read.
	 */
	public class VoronoiHolder {
		public Voronoi _globalVoronoi = null;
	}
}
