/*
 * Plain data holder with only public String fields and a toString. Dates, ids, flags such as
 * isTrialAccount and status are all kept as text, with no parsing or checks, so callers must
 * convert them themselves.
 */
package com.PrileLor.main.modle;

public class PersonCenter {

    public String allSuperiors;
    public String belongs;
    public String belongsBranch;
    public String createtime;
    public String directlyUnderShopId;
    public String directlyUnderShopName;
    public String expiredTime;
    public String id;
    public String isTrialAccount;
    public String jointime;
    public String logo;
    public String mainShopId;
    public String roleId;
    public String roleName;
    public String softId;
    public String staffname;
    public String status;
    public String superiorId;
    public String superiorName;
    public String updatetime;
    public String username;
    public String mobile;

    /**
     * Lists every field as name='value' in declaration order; a null field prints as 'null' inside
     * the quotes, e.g. mobile='null', so it reads the same as the literal text "null".
     */
    @Override
    public String toString() {
        return "PersonCenter{" +
                "allSuperiors='" + allSuperiors + '\'' +
                ", belongs='" + belongs + '\'' +
                ", belongsBranch='" + belongsBranch + '\'' +
                ", createtime='" + createtime + '\'' +
                ", directlyUnderShopId='" + directlyUnderShopId + '\'' +
                ", directlyUnderShopName='" + directlyUnderShopName + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                ", id='" + id + '\'' +
                ", isTrialAccount='" + isTrialAccount + '\'' +
                ", jointime='" + jointime + '\'' +
                ", logo='" + logo + '\'' +
                ", mainShopId='" + mainShopId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", softId='" + softId + '\'' +
                ", staffname='" + staffname + '\'' +
                ", status='" + status + '\'' +
                ", superiorId='" + superiorId + '\'' +
                ", superiorName='" + superiorName + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
