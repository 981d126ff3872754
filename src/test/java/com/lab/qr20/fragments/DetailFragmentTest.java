/*
 * Puts two codes into the current group, then opens the detail screen with
 * ОТОБРАЗИТЬ_ДЕТАЛИЗАЦИЯ_ФРАГМЕНТ, the same message the scanning screen sends. It checks that the
 * group's codes are listed one per line and that the launch number field starts from the stored
 * settings. It also checks that the defaults button fills the server field, and that saving writes
 * the typed values into AppSettings and returns to scanning.
 */
package com.lab.qr20.fragments;

import static com.lab.qr20.Запуск.главная;
import static com.lab.qr20.Запуск.ввести;
import static com.lab.qr20.Запуск.ждать;
import static com.lab.qr20.Запуск.нажать;
import static com.lab.qr20.Запуск.текст;
import static com.lab.qr20.Запуск.экран;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lab.qr20.R;
import com.lab.qr20.activity.MainActivity;
import com.lab.qr20.models.QR;
import com.lab.qr20.models.ScannedCodesList;
import com.lab.qr20.settings.AppSettings;
import com.lab.qr20.МоиКонстанты;
import com.lab.qr20.Результат;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    @Test
    public void listsTheGroupAndSaveReturnsToScanning() {
        MainActivity activity = главная();
        ScannedCodesList group = AppSettings.instance.getнастройкиСканирования().getсписокОтсканированныхКодовГруппа();
        group.add(1, new QR("A-1"));
        group.add(1, new QR("A-2"));

        activity.onFragmentInteraction(new Результат(МоиКонстанты.ОТОБРАЗИТЬ_ДЕТАЛИЗАЦИЯ_ФРАГМЕНТ));
        ждать();
        assertTrue(экран(activity) instanceof DetailFragment);
        assertEquals("A-1\nA-2", текст(activity, R.id.textViewТест));
        // The launch number field shows the stored value before anything is typed.
        assertEquals("1", текст(activity, R.id.textInputEditTextНомерЗапуска));

        нажать(activity, R.id.buttonУстановитьПоумолчению);
        assertEquals("http://scan-server.example", текст(activity, R.id.TextInputEditАдресСервера));
        ввести(activity, R.id.textInputEditTextНомерЗапуска, "42");
        ввести(activity, R.id.textInputEditTextШиринаРамки, "250");
        // The width is typed as text and must be stored as the float 250.
        нажать(activity, R.id.buttonСохранить);

        assertTrue(экран(activity) instanceof СканированиеFragment);
        assertEquals("42", AppSettings.instance.getномерЗапуска());
        assertEquals(250f, AppSettings.instance.getнастройкиСканирования().getширинаПрицела(), 0f);
    }
}
