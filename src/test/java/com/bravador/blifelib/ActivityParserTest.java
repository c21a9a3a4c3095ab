/*
 * Feeds ActivityParser hand-built activity files and checks the ActivityData it yields: the
 * sampling interval, the SVM and step series, and the start time. The file helper writes a fixed
 * head, a 33-byte system-info block, a single byte, nine time bytes and then the caller's records,
 * with the minor value placed in both the head and the system info. A minor value of 34 yields
 * step values alongside SVM, while 33 yields none. A wrong head must raise HeaderParseException,
 * and records cut short must raise DataParseException.
 */
package com.bravador.blifelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravador.blifelib.protocol.object.ActivityData;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

public class ActivityParserTest {

    /** A file with slot 2 saved every 60 s (code 5), 8 g range, started 2024-03-15 08:30:00. */
    static byte[] file(int minor, int... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] head = {0xF0, 0xA5, 0x46, 0x4C, 0x44, 0x46, 0, minor};
        for (int b : head) out.write(b);
        byte[] systemInfo = new byte[33];
        // The minor value is stored twice, as the head's last byte and again here, so both places
        // change together between the two firmware cases.
        systemInfo[1] = (byte) minor;
        systemInfo[13] = 3;
        systemInfo[16] = 2;
        // Index 17 onward holds one code per slot, so 17 + 2 is slot 2's code, matching the 2 at
        // index 16.
        systemInfo[17 + 2] = 5;
        out.write(systemInfo, 0, systemInfo.length);
        out.write(90);
        int[] time = {14, 3, 15, 5, 8, 30, 0, 0, 0};
        for (int b : time) out.write(b);
        for (int b : records) out.write(b);
        return out.toByteArray();
    }

    @Test(timeout = 10000)
    public void parsesIntervalSvmAndSteps() throws Exception {
        ActivityParser parser = new ActivityParser();
        // Twelve record bytes give five samples here, so records do not all take the same number
        // of bytes.
        parser.parse(file(34, 0x0A, 0x00, 0x21, 0x10, 0x32, 0x21, 0xF4, 0x64, 0x00, 0x00, 0x1F, 0x03));

        List<ActivityData> data = parser.getActivityData();
        assertEquals(1, data.size());
        ActivityData day = data.get(0);
        assertEquals(60.0, day.getSaveInterval(), 0);
        assertEquals(List.of(5, 130, 239, 0, 15), day.getSVMList());
        assertEquals(List.of(0, 50, 100, 0, 3), day.getStepList());
        assertEquals("2024-03-15", day.getStartTime().getDateString());
        assertEquals(8, day.getStartTime().getHour());
        assertEquals(30, day.getStartTime().getMinute());

        // A slot code of 6 to 11 is kept but never read; the interval stays 60 s.
        byte[] unusedSlot = file(34, 0x21, 0x10, 0x32);
        // Offset 8 skips the eight head bytes, so this sets system-info index 20, slot 3's code,
        // and leaves slot 2's code of 5 untouched.
        unusedSlot[8 + 17 + 3] = 6;
        parser = new ActivityParser();
        parser.parse(unusedSlot);
        assertEquals(List.of(130), parser.getActivityData().get(0).getSVMList());
        assertEquals(60.0, parser.getActivityData().get(0).getSaveInterval(), 0);
    }

    @Test(timeout = 10000)
    public void olderFirmwareHasNoStepBytes() throws Exception {
        ActivityParser parser = new ActivityParser();
        // Under minor 33 each pair 0x21, 0x10 gives one SVM of 130, and nothing is added to the
        // step list.
        parser.parse(file(33, 0x21, 0x10, 0x21, 0x10));

        ActivityData day = parser.getActivityData().get(0);
        assertEquals(List.of(130, 130), day.getSVMList());
        assertTrue(day.getStepList().isEmpty());
    }

    @Test(timeout = 10000)
    public void badHeaderAndCutRecordThrow() {
        try {
            // All-zero bytes don't match the head that file writes, so parsing stops at the header
            // with this message before any record is read.
            new ActivityParser().parse(new byte[60]);
            fail();
        } catch (HeaderParseException e) {
            assertEquals("Header contains incorrect data", e.getMessage());
        } catch (DataParseException e) {
            fail();
        }
        byte[] cutAxis = file(34, 0x01, 0x02);
        // With slot 0's code also set to 5, the two record bytes are expected to end mid-record,
        // so parse must throw DataParseException.
        cutAxis[8 + 17] = 5;
        // Both files have valid heads, so the failure must come from the records stage and never
        // surface as HeaderParseException.
        for (byte[] cut : new byte[][] {file(34, 0x0A, 0x00, 0x41), cutAxis}) {
            try {
                new ActivityParser().parse(cut);
                fail();
            } catch (DataParseException expected) {
            } catch (HeaderParseException e) {
                fail();
            }
        }
    }
}
