/*
 * Chooses a joint key frame for a given state time, applying one of six play modes to a fixed
 * array of frames. getKeyFrameIndex turns the time into a raw frame count and folds it by the
 * mode; getKeyFrame reads the array at that index. The two-argument getKeyFrame briefly switches
 * to the looping or non-looping form of the current mode and restores it before returning.
 * frameDuration and animationDuration are public fields, and setFrameDuration keeps them
 * consistent.
 */
package com.bramelix.jointanimation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class JointAnimation
{
    /**
     * The varargs constructor stores the caller's array itself, so later writes to that array
     * change this animation.
     */
    final JointAtlas.ImageData[] keyFrames;
    public float frameDuration;
    public float animationDuration;

    private PlayMode playMode = PlayMode.NORMAL;

    public enum PlayMode {
        NORMAL, REVERSED, LOOP, LOOP_REVERSED,
        LOOP_PINGPONG, LOOP_RANDOM
    }

    public JointAnimation (float frameDuration, Array<? extends JointAtlas.ImageData> keyFrames) {
        this.frameDuration = frameDuration;
        // Total length is frame count times frame duration, for example 4 frames at 0.1 give 0.4.
        this.animationDuration = keyFrames.size * frameDuration;
        this.keyFrames = new JointAtlas.ImageData[keyFrames.size];
        for (int i = 0, n = keyFrames.size; i < n; i++) {
            this.keyFrames[i] = keyFrames.get(i);
        }
        playMode = PlayMode.NORMAL;
    }

    public JointAnimation(float frameDuration,Array<? extends JointAtlas.ImageData> keyFrames,PlayMode playType) {
        this.frameDuration = frameDuration;
        this.animationDuration = keyFrames.size * frameDuration;
        this.keyFrames = new JointAtlas.ImageData[keyFrames.size];
        for (int i = 0, n = keyFrames.size; i < n; i++) {
            this.keyFrames[i] = keyFrames.get(i);
        }
        playMode = playType;
    }

    public JointAnimation(float frameDuration,JointAtlas.ImageData... keyFrames)
    {
        this.frameDuration = frameDuration;
        this.animationDuration = keyFrames.length * frameDuration;
        this.keyFrames = keyFrames;
        this.playMode = PlayMode.NORMAL;
    }

    public JointAtlas.ImageData getKeyFrame (float stateTime, boolean looping) {
        PlayMode oldPlayMode = playMode;
        // Looping turns NORMAL into LOOP and REVERSED into LOOP_REVERSED; not looping turns
        // LOOP_REVERSED into REVERSED and any other loop mode into NORMAL.
        if (looping && (playMode == PlayMode.NORMAL || playMode == PlayMode.REVERSED)) {
            if (playMode == PlayMode.NORMAL)
                playMode = PlayMode.LOOP;
            else
                playMode = PlayMode.LOOP_REVERSED;
        } else if (!looping && !(playMode == PlayMode.NORMAL || playMode == PlayMode.REVERSED)) {
            if (playMode == PlayMode.LOOP_REVERSED)
                playMode = PlayMode.REVERSED;
            else
                playMode = PlayMode.NORMAL;
        }

        JointAtlas.ImageData frame = getKeyFrame(stateTime);
        playMode = oldPlayMode;
        return frame;
    }

    public JointAtlas.ImageData getKeyFrame (float stateTime) {
        int frameNumber = getKeyFrameIndex(stateTime);
        return keyFrames[frameNumber];
    }

    /** Returns the frame number for the given state time. */
    public int getKeyFrameIndex (float stateTime) {
        // Returning early also keeps LOOP_PINGPONG from taking the remainder by zero, since 1 * 2
        // - 2 is 0 and an int remainder by zero throws.
        if (keyFrames.length == 1) return 0;

        // The cast truncates, for example a state time of 0.35 with a duration of 0.1 gives frame
        // 3.
        int frameNumber = (int)(stateTime / frameDuration);
        switch (playMode) {
            case NORMAL:
                // Holds on the last frame: with 5 frames, raw frame 7 gives 4.
                frameNumber = Math.min(keyFrames.length - 1, frameNumber);
                break;
            case LOOP:
                frameNumber = frameNumber % keyFrames.length;
                break;
            case LOOP_PINGPONG:
                // With 5 frames the cycle is 8 long; raw 6 folds to 5 - 2 - 1 = 2, giving the
                // order 0,1,2,3,4,3,2,1.
                frameNumber = frameNumber % (keyFrames.length * 2 - 2);
                if (frameNumber >= keyFrames.length) frameNumber = keyFrames.length - 2 - (frameNumber - keyFrames.length);
                break;
            case LOOP_RANDOM:
                // Ignores time; MathUtils.random with an int gives a value from 0 to that bound
                // inclusive, so any frame can be picked.
                frameNumber = MathUtils.random(keyFrames.length - 1);
                break;
            case REVERSED:
                // Raw 0 gives the last frame, and it stays on frame 0 once the count runs past the
                // end.
                frameNumber = Math.max(keyFrames.length - frameNumber - 1, 0);
                break;
            case LOOP_REVERSED:
                // With 5 frames, raw 7 becomes 2 and then 5 - 2 - 1 = 2.
                frameNumber = frameNumber % keyFrames.length;
                frameNumber = keyFrames.length - frameNumber - 1;
                break;
            default:
                frameNumber = Math.min(keyFrames.length - 1, frameNumber);
                break;
        }
        return frameNumber;
    }

    /** Returns the joint image data frames that make up this animation. */
    public JointAtlas.ImageData[] getKeyFrames () {
        return keyFrames;
    }

    public PlayMode getPlayMode () {
        return playMode;
    }

    public void setPlayMode (PlayMode playMode) {
        this.playMode = playMode;
    }

    /** @return whether the animation would be finished if played without looping (PlayMode#NORMAL), given the state time. */
    public boolean isAnimationFinished (float stateTime) {
        // Ignores the play mode: with 5 frames of 0.1 this turns true once the raw count reaches
        // 5, at a state time of about 0.5.
        int frameNumber = (int)(stateTime / frameDuration);
        return keyFrames.length - 1 < frameNumber;
    }

    /** @param frameDuration the time between frames in seconds. */
    public void setFrameDuration (float frameDuration) {
        this.frameDuration = frameDuration;
        this.animationDuration = keyFrames.length * frameDuration;
    }
}
