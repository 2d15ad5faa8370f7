/*
 * A question with its title, body and answers, parcelled as JSON so the answers travel with it.
 */
package com.lorbetra.DataModels;

import java.util.ArrayList;

public class QuestionModel extends JsonParcelable {
    public static final Creator<QuestionModel> CREATOR = creator(QuestionModel.class);

    private String title;
    private String body;
    /**
     * Null, not empty, when the JSON has no answers key.
     */
    private ArrayList<AnswerModel> answers;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public ArrayList<AnswerModel> getAnswers() {
        return answers;
    }
}
