package ellanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The DESede message format the server calls use, and the AES helper. */
public class CryptoTest {

    private static final String PASSWORD = "0123456789abcdefghijklmn"; // 24 bytes

    @Test
    public void desMessageIsKeyedByPasswordAndNonce() throws Exception {
        String cipher = DesCrypto.encryptToBase64(PASSWORD, 1400000000000L, "{\"imei\":\"8612\"}");

        assertEquals("{\"imei\":\"8612\"}", DesCrypto.decryptToString(PASSWORD, 1400000000000L, cipher));
        assertFalse("{\"imei\":\"8612\"}".equals(DesCrypto.decryptToString(PASSWORD, 1400000000001L, cipher)));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, DesCrypto.longToBytes(0x0102030405060708L));
        try {
            DesCrypto.encryptToBase64("short", 1L, "x");
            fail("a key under 24 bytes must be refused");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void aesRoundTripsAndRejectsAWrongKey() {
        byte[] key = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        byte[] data = "traffic rules".getBytes();

        assertArrayEquals(data, AesUtils.decrypt(key, iv, AesUtils.encrypt(key, iv, data)));
        try {
            AesUtils.decrypt("0123456789abcdeX".getBytes(), iv, AesUtils.encrypt(key, iv, data));
            fail();
        } catch (SecurityException expected) {
        }
    }
}
