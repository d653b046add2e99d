/*
 * Runs as a scene2d Action that moves something along a Path<Vector2>. Each act adds speed times
 * delta to an internal time. transformTime maps that time onto the path parameter according to the
 * play mode. The path's point at that parameter goes to the PositionProxy. When a normal mode is
 * set, a perpendicular of the local direction is sent to the proxy as well. act always returns
 * false, so the action never finishes on its own.
 */
package com.bramelix.pathes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

public class PathMover extends Action
{
	private Path<Vector2> _path = null;
	private float _time = 0.0f;
	/**
	 * Path parameter gained per second; at 0.1 a NORMAL run from 0 to 1 takes ten seconds.
	 */
	private float _speed = 0.1f;
	private boolean _lengthDriven = false;

	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();

	private PositionProxy _posProxy = null;
	private PlayMode _playMode = PlayMode.NORMAL;
	private NormalMode _normalMode = NormalMode.NONE;
	
	
	public enum PlayMode 
	{
		NORMAL,
		REVERSED,
		LOOP,
		LOOP_REVERSED,
		LOOP_PINGPONG,
		LOOP_RANDOM
	}
	
	public enum NormalMode
	{
		NONE,
		NORMAL,
		REVERSED,
		NORMAL_SINGLE,
		REVERSED_SINGLE
	}
	
	public interface PositionProxy
	{
		void setPosition(Vector2 destination);
		void setNormal(Vector2 destination);
	}
	
	public PathMover(PositionProxy posProxy, Path<Vector2> path)
	{
		_path = path;
		_posProxy = posProxy;
	}
	
	public boolean act(float delta)
	{
		setTime(_time + _speed * delta);
		float transformedTime = transformTime(_time);
		
		
		if(_posProxy != null)
		{
			Vector2 pos = _path.valueAt(_tmpVec0, transformedTime);
			_posProxy.setPosition(pos);
			if(_normalMode != NormalMode.NONE)
			{
				// The direction is estimated from a second sample a tiny step later. Turning it to
				// (y, -x) gives a perpendicular of the same length as that small difference.
				float nextTime = _time + 0.0001f;
				float nextTransformedTime = transformTime(nextTime);
				Vector2 nextPos = _path.valueAt(_tmpVec1, nextTransformedTime);
				Vector2 diff = nextPos.sub(pos);
				diff.set(diff.y, -diff.x);
				if(_normalMode == NormalMode.NORMAL)
				{
					_posProxy.setNormal(diff);
				}
				else if(_normalMode == NormalMode.REVERSED)
				{
					diff.scl(-1f);
					_posProxy.setNormal(diff);
				}
				else if(_normalMode == NormalMode.NORMAL_SINGLE)
				{
					if(_playMode == PlayMode.LOOP_PINGPONG)
					{
						// In ping-pong the odd passes run the path backwards and so reverse the
						// direction. Flipping again during those passes keeps the normal on the
						// same side of the path.
						if(_time % 2f >= 1f)
							diff.scl(-1f);
						_posProxy.setNormal(diff);
					}
					else
					{
						_posProxy.setNormal(diff);
					}
				}
				else if(_normalMode == NormalMode.REVERSED_SINGLE)
				{
					if(_playMode == PlayMode.LOOP_PINGPONG)
					{
						if(_time % 2f >= 1f)
							diff.scl(-1f);
						diff.scl(-1f);
						_posProxy.setNormal(diff);
					}
					else
					{
						diff.scl(-1f);
						_posProxy.setNormal(diff);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Maps raw time onto a parameter in 0 to 1. REVERSED turns 0.25 into 0.75. LOOP turns 2.3 into
	 * 0.3. LOOP_PINGPONG turns 1.3 into 0.7, running back down over each odd second. LOOP_RANDOM
	 * ignores time and picks a fresh random parameter on every call.
	 */
	private float transformTime(float time)
	{
		switch(_playMode)
		{
		case NORMAL:
			time = Math.min(1f, time);
			break;
		case REVERSED:
			time = Math.max(1f-time, 0f);
			break;
		case LOOP:
			time = time % 1f;
			break;
		case LOOP_REVERSED:
			time = time % 1f;
			time = 1f - time;
			break;
		case LOOP_PINGPONG:
			time = time % 2f;
			if(time >= 1f) time = 2f - 1f - (time - 1f);
			break;
		case LOOP_RANDOM:
			time = MathUtils.random(1f);
			break;
		}
		return time;
	}
	
	public void setSpeed(float value)
	{
		_speed = value;
	}
	
	public void setPlayMode(PlayMode value)
	{
		_playMode = value;
	}
	
	public void setNormalMode(NormalMode value)
	{
		_normalMode = value;
	}
	
	public void setTime(float value)
	{
		_time = value;
	}
	
	public void resetTime()
	{
		_time = 0.0f;
	}
}
