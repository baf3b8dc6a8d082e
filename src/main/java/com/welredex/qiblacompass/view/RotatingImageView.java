/*
 * An ImageView rotated by a damped spring toward a target angle. setTargetRotation with animate
 * stores the target and switches on a redraw loop. Each onDraw then takes one spring step in
 * updateAngle from wall-clock time, applies the new angle with setRotation and calls invalidate
 * again while animated is set. A call without animate jumps straight to the angle and ends the
 * loop. setTuning replaces the spring constants, and negative values fall back to the defaults.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Date;

public class RotatingImageView extends ImageView {
    boolean animated = false;
    float stiffness = 0.1f;
    float damping = 10;
    float maxSpeed = 1000;
    float angle;
    float targetAngle;
    float previousAngle;
    long previousTimeMs;
    long lastTimeMs;
    float lastAngle;

    public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingImageView(Context context) {
        super(context);
    }

    public void setTuning(float stiffness, float damping, float maxSpeed) {
        this.stiffness = (stiffness >= 0) ? stiffness : 0.1f;
        this.damping = (damping >= 0) ? damping : 10f;
        this.maxSpeed = (maxSpeed >= 0) ? maxSpeed : 1000f;
    }

    public void setTargetRotation(float angle, boolean animate) {
        if (animate) {
            // Target changes under 0.1 degree are ignored to avoid needless redraws.
            if (Math.abs(targetAngle - angle) > 0.1f) {
                targetAngle = angle;
                invalidate();
            }
            animated = true;
        } else {
            this.previousAngle = angle;
            this.angle = angle;
            this.targetAngle = angle;
            // lastAngle is synced too, so the next animated step measures its change from this
            // angle.
            lastAngle = angle;
            invalidate();
            animated = false;
        }
    }

    // One damped spring step toward the target angle; returns whether the change is large enough to redraw.
    protected boolean updateAngle(long currentTimeMs) {
        float maxDt = 0.25f;
        float dt = (currentTimeMs - lastTimeMs) / 1000f;
        // A frame in the same millisecond takes no step; after the clock is set back, timing
        // starts again from now.
        if (dt <= 0) {
            lastTimeMs = currentTimeMs;
            return false;
        }
        if (dt > maxDt) {
            // A long gap, such as after a pause, is capped at 0.25 s; moving lastTimeMs back keeps
            // the next step's previous interval at that cap too.
            lastTimeMs = currentTimeMs - Math.round(maxDt * 1000);
            dt = maxDt;
        }
        // The previous interval, used with dt to scale the stiffness term as a second difference.
        float odt = (lastTimeMs - previousTimeMs) / 1000f;
        float dtInverse = 1 / dt;
        float odtInverse = 1 / ((odt > maxDt || odt <= 0) ? maxDt : odt);
        float k = stiffness * dtInverse * odtInverse;
        float c = damping * dtInverse;
        // Solves k(new - 2a + prev) + c(new - a) = maxSpeed · sin(target - a) for the new angle;
        // the sine wraps angles, so 350 and -10 pull the same way, and the pull is zero both at
        // the target and exactly opposite it.
        float newAngle = ((maxSpeed * (float) (Math.sin(Math.toRadians(targetAngle))
                * Math.cos(Math.toRadians(angle)) - Math.sin(Math
                .toRadians(angle))
                * Math.cos(Math.toRadians(targetAngle))) + k * (2 * angle - previousAngle) + c
                * angle) / (k + c));
        previousAngle = angle;
        angle = newAngle;
        previousTimeMs = lastTimeMs;
        lastTimeMs = currentTimeMs;
        boolean shouldBeUpdated;
        // Redraw only when the angle has moved at least 0.1 degree since the last applied value.
        if (Math.abs(lastAngle - angle) < 0.1f) {
            shouldBeUpdated = false;
        } else {
            lastAngle = angle;
            shouldBeUpdated = true;
        }
        return shouldBeUpdated;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (animated) {
            // Current wall-clock time in milliseconds.
            long now = new Date().getTime();
            if (updateAngle(now)) {
                setRotation(angle);
            }
        } else {
            setRotation(angle);
        }
        super.onDraw(canvas);
        if (animated) {
            // Keeps requesting frames while animated is set, even once the angle has settled.
            invalidate();
        }
    }
}
