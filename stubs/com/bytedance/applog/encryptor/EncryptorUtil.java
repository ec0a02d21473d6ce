// Stand-in for the DataRanger/AppLog analytics service: nothing is sent from this machine, so the data is handed back as it is (its first size bytes).
package com.bytedance.applog.encryptor;

import java.util.Arrays;

public final class EncryptorUtil {
    private EncryptorUtil() {
    }

    public static byte[] encrypt(byte[] data, int size) {
        return data == null ? null : Arrays.copyOf(data, Math.min(size, data.length));
    }
}
