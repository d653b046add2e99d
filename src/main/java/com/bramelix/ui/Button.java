/*
 * Builds a pressable button as a scene2d group: a base actor draws one of two atlas regions
 * depending on _pressed, and an optional image actor sits on top of it. A gesture listener turns
 * touch-down and touch-up into calls on the registered IButtonListener objects, while act reports
 * OnHold every frame the button stays pressed. The flags _raster and _stayIn choose among three
 * press modes handled in touchDown, and Press sets the state from code. All visual state comes
 * from the single _pressed field, so drawing needs no separate refresh step.
 */
package com.bramelix.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

public class Button extends Group {
	private Actor						_base					= null;
	private ActorGestureListener		_actorGestureListener	= null;
	/**
	 * Read by both draw callbacks and by act; changing it directly swaps the drawn region and
	 * starts or stops OnHold reports but fires no other callback.
	 */
	public boolean						_pressed				= false;
	private Actor						_image					= null;
	private TextureAtlas				_textureAtlas			= null;
	/**
	 * When set, each touch-down toggles the pressed state and touch-up is ignored.
	 */
	public boolean						_raster					= false;
	/**
	 * When set and _raster is clear, a touch-down only takes effect if the button is not already
	 * pressed.
	 */
	public boolean						_stayIn					= false;
	private List<IButtonListener>		_buttonListeners		= null;
	private Object						_data					= null;
	private String						_id						= "";

	public interface IButtonListener {
		public void OnPressed(Button button);

		public void OnUp(Button button);

		public void OnDown(Button button);

		public void OnHold(Button button, float delta);
	}

	public Button(TextureAtlas textureAtlas, String imageNormal, String imagePressed) {
		_textureAtlas = textureAtlas;
		_buttonListeners = new ArrayList<IButtonListener>();
		initVisuals(textureAtlas, imageNormal, imagePressed);
		// Size comes from _base, so initVisuals must run first; the button ends up exactly as
		// large as the normal region.
		setWidth(_base.getWidth());
		setHeight(_base.getHeight());
		initListeners();
	}

	@Override
	public void act(float delta) {
		// Fires once per frame while pressed, passing the frame delta so listeners can accumulate
		// hold time.
		if (_pressed) {
			for (IButtonListener listener : _buttonListeners) {
				listener.OnHold(this, delta);
			}
		}
		super.act(delta);
	}

	private void initVisuals(TextureAtlas textureAtlas, String imageNormal, String imagePressed) {
		final TextureRegion normal = textureAtlas.findRegion(imageNormal);
		final TextureRegion pressed = textureAtlas.findRegion(imagePressed);
		_base = new Actor() {
			@Override
			public void draw(Batch batch, float alpha) {
				if (!_pressed) {
					batch.draw(normal, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				} else {
					batch.draw(pressed, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				}
			}
		};
		_base.setBounds(0, 0, normal.getRegionWidth(), normal.getRegionHeight());
		addActor(_base);
	}

	public boolean IsPressed() {
		return _pressed;
	}

	private void initListeners() {
		// Add event listener
		_actorGestureListener = new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {

			}

			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if (!_stayIn) {
					if (!_raster) {
						_pressed = true;

						// Every listener gets OnPressed before any listener gets OnDown.
						for (IButtonListener listener : _buttonListeners) {
							listener.OnPressed(Button.this);
						}

						for (IButtonListener listener : _buttonListeners) {
							listener.OnDown(Button.this);
						}

					} else {
						_pressed = !_pressed;

						for (IButtonListener listener : _buttonListeners) {
							listener.OnPressed(Button.this);
						}

						for (IButtonListener listener : _buttonListeners) {
							// After the toggle, listeners get OnDown if the button is now pressed
							// and OnUp if it was just released.
							if (_pressed) listener.OnDown(Button.this);
							if (!_pressed) listener.OnUp(Button.this);
						}
					}

				} else if (!_pressed) {
					_pressed = true;

					for (IButtonListener listener : _buttonListeners) {
						listener.OnPressed(Button.this);
					}

					for (IButtonListener listener : _buttonListeners) {
						listener.OnDown(Button.this);
					}

				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Toggle mode keeps its state across release; in the other modes, _stayIn
				// included, release always clears the state and fires OnUp.
				if (!_raster) {
					_pressed = false;
					for (IButtonListener listener : _buttonListeners) {
						if (!_pressed) listener.OnUp(Button.this);
					}
				}
			}
		};

		addListener(_actorGestureListener);
	}

	public void SetImage(Actor image, float xOffset, float yOffset, boolean setToCenter) {
		_image = image;
		addActor(_image);

		if (setToCenter) {
			// Centering example: a 100-wide button and a 40-wide image with no offset gives x = 50
			// - 20 = 30.
			_image.setX(getWidth() / 2 - _image.getWidth() / 2 + xOffset);
			_image.setY(getHeight() / 2 - _image.getHeight() / 2 + yOffset);
		}
	}

	public void SetImage(String imageName, float xOffset, float yOffset, boolean flipX) {
		SetImage(imageName, xOffset, yOffset);
		if (flipX) {
			// With scale -1 the image draws leftward from its x, so moving x to the image width
			// keeps it within 0 to its width; this replaces the centered x and the offsets.
			_image.setX(_image.getWidth());
			_image.setScaleX(-1f);
		}

	}

	public void SetImage(String imageName, float xOffset, float yOffset) {
		final TextureRegion image = _textureAtlas.findRegion(imageName);
		_image = new Actor() {
			@Override
			public void draw(Batch batch, float alpha) {
				float scale = 1f;

				if (_pressed) {
					// Shrinks the image by 2 percent while pressed, about the actor's origin, as a
					// press cue.
					scale = 0.98f;
				}

				batch.draw(image, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), scale * getScaleX(), scale * getScaleY(), getRotation());
			}
		};

		_image.setBounds(0, 0, image.getRegionWidth(), image.getRegionHeight());
		addActor(_image);

		// Positions are truncated to whole units after centering and offsetting.
		_image.setX((int) (getWidth() / 2 - _image.getWidth() / 2 + xOffset));
		_image.setY((int) (getHeight() / 2 - _image.getHeight() / 2 + yOffset));
	}

	public void AddButtonListener(IButtonListener buttonListener) {
		_buttonListeners.add(buttonListener);
	}

	public void RemoveButtonListener(IButtonListener buttonListener) {
		_buttonListeners.remove(buttonListener);
	}

	public void SetUserData(Object data) {
		_data = data;
	}

	public Object GetUserData() {
		return _data;
	}

	public Actor GetImage() {
		return _image;
	}

	public void Press() {
		// Only OnPressed is sent; unlike a touch, no OnDown follows.
		_pressed = true;
		for (IButtonListener listener : _buttonListeners) {
			listener.OnPressed(this);
		}
	}

	public void SetId(String id) {
		_id = id;
	}

	public String GetId() {
		return _id;
	}

}
