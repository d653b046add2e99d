/*
 * Shows a loading screen with a logo and a progress bar, laid out on an 800x480 design area that
 * is scaled to fit the window. show() builds the stage and registers a load listener on the shared
 * Assets instance that moves the progress bar. render() then calls act(), which ticks the current
 * CounterAction and polls Assets.update(). When loading finishes, the load listener starts a new
 * CounterAction, and when that counter finishes the ILoadingListener given to SetLoadingListener
 * is told. show() must run before render(), because act() uses _counterAction without a null
 * check.
 */
package com.bramelix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bramelix.actions.CounterAction;
import com.bramelix.assets.Assets;
import com.bramelix.assets.ILoadListener;
import com.bramelix.ui.ProgressBar2;

public class LoadingScreen implements Screen {
    /**
     * _mainColor clears the screen each frame, while _bgColor and _fgColor go to the progress bar.
     */
    public Color                        _mainColor          = null;
    public Color                        _bgColor            = null;
    public Color                        _fgColor            = null;

    private SpriteBatch                 _spriteBatch        = null;
    private Stage                       _stage              = null;

    private boolean                     _autoScale          = true;
    /**
     * _scale becomes the scale of mainGroup, so every child is sized in design units rather than
     * pixels.
     */
    private float                       _scale              = 1.0f;

    private CounterAction               _counterAction      = null;
    private ILoadingListener            _loadingListener    = null;

    private ProgressBar2                _progressBar        = null;
    private Texture                     _logo               = null;

    public LoadingScreen(Color mainColor, Color bgColor, Color fgColor) {
        this._mainColor = mainColor;
        this._bgColor = bgColor;
        this._fgColor = fgColor;
    }

    @Override
    public void render(float delta) {
        // act() runs even when there is no stage, so after dispose() the counter and asset polling
        // still advance while nothing is drawn.
        act(delta);

        if (_stage != null) {
            Gdx.gl.glClearColor(this._mainColor.r, this._mainColor.g, this._mainColor.b, this._mainColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            _stage.act(delta);
            this._stage.draw();
        }
    }

    private void act(float delta) {
        this._counterAction.act(delta);
        Assets.GetInstance().update();
    }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void show() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        float nativeWidth = 800;
        float nativeHeight = 480;

        // With a 1280x480 window, scaleX is 1.6 and scaleY is 1.0, so the scale is 1.6. The group
        // then fills the width and grows to 768 pixels tall, spilling past the top and bottom
        // edges.
        if (this._autoScale) {
            float scaleX = width / nativeWidth;
            float scaleY = height / nativeHeight;
            this._scale = Math.max(scaleX, scaleY);
        }

        _spriteBatch = new SpriteBatch();

        // The world size equals the window size in pixels, so one stage unit is one pixel.
        // resize() is empty, so the layout stays at the size show() measured.
        Viewport viewport = new FillViewport(width, height);

        _stage = new Stage(viewport, _spriteBatch);

        Group mainGroup = new Group();
        mainGroup.setWidth(nativeWidth);
        mainGroup .setHeight(nativeHeight);
        mainGroup.setScale(this._scale);
        // This centers the scaled group, and it can be negative. In the 1280x480 case, Y is 240 -
        // 768/2 = -144.
        mainGroup.setX(width / 2.0f - (mainGroup.getWidth() * mainGroup.getScaleX()) / 2.0f);
        mainGroup.setY(height / 2.0f - (mainGroup.getHeight() * mainGroup.getScaleY()) / 2.0f);
        _stage.addActor(mainGroup);

        this._logo = new Texture(Gdx.files.internal("images/Logo.png"));
        final TextureRegion logoRegion = new TextureRegion(this._logo, 0, 0, this._logo.getWidth(),
                this._logo.getHeight());

        // Its coordinates are in mainGroup's local 800x480 space, so the group's scale applies on
        // top of the actor's own 1.3 scale.
        Actor logoActor = new Actor() { // Actor to paint the logo and being able to scale it.
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(logoRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
                        getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        };
        logoActor.setBounds(0, 0, this._logo.getWidth(), this._logo.getHeight());
        logoActor.setScale(1.3f);
        // Centering uses the scaled size (width times 1.3), so the enlarged logo stays centered in
        // the group.
        logoActor.setX(mainGroup.getWidth() / 2.0f - (logoActor.getWidth() * logoActor.getScaleX()) / 2.0f);
        logoActor.setY(mainGroup.getHeight() / 2.0f - (logoActor.getHeight() * logoActor.getScaleY()) / 2.0f
                + 20.0f); // Center it and move it 20px up.

        // The bar is 350x35 design units, which is about 560x56 pixels at scale 1.6.
        this._progressBar = new ProgressBar2(350, 35, this._bgColor, this._fgColor);
        this._progressBar.setX(mainGroup.getWidth() / 2.0f - this._progressBar.getWidth() / 2.0f); // Center it.
        this._progressBar.setY(20);
        this._progressBar.SetValue(0);

        mainGroup.addActor(_progressBar);
        mainGroup.addActor(logoActor);

        // This first counter gives act() something to tick while assets load, and its listener
        // does nothing.
        _counterAction = new CounterAction(1.0f, 1);
        _counterAction.AddCounterListener(new CounterAction.ICounterListener() {
            @Override
            public void OnCount(Action action, long count, long diff) { }
            @Override
            public void OnFinished(Action action) { }
        });
        _counterAction.start();

        Assets.GetInstance().AddLoadListener(new ILoadListener() {
            @Override
            public void OnBegin() {
                _progressBar.SetValue(0);
            }

            @Override
            public void OnLoading(float progress) {
                _progressBar.SetValue(progress);
            }

            @Override
            public void OnFinished() {
                _progressBar.SetValue(1.0f);

                // Replacing the field makes act() tick this new counter from the next frame on,
                // and only its OnFinished reaches _loadingListener.
                _counterAction = new CounterAction(1.0f, 1);
                _counterAction.AddCounterListener(new CounterAction.ICounterListener() {
                    @Override
                    public void OnCount(Action action, long count, long diff) { }
                    @Override
                    public void OnFinished(Action action) {
                        // The null check lets the screen finish without a listener. The field is
                        // read only at this moment, so a listener set any time before this point
                        // is still called.
                        if (_loadingListener != null)
                            _loadingListener.OnFinished();
                    }
                });
                _counterAction.start();
            }
        });
    }

    @Override
    public void hide() {
        // Hiding releases the texture, stage and batch, and a later show() builds them again.
        dispose();
    }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void dispose() {
        // The null checks together with the nulling below make a second call, such as dispose()
        // after hide(), do nothing.
        if (this._logo != null)
            this._logo.dispose();
        if (_stage != null)
            _stage.dispose();
        if (this._spriteBatch != null)
            this._spriteBatch.dispose();
        this._logo = null;
        this._stage = null;
        this._spriteBatch = null;
    }

    public void SetLoadingListener(ILoadingListener loadingListener) {
        this._loadingListener = loadingListener;
    }

    public interface ILoadingListener {
        void OnFinished();
    }
}
