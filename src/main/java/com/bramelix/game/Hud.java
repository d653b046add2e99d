/*
 * Builds and runs the game's heads-up display on a libGDX Stage. It holds a main group of 800x480
 * virtual units, scaled to fill the screen, and an unscaled foreground group for full-screen
 * layers. Each show/Show method creates its widget once when asked to show and none exists, and
 * removes it and nulls the field when asked to hide. Touches on the overlay go through
 * BaseInputListener, which tells every IHudListener a left/right direction, once on press and then
 * each frame while held. It also advances the achievement tasks. Call act each frame before draw,
 * and dispose when the HUD is no longer needed.
 */
package com.bramelix.game;

import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bramelix.achievements.Achievement;
import com.bramelix.actions.MoveEffect;
import com.bramelix.assets.Assets;
import com.bramelix.render.AnimatedActor;
import com.bramelix.render.CloseWindow;
import com.bramelix.render.PooledAnimatedActor;
import com.bramelix.render.PooledAnimatedActorPool;
import com.bramelix.tasksystem.TaskHandler;
import com.bramelix.ui.Button;
import com.bramelix.ui.TextActor;
import com.bramelix.ui.achievement.AchievementEffect;
import com.bramelix.ui.achievement.AchievementMessageDisplay;
import com.bramelix.ui.achievement.AchievementMessageTask;
import com.bramelix.ui.achievement.Context;
import com.bramelix.ui.comps.INoListener;
import com.bramelix.ui.comps.IYesListener;
import com.bramelix.ui.dialogs.ExitDialog;
import com.bramelix.ui.dialogs.ResetDialog;

import java.util.ArrayList;
import java.util.List;

public class Hud implements  InputProcessor {


	/**
	 * Callbacks the HUD sends out. OnScreenPressed gets -1 for the left half and 1 for the right
	 * half of the touch overlay. Its value is 1.0 on the first press and speed*delta on each later
	 * frame the touch is held.
	 */
	public interface IHudListener {
		public void OnResetSaveGame();
		public void OnRetry();
		public void OnBack();
		public void OnScreenPressed(int dir , float val);
	}
	
	// ---------------------------------------------------
	// Fields
	// ---------------------------------------------------	
	
	private Stage _stage = null;									// der scene stage	
	/**
	 * Children of this group use the 800x480 virtual coordinates; the group's scale and offset map
	 * them onto the screen.
	 */
	private Group _mainGroup = null;								// root gruppe
	private Group _mainForegroundGroup = null;					
	private Group _layer1Group = null;	
	private Group _layer2Group = null;
	
	private boolean _autoScale = true;
	/**
	 * Fill factor computed in the constructor. It is the larger of the two axis ratios, so the
	 * virtual area covers the whole screen and the excess on one axis is cropped.
	 */
	private float _scale = 1.0f;
	
	// retry button...
	private Button _retryButton = null;
	
	/**
	 * Non-null only while a retry slide is in progress. ShowRetryButton ignores show and hide
	 * requests until the effect's OnFinished clears it.
	 */
	private MoveEffect _retryPanelMoveEffect = null;
	private MoveEffect _stagePanelMoveEffect = null;
		
	// touch overlay...
	private Group _touchOverlay = null;				// Input overlay
	private Group _bglay = null;
	private Group _overlay = null;		
	private Group _overlay2 = null;	

	private float _guiMoveDuration = 0.15f;
	private float _gameOverMoveDuration = 0.2f;
	
	private ResetDialog _resetDialog = null;
	
	/**
	 * Last touch-down point, in the unscaled local coordinates of _toucher, where x runs 0..400
	 * and y runs 0..240.
	 */
	private Vector2 _lastTouchPos = new Vector2();	
	
	private AchievementEffect _achievementEffect = null;
	private AchievementMessageDisplay _achievementMessageDisplay = null;
	private Group _achievementLayer = null;
	public TaskHandler<Context> _achievementHandler = null;	
		
	// top Info Text...
	private TextActor _topTextActor = null;
	
	private MoveEffect _gameOverEffect = null;
	
	private CloseWindow _closeWindow = null;
	
	/**
	 * Four slots indexed by the value passed to showDogGui and showDogOverDisplay. Indices outside
	 * 0..3 are clamped into that range.
	 */
	private DogGui[] _dogGuis = null;
	private DogOverDisplay[] _dogOverDisplay = null;
	
	
	/**
	 * Every registered listener gets retry, back, reset-save and screen-press events, in the order
	 * they were added.
	 */
	private List<IHudListener> _hudListener  = null;
	
	/**
	 * The actor that actually receives touches. It is created and removed by
	 * CreateTouchOverlay(boolean) and is null while the overlay is off.
	 */
	private Actor _toucher = null;
	
	
	private BaseInputListener _baseInputListener = null;
	
	// Achievement context...
	private Context _context = null;
	
	private int _tmpCoinCount = 0;
	
	private float _ringFadeOutCounter = 0.0f;
	private float _ringFadeOutSpeed = 2.5f;
	
	private ExitDialog _exitDialog = null;
	
	private int _buttonHeight = 10;
	private int _buttonSideDistance = 10;
	
	private Actor _rectangleActor = null;
	
	private ScorePanel _scorePanel = null;
	private ScorePanel _scorePanel2 = null;
	
	// default tap actor pool...
	private Pool<PooledAnimatedActor> _pooledTapActorPool = null;
	private List<PooledAnimatedActor> _taps = null;
	
	private Vector2 _tmpPos = new Vector2();
	
	/**
	 * Read live by both score panels through their meters() override.
	 */
	public int _meters = 0;
	
	private SpriteBatch _spriteBatch;
	public OrthographicCamera _camera;
	
	// ---------------------------------------------------
	// Constructors
	// ---------------------------------------------------
	
	/**
	 * Konstruktor.
	 */
	public Hud() {	
	
		_context = new Context();
		// The achievement context carries a back-reference to this HUD, so achievement tasks run
		// by _achievementHandler can reach it.
		_context._hud = this;
		
		_hudListener = new ArrayList<IHudListener>();
		
		// All slots start empty, and the show methods rely on null to mean "not shown".
		_dogGuis = new DogGui[4];
		for(int i=0;i<_dogGuis.length;i++) {
			_dogGuis[i] =  null;
		}
		
		_dogOverDisplay = new DogOverDisplay[4];
		for(int i=0;i<_dogOverDisplay.length;i++) {
			_dogOverDisplay[i] =  null;
		}
		
		// ---------------------------------------------------
		// Create the main graphics display
		// ---------------------------------------------------					
		float gameWidth = Gdx.graphics.getWidth();
		float gameHeight = Gdx.graphics.getHeight();		
		
		int screenWidth  = Gdx.app.getGraphics().getWidth();
		int screenHeight = Gdx.app.getGraphics().getHeight();			
				
		float width = 800;
		float height = 480;
		
		if(_autoScale) {	
			float scalex = gameWidth/width;
			float scaley = gameHeight/height;
			
			// For example, on a 1024x768 screen scalex is 1.28 and scaley is 1.6, so _scale is
			// 1.6. The group becomes 1280x768 on screen, x = 512 - 640 = -128, and 128 pixels are
			// cropped on each side.
			_scale = Math.max( scalex, scaley);
			
			
		}
						
		_spriteBatch = new SpriteBatch();
		_camera = new OrthographicCamera(); 
		
		// The world size is the screen size in pixels, so stage coordinates are pixel units. The
		// 800x480 scaling is left to _mainGroup.
		Viewport viewport = new FillViewport(screenWidth, screenHeight);
		viewport.setCamera(_camera);		
		
		_stage = new Stage( viewport, _spriteBatch);		
		_stage.setViewport( viewport );		
		
		// Create the main group that contains all game relevant stuff...
		_mainGroup =  new Group();
		
		// Set the main group's size to the virtual resolution.
		_mainGroup.setWidth( width );
		_mainGroup.setHeight( height );
		
		_mainGroup.setScale( _scale);
		
		// Place the main actor in the center of the stage.
		float x = (gameWidth/2 ) - (_mainGroup.getWidth() * _mainGroup.getScaleX()  / 2);
		// This centers the scaled group. With the 1280x720 example, x = 640 - 640 = 0 and y =
		// 360 - 384 = -24, so 24 pixels are cut off at the top and at the bottom.
		float y = (gameHeight/2 ) - (_mainGroup.getHeight() * _mainGroup.getScaleY() / 2);
		_mainGroup.setX( x );
		_mainGroup.setY( y );				
		
		_stage.addActor( _mainGroup );
		
		// create the overlay for collecting touches
		 _touchOverlay = new Group();
				
		// Added first, so every later layer in _mainGroup draws above the touch area.
		_mainGroup.addActor(_touchOverlay);    	
		// The groups for all normal graphics elements.	
		_bglay = new Group();
		_mainGroup.addActor( _bglay );
		
		_overlay = new Group();
		_mainGroup.addActor( _overlay );
		_overlay2 = new Group();
		_mainGroup.addActor(_overlay2);
		
	
		_pooledTapActorPool = new PooledAnimatedActorPool( 10, 0, 0);
		_taps =  new ArrayList<PooledAnimatedActor>();
		
		// -----------------------------------------
		// _mainForegroundGroup ist NICHT skaliert !
		// -----------------------------------------
		
		_mainForegroundGroup = new Group();
		_stage.addActor(_mainForegroundGroup);
		_layer1Group = new Group();
		_layer2Group = new Group();
		// Achievement messages go into the unscaled foreground layer, under _layer2Group, so they
		// are drawn beneath the bars from showBars.
		_achievementLayer = _layer1Group;
			
		_mainForegroundGroup.addActor( _layer1Group);
		_mainForegroundGroup.addActor( _layer2Group);					
		
		_achievementHandler = new TaskHandler<Context>();
		
		// Turns touch input on at once; this also creates _baseInputListener, which act needs to
		// run held-touch repeats and achievement tasks.
		CreateTouchOverlay( true);
	}				

	/**
	 * Shows two copies of the same panel. The first, tinted one is 2 units right of and 2 below
	 * the second and is drawn beneath it, since the second is added later. Showing again while
	 * they exist does nothing.
	 */
	public void ShowScorePanel(boolean value) {
		if(value) {
			if(_scorePanel == null) {
				 _scorePanel = new ScorePanel("YOU'VE \n WALKED THE DOG \n") {
					@Override
					public int meters() {
						return _meters;
					}
				};
				
				_scorePanel.setX(  _mainGroup.getWidth()/2 + 2);
				_scorePanel.setY(  _mainGroup.getHeight()/2 + 100 - 2 );
				_scorePanel.textActor().setColor( Color.valueOf("e5fbffff") );
				_overlay2.addActor( _scorePanel );
			
				_scorePanel2 = new ScorePanel("YOU'VE \n WALKED THE DOG \n") {
					@Override
					public int meters() {
						return _meters;
					}
				};
				
				_scorePanel2.setX(  _mainGroup.getWidth()/2);
				_scorePanel2.setY(  _mainGroup.getHeight()/2 + 100 );
				_overlay2.addActor( _scorePanel2 );			
			}
		}
		else {
			if(_scorePanel != null) {
				_scorePanel.remove(); _scorePanel = null;
			}
				
			if(_scorePanel2 != null) {
				_scorePanel2.remove(); _scorePanel2 = null;
			}
				
		}
	}
	
	/**
	 * Takes an actor from the pool, resets its timing and colours, adds it to _overlay2 and tracks
	 * it in _taps, so handleTaps can release it once its animation ends. Callers must set its
	 * position.
	 */
	public AnimatedActor createTapActor() {
		
		PooledAnimatedActor tapActor = _pooledTapActorPool.obtain();		
		// A reused actor keeps the animation it was given the first time, so frames are loaded
		// only for actors the pool has just created.
		if(tapActor.GetAnimation() == null) {
			TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
			tapActor.SetAnimation( textureAtlas, 
					new String[] {"hitblue1","hitblue2","hitblue3","hitblue4"}, 
					0.07f, 
					Animation.PlayMode.NORMAL  );
		}
		
		tapActor.setTouchable( Touchable.disabled );
		
		// These values are reset on every obtain because a recycled actor still holds whatever
		// values its previous use left.
		tapActor._maxTime = 0.8f;
		tapActor._time = tapActor._maxTime;
		tapActor._from_color.set(  1, 1, 1, 1);
		tapActor._to_color.set(  1, 1, 1, 1);
		
		_overlay2.addActor(tapActor);
		
		// add to container list...
		_taps.add(tapActor);
		
		return tapActor;
	}
	
	/**
	 * Runs each frame from act. Each tap whose animation is finished is taken out of _taps,
	 * detached from the scene and passed to free().
	 */
	private void handleTaps( float delta) {
		// The loop walks backwards so that removing an entry does not shift the ones not yet
		// visited.
		for (int i =_taps.size()-1 ;i>=0 ;i-- ){
		    PooledAnimatedActor tap = _taps.get(i);
		    if ( tap.IsAnimationFinished()) {
		    	_taps.remove(tap);
		    	tap.remove();
		    	tap.free();
		    }
		}
		
	}
	
	// ---------------------------------------------------
	// Gets / Sets
	// ---------------------------------------------------	
	
	public Actor getTouchOverlay() {
		// Returns the touch-receiving actor, not the _touchOverlay container, and gives null while
		// touch input is off.
		return _toucher;
	}	

	/** 
	 * Aktiviert / deaktiviert den Touch Controller
	 */
	public Actor CreateTouchOverlay(boolean value) {
		
		Actor returnValue = null;
		
		// Returns the new actor only when it is created by this call. It returns null when the
		// overlay already exists and whenever it is being turned off.
		if(value) {
			if ( _toucher == null ) {			
				_toucher = CreateTouchOverlay();		
		
				_touchOverlay.addActor(_toucher);				
				// Turning the overlay off again leaves this listener referenced, so act keeps
				// calling it; a later re-enable replaces it with a fresh one.
				_baseInputListener = new BaseInputListener();
									
				_toucher.addListener( _baseInputListener );				
			
				returnValue = _toucher;
			}
		} 
		else {
			if ( _toucher!= null ) {
				_toucher.remove();
				_toucher = null;
			}
		}
		
		return returnValue;
	}
	
	
	/**
	 * A 400x240 group at scale 2 covers the whole 800x480 virtual area, while its listener works
	 * in the unscaled 400x240 local space.
	 */
	private Group CreateTouchOverlay() {			
		
		Group actor = new Group();		
		actor.setWidth( 400  );
		actor.setHeight( 240  );
		actor.setScale(2.0f);
	
		return actor;
	}
	
	// ---------------------------------------------------
	// Methods
	// ---------------------------------------------------	

	    public void act(float delta) {
    
        	// Finished taps are released first. Held-touch repeats and achievement tasks run next,
        	// before the stage advances its actors.
        	handleTaps(delta);
        	
    		if ( _baseInputListener != null) {
    			_baseInputListener.act(delta);
    		}
    		   				
        	_stage.act(delta);
        }
        
        public void draw(float delta) {
              	         	        
        	// The delta argument is unused because the stage was already advanced in act.
        	_stage.draw();
        }	
        
        public InputProcessor stage() {
                return _stage;
        }

	public void dispose(){
		// The Stage was given an external SpriteBatch and does not dispose it, so the batch is
		// disposed separately.
		_stage.dispose();
		_spriteBatch.dispose();		
	}

	public void OnHit() {
		
		
	}

	/**
	 * Slides the retry button up from below the screen when shown, and slides it down and detaches
	 * it when hidden. The button is returned only when it is created by this call; every other
	 * path returns null.
	 */
	public Button ShowRetryButton( boolean value) {	
		
		float guiDown = -50.0f;
		
		if(value){
			// Creates the button only when none exists and no slide is running, so repeated calls
			// during the animation are ignored.
			if ( _retryButton == null &&  ( _retryPanelMoveEffect == null || ! _retryPanelMoveEffect.IsRunning() ) ) {
				
				_retryButton = new Button( Assets.GetInstance().GetImageTextureAtlas(), "retrybtn","retrybtn");
				_retryButton.setScale( 2.5f );
				
				// The horizontal centring uses the scaled width. The y value uses the unscaled
				// height and sits 70 units below the vertical middle.
				float x = ( _mainGroup.getWidth()/2 - (_retryButton.getWidth() * _retryButton.getScaleX() )/2);
				float y = _mainGroup.getHeight()/2 - _retryButton.getHeight()/2 - 70;
				
				// The slide starts fully below the visible area, at minus the button height plus a
				// further 50 units down.
				_retryPanelMoveEffect = new MoveEffect( new Vector2( x, -_retryButton.getHeight() + guiDown)
				                                    , new Vector2( x, y)
				                                    , _guiMoveDuration,Sine.IN, 0.3f);
				
				_retryPanelMoveEffect.AddMoveEffectListener( new MoveEffect.IMoveEffectListener() {
					
					@Override
					public void OnFinished() {
						// Clearing the effect here reopens the guard, so the button can be hidden
						// afterwards.
						_retryButton.removeAction(_retryPanelMoveEffect);
						_retryPanelMoveEffect = null;
					}
				});

				_retryButton.addAction( _retryPanelMoveEffect);
				_retryPanelMoveEffect.start();
				_overlay.addActor( _retryButton );
				
				_retryButton.AddButtonListener( new Button.IButtonListener() {
					
					@Override
					public void OnPressed(Button button) {}
					@Override
					public void OnDown(Button button) {	} // auf taste
					@Override
					public void OnUp(Button button) { // Wenn taste "freigelassen"
						// A release does nothing while the exit dialog is open.
						if ( _exitDialog  == null) {
							notifyRetry();
						}
					}
					
					
					@Override
					public void OnHold(Button button,float delta) {}
					
				});
								
				return _retryButton;
				
			} 
		}
		else {
			// The button stays in the scene until the slide-out finishes. Only then does
			// OnFinished detach it and null the field.
			if ( _retryButton != null &&  ( _retryPanelMoveEffect == null || ! _retryPanelMoveEffect.IsRunning() ) ) {
				_retryPanelMoveEffect = new MoveEffect( new Vector2( _retryButton.getX(), _retryButton.getY())
													, new Vector2( _retryButton.getX(), -_retryButton.getHeight() + guiDown)																
													, _guiMoveDuration,Sine.IN, 0.3f);
				
				_retryButton.addAction(_retryPanelMoveEffect);	
				_retryPanelMoveEffect.AddMoveEffectListener( new MoveEffect.IMoveEffectListener() {
					
					@Override
					public void OnFinished() {
						_retryButton.removeAction(_retryPanelMoveEffect);
						_retryPanelMoveEffect = null;
						_retryButton.remove();						
						_retryButton = null;						
					}
				});
				_retryPanelMoveEffect.start();
			} 
		
		}				
			
		return null;
	}
	
	public void notifyRetry() {
		for(IHudListener l : _hudListener ) {
			l.OnRetry();
		}
	}
	
	public void notifyBack() {
		for(IHudListener l : _hudListener ) {
			l.OnBack();
		}
	}
	
	public void AddHudListener(IHudListener hudListener) {
		_hudListener.add(hudListener);
	}

	public void RemoveHudListener(IHudListener hudListener) {
		_hudListener.remove(hudListener);
	}
	
	
	/** InputProcessor */
	@Override public boolean keyDown(int keycode) { return false; }
	/**
	 * Every InputProcessor callback returns false, so Hud handles no raw events itself. Touches
	 * reach the HUD through the Stage returned by stage().
	 */
	@Override public boolean keyUp(int keycode) { return false; }
	@Override public boolean keyTyped(char character) {return false; }
	@Override public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false;}
	@Override public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }
	@Override public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }
	@Override public boolean mouseMoved(int screenX, int screenY) { return false; }
	@Override public boolean scrolled(float amountX, float amountY) { return false; }
	///////////////////////////////
	
	public ResetDialog GetResetDialog() {
		return _resetDialog;
	}
	
	/**
	 * The dialog is created lazily, scaled 3x and centred on the main group using its scaled size.
	 */
	public void showResetMenu(boolean value) {
		
		if(value) {
			if(_resetDialog == null) {
			
				ResetDialog resetDialog  = new ResetDialog();	
				
				resetDialog.AddYesListener(new IYesListener() {		
					@Override
					public void action() {		
						// The dialog is closed before the listeners are told to reset, so a
						// listener that reopens the dialog gets a new one.
						showResetMenu(false);		
						for (IHudListener l : _hudListener) {
							l.OnResetSaveGame();
						}
					}
				});
				
				resetDialog.AddNoListener(new INoListener() {
					@Override
					public void action() {
						showResetMenu(false);
					}
				});
						
				resetDialog.setScale(3.0f);
				resetDialog.setX( (_mainGroup.getWidth()/2) - (resetDialog.getWidth()  * resetDialog.getScaleX())/2);
				resetDialog.setY( (_mainGroup.getHeight()/2) - (resetDialog.getHeight() * resetDialog.getScaleY())/2);
				
				// Added to _mainGroup after all the overlays, so it is drawn above them at the
				// time it is added.
				_mainGroup.addActor( resetDialog);			
				
				_resetDialog = resetDialog;
			}
		} 
		else if ( _resetDialog != null ) {
		 	_resetDialog.remove();
		 	_resetDialog = null;
		}
	}

	public Group GetLoadingOverlay() {		
		return _overlay2;
	}	
	
	public AchievementEffect GetAchievementEffect() {
		return _achievementEffect;
	}
	
	public void ShowAchievementMessageDisplay(boolean value) {
		ShowAchievementMessageDisplay(  value, null);
	}
		
	/**
	 * Only one message can be shown at a time. A call with true while one exists is ignored, so
	 * the achievement passed in is dropped. The message removes itself when its effect finishes.
	 */
	public void ShowAchievementMessageDisplay(boolean value, Achievement achievement) {
	
		if( value ) { 
			
			if(_achievementMessageDisplay == null ) {
							  
				TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
				BitmapFont  bitmapFont = Assets.GetInstance().GetBitmapFont();
				_achievementMessageDisplay = new AchievementMessageDisplay( textureAtlas, bitmapFont, achievement );
				_achievementMessageDisplay.setScale(3.0f);
			
				// get the local coord of achievementLayer
				Vector2 v = _achievementLayer.stageToLocalCoordinates( new Vector2( _stage.getWidth() / 2 , 0 )  );
			
				// The display is centred horizontally on the stage's bottom-centre point, using
				// its 3x scaled width, in the achievement layer's coordinates.
				_achievementMessageDisplay.setX( v.x - (_achievementMessageDisplay.getWidth()  * _achievementMessageDisplay.getScaleX())/2);
				_achievementMessageDisplay.setY( v.y  );
				
				
				
				_achievementMessageDisplay.setTouchable( Touchable.disabled );
				
				// now add the achievement effect /////
			
				_achievementEffect =  new AchievementEffect( new Vector2( 0,-50), 0.3f, Sine.OUT, 3.0f);		
				// The effect does not remove the actor itself. Its OnFinished listener hides it
				// and calls this method with false, which detaches it and clears the field.
				_achievementEffect._removeActorOnFinished = false;
				
				_achievementEffect.AddTransitionEffectListener( new AchievementEffect.ITransitionEffectListener() {
					
					@Override		
					public void OnFinished() {			
						_achievementMessageDisplay.setVisible( false );
						ShowAchievementMessageDisplay(false);
					}
				});
			      
				_achievementMessageDisplay.addAction( _achievementEffect );
				_achievementEffect.start( false);
			
			
				// _achievementEffect keeps its reference after the message is gone, so
				// GetAchievementEffect can return an effect that has already finished.
				_achievementLayer.addActor( _achievementMessageDisplay );									
			}
		} 
		else {
			if ( _achievementMessageDisplay != null) {
				_achievementMessageDisplay.remove();
				_achievementMessageDisplay=null;
			}
		}
	}
	
	public Stage getStage() { return _stage; }

	public void AddAchievementMessage(AchievementMessageTask messageDisplayTask) {
	
		// A task already held by the handler is not queued a second time.
		if(! _achievementHandler.ContainsTask( messageDisplayTask ) ) {
			_achievementHandler.AddTask(messageDisplayTask);
		}
	}
	
	public Vector2 getLastTouchPosition_stage() {
		// The overlay must exist, since _toucher is used directly. A copy is converted, so
		// _lastTouchPos stays in local coordinates.
		return _toucher.localToStageCoordinates( new Vector2( _lastTouchPos ) );
	}
	
	/// loading overlay
	public void ShowLoadingProcessText(boolean value)  {
		ShowLoadingProcessText( value, "");
	}
	public void ShowLoadingProcessText(boolean value, String text)  {
	}
	
	///////////////////////////////////
	
	public ExitDialog exitDialog() {
		return _exitDialog;
	}
	
	/**
	 * The Yes button only notifies back listeners and leaves the dialog open; No closes it.
	 * Returns the current dialog, or null after hiding.
	 */
	public ExitDialog ShowExitPanel(boolean value) {	
		
		if(value) {									
			if ( _exitDialog == null ) {				
				
				 ExitDialog exitDialog = new ExitDialog();
				 exitDialog.setScale( 2.0f );
				 exitDialog.AddYesListener( new IYesListener() {
										
					@Override
					public void action() {
						
						notifyBack();
					}
				});
				
				exitDialog.AddNoListener( new INoListener() {					
					@Override
					public void action() {
						ShowExitPanel(false);
					}
				});
				
				
				exitDialog.setX( _mainGroup.getWidth()/2 - exitDialog.getWidth()/2 );
				exitDialog.setY( _mainGroup.getHeight()/2 - exitDialog.getHeight()/2 );
				// The origin is at the centre, so the 2x scale grows the dialog about its centre.
				// That is why centring with the unscaled size still centres it.
				exitDialog.setOrigin( exitDialog.getWidth()/2, exitDialog.getHeight()/2);
				
				_overlay2.addActor( exitDialog );
			
				
				_exitDialog = exitDialog;
			}
		} 
		else {
			if ( _exitDialog  != null) {				
				_exitDialog.remove();
				_exitDialog = null;
			}
		}	

		return _exitDialog;
	}
	
	/**
	 * The text actor is created and placed only on the first call; later calls only replace its
	 * text.
	 */
	public void createTopText( String text) {
		
		if ( _topTextActor == null) {		
			_topTextActor = new TextActor( Assets.GetInstance().GetBitmapFont() );
			_topTextActor.setAlignment( Align.center );
			_topTextActor.setColor( Color.WHITE );
			_topTextActor.setScale(1);			
									
			Vector2 stageCoordinates = new Vector2( _stage.getWidth()/2,0);
			Vector2 screenCoordinates = _stage.stageToScreenCoordinates(stageCoordinates);
			// The stage's bottom-centre point is converted through screen coordinates into
			// _overlay's scaled local space. The text is then raised 20 local units.
			Vector2 localCoordinates = _overlay.screenToLocalCoordinates(screenCoordinates);
			_topTextActor.setX( localCoordinates.x  );
			_topTextActor.setY( localCoordinates.y + 20);
		
			_overlay.addActor(_topTextActor);						
		}
		
		_topTextActor.setText(text);						
	}
	
	public void show(boolean value) {
		// Only the scaled main group is hidden; the foreground layers with achievements and bars
		// stay visible.
		_mainGroup.setVisible(value);
	}	
	
	public Actor rectangleActor() 
	{
		return _rectangleActor;
	}
	
	/**
	 * The bars cover the full stage size in the unscaled top layer, so they draw above every other
	 * HUD element. Returns the current window, or null after hiding.
	 */
	public CloseWindow showBars( boolean value) {
	
		if ( value ) {
			
			if ( _closeWindow == null ) {
				_closeWindow = new CloseWindow( _stage.getWidth (), _stage.getHeight(), 0.6f, Color.valueOf( "222222ff"));
				_closeWindow.setSpeed(7);
				_layer2Group.addActor( _closeWindow);
			}
			
		} 
		else {
			
			if ( _closeWindow != null ) {
				_closeWindow.remove();
				_closeWindow = null;				
			}
			
		}
	
		return _closeWindow;
	}
	
	public CloseWindow closeWindow() {
		return _closeWindow;
	}
	
	public boolean isShowingBars() {
		return _closeWindow != null;
	}
	
	public void barsOut() {
		showBars( false );
	}
	
	public void barsIn() {
		showBars( true );
	}
	
	/*
	attachPos:
	
	 0	 1	
	 3	 2	
	*/
	public DogGui showDogGui(int attachPos, String []images, boolean value) {
		
		// Slots follow the corner layout above: 0 top-left, 1 top-right, 2 bottom-right and 3
		// bottom-left. Out-of-range values are clamped, so for example 7 becomes 3.
		if(attachPos < 0) { attachPos = 0; }
		if(attachPos > (_dogGuis.length-1) ) { attachPos = (_dogGuis.length-1); }
		
		if(value) {
			if ( _dogGuis[attachPos] == null ) {
				DogGui actor = new DogGui( images );
				_dogGuis[attachPos] = actor;
				
				float space = 10.0f;
				
				float scale = 1.75f;
				
				float x=0;
				float y=0;
				
				int screenWidth = Gdx.app.getGraphics().getWidth();
				int screenHeight = Gdx.app.getGraphics().getHeight();	

				// Corners are picked in screen coordinates, where y grows downward, so y = space
				// is the top edge inset by 10 pixels.
				if ( attachPos == 0) {
					x = 0 + space;
					y = 0 + space;
				} else if (attachPos == 1) {
					x = screenWidth - space;
					y = 0 + space;	
				} else if (attachPos == 2) {
					x = screenWidth - space;
					y = screenHeight - space;	
				} else if (attachPos == 3) {
					x = 0 + space;
					y = screenHeight - space;	
				}  								
				
				// The shared temp vector is converted in place and returned by both calls, so pos
				// aliases _tmpPos.
				Vector2 pos = _stage.screenToStageCoordinates( _tmpPos.set( x, y));
				
				// The corner point is converted from screen to stage to _overlay2 local
				// coordinates, so it lines up with the scaled virtual layer.
				pos = _overlay2.stageToLocalCoordinates( pos  );
						
				actor.setScale( scale );
				
				// Top corners move down by the scaled height so the actor hangs below the corner
				// point. Right corners flip scaleX negative so the mirrored actor extends leftward
				// from the right edge.
				if ( attachPos == 0) {
					pos.x -= 0;
					pos.y -= actor.getHeight()* actor.getScaleY();
				} else if (attachPos == 1) {
					actor.setScaleX( -actor.getScaleX());
					pos.y -= actor.getHeight()* actor.getScaleY();						
				} else if (attachPos == 2) {										
					actor.setScaleX( -actor.getScaleX());
					pos.y -=0;
				} else if (attachPos == 3) {					
					pos.x -= 0;
					pos.y -=  0;
				}  								
								
				actor.setX( pos.x );
				actor.setY( pos.y );
				
				_overlay2.addActor(actor);
			}
		}
		else {
			if ( _dogGuis[attachPos] != null ) {
				_dogGuis[attachPos].remove();
				_dogGuis[attachPos] = null;								
			}
		}

		// Returns the slot's current actor, which is null after hiding, or the actor created
		// earlier if it was already shown.
		return _dogGuis[attachPos];
	}
	
	/**
	 * Creates the display not touchable and scaled 1.75x, but leaves its position unset; callers
	 * place it through the returned reference.
	 */
	public DogOverDisplay showDogOverDisplay(int index, boolean value) {		
		
		if(index < 0) { index = 0; }
		if(index > (_dogOverDisplay.length-1) ) { index = (_dogOverDisplay.length-1); }
		
		if(value) {
			if ( _dogOverDisplay[index] == null ) {
				
				DogOverDisplay dogOverDisplay = new DogOverDisplay();
				
				_dogOverDisplay[index] = dogOverDisplay;
				
				dogOverDisplay.setTouchable( Touchable.disabled);

				float scale = 1.75f;				
									
				dogOverDisplay.setScale( scale );				
				_overlay.addActor(dogOverDisplay);
			}
		}
		else {
			if ( _dogOverDisplay[index] != null ) {
				_dogOverDisplay[index].remove();
				_dogOverDisplay[index] = null;								
			}
		}

		return _dogOverDisplay[index];
	}
		

	// ---------------------------------------------------
    // Nested Classes
    // ---------------------------------------------------		

	public  class BaseInputListener extends InputListener {		
		
		/**
		 * _maxTime is the hold time before repeats begin, _speed scales the per-frame value, and
		 * _lastTouchDir is the direction from the latest touch-down.
		 */
		private float _maxTime = 0.05f;
		private float _timer = _maxTime;
		private float _speed = 8;
		private int _lastTouchDir = 0;
		private boolean _tochDown = false;
		
		/**
		 * While a touch is held, the timer counts down from 0.05 s. It is clamped at 0, so once it
		 * expires every later frame sends a repeat until touchUp resets it. At 60 fps, repeats
		 * start after about three frames and each sends 8 * 0.0167, about 0.13.
		 */
		public void act(float delta) {
			
			if( _tochDown ) {				
				_timer -= delta;
				if(_timer < 0) _timer = 0;
			
				if(_timer <= 0) {
					for(IHudListener listener : _hudListener) {
						listener.OnScreenPressed(_lastTouchDir, _speed * delta);
					}
				}						
			}
							
			// Achievement tasks advance here on every frame, whether or not a touch is held.
			_achievementHandler.OnFrame( _context, delta);
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			
			// x and y arrive in _toucher's local space, because the listener is attached to that
			// actor.
			_lastTouchPos.set(x, y);	
			
			_tochDown = true;
			
			int dir = GetTouchDirection(x);						
			_lastTouchDir = dir;				
		
			for(IHudListener listener : _hudListener) {
				listener.OnScreenPressed(dir, 1.0f);
			}
			// Returning true makes the stage keep sending this pointer's later events, including
			// touchUp, to this listener.
			return true;
		}
		
		private int GetTouchDirection(float x) {
		    // The unscaled width is 400, matching the local x range. A touch at virtual x 300
		    // arrives as local x 150, which is below 200, so the direction is -1.
		    float overlayWidth = _toucher.getWidth();
		    float halfOverlayWidth = overlayWidth / 2;
		    int rotationDirection = (x < halfOverlayWidth) ? -1 : 1;
		    return rotationDirection;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {	
			
			
			_tochDown = false;
			// The delay is reset here rather than in touchDown, so every new hold waits the full
			// 0.05 s again before repeating.
			_timer = _maxTime;
		}
		
		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			return false;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
		}		
	}
   
}
