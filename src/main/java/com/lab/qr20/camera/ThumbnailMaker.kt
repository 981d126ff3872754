/*
 * Writes a downscaled JPEG copy of an image file to a given path and returns that path, or "" when
 * nothing was written. The entry method checks that the source exists, decodes it at RGB_565, and
 * hands the bitmap to transform, which fits it inside a width/height box while keeping the aspect
 * ratio. The result is then compressed at the stored quality. All state sits in companion fields
 * shared by every call, including the returned path, which each call resets first.
 */
package com.lab.qr20.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.lab.qr20.log.LogMy
import com.splunk.mint.Mint
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

class ThumbnailMaker {
    companion object {
        private lateinit var fileNameThumb: String
        /**
         * Chooses between the decode-and-save branch and the open-only check; while this is false,
         * every call returns "".
         */
        private var надоУменьшить = false
        private var LOG_TAG = "CameraExampleActivityLT"
        private var log = LogMy()
        /**
         * JPEG quality passed to compress, on its 0–100 scale, where 100 keeps the most detail.
         */
        private var качествоИзображенияПриСохранении = 100
        private fun Log_i(s1: String, s2: String){
            log.i(LOG_TAG, "$s1 $s2")
        }
        /**
         * Log_d and Log_e ignore s1 and log only s2 under LOG_TAG, while Log_i joins both.
         */
        internal fun Log_d(s1: String, s2: String){
            log.d(LOG_TAG, s2)
        }
        internal fun Log_e(s1: String, s2: String){
            log.e(LOG_TAG, s2)
        }
        /**
         * Returns fullThumbFileName only when the source decoded and the write finished without an
         * exception. A null fullName, a missing file, a failed decode or the open-only branch all
         * give "". An existing file at the target path is overwritten.
         */
        fun уменьшаемФотоДелаемМиниатюры(fullName: String?, fullThumbFileName: String, maxWidth: Int, maxHeight: Int): String {
            Log_d(LOG_TAG, "уменьшаемФотоДелаемМиниатюры---000 ")

            var pathFile: File

            // Reset first so a path from an earlier call is never returned.
            fileNameThumb = ""
            if (fullName != null) {
                pathFile = File(fullName)
                if (pathFile.exists()) {
                    Log_d("qwe", "уменьшаемФото currentPhotoPath $fullName файл есть   file.length=" + pathFile.length())


                    if (надоУменьшить) {
                        val options = BitmapFactory.Options()
                        options.inPurgeable = true
                        // RGB_565 stores 2 bytes per pixel instead of 4, halving decode memory and
                        // dropping alpha, which JPEG cannot hold anyway.
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        val bitmap = BitmapFactory.decodeFile(fullName, options)
                        if (bitmap != null) {
                            Log_d("qwe", "уменьшаемФото 000 bitmap w=" + bitmap.width + " h=" + bitmap.height)
                            Log_d("qwe", "уменьшаемФото уменьшаем и записываем  размеры "+maxWidth+"x"+maxHeight+" качествоИзображенияПриСохранении $качествоИзображенияПриСохранении")

                            // Angle 0 sends transform down its createScaledBitmap path, so the
                            // image is only resized, never rotated.
                            var degreesRotation = 0
                            // transform recycles bitmap when it returns a different object, so
                            // bitmap must not be used after this line.
                            val thumb = transform(bitmap, maxWidth, maxHeight, degreesRotation)

                            try {

                                Log_d("qwe", "уменьшаемФото 001")

                                // The returned path is set before the write; if compress or the
                                // stream throws, the catch sets it back to "".
                                fileNameThumb = fullThumbFileName

                                Log_d("qwe", "уменьшаемФото 001 fileNameThumb=$fileNameThumb")

                                // use closes the stream even if compress throws; the existence
                                // check below only logs and does not change the returned path.
                                FileOutputStream(fileNameThumb).use { stream ->
                                    thumb.compress(Bitmap.CompressFormat.JPEG, качествоИзображенияПриСохранении, stream)
                                    Log_d("qwe", "уменьшаемФото 002")
                                    stream.flush()
                                    Log_d("qwe", "уменьшаемФото 003")
                                }
                                Log_d("qwe", "уменьшаемФото 004")

                                val file = File(fileNameThumb)
                                if (file.exists()){
                                    Log_d("qwe", "уменьшаемФото fileNameThumb= $fileNameThumb файл есть " + "file.length=" + file.length())
                                }else{
                                    Log_d("qwe", "уменьшаемФото fileNameThumb= $fileNameThumb нет файла")

                                }
                            } catch (e: Exception) {
                                fileNameThumb = ""
                                Log_e("qwe", "ERROR уменьшаемФото уменьшаем $e")
                                e.printStackTrace()
                                Mint.logException(e)
                            }

                        }else {
                            Log_d("qwe", "уменьшаемФото 022 bitmap какимто чудом стал NULL")
                        }

                    }
                    else {
                        // no downscaling: only check that the original can be opened
                        try {
                            Log_d("qwe", "уменьшаемФото 008")

                            // Only proves the original can be opened; a failure is logged and
                            // reported, and the result stays "" either way.
                            val `in`: InputStream = FileInputStream(pathFile)
                            Log_d("qwe", "уменьшаемФото 009")
                            `in`.close()
                        } catch (e: Exception) {
                            Log_e("", " ERROR уменьшаемФото$e")
                            e.printStackTrace()
                            Mint.logException(e)
                        }
                        Log_d("qwe", "уменьшаемФото 010")
                    }
                } else {
                    Log_d("qwe", "уменьшаемФото fullName $fullName файла нет")
                }

            }

            Log_d("qwe", "уменьшаемФото 011")
            Log_d(LOG_TAG, "уменьшаемФотоДелаемМиниатюры---000 $fileNameThumb")
            return fileNameThumb
        }


        /**
         * For a landscape source, the width becomes maxWidth and the height is derived; otherwise
         * the height is kept and the width is derived. For example, 4000x3000 into 800x800 gives
         * 800x600, and 3000x4000 gives 600x800. Derived sides are truncated by toInt.
         */
        fun transform(
            source: Bitmap,
            maxWidth: Int,
            maxHeight: Int,
            угол: Int
        ): Bitmap {
            val result: Bitmap
            var _maxHeight = maxHeight
            var _maxWidth = maxWidth

            //get the scaled original
            if (source.width > source.height) {
                _maxHeight =
                    (maxWidth * (source.height / source.width.toDouble())).toInt()
            } else {
                _maxWidth =
                    (_maxHeight * (source.width / source.height.toDouble())).toInt()
            }

            result =
                if (угол == 0) {
                    Bitmap.createScaledBitmap(
                        source,
                        _maxWidth,
                        _maxHeight,
                        false
                    )
                } else{
                    // A nonzero angle rotates the full-size source with filtering and ignores the
                    // computed target size.
                    val matrix = Matrix()
                    matrix.postRotate(угол.toFloat())
                    Bitmap.createBitmap(
                        source,
                        0,
                        0,
                        source.width,
                        source.height,
                        matrix,
                        true
                    )
                }
            // createScaledBitmap can return the source itself when the size already matches, so
            // the source is recycled only when it is a different object.
            if (result != source) {
                source.recycle()
            }
            return result
        }

    }
}
