/*
 * Base for loot entries: probability, unique, always and enabled are each read through a proxy, so
 * a value can be fixed or recomputed on every read. The plain setters wrap constants in anonymous
 * proxies, while the proxy setters install any provider. Each entry also carries untyped user data
 * and empty evaluation hooks that subclasses can override.
 */
package com.bramelix.lootsystem;

import com.bramelix.lootsystem.proxies.IBoolProxy;
import com.bramelix.lootsystem.proxies.IDoubleProxy;

public abstract class LootObject implements IEvaluationEvent {
	/**
	 * Set by LootTable.AddEntry and cleared by RemoveEntry.
	 */
	public LootTable _lootTable = null;
	private Object _data = null;
	private IDoubleProxy _probabilityProxy = null;
	private IBoolProxy _uniqueProxy = null;
	private IBoolProxy _alwaysProxy = null;
	private IBoolProxy _enabledProxy = null;

	public LootObject(double probability, boolean unique, boolean always, boolean enabled) {
		SetProbability(probability);
		SetUnique(unique);
		SetAlways(always);
		SetEnabled(enabled);
	}

	/**
	 * Proxies are stored as given; a null one makes its getter throw NullPointerException.
	 */
	public LootObject(IDoubleProxy probability,
					  IBoolProxy unique,
					  IBoolProxy always,
					  IBoolProxy enabled) {
		_probabilityProxy = probability;
		_uniqueProxy = unique;
		_alwaysProxy = always;
		_enabledProxy = enabled;
	}

	/**
	 * Defaults: weight 0, not unique, not always, enabled.
	 */
	public LootObject() {
		this(0);
	}

	public LootObject(double probability) {
		this(probability, false, false, true);
	}

	public void OnPreResultEvaluation(Object data) {
	}
	public void OnHit() {
	}
	public void OnPostResultEvaluation(Object data) {
	}

	public void SetUserData(Object data) {
		_data = data;
	}

	/**
	 * Unchecked cast; a wrong T surfaces as ClassCastException where the caller uses the result.
	 */
	public <T> T GetUserData_generic() {
		return (T) _data;
	}

	public Object GetUserData() {
		return _data;
	}

	public double GetProbability() {
		return _probabilityProxy.GetValue();
	}

	public boolean GetUnique() {
		return _uniqueProxy.GetValue();
	}

	public boolean GetAlways() {
		return _alwaysProxy.GetValue();
	}

	public boolean GetEnabled() {
		return _enabledProxy.GetValue();
	}

	public void SetProbabilityProxy(IDoubleProxy proxy) {
		_probabilityProxy = proxy;
	}

	public void SetUniqueProxy(IBoolProxy proxy) {
		_uniqueProxy = proxy;
	}

	public void SetAlwaysProxy(IBoolProxy proxy) {
		_alwaysProxy = proxy;
	}

	public void SetEnabledProxy(IBoolProxy proxy) {
		_enabledProxy = proxy;
	}

	/**
	 * The value is captured by the proxy, so calling again replaces it.
	 */
	public void SetProbability(final double probability) {
		SetProbabilityProxy(new IDoubleProxy() {
			@Override
			public double GetValue() {
				return probability;
			}
		});
	}

	public void SetUnique(final boolean unique) {
		SetUniqueProxy(new IBoolProxy() {
			public boolean GetValue() {
				return unique;
			}
		});
	}

	public void SetAlways(final boolean always) {
		SetAlwaysProxy(new IBoolProxy() {
			public boolean GetValue() {
				return always;
			}
		});
	}

	public void SetEnabled(final boolean enabled) {
		SetEnabledProxy(new IBoolProxy() {
			public boolean GetValue() {
				return enabled;
			}
		});
	}

	public abstract Object CreateObject();
}
