/*
 * Hooks a loot table calls before evaluation, per hit, and afterwards.
 */
package com.bramelix.lootsystem;

public interface IEvaluationEvent
{
	public void OnPreResultEvaluation(Object data);
	public void OnHit();
	public void OnPostResultEvaluation(Object data);
}
