/*
 * Scene2d group that shows a centred, scaled-down blue label made of the given prefix, the
 * subclass's meters() value and an "m" suffix.
 */
package com.bramelix.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.bramelix.assets.Assets;
import com.bramelix.ui.TextActor;

public abstract class ScorePanel extends Group
{
	private TextActor _textActor = null;
	
	public ScorePanel(final String text)
	{
		_textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		_textActor.setAlignment(Align.center);
		_textActor.setScale(0.8f);
		_textActor.setColor(Color.valueOf("00a2e8ff"));
		addActor(_textActor);
		
		// Rebuilds the label on every act call, so changes to meters() show up the next frame.
		// Returning false keeps the action attached for good. Example: prefix "Best: " with 42
		// meters shows "Best: 42m".
		addAction(
			new Action() 
			{				
				@Override
				public boolean act(float delta) 
				{
					_textActor.setText(text+meters()+"m");
					return false;
				}
			});
	}
	
	public Actor textActor()
	{
		return _textActor;
	}
	
	public abstract int meters();
}
