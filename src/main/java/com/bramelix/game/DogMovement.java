/*
 * Moves a dog one step per simulate call by blending a user direction with the dog's flow-field
 * vector. handleMovement weights the unit direction by _weight and the flow by 1 - _weight, and
 * drops either term when its disable flag is set. It normalizes the sum, scales it by _maxSpeed
 * times _currentSpeedNormed, and adds it to the dog's position. disable stops the whole step;
 * reset restores the flags, vectors and speed factor but keeps _maxSpeed and _weight.
 */
package com.bramelix.game;

import com.badlogic.gdx.math.Vector2;
import com.bramelix.system.ISimulationAction;

public class DogMovement implements ISimulationAction
{
	// Dog
	private Dog _dog = null;

	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();
	private Vector2 _tmpVec2 = new Vector2();
	private Vector2 _tmpVec3 = new Vector2();

	// The main velocity
	private Vector2 _velocity = new Vector2();
	private float _maxSpeed = 1f;
	private float _currentSpeedNormed = 1f;

	// Weight of the user defined direction against the flow field
	private float _weight = 0.5f;

	// User defined move direction
	private Vector2 _direction = new Vector2();

	private boolean _disableFlow = false;
	private boolean _disable = false;
	private boolean _disableMovement = false;

	public DogMovement(Dog dog)
	{
		_dog = dog;
	}

	public void setDirection(Vector2 pos)
	{
		setDirection(pos.x, pos.y);
	}

	public void setDirection(float x, float y)
	{
		_direction.set(x, y);
		// The direction is stored as a unit vector. A zero input stays zero, which removes the
		// direction term.
		_direction.nor();
	}

	@Override
	public void simulate(float delta)
	{
		if (_disable == false)
		{
			handleMovement(delta);
		}
	}

	public void setWeight(float weight)
	{
		_weight = weight;
		// in case of weight is less than zero, then use only the flowfield vector
		if (_weight < 0) _weight = 0;
		if (_weight > 1f) _weight = 1f;
	}

	private void handleMovement(float delta)
	{
		_velocity.set(0, 0);

		Vector2 flow = _tmpVec1.set (_dog.flowFieldProcessor().getResult(_dog.position()) );
		Vector2 dir = _tmpVec2.set(_direction);

		// Example: _weight 0.25, direction (1, 0) and flow (0, 1) give (0.25, 0.75), which
		// normalizes to about (0.32, 0.95).
		dir.scl(_weight);
		flow.scl(1f-_weight);

		if (_disableMovement == false)
		{
			_velocity.add(dir);
		}
		if (_disableFlow == false)
		{
			_velocity.add(flow);
		}
		// Normalizing discards the blended length, so each step is exactly speed long. If the sum
		// is zero, the dog does not move.
		_velocity.nor();

		float speed = _maxSpeed * _currentSpeedNormed;
		// The step is not multiplied by delta, so speed is distance per simulate call.
		_velocity.scl(speed);

		Vector2 pos = _tmpVec0.set(_dog.position());
		pos.add(_velocity);
		_dog.setPosition(pos);
	}

	public void disableFlow(boolean value)
	{
		_disableFlow = value;
	}

	public Vector2 direction()
	{
		return _direction;
	}

	public void disable(boolean value)
	{
		_disable = value;
	}

	public void disableMovement(boolean value)
	{
		_disableMovement = value;
	}

	public void setMaxSpeed(float value)
	{
		_maxSpeed = value;
	}

	public float speed()
	{
		return _currentSpeedNormed * _maxSpeed;
	}

	public float currentSpeedNormed()
	{
		return _currentSpeedNormed;
	}

	public void setCurrentSpeedNormed(float value)
	{
		_currentSpeedNormed = value;
		// Only negative values are clamped. Values above 1 push the speed past _maxSpeed.
		if (_currentSpeedNormed < 0) _currentSpeedNormed = 0;
	}

	public void reset()
	{
		_tmpVec0.set(0f, 0f);
		_tmpVec1.set(0f, 0f);
		_tmpVec2.set(0f, 0f);
		_tmpVec3.set(0f, 0f);

		_velocity.set(0f, 0f);
		_currentSpeedNormed = 1f;

		_direction.set(0f, 0f);

		_disableFlow = false;
		_disable = false;
		_disableMovement = false;
	}

	public boolean isMovementDisabled()
	{
		return _disableMovement;
	}

	public boolean isDisabled()
	{
		return _disable;
	}
}
