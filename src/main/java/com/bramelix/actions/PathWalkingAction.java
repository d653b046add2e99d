package com.bramelix.actions;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.math.Vector2;
import com.bramelix.system.IMoveable;
import com.bramelix.system.ISimulationAction;

import java.util.ArrayList;
import java.util.List;

/**
 * パスウォーキングアクション
 *
 */
public class PathWalkingAction implements ISimulationAction
{

    /// 順路座標群
    private List<Vector2> _path = null ;
    
    /// パスループフラグ
    public boolean _pathLoop = false;
    
    /// 長さ速度優先フラグ
    public boolean _lengthDriven = true;
    
    /// スピード
    public float _speed = 80;

    /// オフセット
    Vector2 _offset = new Vector2(0,0);

    /// パスタイム
    private float _pathTime = 0.0f;

    /// パス終了フラグ
    private boolean _endReached = false;
    
    /// イージング
    private TweenEquation _posEasings = null;
    
    /// 移動向き
    private Vector2 _moveDir = new Vector2();
    /// 移動速度
    private float _moveSpeed = 0.0f;
    /// リスナー
    private List<IPathListener> _listener = null;
    /// 移動対象
    private IMoveable _moveable = null;
    
    /// Ｘブロック
    private boolean _blockX = false;
    /// Ｙブロック
    private boolean _blockY = false;
    
    ///　回転のフラグ
    private boolean _enableRotation = false;
    
    /**
     * Shared scratch vectors that each call overwrites, so don't keep references to dir or v.
     */
    private Vector2 _tmpVec0 = new Vector2();
    private Vector2 _tmpVec1 = new Vector2();
    
    private int _prevIntPathTimeBegin = -1; //一つ前の値：値が変わった際に通知
    /// PathTimeInt化
    private int _prevIntPathTime = 0; //一つ前の値：値が変わった際に通知

    
    /**
     * 取得：移動速度
     * @return
     */
    public float GetMoveSpeed(){
        return _moveSpeed;
    }
    /**
     * 取得：移動向き
     * @return
     */
    public Vector2 GetMoveDir(){
        // This returns the internal vector, which act overwrites every frame.
        return _moveDir;
    }
	
	/**
	 * コンストラクタ
	 * @param moveable
	 * @param path
	 * @param posEasings
	 * @param rotEasings
	 */
	public PathWalkingAction(IMoveable moveable, List<Vector2> path,  TweenEquation posEasings, TweenEquation rotEasings)
	{
		// フィールド
		_moveable = moveable;
		// The caller's list is stored as is, so later changes to it alter the walk.
		_path = path;
		_posEasings = posEasings;
		_listener = new ArrayList<IPathListener>();
	}
    /**
     * コンストラクタ
     * @param moveable
     * @param path
     * @param posEasings
     */
    public PathWalkingAction(IMoveable moveable, List<Vector2> path,  TweenEquation posEasings)
    {
        this(moveable,path,posEasings,null);
    }
    /**
     * コンストラクタ
     * @param moveable
     * @param path
     */
    public PathWalkingAction(IMoveable moveable, List<Vector2> path)
    {
        this(moveable,path,null,null);
    }

	/** パスに沿って動かす
	 * @param delta
	 */
	private void moveAlongPath(float delta) {
	    // パス時間
        float time = _pathTime - (int) _pathTime;
        
		// _pathTime holds the segment start index in its integer part and the progress along that
		// segment in its fraction. For example, 2.25 means 25% of the way from point 2 to point 3.
		// time is read before _pathTime advances, so this frame is drawn at the previous fraction.
		if (_path != null) {
			int count = _path.size();

			// This only runs while a next point exists. With fewer than two points, or once
			// _pathTime reaches count-1, nothing moves and no listener is called.
			if ((int) _pathTime + 1 < count) {
                // 開始時
                if(_pathTime == 0.0f){OnPathStarted();}
                
                // パス
                final int pre_index = ((int) _pathTime + 1 - 1) % count;
                final int index = ((int) _pathTime + 1) % count;
                
                // インデックスの変わり目の開始を通知
                if(_prevIntPathTimeBegin != (int) _pathTime){
                    // This fires once per integer part. _prevIntPathTimeBegin starts at -1, so the
                    // first frame reports segment 0.
                    _prevIntPathTimeBegin = (int) _pathTime;
                    for (IPathListener listener : _listener) {
                        listener.OnPathIndexChangeBegin(pre_index, index);
                    }
                }
                
                // 区間の移動量
                float diff_x = _path.get(index).x - _path.get(pre_index).x;
                float diff_y = _path.get(index).y - _path.get(pre_index).y;
  
                float diffTime = 0;
                if (_lengthDriven) {
                    /** パスの点間距離を得る */
                    float length = (float) Math.sqrt(diff_x * diff_x + diff_y * diff_y);

                    // Worked example: length 100, delta 0.02 and speed 80 move 1.6 units, so
                    // _pathTime grows by 0.016.
                    if(length != 0){
                        _pathTime +=  delta * _speed / length;
                    } else {
                        // A zero-length segment jumps straight to the next point. With two points
                        // the jump goes to 2, which the clamp below turns into the end.
                        _pathTime = (int)(_pathTime + 1);
                        //パスが２つならば終点に飛ばす
                        if(count == 2){
                            _pathTime = 2;
                        }
                    }
                } else {
                    // In this mode each segment takes one second whatever its length.
                    _pathTime += 1 * delta;
                }
				
				// 経路を超えないように
                boolean endReached = false;
				 // A diffTime of 0 or less means _pathTime is at or past the last point. Looping wraps
				 // the overshoot: count 4 and 3.2 give 0.2. Otherwise it clamps to count-1.
				 // OnPathStarted needs exactly 0, so a wrap only repeats it when it lands on 0.
				 diffTime = (count - 1) - _pathTime;
				if (diffTime <= 0.0f) {
					if (_pathLoop) {
						_pathTime = -diffTime;
						time = 1;
						endReached = true;
					} else {
						_pathTime = count - 1;
						time = 1;
						endReached = true;
					}
				}
				
				float value = time;
				// With no easing the local fraction is used linearly.
				if (_posEasings != null)
				{
					value = _posEasings.compute(time);
				}
				
                Vector2 dir = _tmpVec0.set(diff_x * value, diff_y * value);
                Vector2 v = _tmpVec1.set(_path.get(pre_index).x + dir.x,
                        _path.get(pre_index).y + dir.y);
                
				// The moveable is placed at the path point minus _offset. A blocked axis keeps its
				// current value.
				if (!_blockX) {_moveable.setX(v.x -_offset.x);}
				if (!_blockY) {_moveable.setY(v.y -_offset.y);}
				if (_enableRotation){
    				// angle() is in degrees from +x. The +90 turns it by a quarter, and
    				// setRotation gets radians.
    				float rotation = (float) Math.toRadians(dir.angle() + 90);
                    _moveable.setRotation(rotation);
				}
				
				/**
				 * 区間内の時間の変化を通知
				 */
				OnPathLocalTimeChanged(pre_index, index, time);
				/**
				 * パスタイムの変化を通知
				 */
                OnPathTimeChanged(_pathTime);
                
                // インデックスの変更時に呼び出し
                if(_prevIntPathTime != (int) _pathTime){
                    // _prevIntPathTime starts at 0, so segment 0 raises no change. The indices are
                    // the ones computed before advancing, so they name the segment just left.
                    _prevIntPathTime = (int) _pathTime;
                    for (IPathListener listener : _listener) {
                        listener.OnPathIndexChanged(pre_index, index);
                    }
                }
                
				if (endReached) {
					OnPathEndReached();
				}
			}
		}
	}
    /**
     * イベント呼び出し
     */
    private void OnPathLocalTimeChanged(int pre_index, int index, float time){
        for(IPathListener listener : _listener){
            listener.OnPathLocalTimeChanged(pre_index, index, time);
        }
    }
    /**
     * イベント呼び出し /より細かい通知でパスの状況を見る際に使用
     */
    private void OnPathTimeChanged(float time){
        for(IPathListener listener : _listener){
            listener.OnPathTimeChanged(time);
        }
    }
    /**
     * イベント呼び出し
     */
    private void OnPathStarted(){
        for(IPathListener listener : _listener){
            listener.OnPathBegin(this);
        }
    }

	/**
	 * イベント呼び出し
	 */
	private void OnPathEndReached() {
		// Only this sets the field that HasReachedEnd reads, and nothing in this class clears it.
		_endReached = true;
		for (IPathListener listener : _listener) {
          listener.OnPathEnd(this);
        }
	}
    /**
     * オフセット設定
     * @param x
     * @param y
     */
    public void SetOffset(float x, float y){
        this._offset.x = x;
        this._offset.y = y;
    }
	
	public boolean HasReachedEnd() {
		return _endReached;
	}

	public boolean act(float delta) {
	    // 現在の座標を保持
        Vector2 prePos = new Vector2(_moveable.position());

        // 新しい座標を計算し、移動&回転
		moveAlongPath(delta);
		
        // 新しい座標を保持
        Vector2 currPos = new Vector2(_moveable.position());
		
        // 移動した座標から移動の方向、移動速度を得る
		float diffX  = currPos.x - prePos.x;
		float diffY  = currPos.y - prePos.y;
		_moveDir.x = diffX;
		_moveDir.y = diffY;
		// _moveSpeed is the squared distance moved this frame, not a per-second value. If nothing
		// moved, nor leaves _moveDir at zero.
		_moveSpeed =_moveDir.len2();
		_moveDir.nor(); // normalize
         
		// Always false.
		return false;
	}
	/**
	 * パスの座標群を取得
	 * @return
	 */
	public List<Vector2> GetPath(){
	    return this._path;
	}
	
	/**
	 * 通路始点からの現在のパスタイムを取得
	 * @return　パスタイム(通路のインデックス値[小数点以下が通路に中での割合])
	 */
	public float GetPathTime() {
		return _pathTime;
	}

	/**
	 * A value of 0 makes the next step raise OnPathStarted again. _endReached and the index
	 * trackers are left as they are.
	 */
	public void ResetPathTime() {
		_pathTime = 0;
	}

	/**
	 * スピード設定
	 */
	public void setSpeed(float value) {
		_speed = value;
	}
	/**
     * パスリスナー追加
     */
	public void AddPathListener(IPathListener listener){
        this._listener.add(listener);
    }
    /**
     * パスリスナー削除
     */
    public void RemovePathListener(IPathListener listener){
        // Don't add or remove listeners inside a callback. The ArrayList is being iterated and
        // would throw ConcurrentModificationException.
        this._listener.remove(listener);
    }
	
    @Override
    public void simulate(float delta) {
        act(delta);
    }
    /** X方向の移動を止める */
    public void setBlockX(boolean value){
        this._blockX = value;
    }

    /** Y方向の移動を止める */
    public void setBlockY(boolean value){
        this._blockY = value;
    }

}
