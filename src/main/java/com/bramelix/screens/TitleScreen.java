/*
 * Runs the game's title screen on libGDX: show() builds a scene2d stage holding a scaled, centred
 * group of logo labels, animated faces, a "press to play" row with moving arrows, two score panels
 * read from the save game, and a snow layer. Each render() clears to the background colour, spawns
 * a snowflake when the timer fires, moves and recycles the live flakes, then acts and draws the
 * stage. Input passes through a multiplexer to this screen first and then to the stage. Back or
 * Escape toggles an exit dialog, and a touch while no dialog is open calls the listener's OnStart.
 * setSaveGame must be called before show(), and hide() tears down what show() built so a later
 * show() rebuilds it.
 */
package com.bramelix.screens;

import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bramelix.actions.ArrowAction;
import com.bramelix.actions.SimpleTimer;
import com.bramelix.assets.Assets;
import com.bramelix.game.ScorePanel;
import com.bramelix.render.AnimatedActor;
import com.bramelix.render.ImageActor;
import com.bramelix.render.PooledImageActor;
import com.bramelix.render.PooledImageActorPool;
import com.bramelix.savegame.SaveGame;
import com.bramelix.ui.comps.INoListener;
import com.bramelix.ui.comps.IYesListener;
import com.bramelix.ui.dialogs.ExitDialog;
import com.bramelix.utils.GeoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TitleScreen implements Screen, InputProcessor
{
	/**
	 * Callbacks for leaving the title screen: OnExit comes from the exit dialog's yes button, and
	 * OnStart from a touch while no dialog is open.
	 */
	public interface ITitleScreenListener
	{
		public void OnExit();
		public void OnStart();
	}
	
	/**
	 * Read on every frame as the clear colour, so changing its components takes effect on the next
	 * render.
	 */
	public Color _bgColor = null;
	
	private InputMultiplexer _inputMultiplexer;	
	private SpriteBatch _spriteBatch;
	private Stage _stage;
	private boolean _autoScale = true;
	/**
	 * Set in show() to the larger of the two screen-to-layout ratios, so the 250x170 layout fills
	 * the screen and overflows on one axis rather than leaving bars.
	 */
	private float _scale = 1f;
	private Texture _logo = null;
	private ITitleScreenListener _titleScreenListener = null;
	private App _app = null;
	private HashSet<Integer> _keyDowns = new HashSet<Integer>();
	/**
	 * Non-null exactly while a dialog is attached; keyDown uses it to toggle the dialog and
	 * touchDown uses it to block starting the game.
	 */
	private ExitDialog _exitDialog = null;
	private Group _mainGroup = null;
	private SaveGame _saveGame = null;
	private boolean _enableMusic = true;
	private Music _music = null;
	
	// snow flakes
	private Pool<PooledImageActor> _pooledImageActorPool = null;
	/**
	 * Live snowflakes that handleImageActors moves each frame; a flake leaves this list when it
	 * falls below the stage.
	 */
	private List<PooledImageActor> _imageActors = null;
	private Group _snowGroup = null;
	private SimpleTimer _snowTimer = null;
	
	public TitleScreen()
	{		
		_bgColor = new Color( Color.valueOf( "bce7f1FF" ) );
		
		// Music starts in the constructor, before show(), and loops until dispose() stops it;
		// show() starts it again after hide().
		if( _enableMusic ) {
			// Music starts in the constructor and loops; dispose() only stops it, and show() calls
			// play() again.
			_music = Assets.GetInstance().get( "sounds/jingle_bells_t.ogg" );
			_music.setVolume( 0.9f );
			_music.setLooping( true );
			_music.play();
		}		
		
		// the snow falling down
		final TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
		_pooledImageActorPool = new PooledImageActorPool( 40, "snowflake1", textureAtlas );
		_imageActors = new ArrayList<PooledImageActor>();
		// The interval is .25f * 48f = 12 in the timer's units; createImageActors spawns one flake
		// each time update() reports true.
		_snowTimer = new SimpleTimer( .25f * 48f, true );
	}
	
	@Override
	public void render( final float delta )
	{
		// _stage is null before the first show() and after dispose(), so nothing is drawn then.
		if( _stage != null ) {
			Gdx.gl.glClearColor( _bgColor.r, _bgColor.g, _bgColor.b, _bgColor.a );
			Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );			
			
			if( _app != null ) {
				_app.render( delta );
			}
			
			// Flakes are spawned and moved before the stage acts and draws, so their new positions
			// show on this same frame.
			this.createImageActors( delta );			
			this.handleImageActors( delta );
			
			_stage.act( delta );		
			_stage.draw();
		}
	}

	@Override
	public void resize( final int width, final int height )
	{
		if( _stage != null ) {
			// The third argument recentres the camera, keeping the stage origin at the bottom-left
			// after a resize.
			_stage.getViewport().update( width, height, true );
		}
		if( _app != null ) {
			_app.resize( width, height );
		}
	}

	@Override
	public void show()
	{
		if( _music != null ) {
			_music.play();
		}
		// Layout is sized from the screen at show time; a later resize only updates the viewport
		// and does not rescale mainGroup.
		final float width = Gdx.graphics.getWidth();
		final float height = Gdx.graphics.getHeight();
		final float nativeWidth = 300f - 50f;
		final float nativeHeight = 170f;
		
		if( _autoScale ) {
			final float scaleX = width/nativeWidth;
			final float scaleY = height/nativeHeight;
			// Example at 1280x720: scaleX = 1280/250 = 5.12 and scaleY = 720/170 ≈ 4.24, so _scale
			// = 5.12. The group is then 1280 by 870.4 pixels.
			_scale = Math.max( scaleX, scaleY );
		}
		
		_spriteBatch = new SpriteBatch();
		// World size equals the screen size, so stage coordinates are pixels and all game-unit
		// sizing comes from mainGroup's scale.
		final Viewport viewport = new FillViewport( width, height );
		_stage = new Stage( viewport, _spriteBatch );
		final Group mainGroup = new Group();
		_mainGroup = mainGroup;
		
		mainGroup.setWidth( nativeWidth );
		mainGroup.setHeight( nativeHeight );
		mainGroup.setScale( _scale );
		mainGroup.setX( (width/2f) - (mainGroup.getWidth()*mainGroup.getScaleX())/2f );
		// Centring uses the scaled size; with the 1280x720 example Y = 360 - 870.4/2 = -75.2, so
		// about 75 pixels are cropped at top and bottom.
		mainGroup.setY( (height/2f) - (mainGroup.getHeight()*mainGroup.getScaleY())/2f );
        _stage.addActor( mainGroup );
        
        final TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
        
        final Group group = new Group();
        
        final float eyeHumanMoveSpeed = 0.2f;
               
        final Group group_marlatobias = new Group();
        
        // Looped with 14 "marla1" entries then one "marla2", so the second image appears once per
        // pass through the list.
        final AnimatedActor imageActor_marla = new AnimatedActor( textureAtlas,
        		new String[] { "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla1",
        					   "marla2" },
        		eyeHumanMoveSpeed, 
        		Animation.PlayMode.LOOP );
        imageActor_marla.setTouchable( Touchable.disabled );
        
        final AnimatedActor imageActor_tobias = new AnimatedActor( textureAtlas,
        		new String[] { "tobias1",
        					   "tobias1",
        					   "tobias1", 
        					   "tobias1", 
        					   "tobias1",
        					   "tobias1",
        					   "tobias1", 
        					   "tobias1", 
        					   "tobias1",
        					   "tobias1",
        					   "tobias1",
        					   "tobias1", 
        					   "tobias1", 
        					   "tobias1",
        					   "tobias1",
        					   "tobias1", 
        					   "tobias2" },
        		eyeHumanMoveSpeed,
        		Animation.PlayMode.LOOP );
        // Tobias is placed 4 units left of Marla's right edge, so the two images overlap slightly.
        imageActor_tobias.setX( imageActor_marla.getWidth() - 4f );
        imageActor_tobias.setTouchable( Touchable.disabled );
        
        // The group's width spans from Marla's left edge to Tobias's right edge, counting the
        // 4-unit overlap once.
        group_marlatobias.setWidth( imageActor_tobias.getX() + imageActor_tobias.getWidth() - imageActor_marla.getX() );
        group_marlatobias.setHeight( imageActor_marla.getHeight() );
        group_marlatobias.addActor( imageActor_marla );
        group_marlatobias.addActor( imageActor_tobias );
        
        // 1st label bramelix
        final ImageActor imageActor_label_bramelix = new ImageActor( "label_bramelix", textureAtlas );
        imageActor_label_bramelix.setTouchable( Touchable.disabled );
        
        // 2nd label lp
        final ImageActor imageActor_label_lp = new ImageActor( "label_lostpoo", textureAtlas );
        imageActor_label_lp.setTouchable( Touchable.disabled );
        
        // 3rd label pb1
        final Group group_pb1xmas = new Group();        
        group_pb1xmas.setTouchable( Touchable.disabled );
        
        final float eyeMoveSpeed = 1.5f;
		final ImageActor imageActor_label_pb1xmas = new ImageActor( "poob1xmas", textureAtlas );
        imageActor_label_pb1xmas.setTouchable( Touchable.disabled );
		
		final AnimatedActor imageActor_f = new AnimatedActor( textureAtlas,
				new String[] { "feltonFace1", "feltonFace2" }, 
				eyeMoveSpeed, 
				Animation.PlayMode.LOOP );
        imageActor_f.setTouchable( Touchable.disabled );
		
		final AnimatedActor imageActor_d = new AnimatedActor( textureAtlas,
				new String[] { "dunaFace1", "dunaFace2" },
				eyeMoveSpeed,
				Animation.PlayMode.LOOP );
        imageActor_d.setTouchable( Touchable.disabled );		
		
        group_pb1xmas.addActor( imageActor_label_pb1xmas );
        group_pb1xmas.addActor( imageActor_f );
        group_pb1xmas.addActor( imageActor_d );
        
        final List<Actor> actors_pb1xmas = new ArrayList<Actor>();
        actors_pb1xmas.add( imageActor_f );
        actors_pb1xmas.add( imageActor_label_pb1xmas );
        actors_pb1xmas.add( imageActor_d );
        // The returned value is used as the group's width, with 2 passed as the spacing between
        // the face, title and face images.
        final float baseWidth_pb1xmas = GeoUtil.stackingByX( actors_pb1xmas, 2f );
        group_pb1xmas.setWidth( baseWidth_pb1xmas );
        group_pb1xmas.setHeight( imageActor_f.getHeight() );
        
        // 4th label xe
        final ImageActor imageActor_label_xe = new ImageActor( "label_xmasedition", textureAtlas );
        imageActor_label_xe.setTouchable( Touchable.disabled );
		
        // 5th text marlatobias
        final ImageActor imageActor_label_marlatobias = new ImageActor( "label_marlatobias", textureAtlas );
        imageActor_label_marlatobias.setTouchable( Touchable.disabled );
        
        // 6th group ptp
        final Group group_ptp = new Group();
        group_ptp.setTouchable( Touchable.disabled );
        
        final ImageActor imageActor_label_ptp = new ImageActor( "label_presstoplay", textureAtlas );
        imageActor_label_ptp.setTouchable( Touchable.disabled );
        
        final Group group_label_al = new Group();
        group_label_al.setTouchable( Touchable.disabled );        
        final ImageActor imageActor_label_al = new ImageActor( "label_arrowl", textureAtlas );
        imageActor_label_al.setTouchable( Touchable.disabled );
        group_label_al.addActor( imageActor_label_al );
        group_label_al.setWidth( imageActor_label_al.getWidth() );
        group_label_al.setHeight( imageActor_label_al.getHeight() );
        
        final Group group_label_ar = new Group();
        group_label_ar.setTouchable( Touchable.disabled );
        final ImageActor imageActor_label_ar = new ImageActor( "label_arrowr", textureAtlas );
        imageActor_label_ar.setTouchable( Touchable.disabled );
        group_label_ar.addActor( imageActor_label_ar );
        group_label_ar.setWidth( imageActor_label_ar.getWidth() );
        group_label_ar.setHeight( imageActor_label_ar.getHeight() );
        
        final List<Actor> actors_ptp = new ArrayList<Actor>();
        actors_ptp.add( group_label_al );
        actors_ptp.add( imageActor_label_ptp );
        actors_ptp.add( group_label_ar );
        final float baseWidth_ptp = GeoUtil.stackingByX( actors_ptp, 2f );
        // The arrows and the "press to play" label are laid out in a row and centred vertically;
        // the two returned values size group_ptp.
        final float baseHeight_ptp = GeoUtil.centerActorsByY( actors_ptp );
        
        group_ptp.setWidth( baseWidth_ptp );
        group_ptp.setHeight( baseHeight_ptp );
        group_ptp.addActor( group_label_al );
        group_ptp.addActor( imageActor_label_ptp );
        group_ptp.addActor( group_label_ar );        
        
        // The two arrows get mirrored first arguments (5 and -5), so they move in opposite
        // directions.
        imageActor_label_al.addAction( new ArrowAction( 5f, 0f, 5f ) );
        imageActor_label_ar.addAction( new ArrowAction( -5f, 0f, 5f ) );  
        
        final List<Actor> actors = new ArrayList<Actor>();
        actors.add( imageActor_label_marlatobias );
        actors.add( imageActor_label_bramelix );
        actors.add( imageActor_label_lp );
        actors.add( group_pb1xmas );        
        actors.add( imageActor_label_xe );
        actors.add( group_ptp );        
        // Horizontal centring covers every row except group_marlatobias; that group is lined up
        // afterwards with the name label.
        final float baseWidth = GeoUtil.centerActorsByX( actors );
        
        final List<Actor> actors_stacked = new ArrayList<Actor>();
        actors_stacked.add( group_marlatobias );
        actors_stacked.add( imageActor_label_marlatobias );        
        actors_stacked.add( imageActor_label_bramelix );
        actors_stacked.add( imageActor_label_lp );        
        actors_stacked.add( group_pb1xmas );        
        actors_stacked.add( imageActor_label_xe );
        actors_stacked.add( group_ptp );        
        // Here group_marlatobias is included, so it takes its own row in the vertical stack and
        // the returned total height sizes the group.
        final float baseHeight = GeoUtil.stackingByY( actors_stacked, 2f );
        
        group.setWidth( baseWidth );
        group.setHeight( baseHeight );
                
        // Reads the label's x after the centering pass above, so this line must stay after it;
        // group_marlatobias is left out of that pass and lined up with this label instead.
        group_marlatobias.setX( imageActor_label_marlatobias.getX() );
        
        group.addActor( group_marlatobias );
        group.addActor( imageActor_label_marlatobias );
        group.addActor( imageActor_label_bramelix );
        group.addActor( imageActor_label_lp );
        group.addActor( group_pb1xmas );        
        group.addActor( imageActor_label_xe );
        group.addActor( group_ptp );        
        
        // Centred in mainGroup's unscaled local space; mainGroup's scale then enlarges the whole
        // title block.
        group.setX( mainGroup.getWidth()/2f - group.getWidth()*group.getScaleX()/2f );
        group.setY( mainGroup.getHeight()/2f - group.getHeight()*group.getScaleY()/2f );
             
        mainGroup.addActor( group );
        
        // score labels
        final Color fontColor = Color.valueOf( "eef5f7ff" );
        // Throws if setSaveGame was not called before show(), since _saveGame starts null.
        final int bestMeters = _saveGame.GetSavedIntegerValue( "_bestMeters" );
        // Each panel captures a value read once here, so the scores shown change only when show()
        // runs again.
        final ScorePanel scorePanel = new ScorePanel( "WALKED THE DOG - " ) {
			@Override
			public int meters() {
				return bestMeters;
			}        	
        };
        scorePanel.setScale( 0.2f );
        // Both panels share mainGroup's horizontal centre and sit at y 10 and 5 in layout units,
        // near the bottom of the 170-unit-high area.
        scorePanel.setX( _mainGroup.getWidth()/2f );
        scorePanel.setY( 10f );
        scorePanel.textActor().setColor( fontColor );
        mainGroup.addActor( scorePanel );
        
        final int totalMeters = _saveGame.GetSavedIntegerValue( "_totalMeters" );
        final ScorePanel scorePanel_total = new ScorePanel( "TOTAL WALKED THE DOG - " ) { 
			@Override
			public int meters() {
				return totalMeters;
			}        	
        };
        scorePanel_total.setScale( 0.2f );
        scorePanel_total.setX( _mainGroup.getWidth()/2f );
        scorePanel_total.setY( 5f );
        scorePanel_total.textActor().setColor( fontColor );
        mainGroup.addActor( scorePanel_total );
        
        // Added after the labels and score panels so flakes draw over them; an exit dialog added
        // to mainGroup later draws over the flakes.
        _snowGroup = new Group();
        mainGroup.addActor( _snowGroup );
        
		_inputMultiplexer = new InputMultiplexer();//instance of input multiplexer
		Gdx.input.setInputProcessor( _inputMultiplexer );//set the multiplexer as the input processor
		
		_inputMultiplexer.addProcessor( this );
        // This screen is ahead of the stage, and every handler here returns false, so each event
        // also reaches stage actors such as the exit dialog.
        _inputMultiplexer.addProcessor( _stage );
	}
	
	public void CreateSnowFlake( ) 
	{
		// Pooled actors may carry values from an earlier flake, so every field used by
		// handleImageActors is set again below.
		final PooledImageActor imageActor = _pooledImageActorPool.obtain();
		imageActor.setColor( 1f, 1f, 1f, 1f );
		imageActor.setTouchable( Touchable.disabled );
		imageActor._from_scale = 1.0f;
		
		// Converts the stage's top-left and top-right corners into the snow group's scaled local
		// space, so flakes start at the top of the visible screen across its full width, wider
		// than the 250-unit layout.
		final Vector2 localPosA = _snowGroup.stageToLocalCoordinates( new Vector2( 0, _stage.getHeight() ) );
		final Vector2 localPosB = _snowGroup.stageToLocalCoordinates( new Vector2( _stage.getWidth(), _stage.getHeight() ) );
		final float x = MathUtils.random( localPosA.x, localPosB.x );
		// Subtracts half the scaled width so the random x is the flake's centre.
		imageActor.setX( x - imageActor.getWidth()*imageActor.getScaleX()/2f );
		imageActor.setY( localPosA.y );
		imageActor._maxTime = 2f;
		imageActor._time = imageActor._maxTime;
		// Speeds are in local units; with direction (0, -1) a flake falls 100 units per second,
		// which is 512 pixels per second at scale 5.12.
		imageActor._speedX = 100f;
		imageActor._speedY = 100f;
		imageActor._to_scale = 1f;
		imageActor.setScale( imageActor._from_scale );
		// Start and end colours match and both scales are 1, so the fades in handleImageActors
		// keep each flake opaque white at full size.
		final Color color = Color.WHITE;
		imageActor._from_color.set( color );
		imageActor._to_color.set( color ).a = 1.0f;
		final float dirX = 0f, dirY = -1.0f;
		imageActor._direction.set( dirX, dirY );
		
        _snowGroup.addActor( imageActor );
        _imageActors.add( imageActor );
    }
		
	private void createImageActors( final float delta ) 
	{
    	if( _snowTimer.update( delta ) ) {
    		CreateSnowFlake();
    	}
	}
	
	private void handleImageActors( final float delta ) 
	{
	    // Walks backwards so removing the current flake does not shift any flake still to be
	    // visited.
	    for( int i=_imageActors.size()-1; i>=0; i-- ) {
	    	final PooledImageActor imageActor = _imageActors.get( i );	    	
	    	imageActor._time -= delta;
	    	
	    	final float x = imageActor._direction.x * imageActor._speedX * delta;
	    	final float y = imageActor._direction.y * imageActor._speedY * delta;
	    	
	    	imageActor.setX( imageActor.getX() + x );
	    	imageActor.setY( imageActor.getY() + y );
	    	
	    	// value starts at 1 and falls to 0 after _maxTime seconds; after that it goes
	    	// negative, because _time is never clamped.
	    	final float value = (1.0f/imageActor._maxTime)*imageActor._time;
	    	final Color color = imageActor.getColor();
	    	// Sets the colour to _to_color, then blends it toward _from_color by the eased value.
	    	// At value 1 the result is _from_color, and at value 0 it is _to_color.
	    	color.set( imageActor._to_color ).lerp( imageActor._from_color, Quad.OUT.compute( value ) );
	    	imageActor.setColor( color );
	    	
	    	// Moves linearly from _from_scale at value 1 to _to_scale at value 0.
	    	final float scale = imageActor._from_scale +
	    			(imageActor._to_scale - imageActor._from_scale)*(1.0f - value);
	    	imageActor.setScale( scale );
	    	
	    	// The stage's bottom-left corner is mapped into the snow group's space each frame, so
	    	// the cutoff follows any change to the group transforms.
	    	final Vector2 localPos = _snowGroup.stageToLocalCoordinates( new Vector2( 0f, 0f ) );
	    	// A flake is recycled only once its scaled top edge is below the bottom of the stage,
	    	// so it never vanishes while still partly visible.
	    	if( imageActor.getY() + imageActor.getHeight()*imageActor.getScaleY() < localPos.y ) {
		    	_imageActors.remove( imageActor );
		    	imageActor.remove();
		    	// The flake is taken out of the list and the group before free() is called, so it
		    	// is no longer moved or drawn.
		    	imageActor.free();
	    	}
	    }		
	}

	@Override
	public void hide()
	{
		// dispose() stops the music and releases the stage and batch; show() recreates them, so
		// the screen can be shown again.
		dispose();
		
		if( _app != null ) {
			_app.hide();
		}
	}

	@Override
	public void pause()
	{
		if( _app != null ) {
			_app.pause();
		}		
	}

	@Override
	public void resume()
	{
		if( _app != null ) {
			_app.resume();
		}		
	}

	@Override
	public void dispose()
	{
		if( _logo != null ) {
			_logo.dispose();
		}		
		if( _stage != null ) {
			_stage.dispose();
		}
		if( _spriteBatch != null ) {
			_spriteBatch.dispose();
		}
		if( _music != null ) {
			_music.stop();
		}
		_logo = null;
		// Nulling _stage turns render() and resize() into no-ops until show() runs again.
		_stage = null;
		_spriteBatch = null;
		if( _app != null ) {
			_app.dispose();
			_app = null;
		}
	}

	public void SetTitleScreenListener( final ITitleScreenListener listener ) 
	{
		_titleScreenListener = listener;
	}

	@Override
	public boolean keyDown( final int keycode ) 
	{
		_keyDowns.add( keycode );
		if( keycode == Keys.BACK ||
			keycode == Keys.ESCAPE ) 
		{
			// Passes true only when no dialog is open, so the key toggles the dialog. Returning
			// false lets the stage see the key too.
			showExitMenu( _exitDialog == null );
		}
		return false;
	}

	@Override
	public boolean keyUp( final int keycode ) 
	{
		_keyDowns.remove( keycode );
		return false;
	}

	@Override
	public boolean keyTyped( final char character ) {
		return false;
	}
	
	@Override
	public boolean touchDown( final int screenX, final int screenY, final int pointer, final int button )
	{
		// Any touch starts the game unless the exit dialog is open; the touch still goes on to the
		// stage, where the dialog is shown.
		if( _exitDialog == null ) {
			if( _titleScreenListener != null ) {
				_titleScreenListener.OnStart();
			}
		}
		return false;
	}
	
	@Override
	public boolean touchUp( final int screenX, final int screenY, final int pointer, final int button ) {
		return false;
	}	
	
	@Override
	public boolean touchDragged( final int screenX, final int screenY, final int pointer )
	{
		return false;
	}

	@Override
	public boolean mouseMoved( final int screenX, final int screenY ) {
		return false;
	}

	@Override
	public boolean scrolled( final float amountX, final float amountY ) {
		return false;
	}
	
	public ExitDialog GetExitDialog() 
	{
		return _exitDialog;
	}
	
	public void showExitMenu( final boolean value ) 
	{		
		// true creates a dialog only if none exists, so repeated Back presses never stack dialogs;
		// false detaches and forgets it.
		if( value == true ) {
			if( _exitDialog == null ) {
				final ExitDialog exitDialog = new ExitDialog();
				exitDialog.setScale( 1.0f );
				exitDialog.AddYesListener( new IYesListener() {
					@Override
					public void action() {
						if( _titleScreenListener != null ) {
							_titleScreenListener.OnExit();
						}
					}					
				} );
				exitDialog.AddNoListener( new INoListener() {
					@Override
					public void action() {
						// Closing through showExitMenu clears _exitDialog, which lets touches
						// start the game again.
						showExitMenu( false );
					}					
				} );
				
				// Centred in mainGroup's unscaled local space, with its origin at its centre so
				// any scaling grows it around that point.
				exitDialog.setX( _mainGroup.getWidth()/2f - exitDialog.getWidth()/2f );
				exitDialog.setY( _mainGroup.getHeight()/2f - exitDialog.getHeight()/2f );
				exitDialog.setOrigin( exitDialog.getWidth()/2f, exitDialog.getHeight()/2f );
					
		        _mainGroup.addActor( exitDialog );
		        _exitDialog = exitDialog;
			}
		} else {
			if( _exitDialog != null ) {
				_exitDialog.remove();
				_exitDialog = null;
			}
		}
	}

	/**
	 * Must be called before show(), which reads the best and total metre values from this save
	 * game.
	 */
	public void setSaveGame( final SaveGame saveGame )
	{
		_saveGame = saveGame;
	}
}
