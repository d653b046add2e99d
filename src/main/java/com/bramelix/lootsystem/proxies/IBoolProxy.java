/*
 * Exposes a single boolean value that callers read on demand through GetValue.
 */
package com.bramelix.lootsystem.proxies;

public interface IBoolProxy
{
	boolean GetValue();
}
