/*
 * Builds a small overlay group for a dog: a looping eye animation that also sets the group's size,
 * two vertical progress bars for pee and poo levels, and a mark image. A per-frame action polls
 * the attached IDogGuiListener and clamps both levels to 0..1 before pushing them to the bars. It
 * shows the mark from hasSomething only when the game config enables it. Without a listener, the
 * bars keep their last values and the mark keeps its last visibility.
 */
package com.bramelix.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.GameConfig;
import com.bramelix.assets.Assets;
import com.bramelix.render.AnimatedActor;
import com.bramelix.render.ImageActor;
import com.bramelix.ui.ProgressBar2;

public class DogGui extends Group
{
	private ImageActor _imageActor_mark = null;

	private IDogGuiListener _listener = null;

	private ProgressBar2 _progressBar_pee = null;
	private ProgressBar2 _progressBar_poo = null;


	public interface IDogGuiListener
	{
		public float getPooValue();
		public float getPeeValue();
		public boolean hasSomething();
	}

	public DogGui(String[] images)
	{
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

		// Eye animation
		float speed = 1.5f;
		AnimatedActor eyes = new AnimatedActor(atlas, images, speed, Animation.PlayMode.LOOP);
		addActor(eyes);

		// Set groups dimension
		setWidth(eyes.getWidth());
		setHeight(eyes.getHeight());

		// Progress bars
		Color color_pee = Color.valueOf("80cde2ff");
		Color color_poo = Color.valueOf("825237ff");

		_progressBar_pee = new ProgressBar2(4, 30, color_pee, null, ProgressBar2.Type.VERTIKAL);
		// The two bars share the same y and sit 5 units apart on x, pee on the left.
		_progressBar_pee.setX(5f);
		_progressBar_pee.setY(5f);
		addActor(_progressBar_pee);

		_progressBar_poo = new ProgressBar2(4, 30, color_poo, null, ProgressBar2.Type.VERTIKAL);
		_progressBar_poo.setX(10f);
		_progressBar_poo.setY(5f);
		addActor(_progressBar_poo);

		_progressBar_poo.SetValue(0f);
		_progressBar_pee.SetValue(0f);

		// Marker
		_imageActor_mark = new ImageActor("mark1", atlas);
		_imageActor_mark.setX(30);
		addActor(_imageActor_mark);
		// The mark starts hidden until the action reports something.
		showMark(false);

		// Update poo & pee bars
		addAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				if (_listener != null)
				{
					GameConfig cfg = GameConfig.getInstance();
					if (cfg._SHOW_GUI_DOG_MARK)
					{
						showMark(_listener.hasSomething());
					}

					float pee = _listener.getPeeValue();
					float poo = _listener.getPooValue();

					// For example, a pee value of 1.3 is drawn as a full bar and -0.2 as an empty
					// one.
					if (pee < 0) pee = 0f;
					if (pee > 1f) pee = 1f;

					if (poo < 0) poo = 0f;
					if (poo > 1f) poo = 1f;

					_progressBar_pee.SetValue(pee);
					_progressBar_poo.SetValue(poo);
				}
				// Returning false keeps this action attached, so polling continues for the group's
				// lifetime.
				return false;
			}
		});
	}


	private void showMark(boolean value)
	{
		// setVisible is called only when the visibility actually changes.
		if (value)
		{
			if (_imageActor_mark.isVisible() == false)
			{
				_imageActor_mark.setVisible(value);
			}
		}
		else
		{
			if (_imageActor_mark.isVisible())
			{
				_imageActor_mark.setVisible(value);
			}
		}
	}

	public void setDogGuiListener(IDogGuiListener listener)
	{
		_listener = listener;
	}

	public void removeDogGuiListener()
	{
		_listener = null;
	}
}
