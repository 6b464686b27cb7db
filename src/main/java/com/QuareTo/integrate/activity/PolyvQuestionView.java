/*
 * Question overlay. show clears earlier content, adds the question text and one button per choice,
 * and pauses the player. Choosing a button sends its index to answerQuestion. showAnswerTips
 * replaces the content with the tip and a continue button that hides the view and restarts
 * playback. setIjkVideoView must be called before show.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.QuestionVO;
import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * 打点问答视图: pauses the player and shows the question; a chosen answer goes to the player, whose
 * tip closes the view and resumes playback.
 */
public class PolyvQuestionView extends PolyvOverlayView {

    /**
     * Package-private so the audition subclass can pause and resume the same player.
     */
    IjkVideoView videoView;

    public PolyvQuestionView(Context context) {
        super(context);
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public void show(ViewGroup parent, QuestionVO questionVO) {
        // Clears the previous question's views so choices do not pile up across shows.
        removeAllViews();
        showIn(parent);
        videoView.pause(true);
        addText(questionVO.getQuestion());
        for (int i = 0; i < questionVO.getChoices().size(); i++) {
            // Copied to a final local so each listener keeps its own index: the third button
            // answers 2.
            final int choice = i;
            addButton(questionVO.getChoices().get(i), new View.OnClickListener() {
                public void onClick(View v) {
                    videoView.answerQuestion(choice);
                }
            });
        }
    }

    public void showAnswerTips(String tips) {
        removeAllViews();
        addText(tips);
        addButton("继续", new View.OnClickListener() {
            public void onClick(View v) {
                hide();
                videoView.start();
            }
        });
    }
}
