/*
 * Drives a dog's body animation as a gdx-ai state machine with NONE plus enter, frame and exit
 * triples for idle, eat, pee, poo, search and walk. Each state's enter resets the dog's animated
 * actor and loads the frame and joint animations of its pack. Its update waits for
 * IsAnimationFinished, then moves ENTER to FRAME, moves FRAME to EXIT once the matching activity
 * flag on the dog is false, and sends EXIT through handleSwitch to the next active activity. The
 * flags and _stateMachine_anim live on the Dog and are only read here, so callers steer the
 * animation by setting those flags.
 */
package com.bramelix.game;

import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;

public enum DogAnimationState implements State<Dog>
{
	/**
	 * Start state with no clip of its own. It polls handleSwitch on every update and stays here
	 * while all activity flags are false.
	 */
	NONE
	{
		@Override
		public void enter(Dog ctx)
		{

		}

		@Override
		public void update(Dog ctx)
		{
			handleSwitch(ctx);
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	IDLE_ENTER
	{
		@Override
		public void enter(Dog ctx)
		{
			// Every state except NONE enters the same way: the state time is reset first, then the
			// pack's frame animation and joint animation are set together, so the body clip and
			// the joint clip change in one step.
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_idle_enter._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_idle_enter._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// The intro moves on without checking _idle. If the flag was cleared in the meantime,
			// the machine still passes through IDLE_FRAME and IDLE_EXIT before switching.
			if (finished)
			{
				ctx._stateMachine_anim.changeState(IDLE_FRAME);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	IDLE_FRAME
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_idle_frame._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_idle_frame._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// Leaving needs both conditions. A flag cleared mid-clip waits for the clip to finish,
			// and a finished clip with _idle still true leaves the state unchanged, so this state
			// holds for as long as the dog idles.
			if (finished && ctx._idle == false)
			{
				ctx._stateMachine_anim.changeState(IDLE_EXIT);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	IDLE_EXIT
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_idle_exit._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_idle_exit._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				// After the outro finishes, handleSwitch picks the next activity. If no flag is
				// set, nothing changes: the machine stays in IDLE_EXIT and calls handleSwitch
				// again on later updates while the clip reports finished.
				handleSwitch(ctx);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	/**
	 * Eat, pee, poo and search repeat the idle chain. Each uses its own pack triple and its own
	 * flag, here _eat.
	 */
	EAT_ENTER
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_eat_enter._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_eat_enter._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				ctx._stateMachine_anim.changeState(EAT_FRAME);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	EAT_FRAME
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_eat_frame._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_eat_frame._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// _eat is read only after the clip has finished, so the eat loop plays its current
			// clip to the end before it can leave.
			if (finished && ctx._eat == false)
			{
				ctx._stateMachine_anim.changeState(EAT_EXIT);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	EAT_EXIT
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_eat_exit._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_eat_exit._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				handleSwitch(ctx);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	PEE_ENTER
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_pee_enter._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_pee_enter._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				ctx._stateMachine_anim.changeState(PEE_FRAME);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	PEE_FRAME
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_pee_frame._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_pee_frame._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// Same gate as the other frame states, keyed to _pee.
			if (finished && ctx._pee == false)
			{
				ctx._stateMachine_anim.changeState(PEE_EXIT);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	PEE_EXIT
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_pee_exit._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_pee_exit._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				handleSwitch(ctx);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	POO_ENTER
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_poo_enter._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_poo_enter._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				ctx._stateMachine_anim.changeState(POO_FRAME);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	POO_FRAME
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_poo_frame._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_poo_frame._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// Same gate, keyed to _poo.
			if (finished && ctx._poo == false)
			{
				ctx._stateMachine_anim.changeState(POO_EXIT);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	POO_EXIT
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_poo_exit._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_poo_exit._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				handleSwitch(ctx);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	SEARCH_ENTER
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_search_enter._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_search_enter._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				ctx._stateMachine_anim.changeState(SEARCH_FRAME);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	SEARCH_FRAME
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_search_frame._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_search_frame._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// Same gate, keyed to _search.
			if (finished && ctx._search == false)
			{
				ctx._stateMachine_anim.changeState(SEARCH_EXIT);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	SEARCH_EXIT
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_search_exit._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_search_exit._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				handleSwitch(ctx);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	/**
	 * Unlike the other chains, walking also moves the dog's local offset. Only WALK_FRAME writes
	 * the offset and only WALK_EXIT's exit clears it, so the last offset stays in place for the
	 * whole exit clip.
	 */
	WALK_ENTER
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_walk_enter._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_walk_enter._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				ctx._stateMachine_anim.changeState(WALK_FRAME);
			}
		}

		@Override
		public void exit(Dog ctx)
		{

		}
	},
	WALK_FRAME
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_walk_frame._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_walk_frame._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			// Quad.IN squares the normed value. For normed = 0.5, y is 0.25 of _walkHeight and x is
			// lerp(-s, s, 0.25) = -0.5s, so the hop and the swing both start slowly.
			float normed = ctx.animatedActor().GetNormedValueHalf();
			// At normed = 0 the offset is (-_walkSwing, 0). At normed = 1 it is (+_walkSwing,
			// _walkHeight), so x and y follow the same eased curve.
			float y = MathUtils.lerp(0, ctx._walkHeight, Quad.IN.compute(normed));
			ctx.local().setY(y);

			float x = MathUtils.lerp(-ctx._walkSwing, ctx._walkSwing, Quad.IN.compute(normed));
			ctx.local().setX(x);

			boolean finished = ctx.animatedActor().IsAnimationFinished();
			// The offset is written before the finished check, so the frame that triggers
			// WALK_EXIT still applies one last hop offset.
			if (finished && ctx._walk == false)
			{
				ctx._stateMachine_anim.changeState(WALK_EXIT);
			}
		}


		@Override
		public void exit(Dog ctx)
		{

		}
	},
	WALK_EXIT
	{
		@Override
		public void enter(Dog ctx)
		{
			ctx.animatedActor().ResetStateTime();
			ctx.animatedActor().SetAnimation(ctx._animationPack_walk_exit._anim);
			ctx.animatedActor().SetJointAnimation(ctx._animationPack_walk_exit._janim);
		}

		@Override
		public void update(Dog ctx)
		{
			boolean finished = ctx.animatedActor().IsAnimationFinished();
			if (finished)
			{
				handleSwitch(ctx);
			}
		}

		@Override
		public void exit(Dog ctx)
		{
			// Drops the hop and swing offsets that WALK_FRAME applied to local().
			ctx.local().setX(0);
			ctx.local().setY(0);
		}
	}
	;

	/**
	 * Fallback bodies for the State interface. All nineteen constants override enter, update and
	 * exit, so none of them runs these.
	 */
	@Override
	public void enter(Dog ctx)
	{

	}

	@Override
	public void update(Dog ctx)
	{

	}

	@Override
	public void exit(Dog ctx)
	{

	}

	/**
	 * No telegrams are handled here, and every message is reported as not handled.
	 */
	@Override
	public boolean onMessage(Dog ctx, Telegram telegram)
	{
		return false;
	}

	// Enters the animation of the first active activity, unless it is already running
	public void handleSwitch(Dog ctx)
	{
		// Flags are tested in a fixed priority order: idle, walk, search, eat, pee, poo. With
		// _walk and _eat both true, the walk chain starts and eat waits until _walk is cleared and
		// the walk exit clip finishes.
		if (ctx._idle)
		{
			DogAnimationState s = DogAnimationState.IDLE_ENTER;
			// The guard only skips the change when the machine is already in that exact ENTER
			// state. From IDLE_EXIT with _idle true again, this changes to IDLE_ENTER and replays
			// the intro.
			if (ctx._stateMachine_anim.getCurrentState() != s)
			{
				ctx._stateMachine_anim.changeState(s);
			}

		}
		else if (ctx._walk)
		{
			DogAnimationState s = DogAnimationState.WALK_ENTER;
			if (ctx._stateMachine_anim.getCurrentState() != s)
			{
				ctx._stateMachine_anim.changeState(s);
			}
		}
		else if (ctx._search)
		{
			DogAnimationState s = DogAnimationState.SEARCH_ENTER;
			if (ctx._stateMachine_anim.getCurrentState() != s)
			{
				ctx._stateMachine_anim.changeState(s);
			}
		}
		else if (ctx._eat)
		{
			DogAnimationState s = DogAnimationState.EAT_ENTER;
			if (ctx._stateMachine_anim.getCurrentState() != s)
			{
				ctx._stateMachine_anim.changeState(s);
			}
		}
		else if (ctx._pee)
		{
			DogAnimationState s = DogAnimationState.PEE_ENTER;
			if (ctx._stateMachine_anim.getCurrentState() != s)
			{
				ctx._stateMachine_anim.changeState(s);
			}
		}
		else if (ctx._poo)
		{
			DogAnimationState s = DogAnimationState.POO_ENTER;
			if (ctx._stateMachine_anim.getCurrentState() != s)
			{
				ctx._stateMachine_anim.changeState(s);
			}
		}
	}
}
