/*
 * Draws a string with a BitmapFont at the actor's position, applying the actor's color and scale
 * to the font at each draw.
 */
package com.bramelix.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class TextActor extends Actor {

	private int			_alignment	= 0;
	private String		_text		= "";
	private BitmapFont	_bitmapFont	= null;

	public TextActor(String text, BitmapFont bitmapFont, int alignment) {
		setBitmapFont(bitmapFont);
		setAlignment(alignment);
		setText(text);
	}

	public TextActor(String text, BitmapFont bitmapFont) {
		this(text, bitmapFont, Align.left);
	}

	public TextActor(String text) {
		// Each actor built this way gets its own default font.
		this(text, new BitmapFont());
	}

	public TextActor(BitmapFont bitmapFont) {
		this("", bitmapFont);
	}

	public TextActor() {
		this("");
	}

	public TextActor(BitmapFont bitmapFont, int alignment) {
		this("", bitmapFont, alignment);
	}

	public void setBitmapFont(BitmapFont bitmapFont) {
		_bitmapFont = bitmapFont;
	}

	public void setAlignment(int alignment) {
		_alignment = alignment;
	}

	public void setText(String text) {
		_text = text;
	}

	public String getText() {
		return _text;
	}

	private void applyProperties() {
		// These settings are written into the font itself, so a font shared with other actors
		// takes this actor's color and scale; the smaller scale axis keeps glyph proportions.
		_bitmapFont.setColor(getColor());
		_bitmapFont.getData().setScale(Math.min(getScaleX(), getScaleY()));
	}

	@Override
	public void draw(Batch batch, float alpha) {

		applyProperties();

		float x = getX();
		float y = getY();
		// The font treats y as the top of the text, so adding the x-height shifts the text upward
		// from the actor's y.
		y += _bitmapFont.getXHeight();

		// Target width 0 with wrapping off draws one unwrapped line, placed about x by _alignment.
		_bitmapFont.draw(batch, _text, x, y, 0, _text.length(), 0, _alignment, false);
	}
}
