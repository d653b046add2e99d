/*
 * Declares a public class that has no fields or methods.
 */
package com.bramelix.keysystem;

public class ColorKeyInterpolator
{

}
