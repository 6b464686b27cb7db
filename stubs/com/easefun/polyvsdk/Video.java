// Stand-in for the Polyv SDK's video info (a video service, not rebuilt). loadVideo reads
// <vid>.json from the cloud folder (see PolyvCloud):
// {"title": "...", "cover": "file:///...", "questions": [{"type": 0, "time": 5, "question": "...",
//  "choices": ["..."], "answer": 0, "rightTips": "...", "wrongTips": "..."}]}
package com.easefun.polyvsdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Video {
    public static class ADMatter {
    }

    public interface OnVideoLoaded {
        void onloaded(Video v);
    }

    private final String firstImage;
    private final List<QuestionVO> questions;

    /** Keeps the cover image and questions; the stand-in has no use for the other values. */
    public Video(int status, String vid, String title, String firstImage, int duration, int width, int height,
                 String mp4, List<String> hlsUrls, List<String> tsUrls, int level, String swfLink,
                 List<QuestionVO> questions, int seed, boolean fromDownload, List<ADMatter> adMatters,
                 String teaser, String teaserUrl, double fileSize, String playerColor, Object extra,
                 int teaserTime, boolean teaserShow, Map<String, String> bitrates, String screenshot,
                 int categoryId, String tags, boolean interactive, boolean outflow) {
        this.firstImage = firstImage;
        this.questions = questions;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public List<QuestionVO> getQuestions() {
        return questions;
    }

    /** Reads the vid's info on a background thread and calls back on the main thread, with null when the cloud has none. */
    public static void loadVideo(final String vid, final OnVideoLoaded loaded) {
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                Video video = null;
                try {
                    JSONObject info = new JSONObject(new String(Files.readAllBytes(PolyvCloud.file(vid + ".json").toPath()), StandardCharsets.UTF_8));
                    List<QuestionVO> questions = new ArrayList<>();
                    JSONArray list = info.optJSONArray("questions");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject q = list.getJSONObject(i);
                        List<String> choices = new ArrayList<>();
                        JSONArray c = q.optJSONArray("choices");
                        for (int j = 0; c != null && j < c.length(); j++) choices.add(c.getString(j));
                        questions.add(new QuestionVO(q.optInt("type"), q.optInt("time"), q.optString("question"), choices,
                                q.optInt("answer"), q.optString("rightTips"), q.optString("wrongTips")));
                    }
                    video = new Video(1, vid, info.optString("title"), info.optString("cover"), 0, 0, 0, "", null, null, 1, "",
                            questions, 0, false, null, "", "", 0, "", null, 0, false, null, "", 0, info.optString("tags"), false, false);
                } catch (Exception e) {
                    Log.w("Video", "no info for vid " + vid + ": " + e);
                }
                final Video result = video;
                main.post(new Runnable() {
                    public void run() {
                        loaded.onloaded(result);
                    }
                });
            }
        });
    }
}
