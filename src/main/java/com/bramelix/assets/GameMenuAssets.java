package com.bramelix.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

/**
 * アセット
 * 
 */
public class GameMenuAssets{

	public String image_bg = "";
	private boolean _isLoading = false;
	private boolean _isBegun = false;
	
	private ILoadListener _listener = null;
	
	public GameMenuAssets(String bg) {
		image_bg= bg ;
		_assetManager = new AssetManager();
	}
	
	public void load(){
		// Repeated calls queue the texture only once until unload.
		if (!_isLoading) {
			_isLoading = true;
			_assetManager.load(image_bg, Texture.class);
		}
	}
	
	public void unload(){
		_assetManager.unload(image_bg);
        _isLoading = false;
	}
	
	/**
	 * ロード済みテクスチャを破棄
	 */
	public void dispose() {
	    // The manager is disposed, so this object cannot be used afterwards.
	    if (_assetManager.contains(image_bg)) _assetManager.unload(image_bg);
		_assetManager.dispose();
	}
	
	/**
	 * ロード進捗度を取得
	 * 
	 * @return 進捗度
	 */
	public float getProgress() {
		return _assetManager.getProgress();
	}

	/**
	 * ロードを更新
	 * 
	 * @return ロードが終わったらtrue
	 */
	public boolean update() {
		boolean isFinished =_assetManager.update();
		// ロード中のとき
		if (!isFinished) {
			
			if (_listener != null) {
	            // 初回フラグ
				if (!_isBegun) {
					_isBegun = true;
					// 開始イベント
					_listener.OnBegin();
				}

				// 読み込み中イベント
				_listener.OnLoading(_assetManager.getProgress());
	        }
        // 完了時
		} else {
			// The final progress and OnFinished are sent once. Clearing the flags stops them
			// repeating on later updates.
			if (_listener != null && _isLoading) {
				// 読み込み中イベント
				_listener.OnLoading(_assetManager.getProgress());
							
				// 終了イベント
	            _listener.OnFinished();
				
	            _isLoading = false;
	            _isBegun = false;
			}
		}
		return isFinished;
	}
	
	/**
	 * ロードリスナーを設定
	 * 
	 * @param listener
	 */
	public void SetLoadListener(ILoadListener listener) {
		_listener = listener;
	}

	/**
	 * 背景画像を取得
	 * 
	 * @return
	 */
	public Texture GetBackgroundImage() {
		// This throws if the texture has not finished loading.
		return _assetManager.get(image_bg);
	}
	
	/**
  * アセットマネージャ
  */
 public AssetManager _assetManager;
	

}
