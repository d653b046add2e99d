/*
 * Draws two filled bars, at the bottom and top of a width by height area, that grow toward the
 * middle to close a view. An attached Action moves _value by speed per second in the current
 * direction. The value is held between 0 and _boundsMax. The listener fires once on reaching each
 * end, onOut at the top and onIn at zero. A Graphics command draws the bars in proportion to
 * _value. sweepIn raises the bound so the bars fully meet, then the top callback reverses the bars
 * back open.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;

public class CloseWindow extends Shape
{
	public interface ICloseWindowListener
	{
		public void onIn();
		public void onOut();
	}
	
	private float _width;
	private float _height;
	/**
	 * Fraction of the height left open when the bars are fully out; clamped to 0 to 1.
	 */
	private float _viewSpace;
	
	private Color _color = new Color();
	private float _value = 0f;
	private float _speed = 1f;
	
	private boolean _isOut = false;
	private int _dir = -1;	//in: -1; out: 1
	/**
	 * Upper limit for _value; 1 normally, higher only while sweeping.
	 */
	private float _boundsMax = 1f;
	private boolean _sweep = false;

	public ICloseWindowListener _listener = null;
	
	public CloseWindow(float width, float height, float viewSpace, Color color)
	{
		_width = width;
		_height = height;
		_color.set(color);
		setViewSpace(viewSpace);
		
		/*
		 * Update window
		 */
		addAction(new Action(){
			public boolean act(float delta){
				_value += _speed * delta * _dir;
				if(_value < 0f)
				{
					_value = 0f;
					if(_isOut)
					{
						_isOut = false;	
						_onIn();
					}
				}
				if(_value > _boundsMax)
				{
					_value = _boundsMax;
					
					if(!_isOut)
					{
						_isOut = true;
						_onOut();
					}
				}
				return false;
			}
		});

		/*
		 * Render bar
		 */
		graphics().AddCommand(new Graphics.ICommand(){
			public void execute(ShapeRenderer ctx)
			{
				// Nothing is drawn while the bars are fully open.
				if(_value <= 0f) return;
				drawBar(ctx);
			}
		});
	}

	private void drawBar(ShapeRenderer ctx)
	{
		ctx.setColor(_color);
		// Each bar's full height. For example, height 600 with view space 0.5 gives (600 - 300) /
		// 2 = 150.
		float barHeight = (_height - _height * _viewSpace) / 2f;

		//make calls
		ctx.begin(ShapeRenderer.ShapeType.Filled);
		float currentBarHeight = barHeight * _value;
		ctx.rect(0f, 0f, _width, currentBarHeight);
		ctx.rect(0f, _height - currentBarHeight, _width, currentBarHeight);
		ctx.end();
	}

	public void setViewSpace(float value)
	{
		_viewSpace = value;
		if(_viewSpace < 0f) _viewSpace = 0f;
		if(_viewSpace > 1f) _viewSpace = 1f;
	}
	
	public void setSpeed(float speed)
	{
		_speed = speed;
	}
	
	public void toggle()
	{
		// The bound is reset only outside a sweep, so a running sweep keeps its raised limit.
		if(!_sweep)
			_boundsMax = 1f;
		_dir *= -1;
	}
	
	public void in()
	{
		if(!_sweep)
			_boundsMax = 1f;
		_dir = -1;
	}
	
	public void out()
	{
		if(!_sweep)
			_boundsMax = 1f;
		_dir = 1;
	}
	
	public void sweepIn()
	{
		_sweep = true;
		// Cleared so that reaching the raised bound fires _onOut even if the bars were already
		// out.
		_isOut = false;
		out();
		// The raised bound works out to 1 / (1 - viewSpace). With view space 0.5 it is 2, so each
		// 150 bar grows to 300 and together they cover all 600.
		float halfViewSpace = 1f / ((1f - _viewSpace) / 2f);
		float overfill = (_viewSpace / 2f) * halfViewSpace;
		_boundsMax = 1f + overfill;
	}
	
	protected void _onIn()
	{
		if(_listener != null)
			_listener.onIn();
		if(_sweep)
		{
			_sweep = false;
			_boundsMax = 1f;
		}
	}
	
	private void _onOut()
	{
		if(_listener != null)
			_listener.onOut();
		// During a sweep, reaching the top immediately sends the bars back in; the sweep ends in
		// _onIn at zero.
		if(_sweep)
			in();
	}
	
	public boolean isSweeping()
	{
		return _sweep;
	}
}
