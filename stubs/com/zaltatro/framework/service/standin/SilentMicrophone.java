package com.zaltatro.framework.service.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * STAND-IN for the device microphone that the playback service's recorder records from: this
 * machine has none, so it records silence. A recording is an AMR-NB file ("#!AMR\n") of no-data
 * frames, one for each 20 ms of the recording's length.
 */
public class SilentMicrophone {

    public static void record(String path, long millis) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frames = new byte[(int) (Math.max(millis, 0) / 20)];
            Arrays.fill(frames, (byte) 0x7C);
            out.write(frames);
        }
    }
}
