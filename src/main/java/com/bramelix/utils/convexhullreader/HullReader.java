/*
 * Runs a HullReaderFileProcessor over the input directory and writes the hull atlas into the
 * output directory. Any failure is rethrown wrapped in a RuntimeException.
 */
package com.bramelix.utils.convexhullreader;

import java.io.File;

public class HullReader
{
	public static void process(HullReaderSettings settings, String inputDir, String outputDir, String packFileName)
	{
		try
		{
			HullReaderFileProcessor processor = new HullReaderFileProcessor(settings,packFileName);
			processor.process(new File(inputDir), new File(outputDir));
		} 
		catch (Exception ex)
		{
			throw new RuntimeException("Error creating file.", ex);
		}
	}
}
