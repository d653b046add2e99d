package com.bramelix.assets;

/**
 * ロードリスナー
 * 
 */
public interface ILoadListener {

	/**
	 * ロードを開始した時
	 */
	void OnBegin();

	/**
	 * ロード中
	 * 
	 * @param progress
	 *            進捗
	 */
	void OnLoading(float progress);

	/**
	 * ロードが終わった時
	 */
	void OnFinished();
}
