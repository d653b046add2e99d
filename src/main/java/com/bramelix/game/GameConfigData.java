/*
 * Holds the game's tunable settings as public mutable fields with built-in defaults. set copies
 * every field from another instance, so one config object can take over another's values in place.
 * Nothing here checks ranges or that each minimum stays at or below its maximum, so whoever fills
 * these fields must keep the min/max pairs consistent.
 */
package com.bramelix.game;

public class GameConfigData {

    public boolean ENABLE_KEYBOARD_MOVEMENT_DEBUG = false;

    public boolean _USE_RANDOM_ITEM_DROP = true;

    /**
     * Kept as given: a minimum above its maximum, e.g. 7 and 6, would be stored and copied
     * unchanged.
     */
    public int _MIN_ITEM_DROP = 3;
    public int _MAX_ITEM_DROP = 6;

    /**
     * The default start area runs from -10000 to 10000, a span of 20000.
     */
    public int _MIN_START_AREA = -10000;
    public int _MAX_START_AREA = 10000;
    public int _MIN_NATUR_PER_ZONE = 6;
    public int _MAX_NATUR_PER_ZONE = 10;

    public int _MIN_VISION_SIZE = 100;
    public int _MAX_VISION_SIZE = 160;

    public int _ZONE_DIMENSION = 250;

    public float _ZOOM = 1.0f;

    /**
     * The four drop chances are independent integers; the defaults give poo and tree 100 and stick
     * and bush 0, and nothing ties them to a common total.
     */
    public int _POO_DROP_CHANCE = 100;
    public int _STICK_DROP_CHANCE = 0;

    public int _TREE_DROP_CHANCE = 100;
    public int _BUSH_DROP_CHANCE = 0;

    public int _DOG_SPREAD_ANGLE = 100; // in Degree

    public float _DOG_OVER_FORWARD_SPEED = 0.6f;
    public float _BASE_DOG_PUSH_MOVE_WAIT_TIME = 0.2f;
    public float _CLAMP_DOG_PUSH_MOVE_WAIT_TIME = 0.12f;
    public float _ADD_DOG_PUSH_MOVE_WAIT_TIME = 0.22f;

    /**
     * By default the GUI dog is hidden, but both the GUI mark and the overlay mark are shown.
     */
    public boolean _SHOW_GUI_DOG = false;
    public boolean _SHOW_GUI_DOG_MARK = true;
    public boolean _SHOW_OVERLAY_DOG_MARK = true;

    /**
     * Each dog type has its own enable flag, and both are on by default.
     */
    public boolean _ENABLE_FELTON = true;
    public boolean _ENABLE_DUNA = true;


    public float _AUTO_CAMERA_MOVE_SPEED = 4.0f;
    public float _POO_FIND_DISTANCE = 30.0f;
    public float _DOG_MOVE_DIRECTION_CHANGE_SPEED = 8.0f;
    public float _DOG_MOVE_SPEED = 0.3f;
    public float _MAX_LEVEL_PROGRESS = 3000.0f;

    public float _TOUCH_HOLD_ATTRACTION = 1.6f;
    public float _TOUCH_SWING_ATTRACTION = 0.08f;



    // PUBLIC METHODS
    public void set(GameConfigData data){
        // Copies field by field, so data must not be null, and any field added to the class must
        // also be added here or it keeps its old value. Every field is a primitive, so the two
        // objects share nothing afterwards.
        this.ENABLE_KEYBOARD_MOVEMENT_DEBUG = data.ENABLE_KEYBOARD_MOVEMENT_DEBUG ;

        this._USE_RANDOM_ITEM_DROP = data._USE_RANDOM_ITEM_DROP ;
        this._MIN_ITEM_DROP = data._MIN_ITEM_DROP ;
        this._MAX_ITEM_DROP = data._MAX_ITEM_DROP ;

        this._MIN_START_AREA = data._MIN_START_AREA ;
        this._MAX_START_AREA = data._MAX_START_AREA ;
        this._MIN_NATUR_PER_ZONE = data._MIN_NATUR_PER_ZONE ;
        this._MAX_NATUR_PER_ZONE = data._MAX_NATUR_PER_ZONE ;

        this._MIN_VISION_SIZE = data._MIN_VISION_SIZE ;
        this._MAX_VISION_SIZE = data._MAX_VISION_SIZE ;
        this._ZONE_DIMENSION = data._ZONE_DIMENSION ;
        this._ZOOM = data._ZOOM ;

        this._POO_DROP_CHANCE = data._POO_DROP_CHANCE ;
        this._STICK_DROP_CHANCE = data._STICK_DROP_CHANCE ;
        this._TREE_DROP_CHANCE = data._TREE_DROP_CHANCE ;
        this._BUSH_DROP_CHANCE = data._BUSH_DROP_CHANCE ;
        this._DOG_SPREAD_ANGLE = data._DOG_SPREAD_ANGLE;

        this._DOG_OVER_FORWARD_SPEED = data._DOG_OVER_FORWARD_SPEED;
        this._BASE_DOG_PUSH_MOVE_WAIT_TIME = data._BASE_DOG_PUSH_MOVE_WAIT_TIME;
        this._CLAMP_DOG_PUSH_MOVE_WAIT_TIME = data._CLAMP_DOG_PUSH_MOVE_WAIT_TIME;
        this._ADD_DOG_PUSH_MOVE_WAIT_TIME = data._ADD_DOG_PUSH_MOVE_WAIT_TIME;

        this._SHOW_GUI_DOG = data._SHOW_GUI_DOG ;
        this._SHOW_GUI_DOG_MARK = data._SHOW_GUI_DOG_MARK ;

        // Assignment order doesn't matter because each field is copied without reading any other.
        this._SHOW_OVERLAY_DOG_MARK = data._SHOW_OVERLAY_DOG_MARK ;
        this._ENABLE_FELTON = data._ENABLE_FELTON ;
        this._ENABLE_DUNA = data._ENABLE_DUNA;
        this._AUTO_CAMERA_MOVE_SPEED = data._AUTO_CAMERA_MOVE_SPEED ;
        this._POO_FIND_DISTANCE = data._POO_FIND_DISTANCE ;
        this._DOG_MOVE_DIRECTION_CHANGE_SPEED = data._DOG_MOVE_DIRECTION_CHANGE_SPEED ;
        this._DOG_MOVE_SPEED = data._DOG_MOVE_SPEED;
        this._MAX_LEVEL_PROGRESS = data._MAX_LEVEL_PROGRESS;

        this._TOUCH_HOLD_ATTRACTION = data._TOUCH_HOLD_ATTRACTION;
        this._TOUCH_SWING_ATTRACTION = data._TOUCH_SWING_ATTRACTION;
    }
}
