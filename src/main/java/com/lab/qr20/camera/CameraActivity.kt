/*
 * Runs a full-screen camera1 preview, takes a photo after autofocus, and saves it with two
 * thumbnails. The delay passed in the intent picks the mode: with zero the user shoots, then keeps
 * the shot or retakes it; otherwise a shot is taken on resume and accepted automatically. A
 * capture runs сделатьФото, then autoFocus, then onAutoFocus, then jpegCallback, and optionally
 * записатьФотоИсделатьМиниатюры. Flash, angles, screen size and the auto flag live in the shared
 * ДанныеКамеры.данные object. Both angles are also kept in the "ACCOUNT" preferences.
 */
package com.lab.qr20.camera

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import com.lab.qr20.R
import com.splunk.mint.Mint
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class CameraActivity : Activity(), SensorEventListener {

    companion object {

        /**
         * Prefixed to every message written by Log_d, Log_e and Log_i.
         */
        var LOG_TAG = "CameraExampleActivityLT"
    }

    internal lateinit var preview: Preview
    internal var buttonClick: Button? = null
    internal var buttonMakePhoto: Button? = null
    private var buttonПоворотКамеры: Button? = null
    private var buttonПоворотФото: Button? = null

    private var buttonВспышка: ImageButton? = null
    internal var buttonRefresh: ImageButton? = null
    internal var buttonOk: ImageButton? = null
    private lateinit var context: CameraActivity

    private var flBack: FrameLayout? = null
    internal var linearLayout1: FrameLayout? = null
    internal var resRed = 0
    internal var resGreen = 0
    /**
     * Display height divided by width, set in onCreate and only logged; for example 1920 / 1080
     * gives about 1.78.
     */
    private var коэффициентЭкрана = 0.0
    /**
     * Delay before the automatic shot in milliseconds; onCreate replaces the 5000 with the intent
     * value times 1000.
     */
    private var задержкаМС = 5000
    private val orientationSensor = 1
    /**
     * Cleared when a picture arrives, and set again by onResume, refresh and принятьИзображение.
     */
    internal var можноМенять = true
    // Holds the pending automatic shot, so that onPause can cancel it.
    private val handlerСнимка = Handler()

    /**
     * Passed to Camera.autoFocus by сделатьФото; once focusing ends, it takes the picture and
     * flashes the preview.
     */
    internal var autoFocus: Camera.AutoFocusCallback = object : Camera.AutoFocusCallback {
        // Plays the system key-click sound at the moment of capture; this is the shutter callback
        // that onAutoFocus passes to takePicture.
        internal var shutterCallback: Camera.ShutterCallback = object : Camera.ShutterCallback {
            override fun onShutter() {
                val mgr = getSystemService(AUDIO_SERVICE) as AudioManager
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK)
            }
        }
        internal var photoCallback: Camera.PictureCallback = Camera.PictureCallback { _, _ ->
            val t: Thread = object : Thread() {
                override fun run() {
                    try {
                        Thread.sleep(1000)
                    } catch (e: Exception) {
                        Mint.logException(e)
                    }
                }
            }
            t.start()
        }

        // The picture is taken whether or not focusing succeeded, and raw data is skipped by
        // passing null, so only jpegCallback receives the image.
        override fun onAutoFocus(success: Boolean, camera: Camera) {
            if (preview.camera1 != null) {
                preview.camera1!!.takePicture(shutterCallback, null, jpegCallback)
            }
            // brief white flash over the preview as capture feedback
            preview.setBackgroundColor(Color.parseColor("#88ffffff"))
            // After 200 ms the preview background goes back to fully transparent, which ends the
            // half-transparent white overlay.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    preview.setBackgroundColor(Color.parseColor("#00000000"))
                }
            }, 200)
        }
    }

    /**
     * Only writes a log line when the shutter fires.
     */
    internal var shutterCallback: Camera.ShutterCallback = object : Camera.ShutterCallback {
        override fun onShutter() {
            Log_d("", "onShutter'd")
        }
    }
    /**
     * Only writes a log line when raw picture data arrives.
     */
    internal var rawCallback: Camera.PictureCallback = object : Camera.PictureCallback {
        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
            Log_d("", "onPictureTaken - raw")
        }
    }
    /**
     * JPEG bytes of the last shot, kept until clickПринятьИзображение or the automatic path writes
     * them to disk.
     */
    internal var dataИзображение: ByteArray? = null
    internal var jpegCallback: Camera.PictureCallback = object : Camera.PictureCallback {

        // Runs when the JPEG is ready: it stores the bytes, resets the flash mode and freezes the
        // preview. It then either waits for the user or saves the photo and closes the activity.
        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
            Log_d(LOG_TAG, "onPictureTaken---000 ")
            можноМенять = false
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            dataИзображение = data
            Log_d("", "onPictureTaken ---006")
            // With flash enabled, the camera is switched to off and then to fire-flash mode; each
            // of these calls stops and restarts the preview.
            if (ДанныеКамеры.данные.вспышка) {
                запуститьБезВспышки()
                запуститьСВспышкой()
            } else {
                запуститьБезВспышки()
            }
            // After 200 ms the torch is restored if flash is enabled, and the preview is stopped.
            // The Refresh and Ok buttons are then shown in place of the shutter button.
            Handler().postDelayed(
                object : Runnable {
                    override fun run() {
                        if (ДанныеКамеры.данные.вспышка) {
                            запуститьСФонариком()
                        }else{
                            запуститьБезВспышки()
                        }
                        preview.camera1!!.stopPreview()
                        buttonRefresh!!.visibility = View.VISIBLE
                        buttonOk!!.visibility = View.VISIBLE
                        buttonMakePhoto!!.visibility = View.INVISIBLE
                    }
                },
                200
            )
            // Stops the preview at once, so the captured frame stays on screen before the delayed
            // task runs.
            preview.camera1!!.stopPreview()

            // In automatic mode the photo is saved and refresh restarts the preview. Then the 200
            // ms task stops the preview again and shows Refresh and Ok, and the activity finishes
            // 3 s after capture.
            if (ДанныеКамеры.данные.автоматическоеПринятиеФото) {
                записатьФотоИсделатьМиниатюры(dataИзображение)
                refresh()
                Handler().postDelayed(
                    object : Runnable {
                        override fun run() {
                            finish()
                        }
                    },
                    3000
                )
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


        setContentView(R.layout.camera_activity)
        val расположение = intent.getStringExtra("камера")
        val задержка = intent.getStringExtra("задержка")
        // Intent extra "задержка" holds seconds; for example "3" gives 3000 ms. A missing or
        // non-numeric value makes parseInt throw.
        задержкаМС = Integer.parseInt(задержка) * 1000
        // Zero means manual mode, which shows the control panel; any other value hides the panel
        // and turns on automatic acceptance.
        if (задержкаМС == 0) {
            ДанныеКамеры.данные.автоматическоеПринятиеФото = false
            val llКонтроль = findViewById<LinearLayout>(R.id.llконтороль)
            llКонтроль.visibility = View.VISIBLE
        } else {
            ДанныеКамеры.данные.автоматическоеПринятиеФото = true
            val llКонтроль = findViewById<LinearLayout>(R.id.llконтороль)
            llКонтроль.visibility = View.GONE
        }
        context = this

        buttonMakePhoto = findViewById<Button>(R.id.buttonСделатьФото)
        preview = Preview(this@CameraActivity, расположение)
        buttonПоворотКамеры = findViewById<Button>(R.id.buttonПоворотКамеры000)
        buttonПоворотФото = findViewById<Button>(R.id.buttonПоворотФото)

        buttonВспышка = findViewById<ImageButton>(R.id.buttonВспышка)
        buttonRefresh = findViewById<ImageButton>(R.id.buttonRefresh)
        buttonOk = findViewById<ImageButton>(R.id.buttonПринятьИзображение)
        flBack = findViewById<FrameLayout>(R.id.ll1)
        // Index 0 puts the preview beneath the other children of the frame, so the buttons stay on
        // top.
        flBack!!.addView(preview, 0)

        val wm = windowManager
        val d = wm.defaultDisplay


        val metrics = DisplayMetrics()
        d.getMetrics(metrics)

        ДанныеКамеры.данные.w = metrics.widthPixels
        ДанныеКамеры.данные.h = metrics.heightPixels
        коэффициентЭкрана = ДанныеКамеры.данные.h.toDouble() / ДанныеКамеры.данные.w
        Log_d(
            LOG_TAG,
            "onCreate---000 Lib0.w1=${ДанныеКамеры.данные.w}  Lib0.h1=${ДанныеКамеры.данные.h}  коэффициентЭкрана=$коэффициентЭкрана metrics.density=${metrics.density} metrics.densityDpi=${metrics.densityDpi}" +
                    " metrics.heightPixels=${metrics.heightPixels} metrics.widthPixels=${metrics.widthPixels}"
        )

        // The preview is sized to the full display pixel size.
        if (ДанныеКамеры.данные.h > ДанныеКамеры.данные.w) {
            preview.layoutParams.width = ДанныеКамеры.данные.w
            preview.layoutParams.height = ДанныеКамеры.данные.h
        } else {
            preview.layoutParams.width = ДанныеКамеры.данные.w
            preview.layoutParams.height = ДанныеКамеры.данные.h
        }
    }

    /**
     * apply writes the value in the background; loadAngleКамера reads it on the next onResume.
     */
    private fun saveAngleКамера(angleКамера: Int) {
        val sp = this.getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("angle", angleКамера)
        editor.apply()
    }

    private fun saveAngleФото(angleФото: Int) {
        val sp = this.getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("anglephoto", angleФото)
        editor.apply()
    }

    private fun loadAngleКамера(): Int {
        val sp = this.getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE)
        // When nothing has been saved yet, the camera angle is 90.
        return sp.getInt("angle", 90)
    }

    private fun loadAngleФото(): Int {
        val sp = this.getSharedPreferences("ACCOUNT", Context.MODE_PRIVATE)
        // When nothing has been saved yet, the photo angle is 0.
        return sp.getInt("anglephoto", 0)
    }

    internal fun записатьФотоИсделатьМиниатюры(data: ByteArray?) {
        // The base file name is set to "test" before the three paths are read from the helper.
        val filename = ИменаHelper(context)
        filename.имяФайлаБезРасширения = "test"
        val путьДляЗаписиИзображения = filename.ПутьДляЗаписиИзображения
        val путьThumb = filename.ПутьThumb
        val путьThumbSmall = filename.ПутьThumbSmall
        Log_d(
            LOG_TAG,
            "записатьФотоИсделатьМиниатюры---001 currentPhotoPathFileName=$путьДляЗаписиИзображения"
        )
        // A failed write is logged and no thumbnails are made from whatever file is at that path.
        try {
            // use closes the stream even when write throws.
            FileOutputStream(путьДляЗаписиИзображения).use { out -> out.write(data) }
        } catch (e: FileNotFoundException) {
            Mint.logException(e)
            e.printStackTrace()
            Log_e(LOG_TAG, "записатьФотоИсделатьМиниатюры---002 ERROR onPictureTaken $e")
            return
        } catch (e: IOException) {
            Mint.logException(e)
            e.printStackTrace()
            Log_e(LOG_TAG, "записатьФотоИсделатьМиниатюры---003 ERROR onPictureTaken $e")
            return
        }

        // Both thumbnails are made from the full image written above, with 1000 by 1000 and 300 by
        // 300 as the size arguments.
        ThumbnailMaker.уменьшаемФотоДелаемМиниатюры(
            путьДляЗаписиИзображения,
            путьThumb,
            1000, 1000
        )
        ThumbnailMaker.уменьшаемФотоДелаемМиниатюры(
            путьДляЗаписиИзображения,
            путьThumbSmall, 300, 300
        )

    }

    // Воротаем Камеру
    fun clickПоворотКамеры(view: View) {

        // Steps the angle 0, 90, 180, 270 and back to 0; any other value is left as it is.
        when (ДанныеКамеры.данные.angleКамера) {
            0 -> ДанныеКамеры.данные.angleКамера = 90
            90 -> ДанныеКамеры.данные.angleКамера = 180
            180 -> ДанныеКамеры.данные.angleКамера = 270
            270 -> ДанныеКамеры.данные.angleКамера = 0
        }

        // Applied to the live preview at once, then saved so onResume restores it.
        preview.setDisplayOrientation(ДанныеКамеры.данные.angleКамера)
        saveAngleКамера(ДанныеКамеры.данные.angleКамера)

        buttonПоворотКамеры!!.text = "камера\n${ДанныеКамеры.данные.angleКамера}"

    }

    // Воротаем фото
    fun clickПоворотФото(view: View) {

        // Same cycle as the camera angle, but it is only stored and shown on the button; the
        // preview is not turned here.
        when (ДанныеКамеры.данные.angleФото) {
            0 -> ДанныеКамеры.данные.angleФото = 90
            90 -> ДанныеКамеры.данные.angleФото = 180
            180 -> ДанныеКамеры.данные.angleФото = 270
            270 -> ДанныеКамеры.данные.angleФото = 0
        }

        saveAngleФото(ДанныеКамеры.данные.angleФото)

        buttonПоворотФото!!.text = "фото\n${ДанныеКамеры.данные.angleФото}"

    }

    fun clickСделатьФото(view: View) {

        сделатьФото()
    }

    /**
     * When flash is enabled, the torch is turned on before focusing, so the scene is lit while the
     * camera focuses.
     */
    private fun сделатьФото() {
        buttonMakePhoto!!.visibility = View.INVISIBLE
        if (ДанныеКамеры.данные.вспышка) {
            запуститьСФонариком()
        } else {
            запуститьБезВспышки()
        }

        // Throws if the preview holds no camera.
        preview.camera1!!.autoFocus(autoFocus)

    }


    /**
     * Only the flash mode is changed here; unlike запуститьКамеру, the preview is not restarted.
     * With no camera, param!! throws, and the exception is logged.
     */
    fun flashOff() {
        try {

            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                val param = if (preview.camera1 != null)
                    preview.camera1!!.parameters
                else
                    null

                param!!.flashMode = Camera.Parameters.FLASH_MODE_OFF

                preview.camera1!!.parameters = param
            }
        } catch (e: Exception) {

            e.printStackTrace()

            Mint.logException(e)
            Log_e("", "Exception flashLightOn() $e")
        }

    }


    fun clickFlashOn(view: View) {
        запуститьСФонариком()


    }

    fun clickFlashOff(view: View) {

        запуститьБезВспышки()
    }

    /**
     * Toggles the shared flash flag and applies it at once: torch when on, off when off.
     */
    fun clickВспышка(view: View) {
        ДанныеКамеры.данные.вспышка = !ДанныеКамеры.данные.вспышка

        if (ДанныеКамеры.данные.вспышка) {
            запуститьСФонариком()
        }else{
            запуститьБезВспышки()
        }
    }

    internal fun запуститьСФонариком() {
        Log_d(
            LOG_TAG,
            "запуститьСФонариком---000 "
        )
        запуститьКамеру(Camera.Parameters.FLASH_MODE_TORCH)
    }

    internal fun запуститьСВспышкой() {
        Log_d(
            LOG_TAG,
            "запуститьСВспышкой---000 "
        )
        запуститьКамеру(Camera.Parameters.FLASH_MODE_ON)
    }

    internal fun запуститьБезВспышки() {
        Log_d(
            LOG_TAG,
            "запуститьБезВспышки---000 "
        )
        запуститьКамеру(Camera.Parameters.FLASH_MODE_OFF)
    }

    // Applies the flash mode and the largest supported picture size, then restarts the preview
    private fun запуститьКамеру(flashMode: String) {
        Log_d(LOG_TAG, "запустить---000 flashMode=$flashMode")
        try {
            Log_d(LOG_TAG, "запустить---001 ")
            val param = if (preview.camera1 != null)
                preview.camera1!!.parameters
            else
                null
            // The flash mode is set only when the device reports a camera flash.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                param!!.flashMode = flashMode
            }
            var width = 0
            var height = 0

            for (size in param!!.supportedPictureSizes) {
                Log_d(
                    LOG_TAG,
                    "запуститьКамеру---000 ${size.width} ${size.height}"
                )
                // A size is taken when either side is larger than the current pick; for example,
                // 4000x3000 then 3264x2448 then 4160x2340 ends at 4160x2340.
                if (size.width > width || size.height > height) {
                    width = size.width
                    height = size.height
                }
            }
            param.setPictureSize(width, height)
            // The preview is stopped while the parameters are applied and started again
            // afterwards.
            preview.camera1!!.stopPreview()

            preview.camera1!!.parameters = param

            preview.camera1!!.startPreview()


            Log_d(
                LOG_TAG,
                "запустить---002 $width $height ${preview.camera1!!.parameters.jpegQuality} ${param.pictureSize.width} ${param.pictureSize.height} ${preview.camera1!!.parameters.pictureSize.width} ${preview.camera1!!.parameters.pictureSize.height}"
            )
        } catch (e: Exception) {
            Log_e(
                LOG_TAG,
                "запустить---003 $e"
            )
            e.printStackTrace()
            Mint.logException(e)
            Toast.makeText(baseContext, "Exception flashLightOn()", Toast.LENGTH_SHORT).show()
        }

    }



    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        Log_d(
            LOG_TAG,
            "onAccuracyChanged---000 $sensor $accuracy"
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
    }

    /**
     * Any camera still held by the preview is stopped, detached from preview callbacks, released
     * and cleared. The saved angles are then loaded into the shared object and the buttons.
     */
    override fun onResume() {
        super.onResume()
        Log_d(LOG_TAG, "onResume---001 ")
        можноМенять = true
        flBack!!.visibility = View.VISIBLE

        if (preview.camera1 != null) {

            Log_d(LOG_TAG, "onResume---002")

            preview.camera1!!.stopPreview()
            preview.camera1!!.setPreviewCallback(null)
            preview.camera1!!.release()
            preview.camera1 = null
        }

        Log_d(LOG_TAG, "onResume---003")

        ДанныеКамеры.данные.angleКамера = loadAngleКамера()
        ДанныеКамеры.данные.angleФото = loadAngleФото()

        buttonПоворотКамеры!!.text = "камера\n${ДанныеКамеры.данные.angleКамера}"
        buttonПоворотФото!!.text = "фото\n${ДанныеКамеры.данные.angleФото}"

        if (ДанныеКамеры.данные.автоматическоеПринятиеФото) {
            // The automatic shot fires 1500 ms after the configured delay, so a 3 s delay shoots
            // 4500 ms after resume. onPause cancels it.
            handlerСнимка.postDelayed(
                object : Runnable {
                    override fun run() {
                        сделатьФото()
                    }
                },
                (задержкаМС + 1500).toLong()
            )
        }
        Log_d(LOG_TAG, "onResume---004 ")
    }

    override fun onPause() {

        // The preview container is hidden when paused; onResume makes it visible again.
        flBack!!.visibility = View.INVISIBLE
        // A pending automatic shot is dropped; onResume schedules a new one.
        handlerСнимка.removeCallbacksAndMessages(null)

        super.onPause()
        Log_d("TAG", "onPause")

    }

    /**
     * Messages are logged under the literal tag "s1", with LOG_TAG in front of the text; the first
     * argument does not appear in the output.
     */
    internal fun Log_d(s1: String, s2: String) {

        Log.d("s1", "$LOG_TAG $s2")
    }


    private fun Log_e(s1: String, s2: String) {

        Log.e("s1", "$LOG_TAG $s2")
    }

    private fun Log_i(s1: String, s2: String) {

        Log.i("s1", "$LOG_TAG $s2")
    }


    fun clickRefresh(view: View) {

        refresh()
    }

    /**
     * Returns to shooting: Refresh and Ok are removed, the shutter button is shown and the preview
     * restarts.
     */
    internal fun refresh() {

        buttonRefresh!!.visibility = View.GONE
        buttonOk!!.visibility = View.GONE

        buttonMakePhoto!!.visibility = View.VISIBLE

        preview.camera1!!.startPreview()
        можноМенять = true
    }

    /**
     * Writes the stored JPEG and its thumbnails, then closes the activity.
     */
    fun clickПринятьИзображение(view: View) {

        записатьФотоИсделатьМиниатюры(dataИзображение)
        finish()
    }

    /**
     * Like refresh, it clears the Refresh and Ok buttons, but it keeps the shutter button hidden
     * and does not restart the preview.
     */
    private fun принятьИзображение() {

        можноМенять = true;
        buttonRefresh!!.visibility = View.GONE
        buttonOk!!.visibility = View.GONE
        buttonMakePhoto!!.visibility = View.INVISIBLE
    }
}
