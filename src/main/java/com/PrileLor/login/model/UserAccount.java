package com.PrileLor.login.model;

/**
 * The saved login: account name and the password as Base64 of its RSA cipher bytes.
 */
public class UserAccount {
    private String userAccount;
    private String password;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    /**
     * To read it back, call Base64Utils.decode first, then RSAUtils.decryptData with the private
     * key.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
