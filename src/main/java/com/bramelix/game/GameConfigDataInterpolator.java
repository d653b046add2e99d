/*
 * Blends two GameConfigData values field by field and writes the result into one reused instance,
 * so no new object is allocated per call. Integer fields are interpolated as floats and then cast,
 * which truncates toward zero, while float fields keep the exact blend. Every call returns the
 * same scratch object and overwrites it. A caller that needs a result to outlive the next lerp has
 * to copy it first, and two overlapping users would overwrite each other's values.
 */
package com.bramelix.game;

import com.badlogic.gdx.math.MathUtils;
import com.bramelix.keysystem.IInterpolator;

public class GameConfigDataInterpolator implements IInterpolator<GameConfigData> {

	/**
	 * Scratch object handed back from every lerp call; its contents change whenever lerp runs
	 * again.
	 */
	private GameConfigData _tmpGameConfigData = new GameConfigData();

	/**
	 * MathUtils.lerp computes from + (to - from) * value and does not clamp value, so a value
	 * outside 0..1 extrapolates past either end.
	 */
	@Override
	public GameConfigData lerp(GameConfigData from, GameConfigData to, float value) 
	{
		// Example: from 2, to 5, value 0.5 blends to 3.5, and the int cast stores 3; a blend of
		// -3.5 would store -3.
		_tmpGameConfigData._MIN_ITEM_DROP = (int)MathUtils.lerp(from._MIN_ITEM_DROP, to._MIN_ITEM_DROP, value);
		_tmpGameConfigData._MAX_ITEM_DROP = (int)MathUtils.lerp(from._MAX_ITEM_DROP, to._MAX_ITEM_DROP, value);
		
		_tmpGameConfigData._MIN_START_AREA = (int)MathUtils.lerp(from._MIN_START_AREA, to._MIN_START_AREA, value);
		_tmpGameConfigData._MAX_START_AREA = (int)MathUtils.lerp(from._MAX_START_AREA, to._MAX_START_AREA, value);
		
		_tmpGameConfigData._MIN_NATUR_PER_ZONE = (int)MathUtils.lerp(from._MIN_NATUR_PER_ZONE, to._MIN_NATUR_PER_ZONE, value);
		_tmpGameConfigData._MAX_NATUR_PER_ZONE = (int)MathUtils.lerp(from._MAX_NATUR_PER_ZONE, to._MAX_NATUR_PER_ZONE, value);
		
		_tmpGameConfigData._MIN_VISION_SIZE = (int)MathUtils.lerp(from._MIN_VISION_SIZE, to._MIN_VISION_SIZE, value);
		_tmpGameConfigData._MAX_VISION_SIZE = (int)MathUtils.lerp(from._MAX_VISION_SIZE, to._MAX_VISION_SIZE, value);
		
		_tmpGameConfigData._ZONE_DIMENSION = (int)MathUtils.lerp(from._ZONE_DIMENSION, to._ZONE_DIMENSION, value);
		
		// Fields without a cast, starting with _ZOOM, are floats and keep the fractional part of
		// the blend.
		_tmpGameConfigData._ZOOM = MathUtils.lerp(from._ZOOM, to._ZOOM, value);
		
		_tmpGameConfigData._POO_DROP_CHANCE = (int)MathUtils.lerp(from._POO_DROP_CHANCE, to._POO_DROP_CHANCE, value);
		_tmpGameConfigData._STICK_DROP_CHANCE = (int)MathUtils.lerp(from._STICK_DROP_CHANCE, to._STICK_DROP_CHANCE, value);
		_tmpGameConfigData._TREE_DROP_CHANCE = (int)MathUtils.lerp(from._TREE_DROP_CHANCE, to._TREE_DROP_CHANCE, value);
		_tmpGameConfigData._BUSH_DROP_CHANCE = (int)MathUtils.lerp(from._BUSH_DROP_CHANCE, to._BUSH_DROP_CHANCE, value);
		
		_tmpGameConfigData._DOG_SPREAD_ANGLE = (int)MathUtils.lerp(from._DOG_SPREAD_ANGLE, to._DOG_SPREAD_ANGLE, value);
		_tmpGameConfigData._DOG_OVER_FORWARD_SPEED = MathUtils.lerp(from._DOG_OVER_FORWARD_SPEED, to._DOG_OVER_FORWARD_SPEED, value);
		_tmpGameConfigData._BASE_DOG_PUSH_MOVE_WAIT_TIME = MathUtils.lerp(from._BASE_DOG_PUSH_MOVE_WAIT_TIME, to._BASE_DOG_PUSH_MOVE_WAIT_TIME, value);
		_tmpGameConfigData._CLAMP_DOG_PUSH_MOVE_WAIT_TIME = MathUtils.lerp(from._CLAMP_DOG_PUSH_MOVE_WAIT_TIME, to._CLAMP_DOG_PUSH_MOVE_WAIT_TIME, value);
		_tmpGameConfigData._ADD_DOG_PUSH_MOVE_WAIT_TIME = MathUtils.lerp(from._ADD_DOG_PUSH_MOVE_WAIT_TIME, to._ADD_DOG_PUSH_MOVE_WAIT_TIME, value);
		
		_tmpGameConfigData._AUTO_CAMERA_MOVE_SPEED = MathUtils.lerp(from._AUTO_CAMERA_MOVE_SPEED, to._AUTO_CAMERA_MOVE_SPEED, value);
		_tmpGameConfigData._POO_FIND_DISTANCE = MathUtils.lerp(from._POO_FIND_DISTANCE, to._POO_FIND_DISTANCE, value);
		_tmpGameConfigData._DOG_MOVE_DIRECTION_CHANGE_SPEED = MathUtils.lerp(from._DOG_MOVE_DIRECTION_CHANGE_SPEED, to._DOG_MOVE_DIRECTION_CHANGE_SPEED, value);
		_tmpGameConfigData._DOG_MOVE_SPEED = MathUtils.lerp(from._DOG_MOVE_SPEED, to._DOG_MOVE_SPEED, value);
		_tmpGameConfigData._MAX_LEVEL_PROGRESS = MathUtils.lerp(from._MAX_LEVEL_PROGRESS, to._MAX_LEVEL_PROGRESS, value);
		
		_tmpGameConfigData._TOUCH_HOLD_ATTRACTION = MathUtils.lerp(from._TOUCH_HOLD_ATTRACTION, to._TOUCH_HOLD_ATTRACTION, value);
		_tmpGameConfigData._TOUCH_SWING_ATTRACTION = MathUtils.lerp(from._TOUCH_SWING_ATTRACTION, to._TOUCH_SWING_ATTRACTION, value);
		
		// The returned object is the shared scratch instance, not a copy.
		return _tmpGameConfigData;
	}
}
