package com.bramelix.keysystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeySystemTest {

	/** Keys 0.2 (value 0) and 0.8 (value 1): time 0.1 lies on the wrap pair, 3/4 of the way back to 0. */
	@Test
	public void timeBeforeTheFirstKeyUsesTheWrapPair() {
		KeySystem<Float> keys = new KeySystem<Float>(new DefaultInterpolator());
		Key<Float> a = new Key<Float>(0.2f), b = new Key<Float>(0.8f);
		a._data = 0f;
		b._data = 1f;
		keys.addKey(a);
		keys.addKey(b);
		assertEquals(0.25f, keys.getInterpolatedData(0.1f), 1e-4f);
	}
}
