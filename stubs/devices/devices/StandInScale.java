package devices;

import java.util.UUID;

/**
 * Stand-in for a body-composition scale: an ordinary one (a name with "scale") or a "heal…" one.
 * It offers a service with an "fff1" characteristic for commands and an "fff4" one that notifies.
 * Once the app has turned on notifications and sent its profile (ordinary, "a0…") or unit command
 * ("heal", "a2…"), it notifies one final reading built from what was put on it, in the layout of
 * the app's scale SDK replacement: "0306" + body for an ordinary scale, "cf" + status + body for
 * a "heal" one, the body being weight, fat, water, muscle (u16, tenths), bone (u8, tenths) and
 * visceral fat level (u8). On the shut-down command ("a1") it drops the connection.
 */
public class StandInScale extends StandInDevice {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

    private final boolean mHeal;
    private volatile byte[] mBody;
    private volatile String mLastCommand;

    public StandInScale(String name, String address) {
        super(name, address, SERVICE, WRITE, NOTIFY);
        mHeal = name.toLowerCase().startsWith("heal");
    }

    /** Someone steps on: weight, muscle and bone in kg, fat and water in %. */
    public void stepOn(float weight, float fat, float water, float muscle, float bone, int visceralFat) {
        int[] tenths = {Math.round(weight * 10), Math.round(fat * 10), Math.round(water * 10), Math.round(muscle * 10)};
        byte[] body = new byte[10];
        for (int i = 0; i < tenths.length; i++) {
            body[2 * i] = (byte) (tenths[i] >> 8);
            body[2 * i + 1] = (byte) tenths[i];
        }
        body[8] = (byte) Math.round(bone * 10);
        body[9] = (byte) visceralFat;
        mBody = body;
    }

    /** The last command the app wrote, as hex. */
    public String lastCommand() {
        return mLastCommand;
    }

    @Override
    protected void onWrite(byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        mLastCommand = hex.toString();
        if (mLastCommand.startsWith("a1")) {
            dropLink();
        } else if (mLastCommand.startsWith(mHeal ? "a2" : "a0")) {
            sendReading();
        }
    }

    private void sendReading() {
        byte[] body = mBody;
        if (body == null || !notifying()) {
            return;
        }
        mBody = null;
        byte[] frame = new byte[13];
        if (mHeal) {
            frame = new byte[12];
            frame[0] = (byte) 0xCF;
            frame[1] = 1;
            System.arraycopy(body, 0, frame, 2, body.length);
        } else {
            frame[0] = 0x03;
            frame[1] = 0x06;
            System.arraycopy(body, 0, frame, 2, body.length);
            frame[12] = 1;
        }
        notifyApp(frame);
    }
}
