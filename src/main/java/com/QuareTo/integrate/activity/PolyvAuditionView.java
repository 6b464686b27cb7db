package com.QuareTo.integrate.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.easefun.polyvsdk.QuestionVO;

/**
 * 试看视图: pauses the player and shows the audition prompt; its button closes the view and resumes.
 */
public class PolyvAuditionView extends PolyvQuestionView {

    public PolyvAuditionView(Context context) {
        super(context);
    }

    @Override
    public void show(ViewGroup parent, QuestionVO questionVO) {
        showIn(parent);
        videoView.pause(true);
        showAnswerTips(questionVO.getQuestion());
    }
}
