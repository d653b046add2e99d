/*
 * Asset loader parameters for a ShaderProgram, adding nothing to the base type.
 */
package com.bramelix.utils.shaderloader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderParameter extends AssetLoaderParameters<ShaderProgram>
{
	
}
