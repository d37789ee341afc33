/*
 * Paged list of wallet income and expense entries. The outer reply is not Parcelable; only each
 * entry is, so a single entry can travel to its detail screen. Each entry is six strings, written
 * and read in a fixed order.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 钱包收支记录（分页）：status 为 1 时 data 为本页记录，否则 info 为提示文字。
 */
public class WalletRecordEntity {

    private int status;
    private String info;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * 一条记录。price 为金额文字，正数为收入；status 为 "1" 表示已完成。
     * Parcelable，以 "wallet_record_data" 传给记录详情界面。
     */
    public static class DataEntity implements Parcelable {

        private String title;
        private String action;
        private String price;
        private String status;
        private String date;
        private String datetime;

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getDatetime() {
            return datetime;
        }

        /**
         * Builds an empty entry with all six fields null; the Parcel constructor is the other way
         * to build one.
         */
        public DataEntity() {
        }

        @Override
        public int describeContents() {
            // 0 because nothing but strings is written.
            return 0;
        }

        /**
         * 按字段声明顺序写入，Parcel 构造方法按同一顺序读取，增删字段时两处要一起改。
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.action);
            dest.writeString(this.price);
            dest.writeString(this.status);
            dest.writeString(this.date);
            dest.writeString(this.datetime);
        }

        /**
         * Must read in exactly the order of writeToParcel: title, action, price, status, date,
         * datetime. All six are strings, so a wrong order would not throw; it would just move
         * values into the wrong fields.
         */
        protected DataEntity(Parcel in) {
            this.title = in.readString();
            this.action = in.readString();
            this.price = in.readString();
            this.status = in.readString();
            this.date = in.readString();
            this.datetime = in.readString();
        }

        /**
         * Creator that Parcelable looks up under the fixed name CREATOR when an entry is
         * unparcelled.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
