// Stand-in for the Polyv SDK's question (a video service, not rebuilt). Type 0 is a quiz with
// choices, type 1 an audition prompt; time is the second of the video at which it comes out.
package com.easefun.polyvsdk;

import java.util.List;

public class QuestionVO {
    private final int type;
    private final int time;
    private final String question;
    private final List<String> choices;
    private final int answer;
    private final String rightTips;
    private final String wrongTips;

    public QuestionVO(int type, int time, String question, List<String> choices, int answer, String rightTips, String wrongTips) {
        this.type = type;
        this.time = time;
        this.question = question;
        this.choices = choices;
        this.answer = answer;
        this.rightTips = rightTips;
        this.wrongTips = wrongTips;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getChoices() {
        return choices;
    }

    /** The tip for a chosen answer: rightTips for the right choice, wrongTips for any other. */
    public String tipsFor(int choice) {
        return choice == answer ? rightTips : wrongTips;
    }
}
