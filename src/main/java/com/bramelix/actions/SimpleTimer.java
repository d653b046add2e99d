package com.bramelix.actions;

/**
 * 簡単なタイマー
 *
 */
public class SimpleTimer {
	
	/** 経過時間 */
	private float _time = 0.0f;
    /** 現在の経過時間 */
    private int _time_int = 0;
	/** スピード */
	private float _speed = 1.0f;
	/** 停止 */
	private boolean _pause = false;
	/** 即時反映 */
	private boolean _immidiantly = false;
	
	/**
	 * コンストラクタ
     * @param speed
     * @param immidiantly 即時反映
     */
    public SimpleTimer(float speed, boolean immidiantly) {
	    super();
		this._speed = speed;
		this._immidiantly = immidiantly;
		// In immediate mode _time_int starts at -1, so the first unpaused update returns true
		// while (int)_time is still 0.
		if(_immidiantly){
		    // 最初の更新でカウントアップさせる
            this._time_int = -1;
        }
	}

	/** コンストラクタ
	 * @param immidiantly 即時反映
	 */
	public SimpleTimer(boolean immidiantly) {
		this(1.0f, immidiantly);
	}
	public SimpleTimer() {
		this(1.0f);
	}
	/** コンストラクタ
	 * @param speed
	 */
	public SimpleTimer(float speed) {
		this(speed,false);
	}
	
	/**
	 * 更新
	 * @param delta
	 * @return boolean &時間の区切りによるカウントアップ
	 */
	public boolean update(float delta){
        boolean result = false;
		if(!_pause){
			_time += (1 * _speed) * delta;
			// A large delta that crosses several whole units reports only once. For example, 0.9
			// plus 2.3 goes to 3 and returns a single true.
			if((int)_time != _time_int){
                _time_int = (int)_time;
                result = true;
            }
		}
		return result;
	}
	
	/**
	 * 
	 * @return　現在の経過時間を得る
	 */
	public int getTime(){
		return _time_int;
	}
    /**
     * 
     * @return　現在の経過時間:float
     */
    public float getTime_float(){
        return _time;
    }
	
	/**
	 * スピード設定
	 * @param speed
	 */
	public void setSpeed(float speed){
		_speed = speed;
	}
	/**  再生 */
	public void play(){_pause = false;}
	/**  一時停止*/
	public void pause(){_pause = true;}
	/**  停止*/
	public void stop(){_pause = true; _time = 0; _time_int = 0;}
	/**  再生中か*/
	public boolean isPlaying(){ return (_pause == false);}

	/**  リセット */
	public void reset(){
	    // This applies the same -1 start as the constructor. stop() does not.
	    _pause = false; _time = 0; _time_int = 0;
	    if(_immidiantly){
            // 最初の更新でカウントアップさせる
            _time_int = -1;
        }
    }
}
