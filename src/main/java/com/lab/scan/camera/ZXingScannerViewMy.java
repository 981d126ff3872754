/*
 * Decodes QR codes from camera preview frames and reports the decoded texts to an outside Handler.
 * Each frame reaches onPreviewFrame, which rotates it in portrait orientation and hands it to
 * decodeCameraBinQRCode. That method crops a centred rectangle sized by the aiming-frame fields
 * ширинаПрицела/высотаПрицела, reads every QR code in it and posts a Message holding a list of QR
 * objects to remoteHandler. The crop builders write their clamped sizes back into those two
 * fields, so a clamp lasts across later frames until setРазмерПрицела sets new values.
 * setRemoteHandler must be called before scanning, because without a handler a result is only
 * passed to Log_d.
 */
package com.lab.scan.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.lab.qr20.log.LogMy;
import com.lab.qr20.models.QR;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

public class ZXingScannerViewMy extends BarcodeScannerView {
    private static final String LOG_TAG = "ZXingScannerViewMyLT";
    private static final String ENCORD_NAME = "ISO-8859-1";
    public static final int ПОЛУЧЕН_BITMAP=1;
    public static final int КОД_СЧИТАН =2;
    public static final int ЭТОТ_КОД_УЖЕ_СЧИТАН=5;
    private Context context;
    private ResultHandler resultHandler;
    private MultiFormatReaderMy multiFormatReaderMy;
    Result resultDataMatrix=null;
    private Handler remoteHandler;
    BinaryBitmap binaryBitmap;
    /**
     * Aiming-frame size in frame pixels; each buildLuminanceSource method may shrink these in
     * place.
     */
    private  int ширинаПрицела=300;
    private  int высотаПрицела=300;
    private int index=0;
    int index1=0;
    Bitmap bitmap2;


    public ZXingScannerViewMy(Context context) {
        super(context);
        Log_d(LOG_TAG,"ZXingScannerViewMy---001 ");
        initMultiFormatReader(context);
    }

    public ZXingScannerViewMy(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Log_d(LOG_TAG,"ZXingScannerViewMy---001 ");
        initMultiFormatReader(context);
    }

    /**
     * Stops the preview before the camera itself, using the inherited BarcodeScannerView calls.
     */
    public void освобождениеКамеры(){
        Log_d(LOG_TAG,"освобождениеКамеры---000 ");
        stopCameraPreview();
        stopCamera();
        Log_d(LOG_TAG,"освобождениеКамеры---004 ");
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Keeps the context and prepares the reader that распознатьDataMatrix uses; the QR path builds
     * its own reader for each frame.
     */
    private void initMultiFormatReader(Context context){
        this.context=context;
        Log_d(LOG_TAG,"initMultiFormatReader---001 " );
        multiFormatReaderMy=new MultiFormatReaderMy();
        multiFormatReaderMy.setHintsMy();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        Log_d(LOG_TAG,"onPreviewFrame---001");
        // Fallback of 100×100 is used only if reading the preview size throws.
        int ширинаКамеры=100;
        int высотаКамеры=100;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            ширинаКамеры = size.width;
            высотаКамеры = size.height;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        Log_d(LOG_TAG,"onPreviewFrame---0021 "+"ширинаКамеры="+ ширинаКамеры +" высотаКамеры="+высотаКамеры);
        // In portrait the sensor frame lies sideways, so the luminance plane is turned 90°
        // clockwise: source pixel (x, y) goes to row x, column h−1−y. With w=4 and h=3, pixel
        // (0,0) lands at index 2 and pixel (3,2) at index 3*3+3−2−1=9. Only the first w*h bytes
        // are moved; the rest of rotatedData stays zero.
        if(DisplayUtils.getScreenOrientation(getContext()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            byte[] rotatedData = new byte[bytes.length];
            for (int y = 0; y < высотаКамеры; y++) {
                for (int x = 0; x < ширинаКамеры; x++) {
                    rotatedData[x * высотаКамеры + высотаКамеры - y - 1] = bytes[x + y * ширинаКамеры];
                }
            }
            bytes = rotatedData;
            //после поворота ширина и высота кадра меняются местами
            int tmp = ширинаКамеры;
            ширинаКамеры=высотаКамеры;
            высотаКамеры=tmp;
        }
        Log_d(LOG_TAG,"onPreviewFrame---0022 "+"ширинаКамеры="+ ширинаКамеры +" высотаКамеры="+высотаКамеры);
        //попытка распознать код
        decodeCameraBinQRCode(bytes,ширинаКамеры,высотаКамеры);
        boolean распознано=false;
        Log_d(LOG_TAG,"onPreviewFrame---101 "+распознано);
        Log_d(LOG_TAG,"onPreviewFrame---102 "+распознано);
        try {
            Log_d(LOG_TAG,"onPreviewFrame---0009 "+"не найдены все коды");
            // A one-shot callback fires for a single frame, so it is registered again after each
            // decode. Because the next frame is requested only once this one is done, frames never
            // queue up. If registering throws, the exception is logged and no further frames
            // arrive.
            camera.setOneShotPreviewCallback(ZXingScannerViewMy.this);
        }
        catch (Exception ex){
            Log_e(LOG_TAG,"ERROR onPreviewFrame---012 "+ex);
            ex.printStackTrace();
        }
    }


    /**
     * Maps each luminance byte to an opaque grey ARGB pixel, e.g. 0x80 becomes 0xFF808080. Reading
     * starts at pixelsOffset=width, so bitmap row y takes source row y+1 and pixels must hold at
     * least (height+1)*width bytes.
     */
    private Bitmap renderGrayScaleBitmap(byte[] pixels, int width, int height) { //преобразуем массив байт из кадра с камеры в Bitmap
        int[] array_Pixels = new int[width * height];
        int pixelsOffset = width;
        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                array_Pixels[rowOffset + x] = 0xFF000000 |  ((pixels[pixelsOffset+x] & 0xff) * 0x00010101);
            }
            pixelsOffset += width;
        }

        Bitmap bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(array_Pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    private Bitmap renderBitmap(int[] pixels, int width, int height) { //создаём Bitmap из массива пикселей
        Bitmap bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * Without a handler the message is only passed to Log_d, so the result is dropped.
     */
    public void handler_sendMessage(Message message){ //посылаем сообщение внешнему обработчику
        if(remoteHandler!=null){
            remoteHandler.sendMessage(message);
        }
        else{
            Log_d(LOG_TAG,"handler_sendMessage---001 "+"handler==null "+"lmsg.what="+ message.what+" "+message.arg1+" "+message.arg2+" "+message.obj);
        }
    }


    public interface ResultHandler {//обработчик кода
        public void handleResult(Result rawResult);
    }

    /**
     * Has an empty body, so every debug message in this class produces no output.
     */
    public void Log_d(String tag,String message){
    }

    /**
     * The tag argument is ignored; LOG_TAG is used as the tag and also prefixed to the message.
     */
    private void Log_e(String tag,String message){
        new LogMy().e(LOG_TAG, LOG_TAG+" "+message);
    }

    private void Log_i(String tag,String message){
        new LogMy().i(LOG_TAG, LOG_TAG+" "+message);
    }

    /**
     * Stores the handler before the inherited resume so it is in place when frames arrive again.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        Log_d(LOG_TAG,"resumeCameraPreview---001 " );
        this.resultHandler = resultHandler;
        super.resumeCameraPreview();
    }

    /**
     * Centres an aiming-frame crop in the frame. Height is clamped only when it exceeds the frame,
     * and width and left are not checked. If the crop does not fit, the ZXing constructor throws
     * IllegalArgumentException, which is logged, and null is returned.
     */
    public PlanarYUVLuminanceSource buildLuminanceSourceВзятьПоЦентруЭкрана(byte[] data, int width, int height) {
        // Only the null check depends on rect; otherwise it is just logged.
        Rect rect = getFramingRectInPreview(width,height);
        if (rect == null) {
            return null;
        }

        Log_d(LOG_TAG,"buildLuminanceSourceВзятьПоЦентруЭкрана---001 "+width+" "+height+" "+rect.left+" "+rect.top+" "+rect.width()+" "+ rect.height());
        PlanarYUVLuminanceSource s=null;
        try {
        Log_d(LOG_TAG,"buildLuminanceSourceВзятьПоЦентруЭкрана---002 "+ширинаПрицела+" "+высотаПрицела);
        if(высотаПрицела>height){
            высотаПрицела=height;
            ширинаПрицела=(int)(((float)высотаПрицела/(float) height)*(float)ширинаПрицела);
        }
        int inputWidthТМП=(int)(this.ширинаПрицела *1.f);
        int inputHeightТМП=(int)(this.высотаПрицела *1.f);
        Log_d(LOG_TAG,"buildLuminanceSourceВзятьПоЦентруЭкрана---003 "+inputWidthТМП+" "+inputHeightТМП);
        s= new PlanarYUVLuminanceSource(data, width,height,(int)((width-inputWidthТМП)/2.f),(int)((height-inputHeightТМП)/2.f),inputWidthТМП,inputHeightТМП,false);
        }
        catch (Exception ex){
            Log_e(LOG_TAG,"buildLuminanceSourceВзятьПоЦентруЭкрана---001 "+ex);
        }
        return s;
    }


    /**
     * Builds the crop used for QR decoding and clamps both sizes to the frame first, so the crop
     * always fits. Example: a rotated 480×640 frame with a 300×300 aim gives left=(480−300)/2=90
     * and top=(640−300)/2=170.
     */
    public PlanarYUVLuminanceSource buildLuminanceSourceВторойВариант(byte[] data, int width, int height) { //второй вариант
        Rect rect = getFramingRectInPreview(width,height);
        if (rect == null) {
            Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0012"+" rect == null");
            return null;
        }
        Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0011"+" "+"ширинаКамеры="+width+" высотаКамеры="+height+" rect.left="+rect.left+" rect.top="+rect.top+" rect.width()="+rect.width()+" rect.height()="+rect.height());
        Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0022"+" ширинаПрицела="+this.ширинаПрицела+" высотаПрицела="+this.высотаПрицела);

        // After the height is set to the frame height the ratio is 1, so ширинаПрицела keeps its
        // value here and only the next check can reduce it. Both assignments persist in the
        // fields.
        if(this.высотаПрицела>=height){
            Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0023"+" ");
            this.высотаПрицела=height;
            this.ширинаПрицела=(int)(((float)this.высотаПрицела/(float) height)*(float)this.ширинаПрицела);
        }
        else{
            Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0024"+" "+"ширинаКамеры="+width+" высотаКамеры="+height);
        }
        if(this.ширинаПрицела>=width)
        {
            this.ширинаПрицела=width;
        }

        Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0025"+" "+"ширинаКамеры="+width+" высотаКамеры="+height);
        int inputWidthТМП=(int)(this.ширинаПрицела *1.f);
        int inputHeightТМП=(int)(this.высотаПрицела *1.f);
        int left=(int)((float)(width-inputWidthТМП)/2.f);
        int top=(int)((float)(height-inputHeightТМП)/2.f);
        // These guards matter only if the aim sizes exceed the frame, which the clamps above
        // already prevent.
        if(left<0){
            left=0;
        }
        if(top<0){
            top=0;
        }
        Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0032"+" left="+left+" top="+top);
        Log_d(LOG_TAG,"buildLuminanceSourceВторойВариант---0032"+" ширинаПрицелаТМП="+inputWidthТМП+" высотаПрицелаТМП="+inputHeightТМП);

        PlanarYUVLuminanceSource s= new PlanarYUVLuminanceSource(data, width,height, left, top, inputWidthТМП,inputHeightТМП,false);
        return s;
    }

    /**
     * Throws for null input, and throws UnsupportedEncodingException when charsetName is not a
     * supported charset.
     */
    public static String hexadecimal(String input,String charsetName) throws UnsupportedEncodingException{
        if(input==null){
            throw new NullPointerException();
        }
        return asHex(input.getBytes(charsetName));
    }

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    /**
     * Each byte becomes two lowercase digits, high nibble first. The masks stop sign extension, so
     * byte −1 (0xFF) gives index 15 twice, producing "ff", and 0xA7 gives "a7".
     */
    public static String asHex(byte[] buf){
        char[] chars= new char[2*buf.length];
        for(int i=0;i<buf.length;++i){
            chars[2*i]=HEX_CHARS[(buf[i] & 0xF0) >>> 4];
            chars[2*i+1]=HEX_CHARS[buf[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Receives the full frame width and height, not the aim size; onPreviewFrame passes the frame
     * dimensions.
     */
    public void decodeCameraBinQRCode(byte[] bytes, int ширинаПрицела, int высотаПрицела) {
        PlanarYUVLuminanceSource s=buildLuminanceSourceВторойВариант(bytes,ширинаПрицела,высотаПрицела);
        if(s!=null) {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(s));
            QRCodeMultiReader qrCodeMultiReader=new QRCodeMultiReader();
            ArrayList<QR> listQR=new ArrayList<>();
            try {
                // decodeMultiple throws NotFoundException when no QR code is found; that exception
                // is printed below and nothing is sent.
                Result[] result = qrCodeMultiReader.decodeMultiple(binaryBitmap);
                for(int i=0; i<result.length;i++){
                    Result result1=result[i];
                    String result2Text=result1.getText().replaceAll("\u001D","");//убираем символы FNC1 из строки результата
                    Log_d(LOG_TAG,"decodeCameraBinQRCode---0002 "+"|"+ result1+"|"+" " + "result1.getText()="+"|"+result2Text+"|");
                    String вUTF_8=null;
                    try {
                        // The hex form is used only for logging; each QR is built from the text
                        // with GS characters removed.
                        вUTF_8 = hexadecimal(result2Text, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e1) {
                        Log_d(LOG_TAG,"decodeCameraBinQRCode---00133 ERROR "+e1);
                        e1.printStackTrace();
                    }
                    Log_d(LOG_TAG,"decodeCameraBinQRCode---0003 "+вUTF_8);
                    //добавить в массив listQR
                    listQR.add(new QR(result2Text));
                }
                Log_d(LOG_TAG,"decodeCameraBinQRCode---0003 "+result.toString());
                // what is КОД_СЧИТАН (2), arg1 is ПОЛУЧЕН_BITMAP (1), and obj is the ArrayList of
                // QR objects, one for each decoded code in result order.
                if(listQR.size()>0) {
                    Message newMessage = new Message();
                    newMessage.what = КОД_СЧИТАН;
                    newMessage.arg1 = ПОЛУЧЕН_BITMAP;
                    newMessage.obj=listQR;
                    handler_sendMessage(newMessage);
                }
            } catch (NotFoundException e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Decodes a single code from the centred crop using multiFormatReaderMy and posts it with
     * arg1=2 to tell it apart from the QR path. It returns false in every case.
     */
    private boolean  распознатьDataMatrix(byte[] bytes, int ширинаКамеры, int высотаКамеры) {
        PlanarYUVLuminanceSource s=buildLuminanceSourceВзятьПоЦентруЭкрана(bytes,ширинаКамеры,высотаКамеры);
        if(s!=null) {
            // Kept in a field, as is resultDataMatrix, so the last attempt stays reachable after
            // the call.
            binaryBitmap = new BinaryBitmap(new HybridBinarizer(s));
            ArrayList<QR> listQR=new ArrayList<>();
            try {
                if(binaryBitmap.getWidth()>0&&binaryBitmap.getHeight()>0){
                    resultDataMatrix=multiFormatReaderMy.decode(binaryBitmap);
                    Log_d(LOG_TAG,"распознатьDataMatrix---003 "+resultDataMatrix);
                    Result[] result=new Result[1];
                    result[0]=resultDataMatrix;
                    for(int i=0; i<result.length;i++){
                        Result result1=result[i];
                        String result2Text=result1.getText().replaceAll("\u001D","");//убираем символы FNC1 из строки результата
                        Log_d(LOG_TAG,"распознатьDataMatrix---003---0002 "+"|"+ result1+"|"+" " + "result1.getText()="+"|"+result2Text+"|");
                        String вUTF_8=null;
                        try {
                            вUTF_8 = hexadecimal(result2Text, "UTF-8");
                        }
                        catch (UnsupportedEncodingException e1) {
                            Log_d(LOG_TAG,"распознатьDataMatrix---003---00133 ERROR "+e1);
                            e1.printStackTrace();
                        }
                        Log_d(LOG_TAG,"распознатьDataMatrix---003---0003 "+вUTF_8);

                        //добавить в массив listQR
                        listQR.add(new QR(result2Text));

                    }
                }
            }
            catch (ReaderException ex) {
            }
            catch (NullPointerException ex){
                Log_e(LOG_TAG,"ERROR распознать---008 NullPointerException---001 "+ex);
            }
            catch (ArrayIndexOutOfBoundsException ex){
                Log_e(LOG_TAG,"ERROR распознать---009 ArrayIndexOutOfBoundsException---001 "+ex);
            }
            finally {
                // Runs on success and on failure so that the reader's state from this frame does
                // not carry over to the next one.
                multiFormatReaderMy.reset();
            }
            if(listQR.size()>0) {
                Message newMessage = new Message();
                newMessage.what = КОД_СЧИТАН;
                newMessage.arg1 = 2;
                newMessage.obj=listQR;
                handler_sendMessage(newMessage);
            }
        }
        return false;
    }


    /**
     * Crops at the caller's left, top and size; the aim fields are clamped here but do not affect
     * this crop, only later crops from the other builders.
     */
    public PlanarYUVLuminanceSource buildLuminanceSourceВзятьПрямоугольнуюОбласть(byte[] data, int left, int top, int width, int height, int inputWidth, int inputheight) {

        Rect rect = getFramingRectInPreview(width,height);

        if (rect == null) {
            return null;
        }

        Log_d(LOG_TAG,"buildLuminanceSourceВзятьПрямоугольнуюОбласть---001 "+width+" "+height+" "+rect.left+" "+rect.top+" "+rect.width()+" "+ rect.height());

        PlanarYUVLuminanceSource s=null;
        try {
            Log_d(LOG_TAG,"buildLuminanceSourceВзятьПрямоугольнуюОбласть---002 "+ширинаПрицела+" "+высотаПрицела);
            if(высотаПрицела>height){
                высотаПрицела=height;
                ширинаПрицела=(int)(((float)высотаПрицела/(float) height)*(float)ширинаПрицела);
            }

            Log_d(LOG_TAG,"buildLuminanceSourceВзятьПрямоугольнуюОбласть---003 "+inputWidth+" "+inputheight);
            s= new PlanarYUVLuminanceSource(data, width,height, left, top, inputWidth,inputheight,false);
        }
        catch (Exception ex){
            Log_e(LOG_TAG,"buildLuminanceSourceВзятьПрямоугольнуюОбласть---001 "+ex);
        }
        return s;
    }

    public void setRemoteHandler(Handler handler) {
        this.remoteHandler=handler;
    }

    /**
     * Sets both aim sizes at once; later frames may still shrink them through the clamps in the
     * crop builders.
     */
    public void setРазмерПрицела(int ширинаПрицела,int высотаПрицела) {
        this.ширинаПрицела=ширинаПрицела;
        this.высотаПрицела=высотаПрицела;
    }
}
