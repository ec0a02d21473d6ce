// Stand-in for the DataRanger/AppLog analytics service: what turns event data into the bytes sent.
package com.bytedance.applog.encryptor;

public interface IEncryptor {
    byte[] encrypt(byte[] data, int size);
}
