/*
 * Plain holder for the outcome of a call, made of a success flag, a message, a code and the user
 * data. Each accessor reads or writes its field with no checks.
 */
package com.bradazo.authenlibs.model;

public class ReturnResult {

    private boolean result;
    private String resultMessge;
    private int resultCode;
    private BradazoUser userData;
    /**
     * Leaves the flag false, the code 0, and the message and user null.
     */
    public ReturnResult(){}
    /**
     * The parameters come in a different order from the fields: message, code, status, then user.
     */
    public ReturnResult(String rMessage, int rCode, boolean status, BradazoUser user){
        this.resultMessge = rMessage;
        this.resultCode = rCode;
        this.result = status;
        this.userData = user;
    }
    public String getResultMessge() {
        return resultMessge;
    }

    public void setResultMessge(String resultMessge) {
        this.resultMessge = resultMessge;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public BradazoUser getUserData() {
        return userData;
    }

    public void setUserData(BradazoUser userData) {
        this.userData = userData;
    }
}
