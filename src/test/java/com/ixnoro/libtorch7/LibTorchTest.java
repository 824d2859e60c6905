/*
 * Robolectric tests for the LibTorch activity's torch control. startTorch checks the flash
 * feature, logging an error and leaving parameters null when it is absent. When it is present,
 * torchOnOff alternates the flash mode between "torch" (with preview running) and "off" (with
 * preview stopped). closeTorch releases the camera, and a later start opens one that is not
 * released.
 */
package com.ixnoro.libtorch7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibTorchTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a freshly set-up
     * activity.
     */
    private final LibTorch torch = Robolectric.buildActivity(LibTorch.class).setup().get();

    @Test
    public void startTorchWithoutCameraLogsError() {
        torch.startTorch();
        // Only the flash feature is unset here, so the error is the first entry under the "err"
        // tag.
        assertEquals("Device has no camera!", ShadowLog.getLogsForTag("err").get(0).msg);
        assertNull(torch.parameters);
    }

    @Test
    public void startTorchThenSwitchesLightAndReleasesCamera() {
        shadowOf(torch.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        torch.startTorch();
        Camera camera = ReflectionHelpers.getField(torch, "camera");
        assertSame(camera.getParameters(), torch.parameters);

        torch.torchOnOff();
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        torch.torchOnOff();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        // A third toggle proves the switching alternates rather than only turning off once.
        torch.torchOnOff();
        assertEquals("torch", camera.getParameters().getFlashMode());

        torch.closeTorch();
        assertTrue(shadowOf(camera).isReleased());
        torch.startTorch();
        torch.torchOnOff();
        // The field is read again after restarting, since the released camera must not be reused.
        Camera reopened = ReflectionHelpers.getField(torch, "camera");
        assertFalse(shadowOf(reopened).isReleased());
        assertEquals("torch", reopened.getParameters().getFlashMode());
    }

    @Test
    public void torchOnOffBeforeStartTorchSwitchesLightOn() {
        // This runs without startTorch or the flash feature, yet it still leaves a camera in torch
        // mode.
        torch.torchOnOff();
        Camera camera = ReflectionHelpers.getField(torch, "camera");
        assertEquals("torch", camera.getParameters().getFlashMode());
    }
}
