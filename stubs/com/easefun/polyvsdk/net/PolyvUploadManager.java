// Stand-in for the Polyv SDK's uploader, working on the cloud folder (see PolyvCloud): it copies
// the file in chunks to <new vid>.mp4, writes <new vid>.json with the title, tags and category,
// and returns {"vid", "title"} as the reply, or "" when the upload fails.
package com.easefun.polyvsdk.net;

import com.easefun.polyvsdk.PolyvCloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class PolyvUploadManager {
    private static final PolyvUploadManager instance = new PolyvUploadManager();

    public static PolyvUploadManager getInstance() {
        return instance;
    }

    public String upload(String path, String title, String tags, int category, Progress progress, Success success) {
        String vid = UUID.randomUUID().toString().replace("-", "");
        try (FileInputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(PolyvCloud.file(vid + ".mp4"))) {
            long max = in.getChannel().size(), offset = 0;
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
                offset += read;
                progress.run(offset, max);
            }
            JSONObject info = new JSONObject().put("title", title).put("tags", tags).put("category", category)
                    .put("questions", new JSONArray());
            Files.write(PolyvCloud.file(vid + ".json").toPath(), info.toString().getBytes(StandardCharsets.UTF_8));
            success.run();
            return new JSONObject().put("vid", vid).put("title", title).toString();
        } catch (IOException | JSONException e) {
            return "";
        }
    }
}
