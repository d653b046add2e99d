/*
 * Holds one shared set of game assets: a texture atlas, a joint atlas, a bitmap font, sounds and
 * music, all registered with one asset manager when the instance is first created. A loader for
 * the joint atlas type is set on the manager before any asset is added. The getters read the
 * loaded objects back by path, and dispose also drops the shared instance.
 */
package com.bramelix.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bramelix.jointanimation.JointAtlas;
import com.bramelix.jointanimation.JointAtlasLoader;

/**
 * アセット
 * 
 */
public class Assets extends LevelAssets {
	
	/**
	 * シングルトン
	 */
	private static Assets INSTANCE = null;

	// ファイルパス
	public final String images_atlas = "images/images.atlas";
	public final String joints_atlas = "joints/joints.jointatlas";
	public final String font_handle = "fonts/font.fnt";
	
	private Assets() {

		// アセットマネージャーの作成
		_assetManager = new AssetManager();
	    // ローダーの生成
	    JointAtlasLoader jointAtlasLoader = new JointAtlasLoader(new InternalFileHandleResolver());
	    // ローダーを追加する（ファイルタイプ毎にローダーを追加する）
	    _assetManager.setLoader(JointAtlas.class,jointAtlasLoader);
		
		// テクスチャ
		AddAsset(images_atlas, TextureAtlas.class);
		AddAsset(joints_atlas, JointAtlas.class);
		AddAsset(font_handle, BitmapFont.class);
		
		AddAsset("sounds/jingle_bells_c.ogg", Sound.class);
		AddAsset("sounds/jingle_bells_t.ogg", Music.class);
		AddAsset("sounds/Tap1.wav", Sound.class);
		AddAsset("sounds/Flop1.wav", Sound.class);
		AddAsset("sounds/End1.wav", Sound.class);
		AddAsset("sounds/End2.wav", Sound.class);
		AddAsset("sounds/jingle_bells_0.ogg", Music.class);
	}

	/**
	 * インスタンスを取得
	 * @return
	 */
	public static Assets GetInstance() {

		// Created on the first call and reused on later calls until dispose clears it.
		if (INSTANCE == null) {
			INSTANCE = new Assets();
		}
		return INSTANCE;
	}
	/**
     * ディスポーズ
     */
	@Override
	public void dispose() {
		super.dispose();
		// With the instance cleared, the next GetInstance builds a new manager and registers every
		// asset again.
		INSTANCE = null;
	}
	
	/**
	 * 画像テクスチャアトラスを取得
	 * @return
	 */
	public TextureAtlas GetImageTextureAtlas() {
		// This literal matches the images_atlas field, so the two must change together.
		return _assetManager.get("images/images.atlas");
	}

    /**
     * 画像ジョイントアトラスを取得
     * @return
     */
    public JointAtlas GetJointAtlas() {
        return _assetManager.get("joints/joints.jointatlas");
    }
    
    /**
     * ビットマップフォントを取得
     * @return
     */
    public BitmapFont GetBitmapFont() {
        return _assetManager.get("fonts/font.fnt");
    }
}
