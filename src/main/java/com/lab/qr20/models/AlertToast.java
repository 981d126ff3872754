/*
 * Shows a message in a modal dialog, used in place of a toast. Both makeText overloads pass into
 * one private builder. It inflates dialog_show_toast, puts the text in the caption view, recolors
 * the caption when a color string is given, and wires the OK button to dismiss.
 */
package com.lab.qr20.models;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lab.qr20.R;

public class AlertToast
{

    private static final String LOG_TAG = "ToastLT";

    public  static final Object LENGTH_LONG = 1;


    public AlertToast() {

    }


    public static void  makeText(Context mContext, String text)
    {
        // An empty color string tells the builder to keep the caption's color from the layout.
        диалогТоаст(mContext,"", text);
    }


    public static void  makeText(Context mContext,String color,String text)
    {
        диалогТоаст(mContext, color, text);
    }

    private static void диалогТоаст(Context mContext,String color,String s) {

        final Dialog dialog = new Dialog(mContext);
        // With cancelling off, back presses and outside taps do not close the dialog, so the OK
        // button listener is the only way it is dismissed.
        dialog.setCancelable(false);
        //Убираем заголовок
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
//Устанавливаем вид нашего диалога из файла dialog_show_toast.xml
        dialog.setContentView(R.layout.dialog_show_toast);
        dialog.setTitle("Внимание");
///Получить ссылку на компонент
        TextView dialogTextViewCaption = dialog
                .findViewById(R.id.dialogTextViewCaption);


        if (color.length() > 0) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for unrecognized strings.
            dialogTextViewCaption.setTextColor(Color.parseColor(color));
        }


        dialogTextViewCaption.setText(s);
/// Установить обработчик нажатий

        Button buttonOK = dialog.findViewById(R.id.buttonOK);
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

//Отобразить диалоговое окно
        dialog.show();


    }








}
