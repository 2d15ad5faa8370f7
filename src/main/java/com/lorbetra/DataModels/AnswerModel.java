/*
 * A single answer, its id and text, as Gson reads it.
 */
package com.lorbetra.DataModels;

public class AnswerModel {
    private int id;
    private String answer;

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }
}
