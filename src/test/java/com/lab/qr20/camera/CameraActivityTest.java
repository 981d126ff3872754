/*
 * Runs CameraActivity on Robolectric's shadow camera, with a shadow whose takePicture hands the
 * fixed СНИМОК bytes to the jpeg callback, so each saved file can be compared byte for byte. The
 * helpers call the preview's surface callbacks by hand when the screen starts, is left and comes
 * back, and they finish focusing by invoking the shadow's autofocus callback. The intent's
 * задержка extra picks the mode: with 0 the control bar is shown and a shot is saved only on
 * accept. With 1 the bar is hidden, the shot is taken and saved on its own, and the screen then
 * closes. The rotation settings carry over to a new activity.
 */
package com.lab.qr20.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lab.FileUtils;
import com.lab.qr20.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.КамераСоСнимком.class)
public class CameraActivityTest {

    /**
     * Fixed bytes returned as the picture. Every saved file is compared with this array.
     */
    private static final byte[] СНИМОК = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** Robolectric's camera, handing the picture callbacks the test's bytes instead of an empty array. */
    @Implements(Camera.class)
    public static class КамераСоСнимком extends ShadowCamera {
        /**
         * Robolectric injects the Camera that this shadow handles, and it is passed back to the
         * callback.
         */
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Calls the shutter callback and then only the jpeg callback; raw is not called. The
            // jpeg callback gets a copy of СНИМОК, so code that writes into the array cannot
            // change the expected bytes. The shutter callback is called without a null check, so
            // it must not be null.
            shutter.onShutter();
            jpeg.onPictureTaken(СНИМОК.clone(), camera);
        }
    }

    @Before
    public void setUp() {
        // Registers one back-facing camera at id 0 before each test, so the activity has a camera
        // to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Runs the activity through setup, then raises the surface callbacks. It returns the
     * controller so tests can pause and restart the same activity.
     */
    private static ActivityController<CameraActivity> запустить(String задержка) {
        Intent intent = new Intent().putExtra("камера", "1").putExtra("задержка", задержка);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        поверхность(controller.get());
        return controller;
    }

    private static CameraActivity start(String задержка) {
        return запустить(задержка).get();
    }

    private static Preview preview(CameraActivity activity) {
        // The preview is expected to be the first child of the ll1 frame.
        return (Preview) ((FrameLayout) activity.findViewById(R.id.ll1)).getChildAt(0);
    }

    /** The preview's surface comes up, as Android reports it for a visible SurfaceView. */
    private static void поверхность(CameraActivity activity) {
        Preview preview = preview(activity);
        SurfaceHolder holder = preview.getHolder();
        // surfaceChanged with a 480 by 640 size follows surfaceCreated, the order in which Android
        // reports a new surface.
        preview.surfaceCreated(holder);
        preview.surfaceChanged(holder, 0, 480, 640);
    }

    /** The screen is left, and Android takes the preview's surface away. */
    private static void уйти(ActivityController<CameraActivity> controller) {
        // The activity is paused and stopped before its surface is destroyed, the order in which a
        // screen that is left loses its surface.
        controller.pause().stop();
        preview(controller.get()).surfaceDestroyed(preview(controller.get()).getHolder());
    }

    /** The screen comes back, and with it the preview's surface. */
    private static void вернуться(ActivityController<CameraActivity> controller) {
        // The stopped activity is restarted up to resumed, and only then does its surface come
        // back.
        controller.restart().start().resume();
        поверхность(controller.get());
    }

    private static void focus(CameraActivity activity) {
        Camera camera = activity.preview.getCamera1();
        // Reports a successful autofocus to the callback the activity registered on the preview's
        // camera. The tests call this after a picture has been requested.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
    }

    private static void shoot(CameraActivity activity) {
        activity.findViewById(R.id.buttonСделатьФото).performClick();
        focus(activity);
        // Running 200 ms of main-looper time lets work the activity posted after focusing finish
        // before the buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static File снимок(CameraActivity activity) {
        // The file an accepted picture is written to: test.jpg under FileUtils' program path.
        return new File(new FileUtils(activity).getPathProgram(), "test.jpg");
    }

    @Test
    public void manualShotIsSavedOnAcceptAndAutomaticOneByItself() throws Exception {
        CameraActivity activity = start("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llконтороль).getVisibility());

        // After a manual shot the refresh button appears. Pressing it must restart the camera's
        // preview and bring back the take button.
        shoot(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRefresh).getVisibility());
        activity.findViewById(R.id.buttonRefresh).performClick();
        assertTrue(shadowOf(activity.preview.getCamera1()).isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonСделатьФото).getVisibility());
        shoot(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonПринятьИзображение).getVisibility());
        // Before accept the picture is not on disk.
        assertFalse(снимок(activity).exists());

        activity.findViewById(R.id.buttonПринятьИзображение).performClick();
        assertArrayEquals(СНИМОК, Files.readAllBytes(снимок(activity).toPath()));
        assertTrue(activity.isFinishing());

        // The manual run's file is deleted so that the automatic run's check reads its own save.
        снимок(activity).delete();
        CameraActivity automatic = start("1");
        assertEquals(View.GONE, automatic.findViewById(R.id.llконтороль).getVisibility());
        // With задержка 1 the activity starts the shot by itself. 2500 ms lets it get that far,
        // completing focus saves the file, and another 3000 ms lets the screen finish on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        focus(automatic);
        assertArrayEquals(СНИМОК, Files.readAllBytes(снимок(automatic).toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(automatic.isFinishing());
    }

    @Test
    public void previewComesBackAfterTheScreenWasLeft() throws Exception {
        ActivityController<CameraActivity> controller = запустить("0");
        CameraActivity activity = controller.get();
        // The surface is torn down and rebuilt; the preview must come back visible and still able
        // to shoot and save.
        уйти(controller);

        вернуться(controller);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());
        shoot(activity);
        activity.findViewById(R.id.buttonПринятьИзображение).performClick();
        assertArrayEquals(СНИМОК, Files.readAllBytes(снимок(activity).toPath()));
        снимок(activity).delete();
    }

    @Test
    public void automaticShotWaitsWhileTheScreenIsLeft() throws Exception {
        ActivityController<CameraActivity> controller = запустить("1");
        CameraActivity activity = controller.get();
        // The delay runs out while the screen is away. After returning, the test waits another
        // 2500 ms and completes focus, and the shot must still be saved then.
        уйти(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        вернуться(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        focus(activity);
        assertArrayEquals(СНИМОК, Files.readAllBytes(снимок(activity).toPath()));
        снимок(activity).delete();
    }

    @Test
    public void rotationAnglesCycleAndAreRememberedAcrossRestart() {
        CameraActivity activity = start("0");
        Button камера = activity.findViewById(R.id.buttonПоворотКамеры000);
        Button фото = activity.findViewById(R.id.buttonПоворотФото);
        // The camera rotation starts at 90, three presses bring it round to 0, and the shadow
        // camera's display orientation must follow the button.
        assertEquals("камера\n90", камера.getText().toString());

        камера.performClick();
        камера.performClick();
        камера.performClick();
        assertEquals("камера\n0", камера.getText().toString());
        assertEquals(0, shadowOf(activity.preview.getCamera1()).getDisplayOrientation());
        фото.performClick();
        assertEquals("фото\n90", фото.getText().toString());

        // The flash state lives in the shared ДанныеКамеры.данные object, so the test reads it
        // before the press instead of assuming a starting value.
        boolean вспышка = ДанныеКамеры.данные.INSTANCE.getвспышка();
        activity.findViewById(R.id.buttonВспышка).performClick();
        assertEquals(!вспышка, ДанныеКамеры.данные.INSTANCE.getвспышка());

        // A new activity must show the changed rotations, so they are kept beyond a single
        // activity instance.
        CameraActivity again = start("0");
        assertEquals("камера\n0", ((Button) again.findViewById(R.id.buttonПоворотКамеры000)).getText().toString());
        assertEquals("фото\n90", ((Button) again.findViewById(R.id.buttonПоворотФото)).getText().toString());
    }
}
