package com.bramelix.utils.convexhullreader;

public interface IImageProcessing
{
	// Called before processing an image
	public void begin(int width, int height);
	
	// Processing
	public void process(int y, int x, int r, int g, int b, int a, int w, int h);
	
	// Called AFTER processing an image
	public void end(int width, int height);
}
