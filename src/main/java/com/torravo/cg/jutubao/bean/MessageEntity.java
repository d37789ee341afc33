/*
 * Models a paged message-list reply made of a numeric status, a text info and a list of messages.
 * Each message holds four strings and is Parcelable so one message can be handed to another
 * screen. The outer reply is not Parcelable and is only read through its getters.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消息列表（分页）：status 为 1 时 data 为本页消息，否则 info 为提示文字。
 */
public class MessageEntity {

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
     * 一条消息。opentype 决定点击后打开的界面（"1" 到 "5"）。
     * Parcelable，以 "message_data" 传给消息详情界面。
     */
    public static class DataEntity implements Parcelable {

        private String title;
        private String addtime;
        private String content;
        private String opentype;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getOpentype() {
            return opentype;
        }

        /**
         * Needed next to the Parcel constructor; it leaves every field null.
         */
        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * 按字段声明顺序写入，Parcel 构造方法按同一顺序读取，增删字段时两处要一起改。
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.addtime);
            dest.writeString(this.content);
            dest.writeString(this.opentype);
        }

        /**
         * Reads title, addtime, content and opentype in the order writeToParcel writes them. All
         * four are strings, so a mismatch would not fail and would silently put values into the
         * wrong fields.
         */
        protected DataEntity(Parcel in) {
            this.title = in.readString();
            this.addtime = in.readString();
            this.content = in.readString();
            this.opentype = in.readString();
        }

        /**
         * Android finds this static field by name to rebuild a message from a Parcel; newArray
         * builds typed arrays of the requested size.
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
