/*
 * Drives MainActivity's scanning screen under Robolectric by handing the camera view synthetic
 * NV21 preview frames that hold a QR code, then checks the group list, the history list, the shown
 * text and which screen is open. setUp registers one back camera and playable media, and sets the
 * shared AppSettings instance to null before every test. Tests that change settings do it on
 * scanSettings() and save through SettingsHelper before launching the activity, so the launch sees
 * them. cameraOf waits for the view's camera; feed builds a frame around it, passes it to the view
 * and idles the main looper.
 */
package com.lab.qr20.fragments;

import static com.lab.qr20.Запуск.главная;
import static com.lab.qr20.Запуск.ждать;
import static com.lab.qr20.Запуск.пунктМеню;
import static com.lab.qr20.Запуск.текст;
import static com.lab.qr20.Запуск.экран;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lab.qr20.R;
import com.lab.qr20.activity.MainActivity;
import com.lab.qr20.settings.AppSettings;
import com.lab.qr20.settings.SettingsHelper;
import com.lab.scan.НастройкиСканирования;
import com.lab.scan.camera.ZXmy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import me.dm7.barcodescanner.core.CameraWrapper;

@RunWith(RobolectricTestRunner.class)
public class СканированиеFragmentTest {

    @Before
    public void setUp() {
        // One back-facing camera at id 0 gives the shadow Camera something to report and open for
        // the view.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Every media source gets a 200 ms duration and no preparation delay, so the beep player
        // can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppSettings.Companion.setInstance(null);
    }

    @Test
    public void cameraFramesJoinGroupAndHistoryOnce() throws Exception {
        MainActivity activity = главная();
        Camera camera = cameraOf(activity);

        // outside the sight (300 x 300 in the frame's middle) a code is not read
        feed(activity, camera, "CORNER", false);
        assertTrue(scanSettings().getсписокОтсканированныхКодовГруппа().isПустой());
        feed(activity, camera, "CODE-1", true);
        // The private mediaPlayer field is read so the test can check that the first read code
        // left the beep STARTED.
        MediaPlayer beep = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
        // Feeding CODE-1 a second time must not add it again; the asserts below expect it once.
        feed(activity, camera, "CODE-1", true);
        feed(activity, camera, "CODE-2", true);

        // Codes are joined with "\n" in the order they were read.
        assertEquals("CODE-1\nCODE-2", scanSettings().getсписокОтсканированныхКодовГруппа().получитьСтрокуСкодами());
        assertEquals("CODE-1\nCODE-2", AppSettings.instance.getсписокОтсканированныхКодовГруппаИстория().получитьСтрокуСкодами());
        assertEquals("CODE-1\nCODE-2", текст(activity, R.id.textViewКоды));
    }

    @Test
    public void codeWithALineBreakJoinsOnce() throws Exception {
        MainActivity activity = главная();
        Camera camera = cameraOf(activity);

        feed(activity, camera, "LINE-1\nLINE-2", true);
        // The same multi-line code fed twice still counts as one entry, and the history keeps it
        // with its line break removed.
        feed(activity, camera, "LINE-1\nLINE-2", true);

        assertEquals(1, scanSettings().getсписокОтсканированныхКодовГруппа().size());
        assertEquals("LINE-1LINE-2", AppSettings.instance.getсписокОтсканированныхКодовГруппаИстория().получитьСтрокуСкодами());
    }

    @Test
    public void recreatedActivityGetsACameraViewOfItsOwn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ждать();
        // After recreate, the first child of the scanner frame must belong to the new activity,
        // not to the destroyed one.
        controller.recreate();
        ждать();

        FrameLayout frame = controller.get().findViewById(R.id.frameLayoutСканер);
        assertSame(controller.get(), frame.getChildAt(0).getContext());
    }

    @Test
    public void fullScreenReadsTheWholeFrame() throws Exception {
        // With full-screen scanning, the bottom-left code that the sight test rejects is read.
        scanSettings().setсканироватьПолнымЭкраном(true);
        new SettingsHelper(RuntimeEnvironment.getApplication()).сохранитьНастройки();
        MainActivity activity = главная();

        feed(activity, cameraOf(activity), "CORNER", false);

        assertEquals("CORNER", scanSettings().getсписокОтсканированныхКодовГруппа().получитьСтрокуСкодами());
    }

    @Test
    public void hardwareScannerTextAfterPauseMakesOneCode() throws Exception {
        // With camera scanning off, codes come from typing into editTextСканер.
        scanSettings().setсканироватьКамерой(false);
        new SettingsHelper(RuntimeEnvironment.getApplication()).сохранитьНастройки();
        MainActivity activity = главная();
        EditText field = activity.findViewById(R.id.editTextСканер);

        field.setText("HW-1");
        // The pause is real time because the listener runs on a java.util.Timer thread, which
        // idling the looper does not advance; the field is then expected to be empty.
        Thread.sleep(300);
        ждать();

        assertEquals("HW-1", scanSettings().getсписокОтсканированныхКодовГруппа().получитьСтрокуСкодами());
        assertEquals("HW-1", AppSettings.instance.getсписокОтсканированныхКодовГруппаИстория().получитьСтрокуСкодами());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void hardwareScannerStopsListeningWhenTheScreenIsLeft() throws Exception {
        scanSettings().setсканироватьКамерой(false);
        new SettingsHelper(RuntimeEnvironment.getApplication()).сохранитьНастройки();
        // Threads that exist before launch are recorded, so that only Timer threads started by the
        // activity are counted, and there must be exactly one.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity activity = главная();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        assertEquals(1, timers.size());

        пунктМеню(activity, R.id.navИстория);

        // Leaving for the history screen must end that thread within 1000 ms.
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void closeAfterScanningOpensDetailAtTheSetCount() throws Exception {
        scanSettings().setзакрыватьПослеСканирования(true);
        // With a target count of 2, the first code keeps the scanning screen and the second opens
        // DetailFragment showing both codes.
        scanSettings().setколичествоКодовКоторыеНадоСосканировать(2);
        new SettingsHelper(RuntimeEnvironment.getApplication()).сохранитьНастройки();
        MainActivity activity = главная();
        Camera camera = cameraOf(activity);

        feed(activity, camera, "CODE-1", true);
        assertTrue(экран(activity) instanceof СканированиеFragment);
        feed(activity, camera, "CODE-2", true);

        assertTrue(экран(activity) instanceof DetailFragment);
        assertEquals("CODE-1\nCODE-2", текст(activity, R.id.textViewТест));
    }

    private static НастройкиСканирования scanSettings() {
        return AppSettings.Companion.getInstance().getнастройкиСканирования();
    }

    /** The view opens the camera on its own thread, then sets up the preview on the main one. */
    private static Camera cameraOf(MainActivity activity) throws Exception {
        // Polls up to 100 times, 20 ms apart, about 2 s in all, idling the main looper between
        // polls. If mCameraWrapper is still null afterwards, the read below throws
        // NullPointerException.
        for (int i = 0; i < 100 && ReflectionHelpers.getField(ZXmy.getInstance(activity), "mCameraWrapper") == null; i++) {
            Thread.sleep(20);
            ждать();
        }
        return ReflectionHelpers.<CameraWrapper>getField(ZXmy.getInstance(activity), "mCameraWrapper").mCamera;
    }

    /** One NV21 preview frame of the camera's size with a QR code in its middle or corner, handed to the view. */
    private static void feed(MainActivity activity, Camera camera, String text, boolean middle) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // QRCodeWriter returns a 200 x 200 matrix that includes its quiet zone.
        int w = size.width, h = size.height, side = 200;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a w*h luma plane followed by half as many interleaved chroma bytes; for a 640 x
        // 480 preview that is 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 makes the chroma neutral (grey); the loop below overwrites only the luma plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For 640 x 480, middle maps x 220..419 and y 140..339 onto the code; otherwise cy
                // = y - 280, which places it at x 0..199, y 280..479, the bottom-left corner.
                int cx = middle ? x - (w - side) / 2 : x, cy = middle ? y - (h - side) / 2 : y - (h - side);
                boolean black = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Dark modules get luma 0 and everything else 255, including the area outside the
                // code.
                nv21[y * w + x] = (byte) (black ? 0 : 255);
            }
        }
        // The frame reaches the view the way a camera callback would, and the main looper is then
        // idled so work queued there runs before the asserts.
        ZXmy.getInstance(activity).onPreviewFrame(nv21, camera);
        ждать();
    }
}
