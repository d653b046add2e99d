/*
 * Abstract base for a dog world object. It builds a Group tree (_main holding _local holding an
 * AnimatedActor) and registers a per-tick simulation action. That action updates the animation and
 * AI state machines, steers movement and pins the dog line to the neck. Steering rotates
 * _moveMainDirection by a random angle scaled down by _movementPrecision, then blends the
 * movement's current direction toward that choice each tick. setTarget and removeTarget pair up to
 * link the target's _focusDog, switch flow following off and on, free cursors and notify
 * listeners. setDogMovement must be called before the first tick or any target change, because
 * those paths use _movement without a null check.
 */
package com.bramelix.game;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.GameConfig;
import com.bramelix.actions.SimpleTimer;
import com.bramelix.assets.Assets;
import com.bramelix.levels.BrameLixLevel;
import com.bramelix.render.AnimatedActor;
import com.bramelix.render.AnimationPack;
import com.bramelix.render.PooledTargetCursor;
import com.bramelix.system.ISimulationAction;
import com.bramelix.system.Level;
import com.bramelix.vectorfield.FlowFieldProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Dog extends ActorWorldObject implements IDog
{
	private FlowFieldProcessor _flowFieldProcessor;

	public AnimationPack _animationPack_idle_enter = null;
	public AnimationPack _animationPack_idle_frame = null;
	public AnimationPack _animationPack_idle_exit = null;

	public AnimationPack _animationPack_eat_enter = null;
	public AnimationPack _animationPack_eat_frame = null;
	public AnimationPack _animationPack_eat_exit = null;

	public AnimationPack _animationPack_pee_enter = null;
	public AnimationPack _animationPack_pee_frame = null;
	public AnimationPack _animationPack_pee_exit = null;

	public AnimationPack _animationPack_poo_enter = null;
	public AnimationPack _animationPack_poo_frame = null;
	public AnimationPack _animationPack_poo_exit = null;

	public AnimationPack _animationPack_search_enter = null;
	public AnimationPack _animationPack_search_frame = null;
	public AnimationPack _animationPack_search_exit = null;

	public AnimationPack _animationPack_walk_enter = null;
	public AnimationPack _animationPack_walk_frame = null;
	public AnimationPack _animationPack_walk_exit = null;

	/**
	 * Both machines receive this dog as owner and start in NONE; the simulation action ticks the
	 * animation machine first and the AI machine second.
	 */
	public StateMachine<Dog, DogAnimationState> _stateMachine_anim = null;
	public StateMachine<Dog, DogState> _stateMachine_ai = null;

	private AnimatedActor _animatedActor = null;
	private Group _main = null;
	private Group _local = null;

	/**
	 * Exclusive activity flags: each make* method sets one of these and clears the other five.
	 */
	public boolean _idle = false;
	public boolean _walk = false;
	public boolean _search = false;
	public boolean _eat = false;
	public boolean _pee = false;
	public boolean _poo = false;
	/**
	 * Per-dog walk tuning values that are public so states and subclasses can read them.
	 */
	public float _walkHeight = 0;
	public float _walkSwing = 0;
	private DogMovement _movement = null;

	////////////////////////////////////////////////
	// Targeting Related
	////////////////////////////////////////////////

	private GameObject _target = null;

	////////////////////////////////////////////////
	// Pee, Poo, (Eat)
	////////////////////////////////////////////////
	public float _minPeeTime = 1f;
	public float _maxPeeTime = 3f;
	public float _peeTime = 0;
	/**
	 * Timer built in the constructor with a 2 second duration and a false flag.
	 */
	protected SimpleTimer _peeTiemer = null;

	// this defines the main walk direction
	public Vector2 _moveMainDirection = new Vector2(1, 0);
	// this defines the spread of dog movement
	public float _moveSpreadAngle = 160;
	/**
	 * Scratch vector returned by generateRandomMoveDirectionVector; its contents change on the
	 * next call.
	 */
	private Vector2 _tmpRandomDirection = new Vector2();

	// method to adjust turning rate
	protected SimpleTimer _directionChangeTimer = null;
	/**
	 * Desired heading, always normalized unless zero; _updateAutoMove blends the movement's
	 * current direction toward it. The _tmp vectors below are reused scratch space so per-tick
	 * math allocates nothing.
	 */
	private Vector2 _moveDirection = new Vector2();
	private Vector2 _tmpCurrentDirection = new Vector2();
	private Vector2 _tmpMoveDirection = new Vector2();
	private Vector2 _tmpAppliedDirection = new Vector2();
	private Vector2 _tmpTargetPos = new Vector2();
	private Vector2 _tmpDogPos = new Vector2();
	private Vector2 _tmpDistance = new Vector2();
	private Vector2 _tmpNeckPos = new Vector2();

	/**
	 * Blend rate per second used by _updateAutoMove, read once from GameConfig when the dog is
	 * built.
	 */
	private float _moveDirectionChangeSpeed = GameConfig.getInstance()._DOG_MOVE_DIRECTION_CHANGE_SPEED;

	// wait timer
	public float _waitTime = 0;

	////////////////////////////////////////////////
	// Movement
	////////////////////////////////////////////////

	// 1=no spread, 0 high spread
	private float _movementPrecision = 0;

	/**
	 * Protected start delay for subclasses.
	 */
	protected float _startTime = 0.5f;

	protected boolean _isEating = false;
	/**
	 * Lower bound on the normed speed while approaching a target inside the find distance, so the
	 * dog slows down but does not crawl.
	 */
	private float _moveSlowDownNormedSpeed = 0.75f;

	////////////////////////////////////////////////
	// Dog Gui Elements and additional Stuff
	////////////////////////////////////////////////

	private float _peeValue = 1f;
	private float _pooValue = 1f;

	////////////////////////////////////////////////
	// Dog Stats
	////////////////////////////////////////////////

	// how long does the dog walk without target
	public float _maxLostTime = 3f;
	// counter for lost events
	public float _lostCounter = 0f;
	// flag indicating if the dog is lost or not
	public boolean _lost = false;

	////////////////////////////////////////////////
	// Pooing
	////////////////////////////////////////////////
	// normed distance below which the random angle contribution is dropped
	private float _findigPooRndAngleClip = 0.2f;
	/**
	 * Optional leash-like line whose pointA is moved to the dog's neck every tick.
	 */
	private DogLine _dogLine = null;

	public abstract String[] getGuiImages();

	/**
	 * Listeners receive onTarget and onTargetLost from setTarget and removeTarget.
	 */
	private List<IDogListener> _listener = null;
	/**
	 * Cursors owned by this dog; they are freed in removeTarget when they point at the lost
	 * target, and all of them are freed in reset.
	 */
	private List<PooledTargetCursor> _targetCursors = null;

	/**
	 * Builds the state machines, lists, actor tree and timers; movement, footage and flow field
	 * are supplied later through setters.
	 */
	public Dog(Level level)
	{
		super(level);

		_stateMachine_anim = new DefaultStateMachine<Dog, DogAnimationState>(this, DogAnimationState.NONE);
		_stateMachine_ai = new DefaultStateMachine<Dog, DogState>(this, DogState.NONE);
		_listener = new ArrayList<Dog.IDogListener>();
		_targetCursors = new ArrayList<PooledTargetCursor>();

		addSimulationAction(new ISimulationAction()
		{

			@Override
			public void simulate(float delta)
			{
				// Re-read every tick so a changed config speed takes effect at once.
				_movement.setMaxSpeed(GameConfig.getInstance()._DOG_MOVE_SPEED);

				_stateMachine_anim.update();
				_stateMachine_ai.update();
				// Steering runs after the AI machine, so a direction or wait set by a state in
				// this tick is used immediately.
				_handleMovement(delta);

				// if there is a dog line, update it per frame
				if (_dogLine != null)
				{
					Vector2 pointA = _dogLine.pointA();

					// The neck point comes from the current animation frame, in the coordinates of
					// _local. It is copied into _tmpNeckPos because localToAscendantCoordinates
					// overwrites the vector it is given.
					Vector2 pos_neck = _animatedActor.GetCurrentImageData("neck");
					Vector2 pos = _local.localToAscendantCoordinates(getActor().getParent(), _tmpNeckPos.set(pos_neck));

					// Anchor sits 2 units below the converted neck position, in the coordinates of
					// the actor's parent.
					pointA.set(pos.x, pos.y - 2);
				}
			}
		});

		// The lost counter starts full, and reset() restores the same value.
		_lostCounter = _maxLostTime;

		_main = new Group();
		_local = new Group();
		_main.addActor(_local);

		_animatedActor = new AnimatedActor();
		_animatedActor._autoSizeAdjustFrame = true;
		_animatedActor._autoUpdatePivot = true;
		_local.addActor(_animatedActor);

		// _main is the actor that positions and sizes the dog; calculateDistanceVector and
		// findNearestItem measure from its bounds.
		setActor(_main);

		_peeTiemer = new SimpleTimer(2f, false);
		// This timer is polled by _handleMovement to decide when a new random heading is picked;
		// applyDirection resets it.
		_directionChangeTimer = new SimpleTimer(2f, true);
	}

	/**
	 * While _waitTime is positive, the countdown runs and no new random heading is chosen.
	 * _updateAutoMove still runs every tick, so the dog keeps turning toward the last heading it
	 * chose.
	 */
	protected void _handleMovement(float delta)
	{

		_waitTime -= delta;
		if (_waitTime <= 0)
		{
			// Clamped so a later applyAutoMovementWait starts from the full time given, not from a
			// negative value left over.
			_waitTime = 0;
			if (_directionChangeTimer.update(delta))
			{
				calculateNewMoveDirection();
			}
		}

		_updateAutoMove(delta);
	}

	public void setDogLine(DogLine dogLine)
	{
		this._dogLine = dogLine;
	}

	public DogLine dogLine()
	{
		return _dogLine;
	}

	/**
	 * Builds all eighteen animation packs from the shared image and joint atlases. Enter and exit
	 * clips play once, and frame clips loop. Each clip has its own frame duration, for example
	 * 0.05 s for the idle transitions and 0.18 s for the walk loop.
	 */
	public void applyFootage(String[] eat_enter, String[] eat_frame, String[] eat_exit, String[] idle_enter,
			String[] idle_frame, String[] idle_exit, String[] pee_enter, String[] pee_frame, String[] pee_exit,
			String[] poo_enter, String[] poo_frame, String[] poo_exit, String[] search_enter, String[] search_frame,
			String[] search_exit, String[] walk_enter, String[] walk_frame, String[] walk_exit)
	{

		_animationPack_eat_enter = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), eat_enter, 0.1f, Animation.PlayMode.NORMAL);
		_animationPack_eat_frame = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), eat_frame, 0.2f, Animation.PlayMode.LOOP);
		_animationPack_eat_exit = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), eat_exit, 0.2f, Animation.PlayMode.NORMAL);

		_animationPack_idle_enter = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), idle_enter, 0.05f, Animation.PlayMode.NORMAL);
		_animationPack_idle_frame = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), idle_frame, 0.3f, Animation.PlayMode.LOOP);
		_animationPack_idle_exit = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), idle_exit, 0.05f, Animation.PlayMode.NORMAL);

		_animationPack_pee_enter = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), pee_enter, 0.2f, Animation.PlayMode.NORMAL);
		_animationPack_pee_frame = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), pee_frame, 0.2f, Animation.PlayMode.LOOP);
		_animationPack_pee_exit = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), pee_exit, 0.2f, Animation.PlayMode.NORMAL);

		_animationPack_poo_enter = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), poo_enter, 0.2f, Animation.PlayMode.NORMAL);
		_animationPack_poo_frame = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), poo_frame, 0.2f, Animation.PlayMode.LOOP);
		_animationPack_poo_exit = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), poo_exit, 0.2f, Animation.PlayMode.NORMAL);

		_animationPack_search_enter = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), search_enter, 0.2f, Animation.PlayMode.NORMAL);
		_animationPack_search_frame = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), search_frame, 0.2f, Animation.PlayMode.LOOP);
		_animationPack_search_exit = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), search_exit, 0.2f, Animation.PlayMode.NORMAL);

		_animationPack_walk_enter = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), walk_enter, 0.2f, Animation.PlayMode.NORMAL);
		_animationPack_walk_frame = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), walk_frame, 0.18f, Animation.PlayMode.LOOP);
		_animationPack_walk_exit = new AnimationPack(Assets.GetInstance().GetImageTextureAtlas(),
				Assets.GetInstance().GetJointAtlas(), walk_exit, 0.2f, Animation.PlayMode.NORMAL);

		// Starts the dog on idle_enter, so the actor has a frame before its size is copied to
		// _main.
		animatedActor().ResetStateTime();
		animatedActor().SetAnimation(_animationPack_idle_enter._anim);
		animatedActor().SetJointAnimation(_animationPack_idle_enter._janim);

		// _main takes the animated actor's size so width- and height-based centre math uses the
		// real sprite bounds.
		_main.setWidth(_animatedActor.getWidth());
		_main.setHeight(_animatedActor.getHeight());
	}

	public AnimatedActor animatedActor()
	{
		return _animatedActor;
	}

	/**
	 * Passing false clears every activity flag; passing true leaves only idle set. The five make*
	 * methods below follow the same pattern.
	 */
	@Override
	public void makeIdle(boolean value)
	{
		_idle = value;
		_walk = false;
		_search = false;
		_eat = false;
		_pee = false;
		_poo = false;
	}

	@Override
	public void makeWalk(boolean value)
	{
		_walk = value;
		_idle = false;
		_search = false;
		_eat = false;
		_pee = false;
		_poo = false;
	}

	@Override
	public void makeSearch(boolean value)
	{
		_search = value;
		_idle = false;
		_walk = false;
		_eat = false;
		_pee = false;
		_poo = false;
	}

	@Override
	public void makeEat(boolean value)
	{
		_eat = value;
		_idle = false;
		_walk = false;
		_search = false;
		_pee = false;
		_poo = false;
	}

	@Override
	public void makePee(boolean value)
	{
		_pee = value;
		_idle = false;
		_walk = false;
		_search = false;
		_eat = false;
		_poo = false;
	}

	@Override
	public void makePoo(boolean value)
	{
		_poo = value;
		_idle = false;
		_walk = false;
		_search = false;
		_eat = false;
		_pee = false;
	}

	public Group local()
	{
		return _local;
	}

	public Actor main()
	{
		return _main;
	}

	public void setFlowFieldProcessor(FlowFieldProcessor flowFieldProcessor)
	{
		this._flowFieldProcessor = flowFieldProcessor;
	}

	public FlowFieldProcessor flowFieldProcessor()
	{
		return _flowFieldProcessor;
	}

	/**
	 * Removes the previous movement from simulation before adding the new one, so only one
	 * movement object is ticked.
	 */
	public void setDogMovement(DogMovement movement)
	{
		if (_movement != null)
		{
			removeSimulationAction(_movement);
		}
		_movement = movement;
		addSimulationAction(_movement);
	}

	public DogMovement movement()
	{
		return _movement;
	}

	/**
	 * Picks a whole-degree angle in the spread, then scales it by (1 - precision). With a spread
	 * of 160 the range is -80..80; a roll of 40 at precision 0.25 gives 0.75 * 40 = 30 degrees. A
	 * precision of 1 always gives 0. An odd spread is truncated by the int cast, so 161 becomes
	 * -80..80.
	 */
	private float getRandomSpread(float precision)
	{
		if (precision < 0)
			precision = 0;
		float clampedPrecision = precision > 1 ? 1 : precision;

		int minAngle = (int) -(_moveSpreadAngle / 2f);
		int maxAngle = (int) (_moveSpreadAngle / 2f);
		int rndAngle = MathUtils.random(minAngle, maxAngle);

		float rndPrecisionAngle = (1 - clampedPrecision) * rndAngle;
		return rndPrecisionAngle;
	}

	/**
	 * Returns the shared _tmpRandomDirection; callers that keep the result must copy it, as
	 * setMoveDirection does.
	 */
	public Vector2 generateRandomMoveDirectionVector(Vector2 baseVector)
	{

		// calculates a random angle based on the movement precision
		float angle = getRandomSpread(_movementPrecision);
		Vector2 newVector = _tmpRandomDirection.set(baseVector);
		newVector.rotate(angle);
		return newVector;
	}

	public Vector2 setMoveDirection(Vector2 dir)
	{
		return setMoveDirection(dir.x, dir.y);
	}

	/**
	 * The result is normalized; with libGDX a zero vector stays zero after nor().
	 */
	public Vector2 setMoveDirection(float x, float y)
	{
		_moveDirection.set(x, y);
		_moveDirection.nor();
		return _moveDirection;
	}

	public Vector2 calculateNewMoveDirection(Vector2 baseVector)
	{
		return setMoveDirection(generateRandomMoveDirectionVector(baseVector));
	}

	public Vector2 calculateNewMoveDirection()
	{
		return calculateNewMoveDirection(_moveMainDirection);
	}

	/**
	 * Moves the current movement direction a fraction of the way toward _moveDirection. With a
	 * speed of 5 and delta 0.016 the fraction is 0.08. The blended vector is passed on without
	 * being normalized here.
	 */
	public void _updateAutoMove(float delta)
	{
		Vector2 currentDirection = _tmpCurrentDirection.set(_movement.direction());
		Vector2 moveDirection = _tmpMoveDirection.set(_moveDirection);
		currentDirection.lerp(moveDirection, _moveDirectionChangeSpeed * delta);
		_movement.setDirection(currentDirection);
	}

	public void applyDirection(Vector2 dir)
	{
		applyDirection(dir.x, dir.y);
	}

	/**
	 * Resetting the timer delays the next random heading from _handleMovement, so the applied
	 * direction is held for a while before it is replaced.
	 */
	public void applyDirection(float dirX, float dirY)
	{
		// reset the timer
		_directionChangeTimer.reset();

		Vector2 moveDir = _tmpAppliedDirection.set(dirX, dirY);

		// move direction
		setMoveDirection(moveDir);
	}

	public void setMovementPrecision(float value)
	{
		this._movementPrecision = value;
		if (_movementPrecision < 0)
			_movementPrecision = 0;
		if (_movementPrecision > 1)
			_movementPrecision = 1;
	}

	public void applyAutoMovementWait(float time)
	{
		_waitTime = time;
	}

	public void setMoveMainDirection(Vector2 dir)
	{
		setMoveMainDirection(dir.x, dir.y);
	}

	public void setMoveMainDirection(float x, float y)
	{
		_moveMainDirection.set(x, y);
		_moveMainDirection.nor();
	}

	public void resetMoveMainDirection()
	{
		setMoveMainDirection(1, 0);
	}

	////////////////////////////////////////////////
	// FindingItem Related
	////////////////////////////////////////////////

	public float updateMoveToTarget(GameObject target)
	{
		// Distance from the dog's bottom centre to the target's centre, in the shared _tmpDistance
		// vector.
		Vector2 diff = calculateDistanceVector(target);

		////////////////////////////////////////////////
		// attract precision
		////////////////////////////////////////////////
		// adjust rnd value based on distance, get closer the closer you move
		// to the object

		float length = diff.len();
		// Normed distance: 1 at the find radius. With a radius of 100 and a distance of 50, norm
		// is 0.5 and precision becomes 0.5.
		float norm = 1f / GameConfig.getInstance()._POO_FIND_DISTANCE * length;

		// very close => full movement precision
		if (norm < _findigPooRndAngleClip)
		{
			// Inside 20 percent of the radius (distance 15 of 100 gives 0.15), norm becomes 0, so
			// precision is 1 and the heading gets no random spread.
			norm = 0;
		}

		float precision = 1 - norm;

		// Beyond the radius, norm is greater than 1 and precision goes negative, which
		// setMovementPrecision clamps to 0 for full spread.
		setMovementPrecision(precision);

		// The main direction is set to the unnormalized diff and then normalized by
		// setMoveMainDirection.
		setMoveMainDirection(diff);

		return norm;
	}

	public Vector2 getDistanceVectorToTarget(boolean centerY)
	{
		return _target != null ? calculateDistanceVector(_target, centerY) : null;
	}

	public Vector2 getDistanceVectorToTarget()
	{
		return getDistanceVectorToTarget(false);
	}

	private Vector2 calculateDistanceVector(GameObject target)
	{
		return calculateDistanceVector(target, false);
	}

	/**
	 * Measures from the dog's bottom centre, or from its true centre when centerY is true. Returns
	 * the shared _tmpDistance, which the next call overwrites.
	 */
	private Vector2 calculateDistanceVector(GameObject target, boolean centerY)
	{

		// get absolute center pos of the target
		Vector2 gameObjectPos = _tmpTargetPos.set(target.getX() + target.getLocalCenterX(), target.getY()
				+ target.getLocalCenterY());

		Actor dogActor = getActor();

		float y = 0;
		if (centerY)
		{
			y = dogActor.getHeight() / 2f;
		}

		Vector2 dogPos = _tmpDogPos.set(dogActor.getX() + dogActor.getWidth() / 2f, dogActor.getY() + y);

		// get the distance vector
		Vector2 diff = _tmpDistance.set(gameObjectPos).sub(dogPos);
		return diff;
	}

	/**
	 * Returns -1 when manipulateMovement reports arrival, and the normed distance otherwise.
	 * Within the clip radius norm is 0, so the product check in manipulateMovement always signals
	 * arrival there.
	 */
	public float moveToTarget(GameObject gameObject)
	{
		float norm = updateMoveToTarget(gameObject);

		float value = manipulateMovement(norm);
		if (value != -1)
		{
			value = norm;
		}

		return value;
	}

	private float manipulateMovement(float norm)
	{
		if (norm >= 1)
		{
			// full speed to reach the target in
			// case it is outside a range of 1
			_movement.setCurrentSpeedNormed(1);

		} else
		{
			// Speed never drops below _moveSlowDownNormedSpeed: at norm 0.5 it is max(0.75, 0.5) =
			// 0.75, and at norm 0.9 it is 0.9.
			_movement.setCurrentSpeedNormed(Math.max(_moveSlowDownNormedSpeed, 1 * norm));

			// This product is the distance in world units.
			if (GameConfig.getInstance()._POO_FIND_DISTANCE * norm < 1.01f)
			{
				// we are very close and we should handle that
				return -1;
			}
		}

		return 0;
	}

	public GameObject target()
	{
		return _target;
	}

	/**
	 * Setting the current target again does nothing. A new target first drops the old one, which
	 * fires onTargetLost and frees its cursors, before onTarget fires for the new one. Passing
	 * null only removes.
	 */
	public void setTarget(GameObject target)
	{
		if (target != _target)
		{
			removeTarget();

			this._target = target;

			if (_target != null)
			{
				// The back-link lets the target know which dog is focused on it; removeTarget
				// clears it.
				_target._focusDog = this;
				__applyDogTargetMovement();

				for (IDogListener listener : _listener)
				{
					listener.onTarget(_target);
				}
			}
		}
	}

	/**
	 * Returns the target that was dropped, or null if there was none. Listeners see onTargetLost
	 * after _target is already null.
	 */
	public GameObject removeTarget()
	{

		if (_target != null)
		{
			GameObject object = _target;
			_target._focusDog = null;
			_target = null;
			__unapplyDogTargetMovement();

			Iterator<PooledTargetCursor> cursorIterator = _targetCursors.iterator();
			while (cursorIterator.hasNext())
			{
				PooledTargetCursor targetCursor = cursorIterator.next();
				if (object == targetCursor.target())
				{
					targetCursor.remove();
					targetCursor.free();
					// freed cursors must not stay in the list, or they get freed again
					cursorIterator.remove();
				}
			}

			for (IDogListener listener : _listener)
			{
				listener.onTargetLost(object);
			}

			return object;
		} else
		{
			return null;
		}
	}

	/**
	 * While a target is set, flow field steering is turned off so the dog follows the target
	 * direction instead.
	 */
	private void __applyDogTargetMovement()
	{
		_movement.disableFlow(true);
	}

	/**
	 * Restores the untargeted state: main direction (1, 0), zero precision (full spread), flow on
	 * and full normed speed.
	 */
	private void __unapplyDogTargetMovement()
	{
		resetMoveMainDirection();
		resetMovementPrecision();
		_movement.disableFlow(false);
		_movement.setCurrentSpeedNormed(1f);
	}

	private void resetMovementPrecision()
	{
		_movementPrecision = 0;
	}

	public boolean hasTarget()
	{
		return _target != null;
	}

	public float getDistanceToTarget()
	{
		return getDistanceToTarget(false);
	}

	/**
	 * Returns -1 when there is no target, and never a negative length otherwise.
	 */
	public float getDistanceToTarget(boolean centerY)
	{
		float len = -1;
		if (_target != null)
		{
			Vector2 diff = calculateDistanceVector(_target, centerY);
			len = diff.len();

		}
		return len;
	}

	public float getNormedDistanceToTarget()
	{
		float distance = getDistanceToTarget();
		// Like updateMoveToTarget's norm but without the clip to 0; stays -1 with no target.
		return distance != -1 ? 1f / GameConfig.getInstance()._POO_FIND_DISTANCE * distance : -1;
	}

	/**
	 * Searches around the dog's centre within the find distance, passing this dog to the level
	 * search. Throws ClassCastException if world() is not a BrameLixLevel.
	 */
	public GameObject findNearestItem()
	{
		// look if there is a nearby item
		BrameLixLevel brameLixLevel = (BrameLixLevel) world();

		Actor dogActor = getActor();
		return brameLixLevel.findNearestItem(dogActor.getX() + dogActor.getWidth() / 2f,
				dogActor.getY() + dogActor.getHeight() / 2f, GameConfig.getInstance()._POO_FIND_DISTANCE, this);
	}

	public void setMoveSpreadAngle(float angle)
	{
		_moveSpreadAngle = angle;
		if (_moveSpreadAngle < 0)
			_moveSpreadAngle = 0;
		if (_moveSpreadAngle > 360)
			_moveSpreadAngle = 360;
	}

	/**
	 * Returns the dog to its initial state for reuse. removeTarget runs before the cursor loop, so
	 * cursors for the target are freed once there and the rest are freed below. Both state
	 * machines go back to NONE.
	 */
	public void reset()
	{
		if (_movement != null) _movement.reset();
		_idle = false;
		_walk = false;
		_search = false;
		_eat = false;
		_pee = false;
		_poo = false;

		_peeValue = 1f;
		_pooValue = 1f;

		removeTarget();

		_peeTime = 0;

		_moveMainDirection.set(1, 0);
		_tmpRandomDirection.set(0, 0);
		_moveDirection.set(0, 0);
		_tmpCurrentDirection.set(0, 0);
		_tmpMoveDirection.set(0, 0);
		_tmpAppliedDirection.set(0, 0);
		_tmpTargetPos.set(0, 0);
		_tmpDogPos.set(0, 0);
		_tmpDistance.set(0, 0);

		_waitTime = 0;

		_isEating = false;

		_lostCounter = _maxLostTime;
		_lost = false;

		_stateMachine_anim.changeState(DogAnimationState.NONE);
		_stateMachine_ai.changeState(DogState.NONE);
		
		for (PooledTargetCursor targetCursor : _targetCursors)
		{
			targetCursor.remove();
			targetCursor.free();
		}
		_targetCursors.clear();

		if (_dogLine != null)
		{
			_dogLine.reset();
		}

	}

	/**
	 * true hides every cursor and the dog line, and false shows them again.
	 */
	public void hideElements(boolean value)
	{
		for (PooledTargetCursor targetCursor : _targetCursors)
		{
			targetCursor.setVisible(!value);
		}

		if (_dogLine != null)
		{
			_dogLine.setVisible(!value);
		}
	}

	/**
	 * Gives 1 when the dog has no target, otherwise the target's own attract value.
	 */
	public float getAttractValue()
	{
		// unattracted
		if (_target == null)
		{
			return 1f;
		}
		// attracted
		else
		{

			return _target._attractValue;
		}
	}

	/**
	 * For example, 0.3 minus 0.5 leaves -0.2, so the target is released and returned.
	 */
	public GameObject decreaseTargetAttraction(float value)
	{
		if (_target != null)
		{
			return setTargetAttraction(_target._attractValue - value);
		}
		return null;
	}

	/**
	 * At or below zero the target is told this dog is unattracted and is then removed; only that
	 * case returns the removed object, and every other case returns null.
	 */
	public GameObject setTargetAttraction(float value)
	{
		if (_target != null)
		{

			// update the target's attract value
			_target._attractValue = value;

			if (_target._attractValue <= 0)
			{
				_target.setDogAsUnattracted(this);
				return removeTarget();
			}
		}
		return null;
	}

	/**
	 * Controllable only when the movement is neither disabled nor movement-disabled.
	 */
	public boolean canBeControlled()
	{
		boolean controlable = false;

		if (!_movement.isDisabled() && !_movement.isMovementDisabled())
		{
			controlable = true;
		}

		return controlable;
	}

	public float getPeeValue()
	{
		return _peeValue;
	}

	public float getPooValue()
	{
		return _pooValue;
	}

	public float movementPrecision()
	{
		return _movementPrecision;
	}
	
	public void addDogListener(IDogListener listener)
	{
		this._listener.add(listener);
	}
	
	public void removeDogListener(IDogListener listener)
	{
		this._listener.remove(listener);
	}
	
	/**
	 * The cursor is bound to this dog and owned by the list, which frees it in removeTarget or
	 * reset.
	 */
	public void addTargetCursor(PooledTargetCursor targetCursor)
	{
		targetCursor.setDog(this);
		this._targetCursors.add(targetCursor);
	}
	
	/**
	 * Callbacks fired by setTarget after the new target is linked, and by removeTarget after the
	 * old target is unlinked.
	 */
	public static interface IDogListener
	{
		public void onTarget(GameObject target);
		public void onTargetLost(GameObject target);
	}

}
