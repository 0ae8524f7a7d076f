package com.cytetor.lib.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D turn of a view between two angles around its Y axis (or its X axis), seen through a camera
 * that moves depthZ away while it turns (reverse) or comes back from depthZ.
 */
public class CollectionAnimator extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final boolean aroundY;
    private Camera camera;

    public CollectionAnimator(float fromDegrees, float toDegrees, float centerX, float centerY,
                              float depthZ, boolean reverse, boolean aroundY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.aroundY = aroundY;
    }

    /**
     * Turns the view around its own centre from one angle to the other in 500 ms.
     */
    public static void rotate(View view, float fromDegrees, float toDegrees) {
        CollectionAnimator animator = new CollectionAnimator(fromDegrees, toDegrees,
                view.getWidth() / 2.0f, view.getHeight() / 2.0f, 0, true, true);
        animator.setDuration(500);
        animator.setFillAfter(true);
        view.startAnimation(animator);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }
        if (aroundY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
