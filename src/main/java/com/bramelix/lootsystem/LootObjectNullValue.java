/*
 * Null-valued entry: when picked it fires OnHit but adds nothing to results.
 */
package com.bramelix.lootsystem;

public class LootObjectNullValue extends LootObjectValue<Object> {

	public LootObjectNullValue() {
	}

	public LootObjectNullValue(double probability) {
		super(null, probability, false, false, true);
	}
}
