/*
 * Carries three String fields and lets them cross Android component boundaries as a Parcelable.
 * writeToParcel flattens them, and the Parcel constructor, reached through CREATOR, rebuilds them
 * in the same order.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BindBankEntity implements Parcelable {
    private String khyh;
    private String name;
    private String account;

    public String getKhyh() {
        return khyh;
    }

    public void setKhyh(String khyh) {
        this.khyh = khyh;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order khyh, name, account must match the reads below. Swapping name and
        // account here alone would turn name "X", account "Y" into name "Y", account "X" on the
        // receiving side.
        dest.writeString(this.khyh);
        dest.writeString(this.name);
        dest.writeString(this.account);
    }

    public BindBankEntity() {
    }

    protected BindBankEntity(Parcel in) {
        this.khyh = in.readString();
        this.name = in.readString();
        this.account = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the class from a Parcel.
     */
    public static final Creator<BindBankEntity> CREATOR = new Creator<BindBankEntity>() {
        @Override
        public BindBankEntity createFromParcel(Parcel source) {
            return new BindBankEntity(source);
        }

        @Override
        public BindBankEntity[] newArray(int size) {
            return new BindBankEntity[size];
        }
    };
}
