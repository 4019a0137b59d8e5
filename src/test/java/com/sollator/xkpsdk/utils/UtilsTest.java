package com.sollator.xkpsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.Calendar;

/** The rules in utils/ that run here (the blanked ones aside). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void aesUtilsHexConversion() {
        assertArrayEquals(new byte[]{0, -1, 127, 16}, AesUtils.hexToBytes("00ff7F10"));
        assertEquals("00FF7F10", AesUtils.bytesToHex(new byte[]{0, -1, 127, 16}));
        assertEquals("", AesUtils.bytesToHex(null));
    }

    @Test
    public void frameParserTakesLengthFromByteTwoAndPayloadFromByteSix() {
        assertArrayEquals(new byte[]{0x0A, 0x0B}, FrameParser.extractPayload(null, "AA5505010203" + "0A0B" + "FFFF"));
        assertArrayEquals(new byte[0], FrameParser.extractPayload(null, "AA550301020300000000"));
        assertNull(FrameParser.extractPayload(null, "AA5505010203"));
    }

    @Test
    public void dateUtilsToMillis() throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2020, Calendar.JANUARY, 2, 3, 4, 5);
        assertEquals(String.valueOf(calendar.getTimeInMillis()), DateUtils.toMillis("2020-01-02 03:04:05"));
        try {
            DateUtils.toMillis("2020/01/02");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void prefsUtilsKeepsTheTypeOfEachValue() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.put(context, "test", "s", "text");
        PrefsUtils.put(context, "test", "i", 7);
        PrefsUtils.put(context, "test", "b", true);
        PrefsUtils.put(context, "test", "f", 1.5f);
        PrefsUtils.put(context, "test", "l", 8L);
        PrefsUtils.put(context, "test", "d", 2.5d);
        assertEquals("text", PrefsUtils.get(context, "test", "s", ""));
        assertEquals(7, PrefsUtils.get(context, "test", "i", 0));
        assertEquals(true, PrefsUtils.get(context, "test", "b", false));
        assertEquals(1.5f, PrefsUtils.get(context, "test", "f", 0f));
        assertEquals(8L, PrefsUtils.get(context, "test", "l", 0L));
        assertEquals("2.5", PrefsUtils.get(context, "test", "d", ""));
        assertEquals(3, PrefsUtils.get(context, "test", "missing", 3));
        assertNull(PrefsUtils.get(context, "test", "d", 2.5d));
    }

    @Test
    public void stringUtils2EmptyOrNull() {
        assertTrue(StringUtils2.isEmptyOrNull(null));
        assertTrue(StringUtils2.isEmptyOrNull(""));
        assertTrue(StringUtils2.isEmptyOrNull("NULL"));
        assertTrue(StringUtils2.isEmptyOrNull("null"));
        assertFalse(StringUtils2.isEmptyOrNull(" "));
        assertFalse(StringUtils2.isEmptyOrNull("a"));
    }
}
