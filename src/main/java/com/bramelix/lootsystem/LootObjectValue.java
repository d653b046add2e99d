/*
 * Loot entry holding a typed _value; shorter constructors default to not unique, not always and
 * enabled, and CreateObject returns null.
 */
package com.bramelix.lootsystem;

public class LootObjectValue<T> extends LootObject {
	public T _value = null;

	/**
	 * Chains to LootObject(), so weight is 0 and _value stays null.
	 */
	public LootObjectValue() {
	}

	public LootObjectValue(T value,
						   double probability,
						   boolean unique,
						   boolean always, boolean enabled) {
		super(probability, unique, always, enabled);
		_value = value;
	}

	public LootObjectValue(double probability, boolean unique, boolean always, boolean enabled) {
		this(null, probability, unique, always, enabled);
	}

	public LootObjectValue(T value, double probability) {
		this(value, probability, false, false, true);
	}

	public LootObjectValue(double probability) {
		this(null, probability, false, false, true);
	}

	@Override
	public Object CreateObject() {
		return null;
	}

}
