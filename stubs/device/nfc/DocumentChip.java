// Stands for the contactless chip of an identity document (passport, ID card, EU driving licence) held
// to the phone's reader, a device this machine has not got. It is the tag service behind the Tag that
// the reader discovers: the app's IsoDep sends its APDUs here through Android's own IsoDep code. The
// chip holds one application (its AID) with its elementary files in memory, and answers the ISO 7816-4
// commands SELECT (by AID, by file id, the MF) and READ BINARY (by offset or short file id); it runs no
// access control or secure messaging, so other commands are answered "instruction not supported".
// leaveFieldAfter takes the document away from the reader after a number of commands.
package device.nfc;

import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DocumentChip extends INfcTag.Default {
    private static final int SERVICE_HANDLE = 1;
    private static final int SW_OK = 0x9000;
    private static final int SW_END_OF_FILE = 0x6282;
    private static final int SW_WRONG_LENGTH = 0x6700;
    private static final int SW_NO_CURRENT_EF = 0x6986;
    private static final int SW_FILE_NOT_FOUND = 0x6A82;
    private static final int SW_WRONG_P1P2 = 0x6B00;
    private static final int SW_INS_NOT_SUPPORTED = 0x6D00;
    private static final int SW_CLA_NOT_SUPPORTED = 0x6E00;
    private static final int MF = 0x3F00;

    private final byte[] aid;
    private final Map<Short, byte[]> files;
    private boolean appletSelected;
    private byte[] currentFile;
    private int commandsLeft = Integer.MAX_VALUE;

    /**
     * @param aid   the application identifier of the document's application
     * @param files the application's elementary files by file id (e.g. 0x011E for EF.COM)
     */
    public DocumentChip(byte[] aid, Map<Short, byte[]> files) {
        this.aid = aid.clone();
        this.files = new HashMap<>(files);
    }

    /** The tag the reader discovers for this chip (ISO-DEP). */
    public Tag tag() {
        Bundle isoDepExtras = new Bundle();
        isoDepExtras.putByteArray("histbytes", new byte[0]);
        return new Tag(new byte[] {0x08, 0x12, 0x34, 0x56}, new int[] {TagTechnology.ISO_DEP},
                new Bundle[] {isoDepExtras}, SERVICE_HANDLE, 0L, this);
    }

    /** The document leaves the reader's field once it has answered this many more commands. */
    public synchronized void leaveFieldAfter(int commands) {
        commandsLeft = commands;
    }

    private synchronized boolean present() {
        return commandsLeft > 0;
    }

    @Override
    public int connect(int serviceHandle, int technology) {
        return present() ? 0 : -5; // ErrorCodes.SUCCESS : ErrorCodes.ERROR_CONNECT
    }

    @Override
    public int reconnect(int serviceHandle) {
        return connect(serviceHandle, TagTechnology.ISO_DEP);
    }

    @Override
    public boolean isPresent(int serviceHandle) {
        return present();
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 65546;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return true;
    }

    @Override
    public synchronized TransceiveResult transceive(int serviceHandle, byte[] data, boolean raw) {
        if (commandsLeft <= 0) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        commandsLeft--;
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, process(data));
    }

    private byte[] process(byte[] apdu) {
        if (apdu.length < 4) {
            return status(SW_WRONG_LENGTH);
        }
        if (apdu[0] != 0x00) {
            return status(SW_CLA_NOT_SUPPORTED);
        }
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        byte[] body = body(apdu);
        int ne = expectedLength(apdu);
        if (body == null) {
            return status(SW_WRONG_LENGTH);
        }
        switch (ins) {
            case 0xA4:
                return select(p1, body);
            case 0xB0:
                return readBinary(p1, p2, ne);
            default:
                return status(SW_INS_NOT_SUPPORTED);
        }
    }

    private byte[] select(int p1, byte[] body) {
        if (p1 == 0x04) {
            if (!Arrays.equals(body, aid)) {
                return status(SW_FILE_NOT_FOUND);
            }
            appletSelected = true;
            currentFile = null;
            return status(SW_OK);
        }
        int fid = body.length == 2 ? ((body[0] & 0xFF) << 8) | (body[1] & 0xFF) : MF;
        if (fid == MF) {
            appletSelected = false;
            currentFile = null;
            return status(SW_OK);
        }
        // The MF holds no elementary files here: files live in the application.
        byte[] file = appletSelected ? files.get((short) fid) : null;
        if (file == null) {
            return status(SW_FILE_NOT_FOUND);
        }
        currentFile = file;
        return status(SW_OK);
    }

    private byte[] readBinary(int p1, int p2, int ne) {
        int offset;
        if ((p1 & 0x80) != 0) {
            // Short file id in P1, offset in P2.
            byte[] file = null;
            if (appletSelected) {
                for (Map.Entry<Short, byte[]> entry : files.entrySet()) {
                    if ((entry.getKey() & 0x1F) == (p1 & 0x1F)) {
                        file = entry.getValue();
                    }
                }
            }
            if (file == null) {
                return status(SW_FILE_NOT_FOUND);
            }
            currentFile = file;
            offset = p2;
        } else {
            offset = (p1 << 8) | p2;
        }
        if (currentFile == null) {
            return status(SW_NO_CURRENT_EF);
        }
        if (offset > currentFile.length) {
            return status(SW_WRONG_P1P2);
        }
        int end = Math.min(currentFile.length, offset + ne);
        byte[] data = Arrays.copyOfRange(currentFile, offset, end);
        return withStatus(data, end - offset < ne ? SW_END_OF_FILE : SW_OK);
    }

    // The command data (Lc bytes), empty when there is none, null when the lengths do not add up.
    private static byte[] body(byte[] apdu) {
        if (apdu.length <= 5) {
            return new byte[0];
        }
        if (apdu[4] != 0) {
            int lc = apdu[4] & 0xFF;
            return apdu.length == 5 + lc || apdu.length == 6 + lc ? Arrays.copyOfRange(apdu, 5, 5 + lc) : null;
        }
        if (apdu.length == 7) {
            return new byte[0];
        }
        int lc = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
        return apdu.length == 7 + lc || apdu.length == 9 + lc ? Arrays.copyOfRange(apdu, 7, 7 + lc) : null;
    }

    // Ne, the number of bytes the command expects back (0 when it expects none).
    private static int expectedLength(byte[] apdu) {
        if (apdu.length == 4) {
            return 0;
        }
        if (apdu.length == 5) {
            return apdu[4] == 0 ? 256 : apdu[4] & 0xFF;
        }
        if (apdu[4] != 0) {
            int lc = apdu[4] & 0xFF;
            return apdu.length == 6 + lc ? (apdu[apdu.length - 1] == 0 ? 256 : apdu[apdu.length - 1] & 0xFF) : 0;
        }
        int lc = apdu.length == 7 ? 0 : ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
        if (apdu.length != 7 && apdu.length != 9 + lc) {
            return 0;
        }
        int le = ((apdu[apdu.length - 2] & 0xFF) << 8) | (apdu[apdu.length - 1] & 0xFF);
        return le == 0 ? 65536 : le;
    }

    private static byte[] status(int sw) {
        return withStatus(new byte[0], sw);
    }

    private static byte[] withStatus(byte[] data, int sw) {
        byte[] response = Arrays.copyOf(data, data.length + 2);
        response[data.length] = (byte) (sw >> 8);
        response[data.length + 1] = (byte) sw;
        return response;
    }
}
