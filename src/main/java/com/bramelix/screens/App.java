/*
 * Hosts one level as a libGDX Screen: the constructor builds the sprite batch, camera,
 * stretch-viewport stage, HUD and achievement system, init() creates a BrameLixLevel, wires input
 * and achievement events and starts its asset load, and render() drives each frame. The level
 * stays stopped and unrendered until its load listener reports OnFinished, which runs it and sends
 * OnLevelLoaded to every IAppListener. HUD callbacks (retry, back, screen press, save reset) and
 * the back flag reach the host only as IAppListener calls. init() must run before render(),
 * pause(), resume() or dispose(), which use the level without a null check, and setSaveGame must
 * come before init() for the level to receive the save game.
 */
package com.bramelix.screens;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bramelix.Achievements;
import com.bramelix.GameConfig;
import com.bramelix.GameWorksResolver;
import com.bramelix.MultiplayerResolver;
import com.bramelix.achievements.Achievement;
import com.bramelix.achievements.AchievementEvent;
import com.bramelix.achievements.AchievementSystem;
import com.bramelix.achievements.AchievementSystem.IAchievementSystemListener;
import com.bramelix.actions.SimpleTimer;
import com.bramelix.assets.Assets;
import com.bramelix.assets.ILoadListener;
import com.bramelix.eventdispatcher.Event;
import com.bramelix.eventdispatcher.EventListener;
import com.bramelix.game.Hud;
import com.bramelix.game.Hud.IHudListener;
import com.bramelix.levels.BrameLixLevel;
import com.bramelix.savegame.SaveGame;
import com.bramelix.system.Level;
import com.bramelix.system.Level.ILevelListener;
import com.bramelix.ui.achievement.AchievementMessageTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class App implements Screen, InputProcessor
{
	/**
	 * Callbacks the host registers through AddAppListener; each event is sent to every registered
	 * listener in the order they were added.
	 */
	public static interface IAppListener
	{
		public void OnReload();
		/**
		 * bFinished is the level's isGameFinished() at the moment render handles the back flag.
		 */
		public void OnBack(boolean bFinished);
		public void OnInvite();
		public void OnMatchmaking();
		public void OnLevelLoaded(Level pLevel);
		public void OnTouch();
		public void OnRetry(Level pLevel);
	};
	
	/**
	 * Holds _mainGroup, which init() fills with the level, and draws through _spriteBatch.
	 */
	public Stage 									_stage  									= null;
	private SpriteBatch 							_spriteBatch							= null;
	private BitmapFont  							_debug_bitmapFont 						= null;
	private SpriteBatch 							_debug_spritebatch 						= null;
	private ShapeRenderer 							_debug_shapeRenderer					= null;
	public OrthographicCamera			 			_camera  								= null;
	
	private InputMultiplexer 						_inputMultiplexer 						= null;
	private boolean 								_enableMusic 							= false;
	private Music									_music									= null;
	private Group  									_mainGroup  							= null;
	/**
	 * Recomputed on every drawn frame from whether the HUD has an exit dialog; while true,
	 * handleGame skips the stage act, debug camera movement and camera handling.
	 */
	private boolean 								_pause 									= false;
	private boolean 								_showPhysicDebug 						= false;
	private boolean 								_showLevelDebug 						= false;
	private boolean 								_showMousePosition 						= false;
	private boolean 								_showRenderStates 						= false;
	private float 									_maxResetTimerTime 						= 2f;
	/**
	 * Countdown in seconds for holding back or escape; keyDown and keyUp set it back to
	 * _maxResetTimerTime.
	 */
	private float									_resetTimer 							= _maxResetTimerTime;
	/**
	 * True from the first keyDown of BACK or ESCAPE until its keyUp.
	 */
	private boolean 								_backKey_pressed 						= false;
	
	
	/**
	 * The level built by init(); null before init() runs.
	 */
	private Level 									_pWorld 								= null;
	/**
	 * Key codes currently held; being a set, a repeated keyDown of the same code keeps one entry
	 * until keyUp removes it.
	 */
	private HashSet<Integer>						_keyDowns								= new HashSet<Integer>();
	/**
	 * Used as a divisor in configCameraByWorld, so it must not be zero.
	 */
	private float									_defaultZoom							= 1f;
	/**
	 * Multiplies the camera size, the level width and the debug projection; at 1 these stay in
	 * screen pixels.
	 */
	private final float 							_unitScale  							= 1f;
	/**
	 * Reused by drawDebug on each frame instead of allocating a new matrix.
	 */
	private Matrix4 								_tmpMatrix4 							= new Matrix4();
	private SimpleTimer 							_backToMenuTimer 						= new SimpleTimer(2.5f);
	private boolean									_enableGameGameOverPanel				= false;
	private boolean 								_end 									= false;
	private int 									_debugDirX  							= 0;
	private int 									_debugDirY 								= 0;
	private Hud 									_hud 									= null;
	private List<IAppListener> 						_appListeners 							= new ArrayList<IAppListener>();
	/**
	 * Screen clear colour; init() replaces it with the level's background colour when that is
	 * non-null.
	 */
	private Color 									_color 									= new Color(0.2f, 0.2f, 0.2f, 1f);
	private AchievementSystem 						_achievementSystem 						= null;
	private GameWorksResolver 						_gameWorksResolver 						= null;
	private MultiplayerResolver 					_multiplayerResolver 					= null;
	public boolean 									_autoRestart 							= false;
	private float 									_autoRestartMaxTime 					= 2;
	private float 									_autoRestartTimer 						= _autoRestartMaxTime;
	private ILoadListener 							_loadListener 							= null;
	/**
	 * Set by triggerBack; once true, render stops drawing the stage and HUD and sends OnBack on
	 * every frame in which the level is loaded. This class never clears it.
	 */
	private boolean 								_back 									= false;
	/**
	 * Stored until init() passes it to the level.
	 */
	private SaveGame 								_saveGame 								= null;
	
	/**
	 * Save-game boolean keys; the values are read and written through the level's save game.
	 */
	public static final String 					GAMEWORKS_ACTIVATED						= "__gameworks";
	public static final String 					FIRST_START								= "__firststart";
	public static final String BEST_RECORD = "bestrecord";
	
	public App()
	{
		this(null, null );
	}
	
	public App(GameWorksResolver gameWorksResolver, MultiplayerResolver multiplayerResolver)
	{
		this(gameWorksResolver, multiplayerResolver, true );
	}
	
	/**
	 * With touch false no multiplexer is created, so this class installs no input processor and
	 * init() wires no input.
	 */
	public App(GameWorksResolver gameWorksResolver, MultiplayerResolver multiplayerResolver, boolean touch )
	{
		_gameWorksResolver = gameWorksResolver;
		_multiplayerResolver = multiplayerResolver;
		_spriteBatch = new SpriteBatch();
		_camera = new OrthographicCamera();
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		// Sized to the current backbuffer, so one world unit starts as one pixel; the stretch
		// viewport fills the window without keeping aspect.
		Viewport viewport = new StretchViewport(screenWidth, screenHeight);
		_stage = new Stage(viewport, _spriteBatch );
		Group gameGroup = new Group();
		gameGroup.setWidth(screenWidth);
		gameGroup.setHeight(screenHeight);
		_mainGroup = gameGroup;
		_stage.addActor( gameGroup );
		if ( touch )
		{
			_inputMultiplexer = new InputMultiplexer();
			Gdx.input.setInputProcessor(_inputMultiplexer);
		}
		
		
		
		_debug_bitmapFont = new BitmapFont();
		_debug_spritebatch = new SpriteBatch();
		_debug_shapeRenderer = new ShapeRenderer();
		_debug_shapeRenderer.setColor( Color.CYAN );
		// Global GL state, affecting every line drawn afterwards, including the debug shapes.
		Gdx.gl.glLineWidth(2);
		// The stage draws through _camera from here on; setToOrtho with false keeps y pointing up.
		viewport.setCamera( _camera );
		float width = screenWidth * _unitScale;
		float height = screenHeight * _unitScale;
		_camera.setToOrtho( false, width, height );
		_hud = new Hud();
		_hud.AddHudListener( new IHudListener() 
		{
			// Listeners get the level before its own _onRetry runs, so they see the state from
			// before the retry.
			@Override
			public void OnRetry()
			{
				_hud.ShowRetryButton(false);
				for ( IAppListener listener : _appListeners )
				{
					listener.OnRetry( _pWorld );
				}
				_pWorld._onRetry(); 
			}
			
			@Override
			public void OnBack()
			{
				triggerBack();
			}

			// Forwards a touch only while the game is not finished; dir and delta are not passed
			// on.
			@Override
			public void OnScreenPressed(int dir, float delta)
			{
				if ( !_pWorld.isGameFinished() )
				{
					for ( IAppListener listener : _appListeners )
					{
						listener.OnTouch();
					}
					
				}
			}

			// Does nothing when the level has no save game; otherwise clears it and asks every
			// listener to reload.
			@Override
			public void OnResetSaveGame()
			{
				SaveGame saveGame = _pWorld.getSaveGame();
				if ( saveGame != null )
				{
					saveGame.Clear();
					for ( IAppListener listener : _appListeners )
					{
						listener.OnReload();
					}
				}
				
			}
		});
		_achievementSystem = new AchievementSystem();
		_achievementSystem.AddAchievementSystemListener( new IAchievementSystemListener() 
		{
			// Each achievement is shown through a non-abortable message task queued on the HUD.
			@Override
			public void OnAchieved(Achievement achievement)
			{
				if ( _hud != null )
				{
					AchievementMessageTask achievementMessageTask = new AchievementMessageTask(achievement);
					achievementMessageTask.SetAbortable(false);
					_hud.AddAchievementMessage( achievementMessageTask );
				}
			}
		});
		// Running as an action of the HUD stage, the achievement system advances whenever that
		// stage acts.
		_hud.getStage().addAction( _achievementSystem );
		if ( _enableMusic )
		{
			_music = Assets.GetInstance().get("sounds/jingle_bells.ogg");		
			_music.setVolume(0.9f);
			_music.setLooping(true);
			_music.play();
			
			System.out.println("PLA");
		}
	}
	
	/**
	 * Returns the larger of the two axis ratios so the native area covers the screen. Example:
	 * native 800x600 on 1920x1080 gives scaleX 2.4 and scaleY 1.8, so 2.4.
	 */
	private float createAutoScale(float originalWidth, float originalHeight)
	{
		float realHeight = Gdx.graphics.getHeight();
		float realWidth = Gdx.graphics.getWidth();
		float scaleX = realWidth / originalWidth;
		float scaleY = realHeight / originalHeight;
		
		return Math.max(scaleX, scaleY);
	}
	
	/**
	 * Stores FIRST_START as true before showing the panel, so the panel appears once per save
	 * game.
	 */
	private void handleShowGameWorksOnFirstStart()
	{
		SaveGame saveGame = _pWorld.getSaveGame();
		boolean firstStartDone = saveGame.GetSavedBooleanValue(FIRST_START);
		if ( !firstStartDone )
		{
			saveGame.SaveBooleanValue( FIRST_START, true );
			showGameWorksStartPanel();
		}
	}
	
	private void initGameWorksOnStart()
	{
		handleShowGameWorksOnFirstStart();
		handleGameWorksAutoAccepted();
	}
	
	/**
	 * Logs in again on start when the save game recorded the feature as activated.
	 */
	private void handleGameWorksAutoAccepted()
	{
		boolean activated = _pWorld.getSaveGame().GetSavedBooleanValue(GAMEWORKS_ACTIVATED);
		if ( activated )
			activateGameWorks(true);
	}
	
	private void showGameWorksStartPanel()
	{
	}
	
	/**
	 * Logs in or out only when a resolver exists, but stores the flag in the save game either way.
	 */
	private void activateGameWorks(boolean value)
	{
		if ( _gameWorksResolver != null )
		{
			if ( value )
				_gameWorksResolver.login();
			else
				_gameWorksResolver.logout();
		}
		_pWorld.getSaveGame().SaveBooleanValue(GAMEWORKS_ACTIVATED, value);
	}
	
	public void init()
	{
		// The level shares the HUD, camera, unit scale and sprite batch with this screen.
		final BrameLixLevel world = new BrameLixLevel( _hud, _camera, _unitScale, _spriteBatch );
		
		// Multiplexer order matters: each event goes to App (which only watches keys and returns
		// false), the gesture detector, then the level, then the HUD stage, until one of them
		// returns true. The multiplexer only exists when the constructor got touch true.
		GestureDetector gestureDetector = new GestureDetector( world );
		if ( _inputMultiplexer != null )
		{
			_inputMultiplexer.addProcessor( this );
			_inputMultiplexer.addProcessor( gestureDetector );
			_inputMultiplexer.addProcessor( world );
			_inputMultiplexer.addProcessor( _hud.stage() );
		}
		
		_pWorld = world;
		_pWorld.setScale( _unitScale );
		_pWorld.addLevelListener(new ILevelListener()
		{
			@Override
			public void onAssetsLoaded()
			{
				
			}
		});
		_pWorld.setSaveGame(_saveGame);
		
		
		// Kept stopped and not rendering until the load listener's OnFinished calls Run and
		// StartRender.
		_pWorld.Stop();
		_pWorld.StopRender();
		
		{
			// Any exception while adding listeners is printed and init() carries on, so
			// achievements below are still registered.
			try
			{
				// Passes name and increment to the resolver; events that are not AchievementEvent,
				// or any event without a resolver, are dropped.
				_pWorld.GetEventDipatcher().addListener(Level.AchievementIncrement, new EventListener()
				{
					@Override
					public void handleEvent(Event e) throws Exception 
					{
						if ( e instanceof AchievementEvent )
						{
							AchievementEvent achievementEvent = (AchievementEvent)e;
							String name = achievementEvent.getAchievementName();
							int increment = achievementEvent.getValue();
							if ( _gameWorksResolver != null )
								_gameWorksResolver.incrementAchievement(name, increment);
						}
					}
				});
				_pWorld.GetEventDipatcher().addListener(Level.AchievementSet, new EventListener()
				{
					@Override
					public void handleEvent(Event e) throws Exception 
					{
						if ( e instanceof AchievementEvent )
						{
							AchievementEvent achievementEvent = (AchievementEvent)e;
							achievementEvent.getAchievementName();
							achievementEvent.getValue();
						}
					}
				});
				// Unlocks by name through the resolver when one exists.
				_pWorld.GetEventDipatcher().addListener(Level.AchievementUnlock, new EventListener()
				{
					@Override
					public void handleEvent(Event e) throws Exception 
					{
						if ( e instanceof AchievementEvent )
						{
							AchievementEvent achievementEvent = (AchievementEvent)e;
							String name = achievementEvent.getAchievementName();
							if ( _gameWorksResolver != null )
								_gameWorksResolver.unlockAchievement(name);
						}
					}
				});
				// The event's name is used as the leaderboard id and its value as the submitted
				// score.
				_pWorld.GetEventDipatcher().addListener( Level.LeaderboardSet, new EventListener()
				{
					@Override
					public void handleEvent(Event e) throws Exception 
					{
						if ( e instanceof AchievementEvent )
						{
							AchievementEvent achievementEvent = (AchievementEvent)e;
							String name = achievementEvent.getAchievementName();
							int value = achievementEvent.getValue();
							if ( _gameWorksResolver != null )
								_gameWorksResolver.submitScoreToLeaderboard( name, value );
						}
					}
				});
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}

			
			// Global achievements are added first, then the level's own; a null array from either
			// source is skipped.
			Achievement[] achievements = Achievements.getGlobalAchiements();
			
			if ( achievements != null )
			{
				for ( Achievement achievement : achievements )
				{
					_achievementSystem.AddAchievement( achievement );
				}
			}
			
			achievements = _pWorld.CreateAchievements();
			if ( achievements != null )
			{
				for ( Achievement achievement : achievements )
				{
					_achievementSystem.AddAchievement( achievement );
				}
			}
			_achievementSystem.update(false);
		}
		
		
		_loadListener = new ILoadListener()
		{
			@Override
			public void OnBegin()
			{
			}
			
			@Override
			public void OnLoading(float percentLoading)
			{
				
			}
			
			// Removes itself and clears the field so it acts once, and runs the level and its
			// rendering before the listeners hear OnLevelLoaded.
			@Override
			public void OnFinished()
			{
				_pWorld.GetLevelAssets().RemoveLoadListener(_loadListener);
				_loadListener = null;
				_pWorld.Run();
				_pWorld.StartRender();
				
				if ( Gdx.app.getType() != ApplicationType.Desktop )
				{
				}
				
				for ( IAppListener listener : _appListeners )
				{
					listener.OnLevelLoaded( _pWorld );
				}
				
				_pWorld.isLoaded();
			}
		};
		_pWorld.GetLevelAssets().AddLoadListener(_loadListener);
		_pWorld.create();
		
		Color backgroundColor = _pWorld.GetBackgroundColor();
		if ( backgroundColor != null )
			_color.set(backgroundColor);
		
		configCameraByWorld(_pWorld);
		
		// Added to the stage's main group, so the level is acted and drawn with the stage.
		_mainGroup.addActor(_pWorld);
	}
	
	/**
	 * With _autoZoom, the camera is as wide as the level and keeps the screen's aspect: level
	 * width 1000 on 1920x1080 gives 1000x562.5. The new zoom is 1 / current zoom / _defaultZoom /
	 * autoScale, where a native size of -1 means autoScale 1. Example: zoom 1 and autoScale 1.5
	 * give 0.667. Because it divides by the current zoom, a second call gives a different result:
	 * zoom 2 becomes 0.5, then 2 again.
	 */
	protected void configCameraByWorld(Level pLevel)
	{
		if ( pLevel._autoZoom )
		{
			float worldWidth = pLevel.getWidth();
			
			float width = worldWidth * _unitScale;
			float realScreenWidth = Gdx.graphics.getWidth();
			float realScreenHeight = Gdx.graphics.getHeight();
			float screenRatio = realScreenWidth / realScreenHeight;
			_camera.setToOrtho( false, width, (1f/screenRatio) * width );
		}
		
		float targetWidth = pLevel.getNativeWidth();
		float targetHeight = pLevel.getNativeHeight();
		float autoScale = 1;
		if ( targetWidth != -1 && targetHeight != -1 )
		{
			autoScale = createAutoScale( targetWidth, targetHeight );
		}
		
		float cameraZoom = pLevel.GetZoom();
		pLevel.SetZoom( 1f / cameraZoom * (1f / _defaultZoom ) * (1f / autoScale) );
	}
	
	public void restart()
	{
		
	}
	
	@Override
	public void show()
	{
		
	}

	/**
	 * Per frame: clear, act the HUD, count the back-key hold, update the game, then draw only
	 * while back has not been triggered.
	 */
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(_color.r, _color.g, _color.b, _color.a);
			
		_hud.act(delta);
		
		handleReset(delta);
		
		handleKeyboard(delta);
		
		handleGame(delta);
		
		
		
		if ( !_back )
		{
			_stage.draw();
		
			// Debug overlays are drawn only on desktop.
			if ( Gdx.app.getType() == ApplicationType.Desktop )
				drawDebug();
			
			// handleGame has already run this frame, so a change here takes effect on the next
			// frame.
			_pause = _hud.exitDialog() != null;
			
			// The exit panel is kept hidden while the level is still loading.
			if ( _pWorld != null && !_pWorld.isLoaded() )
			{
				_hud.ShowExitPanel(false);
			}
			
			_hud.draw(delta);
		}
		
			
		lateUpdate( delta );
		
		// If the level is not loaded yet, no OnBack is sent until it is.
		if ( _back )
		{
			if ( _pWorld != null && _pWorld.isLoaded() )
				for ( IAppListener listener : _appListeners )
				{
					listener.OnBack( _pWorld.isGameFinished() );
				}
		}
	}
	
	private void handleKeyboard(float delta)
	{
		{
			if ( !_keyDowns.contains( Keys.A ) )
			{
				_keyDowns.contains( Keys.LEFT );
			}
		}
	}

	private void lateUpdate(float delta)
	{
		
	}
	
	
	/**
	 * Stage and camera advance only while unpaused, and the camera only once the level is created;
	 * _end drops back to false whenever the game is not finished.
	 */
	private void handleGame(float delta)
	{
		if ( _pWorld.isLoaded() )
		{
		}
		if ( !_pause )
		{
			_stage.act( delta );
			
			handleDebugMove(delta);
			
			if ( _pWorld.isCreated() )
				_pWorld.handleCamera(delta);
		}
		
		
		
		boolean gameFinished = _pWorld.isGameFinished();
			
		if ( !gameFinished )
		{
			_end = false;
		}
	}
	
	/**
	 * D is checked after A and W after S, so when both keys of a pair are held the later one wins.
	 * With the config flag on, the offset moves 80 units per second: delta 0.016 gives 1.28 per
	 * frame. The directions are cleared at the end, so only keys held this frame count.
	 */
	private void handleDebugMove(float delta)
	{
		if ( _keyDowns.contains(Keys.A) )
			_debugDirX = -1;
		if ( _keyDowns.contains(Keys.D) )
			_debugDirX = 1;
		if ( _keyDowns.contains(Keys.S) )
			_debugDirY = -1;
		if ( _keyDowns.contains(Keys.W) )
			_debugDirY = 1;
		
		if ( GameConfig.getInstance().ENABLE_KEYBOARD_MOVEMENT_DEBUG )
		{
			float speed = 80;
			_pWorld._cameraOffsetX += _debugDirX * delta * speed;
			_pWorld._cameraOffsetY += _debugDirY * delta * speed;
		}
			
		
		_debugDirX = 0;
		_debugDirY = 0;
	}
	
	private void handleAutoRestart(float delta)
	{
		if ( _autoRestart )
		{
			_autoRestartTimer -= delta;
			
			if ( _autoRestartTimer <= 0 )
			{
				_autoRestartTimer = _autoRestartMaxTime;
				_hud.notifyRetry();
			}
		}
	}
	
	private void _onFinishedGame()
	{
		float points = _pWorld.getFinalScore();
		
		SaveGame saveGame = _pWorld.getSaveGame();
		if ( saveGame != null )
		{
			float current_points = saveGame.GetSavedFloatValue( "totalpoints" );
			if ( points > current_points )
			{
				saveGame.SaveFloatValue("totalpoints", points);
			}
		}
		
		
		_pWorld.resetSaveGame();

	}
	
	/**
	 * The debug projection is the camera's combined matrix scaled by the unit scale, shifted by
	 * the level's map y offset when nonzero so overlays line up with the map.
	 */
	private void drawDebug()
	{
		_tmpMatrix4.set( _camera.combined );
		_tmpMatrix4.scale( _unitScale, _unitScale, 1 );
		_debug_shapeRenderer.setProjectionMatrix( _tmpMatrix4 );
		_debug_spritebatch.setProjectionMatrix( _tmpMatrix4 );
		_debug_bitmapFont.getData().setScale( _unitScale );
		
		if ( _pWorld != null && _pWorld._mapOffsetY != 0 )
		{
			_tmpMatrix4.translate( 0, _pWorld._mapOffsetY, 0 );
			_debug_shapeRenderer.setProjectionMatrix( _tmpMatrix4 );
			_debug_spritebatch.setProjectionMatrix( _tmpMatrix4 );
		}
		
		if ( _showLevelDebug && _pWorld != null )
		{
			_pWorld.DrawDebug( _debug_shapeRenderer, _debug_bitmapFont, _debug_spritebatch );
		}
		
		if ( _showMousePosition && _pWorld != null )
		{
			Vector2 pos = getLastTouchPosition();
			_debug_spritebatch.begin();
			_debug_bitmapFont.draw( _debug_spritebatch, "pos: " + pos, 30, 30 );
			_debug_spritebatch.end();
		}
		
		if ( _showRenderStates )
		{
			// Statistics read from the main batch, which draws the stage, not from the debug
			// batch.
			int drawCalls = _spriteBatch.renderCalls;
			int numSprites = _spriteBatch.maxSpritesInBatch;
			
			
			_debug_spritebatch.begin();
			_debug_bitmapFont.draw( _debug_spritebatch, "drawCalls: " + drawCalls, 20, 20 );
			_debug_bitmapFont.draw( _debug_spritebatch, "numSprites: " + numSprites, 20, 40 );
			_debug_spritebatch.end();
			
		}
	}
	
	/**
	 * Flips the HUD stage position against the backbuffer height before converting into level
	 * coordinates: y 100 with height 1080 becomes 980.
	 */
	public Vector2 getLastTouchPosition()
	{
		Vector2 stagePos = _hud.getLastTouchPosition_stage();
		float height = Gdx.graphics.getHeight();
		return _pWorld.screenToLocalCoordinates(new Vector2(stagePos.x, height - stagePos.y));
	}
	
	public void start()
	{
		
	}
	
	public void stop()
	{
		
	}
	
	public void step()
	{
		
	}
	
	public void respawn()
	{
		
	}
	
	public Level world()
	{
		return _pWorld;
	}

	@Override
	public void resize(int width, int height)
	{	
		
	}

	/**
	 * Flushes the level's save game when the app is paused or resumed; both require init() to have
	 * run.
	 */
	@Override
	public void pause()
	{
		SaveGame saveGame = _pWorld.getSaveGame();
		if ( saveGame != null )
			saveGame.Flush();
	}

	@Override
	public void resume()
	{
		SaveGame saveGame = _pWorld.getSaveGame();
		if ( saveGame != null )
			saveGame.Flush();
	}
	
	private void flushLevelSaveGame()
	{
		SaveGame saveGame = _pWorld.getSaveGame();
		if ( saveGame != null )
			saveGame.Flush();
	}

	/**
	 * Disposing on hide means this screen cannot be shown again afterwards.
	 */
	@Override
	public void hide()
	{
		dispose();
	}

	@Override
	public void dispose()
	{
		_stage.dispose();
		_spriteBatch.dispose();
		_pWorld.dispose();
		if ( _music != null)
			_music.stop();
		_debug_bitmapFont.dispose();
		_debug_spritebatch.dispose();
		_debug_shapeRenderer.dispose();
	}
	
	/**
	 * Only sets the flag; render acts on it from the next frame on.
	 */
	public void triggerBack()
	{
		_back = true;
	}
	
	private void handleReset(float delta)
	{
		// While back or escape is held, the timer counts down from _maxResetTimerTime (2 s) and is
		// clamped at 0, where the reset dialog opens once per hold. keyUp restores it.
		if ( _backKey_pressed )
		{
			if ( _resetTimer > 0 )
			{
				_resetTimer -= delta;

		        if (_resetTimer <= 0)
		        {
		        	_resetTimer = 0;
		        	_hud.showResetMenu( true );
		        }
			}
		}
	}

	/**
	 * The hold timer starts only on the first press, so key repeats do not restart it. Returning
	 * false lets the gesture detector, level and HUD also see the key.
	 */
	@Override
	public boolean keyDown(int keycode)
	{
		_keyDowns.add( keycode );
		
		if ( keycode == Keys.BACK || keycode == Keys.ESCAPE )
		{
			if ( !_backKey_pressed )
			{
				_backKey_pressed = true;
				_resetTimer = _maxResetTimerTime;
			}
		}
		
		handleDebugKeyDowns();
		
		return false;
	}
	
	/**
	 * Checks the whole held set on each keyDown, so a held number key toggles again when another
	 * key goes down: holding 2 then pressing A flips level debug twice.
	 */
	private void handleDebugKeyDowns()
	{
		if ( _keyDowns.contains(Keys.NUM_1 ) )
			_showPhysicDebug = !_showPhysicDebug;
		
		if ( _keyDowns.contains(Keys.NUM_2 ) )
			_showLevelDebug = !_showLevelDebug;
		
		if ( _keyDowns.contains( Keys.NUM_3 ) )
		{
			// The cast holds because init() always creates a BrameLixLevel.
			BrameLixLevel world = (BrameLixLevel)_pWorld;
			world.enableFlowFieldRenderer( !world.isFlowFieldRendererEnabled() );
		}
		
		if ( _keyDowns.contains( Keys.NUM_4 ) )
		{
			BrameLixLevel world = (BrameLixLevel)_pWorld;
			world.enableDogAnimationTest( !world.isDogAnimationTestEnabled() );
		}
		
		if ( _keyDowns.contains( Keys.NUM_5 ) )
		{
			BrameLixLevel world = (BrameLixLevel)_pWorld;
			world.enableVoronoiRenderer( !world.isVoronoiRendererEnabled() );
		}
		
		if ( _keyDowns.contains( Keys.NUM_6 ) )
		{
			BrameLixLevel world = (BrameLixLevel)_pWorld;
			world.enableZoneRenderer( !world.isZoneRendererEnabled() );
		}
	}

	/**
	 * Clearing the hold flag and timer lets the reset dialog open again on the next hold.
	 */
	@Override
	public boolean keyUp(int keycode)
	{
		_keyDowns.remove( keycode );
		if ( keycode == Keys.BACK || keycode == Keys.ESCAPE )
		{
			_resetTimer = _maxResetTimerTime;
			_backKey_pressed = false;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	/**
	 * Each touch and mouse handler returns false, passing the event on to the next processor.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}
	
	/**
	 * Duplicates are kept, so a listener added twice gets each callback twice; RemoveAppListener
	 * removes one occurrence.
	 */
	public void AddAppListener(IAppListener listener)
	{
		_appListeners.add( listener );
	}
	
	public void RemoveAppListener(IAppListener listener)
	{
		_appListeners.remove(listener);
	}

	public Level getLevel()
	{
		return _pWorld;
	}
	
	/**
	 * Takes effect only if called before init(), which hands it to the level.
	 */
	public void setSaveGame(SaveGame saveGame)
	{
		_saveGame = saveGame;
	}
}
