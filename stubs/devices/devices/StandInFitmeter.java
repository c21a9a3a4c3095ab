package devices;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the fitmeter ("FITMETERBLE"), on the Nordic UART layout. Requests arrive in
 * writes of up to 20 bytes and end with FA; a frame is F5, the escaped payload and its checksum
 * (the byte sum of the payload), then FA, with F5, FA and F3 escaped as F3 00, F3 01 and F3 02.
 * It answers from the activity files its caller records, each written in the activity file
 * format the app's parser reads, at least 50 ms after a request ends: the file range, a file's
 * size, and a file's bytes as raw notifications of up to 20 bytes.
 */
public class StandInFitmeter extends StandInDevice {

    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final int START = 0xF5;
    private static final int END = 0xFA;
    private static final int ESCAPE = 0xF3;
    private static final long DELAY_MS = 60;

    private final List<byte[]> mFiles = new ArrayList<>();
    private final ByteArrayOutputStream mRequest = new ByteArrayOutputStream();
    private volatile Calendar mClock;

    public StandInFitmeter(String address) {
        super("FITMETERBLE", address, SERVICE, RX, TX);
    }

    /**
     * Records one file: activity values saved every interval (the file's interval code, e.g. 5
     * for 60 s), each followed by its step count, from the given start, worn on the wrist, with
     * an 8 g range.
     */
    public synchronized void record(Calendar start, int intervalCode, int[] activity, int[] steps) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        int[] header = {0xF0, 0xA5, 0x46, 0x4C, 0x44, 0x46, 0, 34};
        for (int b : header) {
            file.write(b);
        }
        byte[] systemInfo = new byte[33];
        systemInfo[1] = 34;
        systemInfo[2] = 1;
        systemInfo[13] = 3;
        systemInfo[16] = 2;
        systemInfo[17 + 2] = (byte) intervalCode;
        file.write(systemInfo, 0, systemInfo.length);
        file.write(100);
        file.write(start.get(Calendar.YEAR) - 2010);
        file.write(start.get(Calendar.MONTH) + 1);
        file.write(start.get(Calendar.DAY_OF_MONTH));
        file.write(start.get(Calendar.DAY_OF_WEEK) - 1);
        file.write(start.get(Calendar.HOUR_OF_DAY));
        file.write(start.get(Calendar.MINUTE));
        file.write(start.get(Calendar.SECOND));
        file.write(0);
        file.write(0);
        for (int i = 0; i < activity.length; i++) {
            int value = activity[i];
            if (value < 0x20) {
                file.write(value);
            } else if (value < 0x2000) {
                file.write(0x20 | (value >> 8));
                file.write(value & 0xFF);
            } else {
                file.write(0x40 | (value >> 16));
                file.write((value >> 8) & 0xFF);
                file.write(value & 0xFF);
            }
            file.write(steps[i]);
        }
        mFiles.add(file.toByteArray());
    }

    /** The time the app last set. */
    public Calendar clock() {
        return mClock;
    }

    @Override
    protected void onWrite(byte[] value) {
        mRequest.write(value, 0, value.length);
        if ((value[value.length - 1] & 0xFF) != END) {
            return;
        }
        byte[] payload = unframe(mRequest.toByteArray());
        mRequest.reset();
        later(() -> answer(payload), DELAY_MS);
    }

    private static byte[] unframe(byte[] frame) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (int i = 1; i < frame.length - 1; i++) {
            int b = frame[i] & 0xFF;
            if (b == ESCAPE) {
                int code = frame[++i];
                payload.write(code == 0 ? START : code == 1 ? END : ESCAPE);
            } else {
                payload.write(b);
            }
        }
        byte[] bytes = payload.toByteArray();
        byte[] withoutChecksum = new byte[bytes.length - 1];
        System.arraycopy(bytes, 0, withoutChecksum, 0, withoutChecksum.length);
        return withoutChecksum;
    }

    private static int intAt(byte[] data, int at) {
        return ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16) | ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
    }

    private synchronized void answer(byte[] request) {
        int command = request[0] & 0xFF;
        switch (command) {
        case 0x02:
            Calendar clock = Calendar.getInstance();
            clock.set(2010 + request[1], request[2] - 1, request[3], request[5], request[6], request[7]);
            mClock = clock;
            reply(command);
            break;
        case 0x21:
            reply(command, 0, 0, 0, 0, (mFiles.size() - 1) >> 24, (mFiles.size() - 1) >> 16, (mFiles.size() - 1) >> 8, mFiles.size() - 1);
            break;
        case 0x22:
            int size = mFiles.get(intAt(request, 1)).length;
            reply(command, size >> 24, size >> 16, size >> 8, size);
            break;
        case 0x24:
            byte[] file = mFiles.get(intAt(request, 1));
            int offset = intAt(request, 5);
            int length = ((request[9] & 0xFF) << 8) | (request[10] & 0xFF);
            for (int at = offset; at < offset + length; at += 20) {
                byte[] chunk = new byte[Math.min(20, offset + length - at)];
                System.arraycopy(file, at, chunk, 0, chunk.length);
                notifyApp(chunk);
            }
            break;
        case 0x26:
            mFiles.clear();
            reply(command);
            break;
        default:
            if (command >= 0xA1 && command <= 0xA8) {
                reply(command);
            }
            break;
        }
    }

    /** Frames a reply whose first payload byte echoes the command, and notifies it in 20-byte pieces. */
    private void reply(int... payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(START);
        int sum = 0;
        for (int value : payload) {
            sum += value;
            escape(frame, value & 0xFF);
        }
        escape(frame, sum & 0xFF);
        frame.write(END);
        byte[] bytes = frame.toByteArray();
        for (int at = 0; at < bytes.length; at += 20) {
            byte[] piece = new byte[Math.min(20, bytes.length - at)];
            System.arraycopy(bytes, at, piece, 0, piece.length);
            notifyApp(piece);
        }
    }

    private static void escape(ByteArrayOutputStream frame, int b) {
        if (b == START || b == END || b == ESCAPE) {
            frame.write(ESCAPE);
            frame.write(b == START ? 0 : b == END ? 1 : 2);
        } else {
            frame.write(b);
        }
    }
}
