/*
 * Counts whole frames of a fixed length from time deltas, scaled by a speed. Each update adds
 * delta times speed to the elapsed time, derives the frame index from it and returns how many
 * frames passed since the last call. A positive maximum count stops the timer when it is reached,
 * or restarts it from zero when looping is on.
 */
package com.bramelix.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * 簡単なタイマー
 *
 */
public class Timer {
    
    /**
     * update advances the elapsed time only while this is true.
     */
    private boolean _start = false;
    /// アクション時間
    private float _stateTime = 0.0f;
    /// フレームの長さ(秒)
    private float _frameDuration = 1f;
    /// 現在フレーム
    private long _frameNumber = -1;
    /// 最終カウント (デフォルトは無制限)
    private long _maxCount = -1;
    /// ループフラグ (デフォルトはfalse)
    private boolean _loop = false;
    /// リバースフラグ
    public boolean invert = false;
    /// プログレッシブフラグ
    public boolean _progressive = false;
    /// ユーザーデータ
    private Object _userData = null;
    
    /// スピード
    private float _speed = 1f;
    
    
    public Timer(float frameDuration, long maxCount, boolean start) {
        this._frameDuration = frameDuration;
        this._maxCount = maxCount;
        
        if(start){this.start();}
    }
    
    /**
     * One-second frames; the timer starts at once through the two-argument constructor.
     */
    public Timer(int maxCount) {
        this(1.0f, maxCount);
    }
    public Timer(float frameDuration, long maxCount) {
        this(frameDuration, maxCount, true);
    }

    /**
     * 更新処理（更新分のフレーム数を取得）
     * @param delta
     * @return long 更新分のフレーム数
     */
    public long update(float delta) {
        long increments = 0;
        if (_start) {
            _stateTime += (1 * _speed) * delta;
            long previousFrameNumber = _frameNumber;
            // The frame index starts at -1, so the first frame counts as well: with a duration of
            // 0.5, a first delta of 1.2 gives an elapsed time of 1.2, frame 2 and 3 increments.
            _frameNumber = (int)(_stateTime / _frameDuration);
            if(previousFrameNumber != _frameNumber){
                increments = _frameNumber-previousFrameNumber;
            }
            // A maximum of zero or less means no limit. When looping, reset sets the frame back to
            // -1 and the timer keeps running, but this call still returns the increments computed
            // above.
            if (_maxCount > 0) {
                if (_frameNumber >= _maxCount) {
                    if(_maxCount >= 0) {_start = false;}
                    if(_loop){
                        reset();
                        _start = true;
                    }
                }
            }
        }
        
        return increments;
    }
    
    /**
     * 現在のフレームを取得
     * @return
     */
    public long GetCurrentFrame(){
        return _frameNumber;
    }
    
    /**
     * 開始
     */
    public void start(){
        if (!_start) {
            _start = true;
        }
    }
    /**
     * 停止
     */
    public void stop(){
        if (_start) {
            _start = false;
        }
    }
    public boolean IsRunning(){
        return _start;
    }
    public void reset() {
        _start = false;
        _stateTime = 0.0f;
        // -1 rather than 0, so the first frame after a reset is reported as an increment.
        _frameNumber = -1;
    }
    
    public void SetMaxCount(int value){
        this._maxCount = value;
    }
    
    public void SetLoop(boolean value){
        this._loop = value;
    }
    
    public interface ICounterListener {
        void OnCount(Action action, long frame, long maxFrame);
        void OnFinished(Action action);
    }
    
    public void SetUserData(Object object){
        this._userData = object;
    }
    public Object GetUserData(){
        return this._userData;
    }
    
    public void SetFrameDuration(float frameDuration){
        this._frameDuration = frameDuration;
    }
    /**
     * スピード値設定
     */
    public void SetSpeed(float speed){
        this._speed  = speed;
    }
    
}
