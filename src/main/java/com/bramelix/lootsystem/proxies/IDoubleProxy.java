/*
 * Exposes a single double value that callers read on demand through GetValue.
 */
package com.bramelix.lootsystem.proxies;

public interface IDoubleProxy
{
	double GetValue();
}
