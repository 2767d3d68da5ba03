package com.lorrivex.sunflower.assistant.utils;

import android.content.Context;

import com.lorrivex.sunflower.assistant.channel.ChannelConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceInfoUtils {

    // An id made once and kept in the file that ChannelConfig.getIdFileName names; null when it
    // can't be read or written.
    public static String getDeviceId(Context context) {
        File file = new File(context.getFilesDir(), ChannelConfig.getIdFileName());
        try (RandomAccessFile idFile = new RandomAccessFile(file, "rw")) {
            if (idFile.length() == 0) {
                idFile.writeBytes(UUID.randomUUID().toString());
                idFile.seek(0);
            }
            return idFile.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
