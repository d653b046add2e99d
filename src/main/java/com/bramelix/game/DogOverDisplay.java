package com.bramelix.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.assets.Assets;
import com.bramelix.render.ImageActor;
import com.bramelix.ui.ProgressBar2;

/**
 * Displays a visual "feedback" progress bar at a dog, depending on the state of the dog.
 */
public class DogOverDisplay extends Group {

    /**
     * Listener for the Dog over display, that informs the display about informations.
     */
    public static interface IDogOverDisplayListener{
        /**
         *
         * @return    true, if there is a dog under influence.
         */
        boolean hasSomething();

        Actor getActor();

        /**
         * The progress value.
         * @return    value between 0.0f, 1.0f
         */
        float getValue();
    }

    /**
     * Listener, that has the info's about the dog over display progress value.
     */
    private IDogOverDisplayListener _listener = null;

    /**
     * The progress bar, that displays the influence.
     */
    private ProgressBar2 _progressBar = null;

    /**
     * The actor image, that displays a "mark" when dog is under full influence.
     */
    private ImageActor _imageActor_mark = null;


    /**
     * Scratch vectors reused on every frame by _convertToCorrectSpace. The result it returns is
     * _tmpVec1 itself, so the next call overwrites it.
     */
    private Vector2 _tmpVec0 = new Vector2();
    private Vector2 _tmpVec1 = new Vector2();

    /**
     * Y-Offset for the Display.
     */
    private final int _offsetY = 5;

    /**
     * The progress bar is 35 by 4. It is centred on the group's origin and sits _offsetY above it.
     * The group is then moved each frame to sit above the listener's actor.
     */
    public DogOverDisplay(){
        TextureAtlas ta = Assets.GetInstance().GetImageTextureAtlas();

        Color colorfg = Color.valueOf("fff200ff");
        Color colorbf = Color.valueOf("f2f2f2ff");

        this._progressBar = new ProgressBar2(35, 4, colorfg, colorbf, ProgressBar2.Type.HORIZONTAL);
        this._progressBar.setX(-this._progressBar.getWidth() / 2.0f);
        this._progressBar.setY(_offsetY);
        this.addActor(this._progressBar);
        // act() always returns false, so this action never completes and runs on every frame for
        // the life of the group.
        this.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if(DogOverDisplay.this._listener != null){
                    boolean hasSomething = DogOverDisplay.this._listener.hasSomething();
                    float value = DogOverDisplay.this._listener.getValue();
                    // Clamped before the comparisons below. For example, 1.2 becomes 1 and shows
                    // the mark, and -0.3 becomes 0 and hides the bar.
                    if(value<0)value=0;if(value>1)value=1f;
                    if(hasSomething) {
                        // Exactly 1 shows only the mark. Exactly 0 shows nothing. Anything
                        // strictly between shows only the bar.
                        boolean showMark = value == 1.0f ? true : false;
                        boolean showProgress = value == 1.0f || value == 0.0f ? false : true;

                        DogOverDisplay.this.showMark(showMark);
                        DogOverDisplay.this.showDisplay(showProgress);
                    }
                    else{
                        DogOverDisplay.this.showMark(false);
                        DogOverDisplay.this.showDisplay(false);
                    }

                    // The value is set even while the bar is hidden, so the bar is already current
                    // when it shows again.
                    DogOverDisplay.this._progressBar.SetValue(value);

                    // Locate the dog over display
                    Actor actor = DogOverDisplay.this._listener.getActor();
                    // With no actor, the display stays where it was last placed.
                    if(actor != null){
                        // center over actor
                        Vector2 pos = DogOverDisplay.this._convertToCorrectSpace(actor, actor.getWidth() / 2.0f, actor.getHeight());
                        DogOverDisplay.this.setX( pos.x );
                        DogOverDisplay.this.setY( pos.y + DogOverDisplay.this._offsetY);
                    }
                }

                return false;
            }
        });


        this._imageActor_mark = new ImageActor("mark1", ta);
        this._imageActor_mark.setX( -this._imageActor_mark.getWidth() / 2.0f);
        this._imageActor_mark.setY( 0 );
        this.addActor(this._imageActor_mark);
        this.showMark(false);
        this.showDisplay(false);
    }

    /**
     * Converts the a position of a actor to the correct coordinate value.
     *
     * @param actor    the actor
     * @param x        local x of actor
     * @param y        local y of actor
     *
     * @return    Vector2, which containts the converted coordinates.
     */
    private Vector2 _convertToCorrectSpace(Actor actor, float x, float y){
        // Goes from actor local to stage, then to screen, then to the parent's local space. This
        // lets the display follow an actor in another stage or under another camera. The actor
        // must be on a stage and this group must have a parent.
        Vector2 stageCoordinates = actor.localToStageCoordinates(this._tmpVec0.set(x, y));
        Vector2 screenCoordinates = actor.getStage().stageToScreenCoordinates(stageCoordinates);

        Group parent = this.getParent();
        return parent.screenToLocalCoordinates(this._tmpVec1.set(screenCoordinates.x, screenCoordinates.y));
    }

    /**
     * Only calls setVisible when the visibility actually changes.
     */
    private void showDisplay(boolean v){
        if(v){
            if(this._progressBar.isVisible() == false){
                this._progressBar.setVisible(v);
            }
        }
        else{
            if(this._progressBar.isVisible() == true){
                this._progressBar.setVisible(v);
            }
        }
    }

    private void showMark(boolean v){
        if(v){
            if(this._imageActor_mark.isVisible() == false){
                this._imageActor_mark.setVisible(v);
            }
        }
        else{
            if(this._imageActor_mark.isVisible() == true){
                this._imageActor_mark.setVisible(v);
            }
        }
    }

    public void setDogOverDisplayListener(IDogOverDisplayListener l){
        this._listener = l;
    }

    public void removeDogOverDisplayListener(){
        this._listener = null;
    }
}
