/*
 * Turns device orientation readings in degrees into a rotation value 0 to 3 stored in the shared
 * OrientationState and notifies the registered callbacks when it changes. The first reading after
 * rotation is -1 uses even 90-degree bands; later readings use narrower bands with gaps, so a
 * reading near a boundary keeps the current rotation.
 */
package app.camera2;

import android.content.Context;
import android.view.OrientationEventListener;

import collections.ListUtils;

public final class OrientationListener extends OrientationEventListener {

    public final OrientationState state;

    public OrientationListener(Context context, OrientationState state) {
        super(context);
        this.state = state;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // A reading of -1 is ignored and leaves the rotation unchanged.
        if (orientation != -1) {
            int currentRotation = this.state.rotation;
            int newRotation;
            if (currentRotation == -1) {
                if (orientation < 0 || orientation >= 45) {
                    if (45 <= orientation && orientation < 135) {
                        newRotation = 3;
                    } else if (135 <= orientation && orientation < 225) {
                        newRotation = 2;
                    } else if (225 <= orientation && orientation < 315) {
                        newRotation = 1;
                    } else {
                        newRotation = 0;
                    }
                } else {
                    newRotation = 0;
                }
            } else if ((orientation < 0 || orientation >= 40) && (320 > orientation || orientation >= 360)) {
                // Bands leave gaps so the rotation only changes once clearly past a boundary
                if (50 <= orientation && orientation < 130) {
                    newRotation = 3;
                } else if (140 <= orientation && orientation < 220) {
                    newRotation = 2;
                } else if (230 <= orientation && orientation < 310) {
                    newRotation = 1;
                } else {
                    newRotation = currentRotation;
                }
            } else {
                newRotation = 0;
            }
            if (this.state.rotation != newRotation) {
                this.state.rotation = newRotation;
                Iterable callbacks;
                // The callbacks are collected into a list while state.lock is held and invoked
                // after it is released.
                synchronized (this.state.lock) {
                    callbacks = ListUtils.toList(this.state.callbacks.values());
                }
                for (OrientationCallback callback : (Iterable<OrientationCallback>) callbacks) {
                    callback.onRotationChanged(newRotation);
                }
            }
        }
    }
}
