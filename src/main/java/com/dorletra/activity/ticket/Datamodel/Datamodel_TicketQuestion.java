/*
 * Gson model for one ticket-type help question and its answers. Gson fills the fields through
 * their SerializedName keys. The public constructor builds question-only rows in code, and there
 * are no setters.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One help question of a ticket type from api/ticketquestion?type=<id>, with up to three answers. The
 * screens add "Other" and "Select Question" rows, which have no answers.
 */
public class Datamodel_TicketQuestion {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("answer2")
    @Expose
    private String answer2;
    @SerializedName("answer3")
    @Expose
    private String answer3;

    /**
     * Rows built this way keep all three answers null, so callers must expect null from every
     * answer getter.
     */
    public Datamodel_TicketQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }
}
