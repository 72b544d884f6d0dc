/*
 * Mutable bean that holds one user's request fields and the server's reply on the same object.
 * GooglePlusActivity fills in the provider, email, register id and game id before a request, then
 * reads the result code, token and registration fields from the reply. Every accessor reads or
 * writes its field with no checks. Unset strings stay null and unset numbers stay zero.
 */
package com.bradazo.authenlibs.model;

public class BradazoUser {
    private int UserProvider;
    private String UserID;
    private String UserEmail;
    /**
     * GooglePlusActivity finishes a sign-in only when this is non-null and non-empty.
     */
    private String UserToken;
    private String UserGameID;
    /**
     * Google+ sign-in stores the Google person id here.
     */
    private String UserRegisterID;
    private String UserUrl;
    private String UserType;
    private String UserLocationName;
    /**
     * The coordinates default to 0.0, which cannot be told apart from a real zero coordinate.
     */
    private double Userlatitude;
    private double Userlongitude;
    private String UserPassword;
    private String UserOldPassword;
    private String UserConfirmPassword;
    /**
     * This stays 0 until it is set; GooglePlusActivity treats 200 as signed in and 404 as needing
     * confirmation.
     */
    private int UserResultCode;
    private String UserResultMessage;
    private String UserSecretCode;

    /**
     * Leaves every field at its default.
     */
    public BradazoUser(){
        super();
    }
    /**
     * Sets the provider, id, email and game id; the token, register id and passwords stay null.
     */
    public BradazoUser(int p,String id,String email,String gameid){
        this.UserProvider = p;
        this.UserID = id;
        this.UserEmail = email;
        this.UserGameID = gameid;
    }
    /**
     * Sets the email, password and game id; the provider stays 0.
     */
    public BradazoUser(String email,String pass,String gameid){
        this.UserEmail = email;
        this.UserPassword = pass;
        this.UserGameID = gameid;
    }

    public String getUserRegisterID() {
        return UserRegisterID;
    }

    public void setUserRegisterID(String userRegisterID) {
        UserRegisterID = userRegisterID;
    }

    public int getUserProvider() {

        return UserProvider;
    }

    public void setUserProvider(int userProvider) {
        UserProvider = userProvider;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getUserGameID() {
        return UserGameID;
    }

    public void setUserGameID(String userGameID) {

        UserGameID = userGameID;
    }

    public String getUserUrl() {

        return UserUrl;
    }

    public void setUserUrl(String userUrl) {
        UserUrl = userUrl;
    }

    public String getUserLocationName() {
        return UserLocationName;
    }

    public void setUserLocationName(String userLocationName) {
        UserLocationName = userLocationName;
    }

    public double getUserlatitude() {
        return Userlatitude;
    }

    public void setUserlatitude(double userlatitude) {
        Userlatitude = userlatitude;
    }

    public double getUserlongitude() {
        return Userlongitude;
    }

    public void setUserlongitude(double userlongitude) {
        Userlongitude = userlongitude;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public void setUserPassword(String userPassword) {
        UserPassword = userPassword;
    }

    public int getUserResultCode() {
        return UserResultCode;
    }

    public void setUserResultCode(int userResultCode) {
        UserResultCode = userResultCode;
    }

    public String getUserConfirmPassword() {
        return UserConfirmPassword;
    }

    public void setUserConfirmPassword(String userConfirmPassword) {
        UserConfirmPassword = userConfirmPassword;
    }

    public String getUserSecretCode() {
        return UserSecretCode;
    }

    public void setUserSecretCode(String userSecretCode) {
        UserSecretCode = userSecretCode;
    }

    public String getUserResultMessage() {
        return UserResultMessage;
    }

    public void setUserResultMessage(String userResultMessage) {
        UserResultMessage = userResultMessage;
    }

    public String getUserOldPassword() {
        return UserOldPassword;
    }

    public void setUserOldPassword(String userOldPassword) {
        UserOldPassword = userOldPassword;
    }
}
