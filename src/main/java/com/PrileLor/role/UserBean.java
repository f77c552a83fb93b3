package com.PrileLor.role;

/**
 * The logged-in staff member (JSON "user" of /scrm/login and /scrm/index). It is parsed with Gson
 * and with fastjson and cached inside User, so the JSON keys are the plain field names under both
 * parsers: no parser annotations.
 */
public class UserBean {
    /**
     * A key missing from the JSON leaves 0 in id and belongsBranch and null in staffname.
     */
    private int id;
    private String staffname;
    private int belongsBranch;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public int getBelongsBranch() {
        return belongsBranch;
    }

    public void setBelongsBranch(int belongsBranch) {
        this.belongsBranch = belongsBranch;
    }
}
