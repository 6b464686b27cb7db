// Part of the Polyv SDK stand-in: its video cloud is a folder named by the system property
// polyv.cloud, holding for each vid its info <vid>.json and its file <vid>.mp4. Downloads go to
// the folder named by polyv.download. Both default to folders under java.io.tmpdir.
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvCloud {
    public static File file(String name) {
        return in("polyv.cloud", name);
    }

    public static File download(String name) {
        return in("polyv.download", name);
    }

    private static File in(String setting, String name) {
        File folder = new File(System.getProperty(setting, System.getProperty("java.io.tmpdir") + "/" + setting));
        folder.mkdirs();
        return new File(folder, name);
    }
}
