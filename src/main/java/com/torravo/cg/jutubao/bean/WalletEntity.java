/*
 * Wallet summary reply with a nested detail object. Only the inner DataEntity is Parcelable, so
 * screens pass the detail on its own between activities, while the outer status and info stay with
 * the code that fetched them. The detail carries its amounts and bank fields as nine strings,
 * parcelled in a fixed order.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包概况：status 为 1 表示已绑定银行卡，data 为金额和银行卡信息；其他 status 时 info 为提示文字。
 */
public class WalletEntity {

    private int status;
    private String info;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * 金额都是服务器给出的文字（调用方自己 parseDouble）。bzj_status 为 "0" 表示还没有申请提取保证金。
     * Parcelable，以 "wallet_data" 传给提现、提保证金和修改银行卡界面。
     */
    public static class DataEntity implements Parcelable {

        private String ketiqu_price;
        private String yitiqu_price;
        private String month_sum_price;
        private String sum_price;
        private String baozhengjin;
        private String bzj_status;
        private String bank_name;
        private String bank_username;
        private String bank_cardno;

        public String getKetiqu_price() {
            return ketiqu_price;
        }

        public String getYitiqu_price() {
            return yitiqu_price;
        }

        public String getMonth_sum_price() {
            return month_sum_price;
        }

        public String getSum_price() {
            return sum_price;
        }

        public String getBaozhengjin() {
            return baozhengjin;
        }

        public String getBzj_status() {
            return bzj_status;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_username() {
            return bank_username;
        }

        public String getBank_cardno() {
            return bank_cardno;
        }

        /**
         * No-argument constructor kept next to the Parcel one so an empty object can still be
         * made; all nine fields then start as null.
         */
        public DataEntity() {
        }

        @Override
        public int describeContents() {
            // 0 because the parcel holds only strings, with no file descriptors.
            return 0;
        }

        /**
         * 按字段声明顺序写入，Parcel 构造方法按同一顺序读取，增删字段时两处要一起改。
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ketiqu_price);
            dest.writeString(this.yitiqu_price);
            dest.writeString(this.month_sum_price);
            dest.writeString(this.sum_price);
            dest.writeString(this.baozhengjin);
            dest.writeString(this.bzj_status);
            dest.writeString(this.bank_name);
            dest.writeString(this.bank_username);
            dest.writeString(this.bank_cardno);
        }

        /**
         * Reads the nine strings in the order writeToParcel wrote them. Because all of them are
         * strings, swapping two reads would not throw; it would quietly put, for example,
         * bank_name into bzj_status. A null that was written is read back as null.
         */
        protected DataEntity(Parcel in) {
            this.ketiqu_price = in.readString();
            this.yitiqu_price = in.readString();
            this.month_sum_price = in.readString();
            this.sum_price = in.readString();
            this.baozhengjin = in.readString();
            this.bzj_status = in.readString();
            this.bank_name = in.readString();
            this.bank_username = in.readString();
            this.bank_cardno = in.readString();
        }

        /**
         * Parcelable requires this public static field named CREATOR; Intent extras use it to
         * rebuild the detail from the parcel.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            // Used by Parcel for typed arrays; the entries start as null.
            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
