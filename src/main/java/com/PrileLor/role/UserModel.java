/*
 * Pairs a permission id with whether the user holds it; AccessManager stores lists of these on
 * User, and toString prints both fields.
 */
package com.PrileLor.role;

public class UserModel {
    private String id; //权限id
    private boolean haveModel; //是否有此权限

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHaveModel() {
        return haveModel;
    }

    public void setHaveModel(boolean haveModel) {
        this.haveModel = haveModel;
    }

    @Override
    public String toString() {
        return "UserModel [id=" + id + ", haveModel=" + haveModel + "]";
    }
}
