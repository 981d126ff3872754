/*
 * Shows a live preview from the legacy Android Camera API in a SurfaceView and ties the camera's
 * lifetime to the surface callbacks. The constructor registers the view as its holder's callback.
 * surfaceCreated opens a camera that faces the requested way, attaches it to the surface, installs
 * a per-frame redraw and applies the rotation stored in ДанныеКамеры.данные. surfaceChanged sets
 * focus and starts the preview, and surfaceDestroyed stops and releases the camera. All of these
 * share camera1, and setDisplayOrientation and surfaceChanged dereference it with !!, so they rely
 * on surfaceCreated having opened it first.
 */
package com.lab.qr20.camera

import android.content.Context
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.splunk.mint.Mint
import java.io.IOException

class Preview(context: Context, камера: String) : SurfaceView(context), SurfaceHolder.Callback {



/**
 * Chooses the camera facing in surfaceCreated: "0" selects the front camera, "1" the back camera,
 * and any other value is logged and falls back to the back camera.
 */
internal lateinit var камера: String
internal var mHolder: SurfaceHolder
/**
 * Non-null only between a successful surfaceCreated and surfaceDestroyed; surfaceCreated opens a
 * camera only while this is null.
 */
var camera1: Camera? = null


init {

            this.камера = камера
            mHolder = holder
            mHolder.addCallback(this)
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)



}



override fun surfaceCreated(holder: SurfaceHolder) {

    Log_d(LOG_TAG, "surfaceCreated 1")

    val cameraInfo = Camera.CameraInfo()
    val numberOfCameras = Camera.getNumberOfCameras()

    Log_d(LOG_TAG, "surfaceCreated---001 ${numberOfCameras} ${cameraInfo}")

    var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    when (камера) {
        "0" -> {
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT
            Log_d(LOG_TAG, "surfaceCreated---001 Camera.CameraInfo.CAMERA_FACING_FRONT")
        }
        "1" -> {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            Log_d(LOG_TAG, "surfaceCreated---001 Camera.CameraInfo.CAMERA_FACING_BACK")
        }
        else -> Log_d(LOG_TAG, "проверитьТипИСделатьДействие---006 непонятный тип " + камера)
    }

    for (i in 0..numberOfCameras - 1) {
        Camera.getCameraInfo(i, cameraInfo)
        Log_d(LOG_TAG, "surfaceCreated---002 cameraInfo.facing=" + cameraInfo.facing + " facing=" + facing)
        // Only the first camera whose facing matches is opened. If the open throws, the error is
        // logged and the loop goes on to later matching cameras.
        if (cameraInfo.facing == facing && camera1 == null) {
            try {
                Log_d(LOG_TAG, "surfaceCreated---0021 ")
                camera1 = Camera.open(i)
                Log_d(LOG_TAG, "surfaceCreated---0022 ")

            } catch (e: RuntimeException) {
                Mint.logException(e)
                Log_e(LOG_TAG, "Camera failed to open: " + e.localizedMessage)
            }
        }
    }

    // Reached when no camera matched the facing or every matching open threw; the no-argument open
    // picks the device's default camera.
    if (camera1 == null) {
        camera1 = Camera.open() // open the camera
    }
    Log_d(LOG_TAG, "surfaceCreated 2")

    Log_d(LOG_TAG, "surfaceCreated 3")
                        try {
                            camera1!!.setPreviewDisplay(holder)
                            Log_d(LOG_TAG, "surfaceCreated 4")
                            Log_d(LOG_TAG, "surfaceCreated " + camera1!!.parameters.pictureSize.width + " " + camera1!!.parameters.pictureSize.height)
                            // Each delivered preview frame calls invalidate() on this view, which
                            // asks for a redraw once per frame.
                            camera1!!.setPreviewCallback(object : Camera.PreviewCallback {
                                override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
                                invalidate()
                                }


                            }
                            )

                            // The angle comes from the shared settings object (90 unless changed
                            // elsewhere).
                            setDisplayOrientation(angleКамера = ДанныеКамеры.данные.angleКамера)

                        } catch (e: IOException) {
                            Log_e(LOG_TAG, "ERROR surfaceCreated " + e)
                            e.printStackTrace()
                            Mint.logException(e)
                        }


                    }



    /**
     * Maps 360 to 0 and passes every other value unchanged, for example 360 becomes 0 and 270
     * stays 270. Needs camera1 to be open.
     */
    fun setDisplayOrientation(angleКамера: Int) {
                        Log_d(LOG_TAG,"setDisplayOrientation 1  angleКамера=" + angleКамера)
                        var angle: Int
                        if (angleКамера != 360) {
                            angle = angleКамера
                        } else {
                            angle = 0
                        }

                        Log_d(LOG_TAG,"setDisplayOrientation 2 " + angle)
                        camera1!!.setDisplayOrientation(angle)
                    }


                    /**
                     * Stops the preview and clears the frame callback before release, so no
                     * further invalidate calls arrive. Resetting camera1 to null lets the next
                     * surfaceCreated open a camera again.
                     */
                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        Log_d(LOG_TAG,"surfaceDestroyed 1")
                        if (null != camera1) {
                            Log_d(LOG_TAG,"surfaceDestroyed 2")
                            camera1?.stopPreview()
                            camera1?.setPreviewCallback(null)
                            camera1?.release()
                            camera1 = null
                        }
                        Log_d(LOG_TAG,"surfaceDestroyed 3")
                    }



                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
                        Log_d(LOG_TAG,"surfaceChanged w=" + w + " h=" + h)
                        // Auto focus is applied where the camera supports it.
                        val parameters = camera1!!.getParameters()
                        // The focus mode is set on the local copy first; that copy is written back
                        // only if auto focus is supported, and otherwise it is discarded.
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) camera1!!.parameters = parameters
                        // The preview starts again on every surface change, not only the first
                        // one.
                        camera1!!.startPreview();
                    }


                    /**
                     * The tag argument is ignored: every message goes under LOG_TAG and is
                     * prefixed with it, so "surfaceCreated 1" is logged as "PreviewLT
                     * surfaceCreated 1".
                     */
                    private fun Log_d(tag: String, s: String) {
                        Log.d(Preview.LOG_TAG, Preview.LOG_TAG + " " + s)
                    }

                    private fun Log_e(tag: String, s: String) {
                        Log.e(Preview.LOG_TAG, Preview.LOG_TAG + " " + s)
                    }

                    private fun Log_i(tag: String, s: String) {
                        Log.i(Preview.LOG_TAG, Preview.LOG_TAG + " " + s)
                    }


                    companion object {
                        private var LOG_TAG = "PreviewLT"
                    }
                }
