/*
 * Tests the settings screen through its text fields. It checks that the fields show the stored
 * values, that the save button and leaving by the drawer both store what was typed, and that the
 * defaults button stores the default server. Before each check the test sets AppSettings.instance
 * to null and reloads through SettingsHelper, so the assertions read what was written to storage
 * and not the object in memory. Number fields that cannot be parsed end up as 20 and 300, the
 * values the screen opened with, while a readable field typed alongside them is still saved.
 */
package com.lab.qr20.fragments;

import static com.lab.qr20.Запуск.главная;
import static com.lab.qr20.Запуск.ввести;
import static com.lab.qr20.Запуск.нажать;
import static com.lab.qr20.Запуск.пунктМеню;
import static com.lab.qr20.Запуск.текст;
import static com.lab.qr20.Запуск.экран;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lab.qr20.R;
import com.lab.qr20.activity.MainActivity;
import com.lab.qr20.settings.AppSettings;
import com.lab.qr20.settings.SettingsHelper;
import com.lab.scan.НастройкиСканирования;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class НастройкиFragmentTest {

    @Test
    public void fieldsShowStoredSettingsAndSaveStoresTypedOnes() {
        MainActivity activity = главная();
        пунктМеню(activity, R.id.navНастройки);
        // Before any typing, the fields show the stored settings.
        assertEquals("http://qqq", текст(activity, R.id.TextInputEditАдресСервера));
        assertEquals("20", текст(activity, R.id.textInputEditКоличествоСканирумыхКодов));
        assertEquals("1", текст(activity, R.id.textInputEditTextНомерЗапуска));
        assertEquals("300", текст(activity, R.id.textInputEditTextШиринаРамки));

        // Each field maps to one setting: the count is read as an integer, width and height as
        // floats, and the launch number, task code and e-mail as text.
        ввести(activity, R.id.TextInputEditАдресСервера, "http://server.test");
        ввести(activity, R.id.textInputEditКоличествоСканирумыхКодов, "7");
        ввести(activity, R.id.textInputEditTextШиринаРамки, "250");
        ввести(activity, R.id.textInputEditTextВысотаРамки, "260");
        ввести(activity, R.id.textInputEditTextНомерЗапуска, "42");
        ввести(activity, R.id.textInputEditTextКодЗадачи, "T9");
        ввести(activity, R.id.textInputEditEmailПоУмолчению, "scan@example.test");
        // Saving also switches back to the scanning screen.
        нажать(activity, R.id.buttonСохранить);

        assertTrue(экран(activity) instanceof СканированиеFragment);
        AppSettings.Companion.setInstance(null);
        new SettingsHelper(activity).загрузитьНастройки();
        AppSettings stored = AppSettings.instance;
        НастройкиСканирования scan = stored.getнастройкиСканирования();
        assertEquals("http://server.test", stored.getадресСервера());
        assertEquals(7, scan.getколичествоКодовКоторыеНадоСосканировать());
        assertEquals(250f, scan.getширинаПрицела(), 0f);
        assertEquals(260f, scan.getвысотаПрицела(), 0f);
        assertEquals("42", stored.getномерЗапуска());
        assertEquals("T9", stored.getкодЗадачи());
        assertEquals("scan@example.test", stored.getEmailПоУмолчению());
    }

    @Test
    public void leavingSavesAndUnreadableNumbersFallBack() {
        MainActivity activity = главная();
        пунктМеню(activity, R.id.navНастройки);
        // "12a" and "abc" cannot be read as numbers; "77" is a valid launch number.
        ввести(activity, R.id.textInputEditКоличествоСканирумыхКодов, "12a");
        ввести(activity, R.id.textInputEditTextШиринаРамки, "abc");
        ввести(activity, R.id.textInputEditTextНомерЗапуска, "77");
        // Leaves through the drawer, not the save button, so the save must happen on leaving.
        пунктМеню(activity, R.id.navСканирование);

        AppSettings.Companion.setInstance(null);
        new SettingsHelper(activity).загрузитьНастройки();
        assertEquals(20, AppSettings.instance.getнастройкиСканирования().getколичествоКодовКоторыеНадоСосканировать());
        assertEquals(300f, AppSettings.instance.getнастройкиСканирования().getширинаПрицела(), 0f);
        assertEquals("77", AppSettings.instance.getномерЗапуска());
    }

    @Test
    public void defaultsPutTheDefaultServerIntoFieldAndFile() {
        MainActivity activity = главная();
        пунктМеню(activity, R.id.navНастройки);
        нажать(activity, R.id.buttonУстановитьПоумолчению);

        // The default server appears in the field and is also stored, without pressing save.
        assertEquals("http://pos.server.example", текст(activity, R.id.TextInputEditАдресСервера));
        AppSettings.Companion.setInstance(null);
        new SettingsHelper(activity).загрузитьНастройки();
        assertEquals("http://pos.server.example", AppSettings.instance.getадресСервера());
    }
}
