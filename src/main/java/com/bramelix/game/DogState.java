/*
 * Drives each dog's behaviour as a gdx-ai finite-state machine: every constant implements enter,
 * update and exit for one behaviour, and update runs each frame through the dog's
 * _stateMachine_ai. States move the dog on by calling changeState themselves, NONE to IDLE after a
 * countdown and IDLE to WALK once a walk frame is shown. The AI machine therefore waits on the
 * separate _stateMachine_anim for its timing. Constants are enum singletons, so any field one of
 * them holds is shared by every dog.
 */
package com.bramelix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bramelix.levels.BrameLixLevel;

/**
 * State machine for the Dog
 */
public enum DogState implements State<Dog>{

    NONE(){
        @Override
        public void enter(Dog dog) {
        }

        @Override
        public void update(Dog dog) {
            // This is a starter phase with freezed dog.
            // When time is over, dog beginning immediately walking.
            dog.movement().disable(true);
            dog.makeSearch(true);

            // Counts the start delay down by frame time; e.g. a _startTime of 0.5 at 60 fps needs
            // about 30 updates before it goes negative. It is then clamped to 0 and the dog gets a
            // fresh direction before switching to IDLE.
            float dt = Gdx.graphics.getDeltaTime();
            dog._startTime -= dt;
            if(dog._startTime < 0.0f){
                dog._startTime = 0.0f;
                dog.movement().setDirection( dog.calculateNewMoveDirection() );
                dog._stateMachine_ai.changeState(IDLE);
            }
        }

        @Override
        public void exit(Dog dog) {
            // nothing to exit
        }
    },
    IDLE(){

        @Override
        public void enter(Dog dog) {
            dog.makeWalk(true);
        }

        @Override
        public void update(Dog dog) {
            // Movement is enabled only once the animation machine reports WALK_FRAME, so the dog
            // starts moving together with the walk cycle rather than on entering IDLE.
            boolean walkFrameState = dog._stateMachine_anim.isInState(DogAnimationState.WALK_FRAME);
            if(walkFrameState)
            {
                dog.movement().disable(false);
                dog._stateMachine_ai.changeState(DogState.WALK);
            }
        }

        @Override
        public void exit(Dog dog) {

        }
    },

    EAT(){

        @Override
        public void enter(Dog dog) {
            dog.makeWalk(true);
            DogMovement movement = dog.movement();
            // Flow stays off for as long as the dog is in EAT; exit turns it back on, removes the
            // target and resets the main direction, so leaving EAT by any route restores normal
            // movement.
            movement.disableFlow(true);
            dog.target();
        }

        @Override
        public void update(Dog dog) {
            dog.target();
        }

        @Override
        public void exit(Dog dog) {
        	dog.movement().disableFlow(false);
        	dog.removeTarget();
        	dog.resetMoveMainDirection();
        }
    },

    PEE(){

        // These scratch vectors belong to the single PEE constant and are reused by every dog on
        // each update, so their values are only valid within one update call.
        private Vector2 _tmpVec0 = new Vector2();
        private Vector2 _tmpVec1 = new Vector2();
        private Vector2 _tmpVec2 = new Vector2();

        @Override
        public void enter(Dog dog) {
            dog.makeSearch(true);
            dog.removeTarget();
            dog.movement().disableFlow(false);
        }

        @Override
        public void update(Dog dog) {
            BrameLixLevel level = (BrameLixLevel)dog.world();
            Actor dogActor = dog.getActor();

            Vector2 dogPos = this._tmpVec0.set(dogActor.getX() + dogActor.getWidth() / 2.0f, dogActor.getY());

            // A tree is searched for only while the dog has no target; if findNearestTree returns
            // null, the walk-to-tree step below is skipped for this frame.
            if( dog.hasTarget() == false )
            {
                Tree nearestTree = level.findNearestTree(dogPos.x, dogPos.y, dog);
                if(nearestTree != null)
                {
                    dog.setTarget(nearestTree);
                    dog.makeWalk(true);
                }
            }

            if(dog.hasTarget())
            {
                Vector2 treePos = this._tmpVec1.set(
                    dog.target().getX() + dog.target().getLocalCenterX(),
                        dog.target().getY()
                );

                boolean walkFrameState = dog._stateMachine_anim.isInState(DogAnimationState.WALK_FRAME);
                if(walkFrameState)
                {
                    DogMovement dogMovement = dog.movement();
                    dogMovement.disableFlow(true);
                    // Aims at a point 15 units right of the tree's horizontal centre at its base,
                    // measured from the middle of the dog's bottom edge; e.g. a tree point of
                    // (100, 50) and a dog at (80, 50) give dir (35, 0).
                    Vector2 dir = this._tmpVec2.set(treePos).add(15.0f, 0.0f).sub(dogPos);

                    dogMovement.setDirection(dir);

                    // Within 1.5 units the dog stops and starts peeing for a random time between
                    // _minPeeTime and _maxPeeTime.
                    if(dir.len() < 1.5f)
                    {
                        dogMovement.setDirection(0.0f, 0.0f);
                        dogMovement.disableFlow(true);

                        // Tree is reached, make pee !!
                        dog.makePee(true);
                        dog._peeTime = MathUtils.random(dog._minPeeTime, dog._maxPeeTime);
                    }
                }
            }

            // The countdown and the spurts run only while the animation is in PEE_FRAME, and
            // _peeTime is clamped at 0 rather than going negative.
            boolean peeFrameState = dog._stateMachine_anim.isInState(DogAnimationState.PEE_FRAME);
            if(peeFrameState)
            {
                float dt = Gdx.graphics.getDeltaTime();
                dog._peeTime -= dt;
                if(dog._peeTime < 0.0f)
                {
                    dog._peeTime = 0.0f;
                    // done with pee
                }

                // Each time _peeTiemer reports true, a new spurt is placed with its right edge 2
                // units inside the dog's left edge and 1 unit below its base.
                if(dog._peeTiemer.update(dt)) {
                    // add a pee spurt to the level
                    Actor spurt = level.createPeeSpurt();
                    spurt.setX(dogActor.getX() - spurt.getWidth() + 2.0f);
                    spurt.setY(dogActor.getY() - 1.0f);
                }
            }
        }

        @Override
        public void exit(Dog dog) {
            dog.removeTarget();
            dog.movement().disableFlow(false);
        }
    },

    POO(){

        @Override
        public void enter(Dog dog) {
            dog.makePoo(true);
        }

        @Override
        public void update(Dog dog) {

        }

        @Override
        public void exit(Dog dog) {

        }
    },


    SEARCH(){
        @Override
        public void enter(Dog dog) {
            dog.makeSearch(true);
        }

        @Override
        public void update(Dog dog) {
        }

        @Override
        public void exit(Dog dog) {

        }
    },

    WALK(){

        @Override
        public void enter(Dog dog) {
            dog.makeWalk(true);
        }

        @Override
        public void update(Dog dog) {
            BrameLixLevel level = (BrameLixLevel)dog.world();

            // find nearest "eatable" item!
            boolean lookForItem = _MULTI_TARGET_AT_TIME || ! dog.hasTarget() ;
            // The nearest item is looked up only when the dog has no target, unless
            // _MULTI_TARGET_AT_TIME is set; then the search runs every frame and may replace the
            // current target. A null result keeps the old target.
            if(lookForItem){
                GameObject item = dog.findNearestItem();
                if(item != null){
                    dog.setTarget(item);
                }
            }

            // Check for Poop and Attractions
            if(dog.hasTarget())
            {
                // Move to target!
                float norm_dis = dog.moveToTarget(dog.target());

                // moveToTarget returns a normalised distance: above 1 counts as out of reach,
                // below 0 as reached, and 0 to 1 just keeps the dog moving. E.g. 1.3 drops the
                // target when the flag is set, and -0.2 starts eating.
                if(norm_dis > 1.0f){
                    // Target is out of reach
                    if(DogState._REMOVE_TARGET_ON_LEAVE_INFLUENCE_AREA == true)
                    {
                        // setTargetAttraction(0) returns the dropped target, and the level is told
                        // only when one came back.
                        GameObject target = dog.setTargetAttraction(0.0f);
                        if(target != null){
                            level._onRemovedTarget(target);
                        }
                    }
                }
                else if(norm_dis < 0.0f){
                    // Dog has reached his target.
                    DogMovement movement = dog.movement();
                    // The dog is halted and switched to eating; onDogEatsPoo fires on each update
                    // that finds the animation in EAT_FRAME while the target is still reached.
                    movement.disable(true);
                    dog.makeEat(true);

                    boolean eatFrameState = dog._stateMachine_anim.isInState(DogAnimationState.EAT_FRAME);

                    if(eatFrameState)
                    {
                        level.onDogEatsPoo(dog);
                    }
                }
            }
        }

        @Override
        public void exit(Dog dog) {

        }
    }

    ;

    /**
     * Both flags are public and static, so a change affects every dog at once.
     */
    public static boolean _REMOVE_TARGET_ON_LEAVE_INFLUENCE_AREA = false;
    public static boolean _MULTI_TARGET_AT_TIME = false;

    @Override
    public void enter(Dog entity) {

    }

    @Override
    public void update(Dog entity) {

    }

    @Override
    public void exit(Dog entity) {

    }

    /**
     * Returning false tells the gdx-ai machine that no state handles telegrams.
     */
    @Override
    public boolean onMessage(Dog entity, Telegram telegram) {
        return false;
    }
}
