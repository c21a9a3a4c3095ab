package devices;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a tracker band of either family the app syncs: the older one (names such as
 * "ColorHR1810": 96 quarter-hour slots a day, heart rate in 10-second slots) and the newer one
 * ("J1668_06X": one slot a minute). It answers the app's 16-byte commands (byte 0 the command,
 * byte 15 the sum of bytes 0 to 14) from the days its caller gives it, and keeps the last number
 * the app sent to its display. Per-slot calories are in hundredths of a kcal and distances in
 * hundredths of a km; a slot with steps counts as active for its whole length.
 */
public class StandInBand extends StandInDevice {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    /** Records a newer band sends before it waits for the app to ask for more. */
    private static final int BATCH = 250;

    /** One day the band holds. */
    public static class Day {
        public final LocalDate date;
        public final int[] steps;
        public final int[] calories;
        public final int[] distance;
        public final int[] heart;

        Day(LocalDate date, int slots, int heartSlots) {
            this.date = date;
            steps = new int[slots];
            calories = new int[slots];
            distance = new int[slots];
            heart = new int[heartSlots];
        }

        int total(int[] values) {
            int sum = 0;
            for (int value : values) {
                sum += value;
            }
            return sum;
        }
    }

    private final boolean mNewer;
    private final List<Day> mDays = new ArrayList<>();
    private volatile String mShownNumber;
    private int mNextRecord;

    public StandInBand(String name, String address) {
        super(name, address, SERVICE, WRITE, NOTIFY);
        mNewer = name.contains("J1668_06X");
    }

    /** A new day the band holds, its slots empty for the caller to fill. */
    public synchronized Day addDay(LocalDate date) {
        Day day = mNewer ? new Day(date, 1440, 1440) : new Day(date, 96, 8640);
        mDays.add(day);
        return day;
    }

    /** The number the app last sent to the band's display. */
    public String shownNumber() {
        return mShownNumber;
    }

    private synchronized Day daysBack(int back) {
        LocalDate date = LocalDate.now().minusDays(back);
        for (Day day : mDays) {
            if (day.date.equals(date)) {
                return day;
            }
        }
        return null;
    }

    private static byte[] frame(int... values) {
        byte[] frame = new byte[Math.max(values.length, 16)];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        return frame;
    }

    private static void date(byte[] frame, int at, LocalDate date) {
        frame[at] = (byte) bcd(date.getYear() % 100);
        frame[at + 1] = (byte) bcd(date.getMonthValue());
        frame[at + 2] = (byte) bcd(date.getDayOfMonth());
    }

    private static void little(byte[] frame, int at, int value, int length) {
        for (int i = 0; i < length; i++) {
            frame[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void big(byte[] frame, int at, int value, int length) {
        for (int i = 0; i < length; i++) {
            frame[at + i] = (byte) (value >> (8 * (length - 1 - i)));
        }
    }

    private void end(int command) {
        notifyApp(new byte[] {(byte) command, (byte) 0xFF});
    }

    @Override
    protected void onWrite(byte[] request) {
        int command = request[0] & 0xFF;
        switch (command) {
        case 0x01: case 0x02: case 0x0B: case 0x0F:
            notifyApp(frame(command));
            break;
        case 0x12:
            synchronized (this) {
                mDays.clear();
            }
            notifyApp(frame(command));
            break;
        case 0x4D:
            mShownNumber = new String(request, 3, request[2], java.nio.charset.StandardCharsets.US_ASCII);
            break;
        case 0x43:
            sendSlots(daysBack(request[1]));
            break;
        case 0x07:
            sendTotals(daysBack(request[1]));
            break;
        case 0x2F:
            sendHeart(daysBack(request[1]));
            break;
        case 0x51:
            sendDayTotals();
            break;
        case 0x52:
        case 0x54:
            sendRecords(command, request[1] == 0);
            break;
        case 0x53:
            end(command);
            break;
        default:
            break;
        }
    }

    /** Older family: one frame per quarter-hour slot that has data, ending with slot 95. */
    private void sendSlots(Day day) {
        if (day == null) {
            end(0x43);
            return;
        }
        for (int slot = 0; slot < 96; slot++) {
            if (slot == 95 || day.steps[slot] + day.calories[slot] + day.distance[slot] > 0) {
                byte[] frame = frame(0x43, 0xF0);
                date(frame, 2, day.date);
                frame[5] = (byte) slot;
                little(frame, 7, day.calories[slot], 2);
                little(frame, 9, day.steps[slot], 2);
                little(frame, 11, day.distance[slot], 2);
                little(frame, 13, day.steps[slot] > 0 ? 15 : 0, 2);
                notifyApp(frame);
            }
        }
    }

    private static int activeMinutes(Day day, int slotMinutes) {
        int minutes = 0;
        for (int steps : day.steps) {
            minutes += steps > 0 ? slotMinutes : 0;
        }
        return minutes;
    }

    private void sendTotals(Day day) {
        if (day == null) {
            end(0x07);
            return;
        }
        byte[] counts = frame(0x07, 0x00);
        date(counts, 3, day.date);
        big(counts, 6, day.total(day.steps), 3);
        big(counts, 12, day.total(day.calories), 3);
        notifyApp(counts);
        byte[] distance = frame(0x07, 0x01);
        date(distance, 3, day.date);
        big(distance, 6, day.total(day.distance), 3);
        big(distance, 9, activeMinutes(day, 15), 2);
        notifyApp(distance);
    }

    /** Older family: two minutes (twelve 10-second slots) a frame; byte 1 of 100 ends the day. */
    private void sendHeart(Day day) {
        if (day == null) {
            end(0x2F);
            return;
        }
        List<Integer> windows = new ArrayList<>();
        for (int window = 0; window < 720; window++) {
            for (int k = 0; k < 12; k++) {
                if (day.heart[window * 12 + k] > 0) {
                    windows.add(window);
                    break;
                }
            }
        }
        if (windows.isEmpty()) {
            windows.add(0);
        }
        for (int i = 0; i < windows.size(); i++) {
            int window = windows.get(i);
            byte[] frame = new byte[20];
            frame[0] = 0x2F;
            frame[1] = (byte) (i == windows.size() - 1 ? 100 : i % 100);
            date(frame, 2, day.date);
            frame[5] = (byte) bcd(window * 2 / 60);
            frame[6] = (byte) bcd(window * 2 % 60);
            for (int k = 0; k < 12; k++) {
                frame[7 + k] = (byte) day.heart[window * 12 + k];
            }
            notifyApp(frame);
        }
    }

    /** Newer family: one 27-byte record a day. */
    private void sendDayTotals() {
        List<Day> days;
        synchronized (this) {
            days = new ArrayList<>(mDays);
        }
        for (Day day : days) {
            byte[] record = new byte[27];
            record[0] = 0x51;
            date(record, 2, day.date);
            little(record, 5, day.total(day.steps), 4);
            little(record, 9, activeMinutes(day, 1) * 60, 4);
            little(record, 13, day.total(day.distance), 4);
            little(record, 17, day.total(day.calories), 4);
            notifyApp(record);
        }
        end(0x51);
    }

    /**
     * Newer family: steps (0x52) in 10-minute records with per-minute steps, heart rate (0x54) in
     * 15-minute records with per-minute values; each batch of 250 records waits for the app to
     * ask on, and the last ends with [command, FF].
     */
    private void sendRecords(int command, boolean fromStart) {
        List<byte[]> records = new ArrayList<>();
        List<Day> days;
        synchronized (this) {
            days = new ArrayList<>(mDays);
        }
        int block = command == 0x52 ? 10 : 15;
        for (Day day : days) {
            for (int start = 0; start < 1440; start += block) {
                int[] values = command == 0x52 ? day.steps : day.heart;
                int sum = 0;
                for (int m = start; m < start + block; m++) {
                    sum += values[m];
                }
                if (sum == 0) {
                    continue;
                }
                byte[] record = new byte[command == 0x52 ? 25 : 24];
                record[0] = (byte) command;
                date(record, 3, day.date);
                record[6] = (byte) bcd(start / 60);
                record[7] = (byte) bcd(start % 60);
                if (command == 0x52) {
                    little(record, 9, sum, 2);
                    int calories = 0;
                    int distance = 0;
                    for (int m = start; m < start + block; m++) {
                        calories += day.calories[m];
                        distance += day.distance[m];
                    }
                    little(record, 11, calories, 2);
                    little(record, 13, distance, 2);
                }
                int first = command == 0x52 ? 15 : 9;
                for (int m = 0; m < block; m++) {
                    record[first + m] = (byte) values[start + m];
                }
                records.add(record);
            }
        }
        if (fromStart) {
            mNextRecord = 0;
        }
        while (mNextRecord < records.size()) {
            byte[] record = records.get(mNextRecord);
            little(record, 1, mNextRecord, 2);
            notifyApp(record);
            if ((++mNextRecord) % BATCH == 0) {
                return;
            }
        }
        end(command);
    }
}
