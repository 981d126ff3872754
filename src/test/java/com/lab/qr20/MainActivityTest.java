/*
 * Drives MainActivity on Robolectric through the Запуск helpers: start-up, drawer navigation, the
 * back key, the exit dialog and the date picker. Each test begins from главная, and after anything
 * that swaps the screen it calls ждать before checking the shown fragment with экран. The start-up
 * test also reads settingJson.txt back through FileUtils, so the default settings must be written
 * to the file as well as set in AppSettings.instance.
 */
package com.lab.qr20;

import static com.lab.qr20.Запуск.главная;
import static com.lab.qr20.Запуск.ждать;
import static com.lab.qr20.Запуск.нажать;
import static com.lab.qr20.Запуск.пунктМеню;
import static com.lab.qr20.Запуск.текст;
import static com.lab.qr20.Запуск.экран;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lab.FileUtils;
import com.lab.qr20.activity.MainActivity;
import com.lab.qr20.fragments.ИсторияFragment;
import com.lab.qr20.fragments.НастройкиFragment;
import com.lab.qr20.fragments.СканированиеFragment;
import com.lab.qr20.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsScanningAndWritesDefaultSettings() {
        MainActivity activity = главная();

        assertTrue(экран(activity) instanceof СканированиеFragment);
        assertEquals("Сканирование", activity.getTitle().toString());
        String json = new FileUtils(activity).readJsonToString("settingJson.txt");
        assertTrue(json, json.contains("\"адресСервера\":\"http://qqq\""));
        assertEquals("http://qqq", AppSettings.instance.getадресСервера());
    }

    @Test
    public void drawerItemsAndBackKeyShowTheirScreens() {
        MainActivity activity = главная();

        пунктМеню(activity, R.id.navИстория);
        assertTrue(экран(activity) instanceof ИсторияFragment);
        пунктМеню(activity, R.id.navСканирование);
        assertTrue(экран(activity) instanceof СканированиеFragment);
        пунктМеню(activity, R.id.navНастройки);
        assertTrue(экран(activity) instanceof НастройкиFragment);

        // The back key retraces the drawer visits in reverse: from settings to scanning, then to
        // history, then to scanning.
        activity.onBackPressed();
        ждать();
        assertTrue(экран(activity) instanceof СканированиеFragment);
        activity.onBackPressed();
        ждать();
        assertTrue(экран(activity) instanceof ИсторияFragment);
        activity.onBackPressed();
        ждать();
        assertTrue(экран(activity) instanceof СканированиеFragment);
    }

    @Test
    public void exitDialogYesFinishesAndNoOnlyCloses() {
        MainActivity activity = главная();

        пунктМеню(activity, R.id.navВыход);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Вы действительно хотите выйти?",
                ((android.widget.TextView) dialog.findViewById(R.id.dialogTextViewCaption)).getText().toString());
        // No only dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.buttonNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A fresh dialog is opened each time, so getLatestDialog returns the one just shown.
        пунктМеню(activity, R.id.navВыход);
        // Yes must finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void datePickerShowsThePickedDateOnSettingsAndDetail() {
        MainActivity activity = главная();
        пунктМеню(activity, R.id.navНастройки);
        pickDate(activity);

        // The detail screen is reached by the same Результат the scanning screen sends, and its
        // date field must behave like the one on the settings screen.
        activity.onFragmentInteraction(new Результат(МоиКонстанты.ОТОБРАЗИТЬ_ДЕТАЛИЗАЦИЯ_ФРАГМЕНТ));
        ждать();
        pickDate(activity);
    }

    /**
     * Opens the date field's picker, sets a date and confirms it. DatePickerDialog.updateDate
     * takes a zero-based month, so the expected text shows the month one higher, as day.month.year
     * with two-digit day and month.
     */
    private static void pickDate(MainActivity activity) {
        нажать(activity, R.id.textViewДата);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ждать();
        assertEquals("05.03.2024", текст(activity, R.id.textViewДата));
    }
}
