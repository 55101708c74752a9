package com.quarenor.model.data;

/**
 * The answer to User.report: the reported user's id.
 */
public class ReportUserResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String userid;

    public String getUserid() {
        return userid;
    }

    public boolean getSuccess() {
        return isSuccess();
    }
}
