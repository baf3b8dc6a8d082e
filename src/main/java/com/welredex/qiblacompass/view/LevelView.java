/*
 * Drives a bubble level from device tilt. CompassManager calls onOrientationChanged with pitch and
 * roll. updateTilt turns them into a target point in a -1..1 square, updatePhysics moves the
 * bubble toward that point using elapsed wall-clock time, and onDraw paints it. onSizeChanged
 * feeds setDimensions, which calls updateGeometry to set the level's bounds, the bubble and target
 * sizes and the bubble's start at the centre. All geometry fields stay zero until the first size
 * change.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.data.CompassManager;
import com.welredex.qiblacompass.data.CompassSource;
import com.welredex.qiblacompass.data.OrientationListener;

public class LevelView extends FrameLayout implements OrientationListener {

    /**
     * Raw tilt angles in degrees, kept so onDraw can pick the bubble colour.
     */
    private float pitch;
    private float roll;

    /**
     * Target bubble position, each axis clamped to -1..1.
     */
    private double targetX;
    private double targetY;
    /**
     * Current bubble position on the same -1..1 scale as the target.
     */
    private double normX;
    private double normY;
    private float absPitch;
    private double bubbleX;
    private double bubbleY;
    private int bubbleWidth;
    private int bubbleHeight;

    private int bubbleHalfWidth;
    private int bubbleHalfHeight;

    private int centerX;
    private int centerY;

    /**
     * Zero until the first orientation event, which only records the time.
     */
    private long lastTime;

    /**
     * Gain of the bubble's pull toward the target; larger values move it faster.
     */
    private double viscosity;

    private double elapsed;

    private int innerWidth;
    private int innerHeight;

    private int height;
    private int width;

    private int levelWidth;
    private int targetRadius;
    private CompassSource sensor;
    private Drawable target, background, greenBubble, redBubble, yellowBubble;
    private long now;
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int levelHeight;
    private float absRoll;

    private LevelChangedListener listener;
    private Paint linePaint;
    private long frameInterval;
    private double angle;
    /**
     * Divisor that maps a 45 degree tilt to the edge value 1.0.
     */
    private static final double sin45 = Math.sin(Math.PI / 4);
    private double magnitude;
    private double forceX;
    private double forceY;
    private int size;
    private int targetMargin;
    private int margin;
    private double scale;


    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setWillNotDraw(false);
        sensor = CompassManager.getInstance(getContext());
        // From here on, orientation updates reach this view through onOrientationChanged.
        sensor.setOrientationListener(this);
        this.frameInterval = 1000 / 60;
        this.viscosity = 1.3;

        background = ContextCompat.getDrawable(context, R.drawable.level_background);
        greenBubble = ContextCompat.getDrawable(context, R.drawable.level_bubble_green);
        yellowBubble = ContextCompat.getDrawable(context, R.drawable.level_bubble_yellow);
        redBubble = ContextCompat.getDrawable(context, R.drawable.level_bubble_red);

        target = ContextCompat.getDrawable(context, R.drawable.level_target);


        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);

        margin = 5;
        targetMargin = 5;
    }

    private void updatePhysics() {

        now = System.currentTimeMillis();
        if (lastTime > 0) {
            elapsed = (now - lastTime) / 1000.0;

            // Maps pixels to -1..1 around the centre: with left 0, right 200 and innerWidth 150,
            // bubbleX 175 gives (350 - 200) / 150 = 1.
            normX = (2 * bubbleX - left - right) / innerWidth;

            normY = (2 * bubbleY - top - bottom) / innerHeight;
            // The gain is scaled to pixels: 1.3 with a 200 px level gives 260.
            forceX = (targetX - normX) * viscosity * levelWidth;
            forceY = (targetY - normY) * viscosity * levelWidth;

            // An explicit time step: at 16 ms and force 260 px/s the bubble moves about 4.2 px.
            bubbleY += elapsed * forceY;
            bubbleX += elapsed * forceX;


            double distFromCenter = Math.sqrt((centerX - bubbleX)
                    * (centerX - bubbleX) + (centerY - bubbleY)
                    * (centerY - bubbleY));
            // If the bubble leaves the circle of radius size / 2 minus half a bubble, it jumps
            // straight to the target point instead.
            if (distFromCenter > size / 2 - bubbleHalfWidth) {
                // Inverse of the normalisation above, turning the target back into pixels.
                bubbleX = (targetX * innerWidth + left + right) / 2;
                bubbleY = (targetY * innerHeight + top + bottom) / 2;
            }

        }
        lastTime = now;
    }


    private void updateGeometry() {

        centerX = width / 2;
        centerY = height / 2;

        levelWidth = size;
        levelHeight = size;

        left = centerX - levelWidth / 2;
        right = centerX + levelWidth / 2;
        top = centerY - levelHeight / 2;
        bottom = centerY + levelHeight / 2;
        // The bubble is 20% of the level: size 200 gives half width 20 and width 40, and the
        // target radius is 22.
        bubbleHalfWidth = (int) ((0.20 * levelWidth) / 2);
        bubbleHalfHeight = bubbleHalfWidth;
        bubbleWidth = 2 * bubbleHalfWidth;
        bubbleHeight = 2 * bubbleHalfHeight;
        targetRadius = (int) ((0.22 * levelWidth) / 2);

        // The range the bubble centre may span: 200 - 40 - 10 = 150.
        innerWidth = levelWidth - bubbleWidth - 2 * margin;
        innerHeight = levelHeight - bubbleHeight - 2 * margin;
        background.setBounds(left, top, right, bottom);
        target.setBounds(centerX - targetRadius - targetMargin, centerY - targetRadius - targetMargin, centerX + targetRadius + targetMargin, centerY + targetRadius + targetMargin);
        // Recentres the bubble whenever the size changes.
        bubbleX = (right + left) / 2.0;
        bubbleY = (bottom + top) / 2.0;
    }


    @Override
    public void onOrientationChanged(float pitch, float roll, float balance) {
        this.pitch = pitch;
        this.roll = roll;

        // The target must be updated before the physics step so this frame moves toward the new
        // tilt.
        updateTilt(pitch, roll, balance);
        updatePhysics();
        invalidate();
    }


    /**
     * <p/>
     * Set the dimensions of the level view
     *
     * @param width  current width of this view.
     * @param height current height of this view.
     */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;

        this.size = Math.min(height, width);

        updateGeometry();
    }

    /**
     * <p/>
     * Create a dot that gets dragged when you tilt the phone
     *
     * @param pitch vertical tilt of the phone in degrees.
     * @param roll  horizontal tilt of the phone in degrees.
     */
    public void updateTilt(float pitch, float roll, float balance) {


        absRoll = Math.abs(roll);

        // 30 degrees of roll gives 0.5 / 0.707 = 0.707; from 45 degrees on, the clamp below holds
        // it at 1.
        targetX = Math.sin(Math.toRadians(roll)) / sin45;
        absPitch = Math.abs(pitch);

        targetY = Math.sin(Math.toRadians(pitch)) / sin45;

        if (absPitch > 90) {
            absPitch = 180 - absPitch;
        }

        if (absPitch > 99.9f) {
            absPitch = 99.9f;
        }

        if (absRoll > 99.9f) {
            absRoll = 99.9f;
        }

        if (targetX > 1.0) {
            targetX = 1.0;
        } else if (targetX < -1.0) {
            targetX = -1.0;
        }
        if (targetY > 1.0) {
            targetY = 1.0;
        } else if (targetY < -1.0) {
            targetY = -1.0;
        }

        // normalizing the corners
        if (targetX != 0.0 && targetY != 0.0) {
            magnitude = Math.sqrt(targetX * targetX + targetY * targetY);
            angle = Math.acos(Math.abs(targetX) / magnitude);
            scale = 1.0 / Math.max(Math.abs(Math.cos(angle)),
                    Math.abs(Math.sin(angle)));
            targetX /= scale;
            targetY /= scale;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {

        background.draw(canvas);

        // Colour follows raw tilt, not bubble position: green within 6 degrees on both axes,
        // yellow within 22, red otherwise.
        if (Math.abs(pitch) < 6 && Math.abs(roll) < 6) {
            greenBubble.setBounds((int) (bubbleX - bubbleHalfWidth),
                    (int) (bubbleY - bubbleHalfHeight),
                    (int) (bubbleX + bubbleHalfWidth),
                    (int) (bubbleY + bubbleHalfHeight));
            greenBubble.draw(canvas);
        } else if (Math.abs(pitch) < 22 && Math.abs(roll) < 22) {
            yellowBubble.setBounds((int) (bubbleX - bubbleHalfWidth),
                    (int) (bubbleY - bubbleHalfHeight),
                    (int) (bubbleX + bubbleHalfWidth),
                    (int) (bubbleY + bubbleHalfHeight));
            yellowBubble.draw(canvas);
        } else {
            redBubble.setBounds((int) (bubbleX - bubbleHalfWidth),
                    (int) (bubbleY - bubbleHalfHeight),
                    (int) (bubbleX + bubbleHalfWidth),
                    (int) (bubbleY + bubbleHalfHeight));
            redBubble.draw(canvas);
        }

        target.draw(canvas);

        // The crosshair lines stop at the target radius, so they leave the target circle clear.
        canvas.drawLine(left, centerY, centerX - targetRadius, centerY, linePaint);
        canvas.drawLine(centerX + targetRadius, centerY, right, centerY, linePaint);
        canvas.drawLine(centerX, top, centerX, centerY - targetRadius, linePaint);
        canvas.drawLine(centerX, centerY + targetRadius, centerX, bottom, linePaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int min = width < height ? width : height;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The smaller padded side is passed as both width and height, keeping the level square.
        int paintingWidth = Math.min(w - (paddingRight + paddingLeft), h - (paddingBottom + paddingTop));
        setDimensions(paintingWidth, paintingWidth);
    }

    public void setLevelChangedListener(LevelChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next physics step.
     */
    public void setViscosity(double viscosity) {
        this.viscosity = viscosity;

    }
}
