/*
 * Holds one customer record as public fields that can be filled from JSON and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move the same 28
 * values in the same order. CREATOR lets the framework rebuild a Member, or an array of them, from
 * a Parcel. The three permission flags are kept out of fastjson in both directions but still
 * travel in the Parcel, and toString renders every field as text.
 */
package com.PrileLor.member.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Member implements Parcelable {
    public String id;
    public String shopId;
    public String nickname;
    public String avatar;
    public String sex;
    public String openid;
    public int status;
    public int del;
    public int attention;
    public String mobile;
    public int source;
    public String address;
    public String customerId;
    public String initial;
    public String former;
    /**
     * Private, unlike the other fields, so code outside this class reaches it through
     * setSortLetters and getSortLetters; it is parcelled after former and before gradeId.
     */
    private String sortLetters;
    //VIP信息
    public String gradeId;// 客户等级ID
    public String gradeName;// 等级
    public String point;// 积分
    public String uid;// 用户id
    public String uName;// 用户姓名
    public String birthday;
    public String job;
    public String remark;
    public String discount;
    /**
     * This flag and the next two are skipped by fastjson on both output and input, so JSON never
     * sets them; they keep their value only when set in code or carried through the Parcel.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean hasEditPermission;
    @JSONField(serialize = false, deserialize = false)
    public boolean hasGradePermission;
    @JSONField(serialize = false, deserialize = false)
    public boolean hasPointPermission;
    public void setSortLetters(String sortLetters){
        this.sortLetters=sortLetters;
    }
    public String getSortLetters(){
        return sortLetters;
    }

    @Override
    public String toString() {
        return "Member{" +
                "id='" + id + '\'' +
                ", shopId='" + shopId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", openid='" + openid + '\'' +
                ", status=" + status +
                ", del=" + del +
                ", attention=" + attention +
                ", mobile='" + mobile + '\'' +
                ", source=" + source +
                ", address='" + address + '\'' +
                ", customerId='" + customerId + '\'' +
                ", initial='" + initial + '\'' +
                ", former='" + former + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", gradeId='" + gradeId + '\'' +
                ", point='" + point + '\'' +
                ", uid='" + uid + '\'' +
                ", uName='" + uName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", job='" + job + '\'' +
                ", remark='" + remark + '\'' +
                ", discount='" + discount + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", hasEditPermission=" + hasEditPermission +
                ", hasGradePermission=" + hasGradePermission +
                ", hasPointPermission=" + hasPointPermission +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.shopId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.sex);
        dest.writeString(this.openid);
        dest.writeInt(this.status);
        dest.writeInt(this.del);
        dest.writeInt(this.attention);
        dest.writeString(this.mobile);
        dest.writeInt(this.source);
        dest.writeString(this.address);
        dest.writeString(this.customerId);
        dest.writeString(this.initial);
        dest.writeString(this.former);
        dest.writeString(this.sortLetters);
        dest.writeString(this.gradeId);
        dest.writeString(this.gradeName);
        dest.writeString(this.point);
        dest.writeString(this.uid);
        dest.writeString(this.uName);
        dest.writeString(this.birthday);
        dest.writeString(this.job);
        dest.writeString(this.remark);
        dest.writeString(this.discount);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.hasEditPermission ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasGradePermission ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPointPermission ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default: null strings, 0 ints and false flags.
     */
    public Member() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; any mismatch assigns values to
     * the wrong fields.
     */
    protected Member(Parcel in) {
        this.id = in.readString();
        this.shopId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.sex = in.readString();
        this.openid = in.readString();
        this.status = in.readInt();
        this.del = in.readInt();
        this.attention = in.readInt();
        this.mobile = in.readString();
        this.source = in.readInt();
        this.address = in.readString();
        this.customerId = in.readString();
        this.initial = in.readString();
        this.former = in.readString();
        this.sortLetters = in.readString();
        this.gradeId = in.readString();
        this.gradeName = in.readString();
        this.point = in.readString();
        this.uid = in.readString();
        this.uName = in.readString();
        this.birthday = in.readString();
        this.job = in.readString();
        this.remark = in.readString();
        this.discount = in.readString();
        this.hasEditPermission = in.readByte() != 0;
        this.hasGradePermission = in.readByte() != 0;
        this.hasPointPermission = in.readByte() != 0;
    }

    /**
     * The Android framework looks up this static factory to unparcel Members; createFromParcel
     * hands the Parcel to the protected constructor above.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
