/*
 * Holds one record as a flat set of nullable String fields, each with a plain getter and setter,
 * and carries it between Android components through the Parcelable mechanism. writeToParcel writes
 * the fields in one fixed sequence, and the Parcel constructor, reached through CREATOR, reads
 * them back in exactly that sequence, so those two lists together define the stored layout. No
 * value is parsed, checked or defaulted on the way in or out: unset fields stay null and come back
 * null. toString renders every field, in the same order as the parcel, into one line of text.
 */
package com.torravo.cg.jutubao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable value holder with no equals or hashCode override, so two instances with identical field
 * contents still compare unequal under equals, because Object's identity comparison applies; a
 * HashSet or a contains call on a list will treat copies as distinct.
 */
public class TudiXinxiEntity implements Parcelable{
    /**
     * Every field is a String with no initializer, so a new instance holds null in all of them
     * until a setter or the Parcel constructor fills them. No field carries a narrower type, so
     * any conversion to numbers, dates or flags happens in whatever code reads these values.
     */
    private String uid;
    private String szqy;
    private String catname        ;
    private String areaid         ;
    private String arealevel      ;
    private String lng    ;
    private String lat      ;
    private String mj ;
    private String mjdw ;
    private String lznx  ;
    private String lzfs    ;
    private String lzcs    ;
    private String fkfs    ;
    private String czjg    ;
    private String czjgdw;
    private String zrfy;
    private String zrfydw;
    private String zrgf;
    private String qzlx;
    private String gydqlqk   ;
    /**
     * Nothing in this class relates qzqxstart to qzqxend; their format and any ordering between
     * them are left entirely to the code that sets and reads them.
     */
    private String qzqxstart  ;
    private String qzqxend       ;
    private String qzbh            ;
    private String lzyt  ;
    private String ispm ;
    private String gstj   ;
    private String gqtj                         ;
    private String gdtj                 ;
    private String txqk                         ;
    private String wlqk                         ;
    private String jtqk                         ;

    /**
     * Every accessor pair in the class follows this pattern: the getter returns the stored
     * reference as is, and the setter overwrites it with no null, empty or format check. Passing
     * null is accepted and survives a parcel round trip unchanged.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSzqy() {
        return szqy;
    }

    public void setSzqy(String szqy) {
        this.szqy = szqy;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArealevel() {
        return arealevel;
    }

    public void setArealevel(String arealevel) {
        this.arealevel = arealevel;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getMjdw() {
        return mjdw;
    }

    public void setMjdw(String mjdw) {
        this.mjdw = mjdw;
    }

    public String getLznx() {
        return lznx;
    }

    public void setLznx(String lznx) {
        this.lznx = lznx;
    }

    public String getLzfs() {
        return lzfs;
    }

    public void setLzfs(String lzfs) {
        this.lzfs = lzfs;
    }

    public String getLzcs() {
        return lzcs;
    }

    public void setLzcs(String lzcs) {
        this.lzcs = lzcs;
    }

    public String getFkfs() {
        return fkfs;
    }

    public void setFkfs(String fkfs) {
        this.fkfs = fkfs;
    }

    public String getCzjg() {
        return czjg;
    }

    public void setCzjg(String czjg) {
        this.czjg = czjg;
    }

    public String getCzjgdw() {
        return czjgdw;
    }

    public void setCzjgdw(String czjgdw) {
        this.czjgdw = czjgdw;
    }

    public String getZrfy() {
        return zrfy;
    }

    public void setZrfy(String zrfy) {
        this.zrfy = zrfy;
    }

    public String getZrfydw() {
        return zrfydw;
    }

    public void setZrfydw(String zrfydw) {
        this.zrfydw = zrfydw;
    }

    public String getZrgf() {
        return zrgf;
    }

    public void setZrgf(String zrgf) {
        this.zrgf = zrgf;
    }

    public String getQzlx() {
        return qzlx;
    }

    public void setQzlx(String qzlx) {
        this.qzlx = qzlx;
    }

    public String getGydqlqk() {
        return gydqlqk;
    }

    public void setGydqlqk(String gydqlqk) {
        this.gydqlqk = gydqlqk;
    }

    public String getQzqxstart() {
        return qzqxstart;
    }

    public void setQzqxstart(String qzqxstart) {
        this.qzqxstart = qzqxstart;
    }

    public String getQzqxend() {
        return qzqxend;
    }

    public void setQzqxend(String qzqxend) {
        this.qzqxend = qzqxend;
    }

    public String getQzbh() {
        return qzbh;
    }

    public void setQzbh(String qzbh) {
        this.qzbh = qzbh;
    }

    public String getLzyt() {
        return lzyt;
    }

    public void setLzyt(String lzyt) {
        this.lzyt = lzyt;
    }

    public String getIspm() {
        return ispm;
    }

    public void setIspm(String ispm) {
        this.ispm = ispm;
    }

    public String getGstj() {
        return gstj;
    }

    public void setGstj(String gstj) {
        this.gstj = gstj;
    }

    public String getGqtj() {
        return gqtj;
    }

    public void setGqtj(String gqtj) {
        this.gqtj = gqtj;
    }

    public String getGdtj() {
        return gdtj;
    }

    public void setGdtj(String gdtj) {
        this.gdtj = gdtj;
    }

    public String getTxqk() {
        return txqk;
    }

    public void setTxqk(String txqk) {
        this.txqk = txqk;
    }

    public String getWlqk() {
        return wlqk;
    }

    public void setWlqk(String wlqk) {
        this.wlqk = wlqk;
    }

    public String getJtqk() {
        return jtqk;
    }

    public void setJtqk(String jtqk) {
        this.jtqk = jtqk;
    }

    /**
     * These accessors serve fields that are declared further down, after the last setter; Java
     * resolves field names anywhere in the class body, so their position below the methods changes
     * nothing at runtime.
     */
    public String getZbhj() {
        return zbhj;
    }

    public void setZbhj(String zbhj) {
        this.zbhj = zbhj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * content is stored like every other field, with no length limit applied here; a very long
     * value is written into the Parcel whole by writeToParcel.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTchd() {
        return tchd;
    }

    public void setTchd(String tchd) {
        this.tchd = tchd;
    }

    public String getTrzd() {
        return trzd;
    }

    public void setTrzd(String trzd) {
        this.trzd = trzd;
    }

    public String getLdxz() {
        return ldxz;
    }

    public void setLdxz(String ldxz) {
        this.ldxz = ldxz;
    }

    public String getLyxz() {
        return lyxz;
    }

    public void setLyxz(String lyxz) {
        this.lyxz = lyxz;
    }

    public String getCrbd() {
        return crbd;
    }

    public void setCrbd(String crbd) {
        this.crbd = crbd;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getTdgksy() {
        return tdgksy;
    }

    public void setTdgksy(String tdgksy) {
        this.tdgksy = tdgksy;
    }

    public String getFhpl() {
        return fhpl;
    }

    public void setFhpl(String fhpl) {
        this.fhpl = fhpl;
    }

    public String getWuran() {
        return wuran;
    }

    public void setWuran(String wuran) {
        this.wuran = wuran;
    }

    public String getDxsms() {
        return dxsms;
    }

    public void setDxsms(String dxsms) {
        this.dxsms = dxsms;
    }

    public String getDsss() {
        return dsss;
    }

    public void setDsss(String dsss) {
        this.dsss = dsss;
    }

    public String getDlqk() {
        return dlqk;
    }

    public void setDlqk(String dlqk) {
        this.dlqk = dlqk;
    }

    public String getTcc() {
        return tcc;
    }

    public void setTcc(String tcc) {
        this.tcc = tcc;
    }

    public String getJxhd() {
        return jxhd;
    }

    public void setJxhd(String jxhd) {
        this.jxhd = jxhd;
    }

    public String getJzjg() {
        return jzjg;
    }

    public void setJzjg(String jzjg) {
        this.jzjg = jzjg;
    }

    public String getGydjyfw() {
        return gydjyfw;
    }

    public void setGydjyfw(String gydjyfw) {
        this.gydjyfw = gydjyfw;
    }

    public String getZjdcx() {
        return zjdcx;
    }

    public void setZjdcx(String zjdcx) {
        this.zjdcx = zjdcx;
    }

    public String getZjdpt() {
        return zjdpt;
    }

    public void setZjdpt(String zjdpt) {
        this.zjdpt = zjdpt;
    }

    public String getZxqk() {
        return zxqk;
    }

    public void setZxqk(String zxqk) {
        this.zxqk = zxqk;
    }

    public String getKzz() {
        return kzz;
    }

    public void setKzz(String kzz) {
        this.kzz = kzz;
    }

    public String getKyz() {
        return kyz;
    }

    public void setKyz(String kyz) {
        this.kyz = kyz;
    }

    public String getZjdfwlx() {
        return zjdfwlx;
    }

    public void setZjdfwlx(String zjdfwlx) {
        this.zjdfwlx = zjdfwlx;
    }

    public String getZdmj() {
        return zdmj;
    }

    public void setZdmj(String zdmj) {
        this.zdmj = zdmj;
    }

    public String getZjdtsqk() {
        return zjdtsqk;
    }

    public void setZjdtsqk(String zjdtsqk) {
        this.zjdtsqk = zjdtsqk;
    }

    public String getYz() {
        return yz;
    }

    public void setYz(String yz) {
        this.yz = yz;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getSmss() {
        return smss;
    }

    public void setSmss(String smss) {
        this.smss = smss;
    }

    public String getSysjd() {
        return sysjd;
    }

    public void setSysjd(String sysjd) {
        this.sysjd = sysjd;
    }

    /**
     * photos is a single String like the rest, and the class imposes no structure on it; splitting
     * or joining multiple entries, if any, is done outside this class.
     */
    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getQztp() {
        return qztp;
    }

    public void setQztp(String qztp) {
        this.qztp = qztp;
    }

    /**
     * Second block of fields. Declaration order has no effect on serialization: only the sequence
     * of writeString calls and the matching sequence of readString calls decide where each value
     * sits in the parcel.
     */
    private String zbhj                        ;
    private String name                         ;
    private String sex                   ;
    private String nation                    ;
    private String age                 ;
    private String mobile     ;
    private String content          ;
    private String tchd ;
    private String trzd ;
    private String ldxz  ;
    private String lyxz           ;
    private String crbd        ;
    private String sz       ;
    private String tdgksy                    ;
    private String fhpl                        ;
    private String wuran                        ;
    private String dxsms                   ;
    private String dsss                      ;
    private String dlqk                        ;
    private String tcc                         ;
    private String jxhd                        ;
    private String jzjg                        ;
    private String gydjyfw                    ;
    private String zjdcx                       ;
    private String zjdpt                       ;
    private String zxqk                       ;
    private String kzz                         ;
    private String kyz                        ;
    private String zjdfwlx                    ;
    private String zdmj                        ;
    private String zjdtsqk                    ;
    private String yz                          ;
    private String ss                          ;
    private String smss                    ;
    private String sysjd                     ;
    private String photos            ;
    private String qztp          ;


    /**
     * Builds a description of all fields by string concatenation, in the same order used by
     * writeToParcel.
     */
    @Override
    public String toString() {
        // Concatenating a null String yields the text null, so an unset uid prints as uid='null',
        // which looks the same as a uid whose value is the four-letter word null; quotes inside a
        // value are not escaped either. For example, a record with only uid set to 7 starts as
        // TudiXinxiEntity{uid='7', szqy='null', and so on.
        return "TudiXinxiEntity{" +
                "uid='" + uid + '\'' +
                ", szqy='" + szqy + '\'' +
                ", catname='" + catname + '\'' +
                ", areaid='" + areaid + '\'' +
                ", arealevel='" + arealevel + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", mj='" + mj + '\'' +
                ", mjdw='" + mjdw + '\'' +
                ", lznx='" + lznx + '\'' +
                ", lzfs='" + lzfs + '\'' +
                ", lzcs='" + lzcs + '\'' +
                ", fkfs='" + fkfs + '\'' +
                ", czjg='" + czjg + '\'' +
                ", czjgdw='" + czjgdw + '\'' +
                ", zrfy='" + zrfy + '\'' +
                ", zrfydw='" + zrfydw + '\'' +
                ", zrgf='" + zrgf + '\'' +
                ", qzlx='" + qzlx + '\'' +
                ", gydqlqk='" + gydqlqk + '\'' +
                ", qzqxstart='" + qzqxstart + '\'' +
                ", qzqxend='" + qzqxend + '\'' +
                ", qzbh='" + qzbh + '\'' +
                ", lzyt='" + lzyt + '\'' +
                ", ispm='" + ispm + '\'' +
                ", gstj='" + gstj + '\'' +
                ", gqtj='" + gqtj + '\'' +
                ", gdtj='" + gdtj + '\'' +
                ", txqk='" + txqk + '\'' +
                ", wlqk='" + wlqk + '\'' +
                ", jtqk='" + jtqk + '\'' +
                ", zbhj='" + zbhj + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", nation='" + nation + '\'' +
                ", age='" + age + '\'' +
                ", mobile='" + mobile + '\'' +
                ", content='" + content + '\'' +
                ", tchd='" + tchd + '\'' +
                ", trzd='" + trzd + '\'' +
                ", ldxz='" + ldxz + '\'' +
                ", lyxz='" + lyxz + '\'' +
                ", crbd='" + crbd + '\'' +
                ", sz='" + sz + '\'' +
                ", tdgksy='" + tdgksy + '\'' +
                ", fhpl='" + fhpl + '\'' +
                ", wuran='" + wuran + '\'' +
                ", dxsms='" + dxsms + '\'' +
                ", dsss='" + dsss + '\'' +
                ", dlqk='" + dlqk + '\'' +
                ", tcc='" + tcc + '\'' +
                ", jxhd='" + jxhd + '\'' +
                ", jzjg='" + jzjg + '\'' +
                ", gydjyfw='" + gydjyfw + '\'' +
                ", zjdcx='" + zjdcx + '\'' +
                ", zjdpt='" + zjdpt + '\'' +
                ", zxqk='" + zxqk + '\'' +
                ", kzz='" + kzz + '\'' +
                ", kyz='" + kyz + '\'' +
                ", zjdfwlx='" + zjdfwlx + '\'' +
                ", zdmj='" + zdmj + '\'' +
                ", zjdtsqk='" + zjdtsqk + '\'' +
                ", yz='" + yz + '\'' +
                ", ss='" + ss + '\'' +
                ", smss='" + smss + '\'' +
                ", sysjd='" + sysjd + '\'' +
                ", photos='" + photos + '\'' +
                ", qztp='" + qztp + '\'' +
                '}';
    }

    /**
     * Declaring the protected Parcel constructor removes Java's implicit no-argument constructor,
     * so this one must stay for callers that create an empty record and fill it through setters.
     */
    public TudiXinxiEntity() {
    }

    /**
     * The Parcelable contract asks for a bitmask of special contents, chiefly file descriptors;
     * the fields here are only Strings, so zero is the fitting answer.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted: the same sequence of strings is written whether the
     * object is a return value or an argument.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these calls is the layout the Parcel constructor expects.
        // Parcel.writeString accepts null and records it so that readString later returns null,
        // which is why unset fields need no special handling here.
        dest.writeString(this.uid);
        dest.writeString(this.szqy);
        dest.writeString(this.catname);
        dest.writeString(this.areaid);
        dest.writeString(this.arealevel);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.mj);
        dest.writeString(this.mjdw);
        dest.writeString(this.lznx);
        dest.writeString(this.lzfs);
        dest.writeString(this.lzcs);
        dest.writeString(this.fkfs);
        dest.writeString(this.czjg);
        dest.writeString(this.czjgdw);
        dest.writeString(this.zrfy);
        dest.writeString(this.zrfydw);
        dest.writeString(this.zrgf);
        dest.writeString(this.qzlx);
        dest.writeString(this.gydqlqk);
        dest.writeString(this.qzqxstart);
        dest.writeString(this.qzqxend);
        dest.writeString(this.qzbh);
        dest.writeString(this.lzyt);
        dest.writeString(this.ispm);
        dest.writeString(this.gstj);
        dest.writeString(this.gqtj);
        dest.writeString(this.gdtj);
        dest.writeString(this.txqk);
        dest.writeString(this.wlqk);
        dest.writeString(this.jtqk);
        // zbhj is written right after jtqk even though it is declared far below; the reader reads
        // it at the same position, and that pairing, not the field layout, is what keeps the two
        // sides aligned.
        dest.writeString(this.zbhj);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.nation);
        dest.writeString(this.age);
        dest.writeString(this.mobile);
        dest.writeString(this.content);
        dest.writeString(this.tchd);
        dest.writeString(this.trzd);
        dest.writeString(this.ldxz);
        dest.writeString(this.lyxz);
        dest.writeString(this.crbd);
        dest.writeString(this.sz);
        dest.writeString(this.tdgksy);
        dest.writeString(this.fhpl);
        dest.writeString(this.wuran);
        dest.writeString(this.dxsms);
        dest.writeString(this.dsss);
        dest.writeString(this.dlqk);
        dest.writeString(this.tcc);
        dest.writeString(this.jxhd);
        dest.writeString(this.jzjg);
        dest.writeString(this.gydjyfw);
        dest.writeString(this.zjdcx);
        dest.writeString(this.zjdpt);
        dest.writeString(this.zxqk);
        dest.writeString(this.kzz);
        dest.writeString(this.kyz);
        dest.writeString(this.zjdfwlx);
        dest.writeString(this.zdmj);
        dest.writeString(this.zjdtsqk);
        dest.writeString(this.yz);
        dest.writeString(this.ss);
        dest.writeString(this.smss);
        dest.writeString(this.sysjd);
        dest.writeString(this.photos);
        // qztp is the last value in the stream. A new field has to be added both here and at the
        // matching point in the Parcel constructor; adding it to only one side shifts or truncates
        // every value that follows it.
        dest.writeString(this.qztp);
    }

    /**
     * Rebuilds an instance from a Parcel by reading strings positionally, with no tags or names in
     * the stream. It is protected, so code outside the package and its subclasses obtains
     * instances through CREATOR rather than calling it directly.
     */
    protected TudiXinxiEntity(Parcel in) {
        // Each readString must mirror the writeString at the same position. If, say, one extra
        // write were inserted after uid, this line would still get uid, but szqy would receive
        // that extra value, catname would receive szqy's value, and so on, with the final read
        // consuming what was meant to be the last-but-one value.
        this.uid = in.readString();
        this.szqy = in.readString();
        this.catname = in.readString();
        this.areaid = in.readString();
        this.arealevel = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.mj = in.readString();
        this.mjdw = in.readString();
        this.lznx = in.readString();
        this.lzfs = in.readString();
        this.lzcs = in.readString();
        this.fkfs = in.readString();
        this.czjg = in.readString();
        this.czjgdw = in.readString();
        this.zrfy = in.readString();
        this.zrfydw = in.readString();
        this.zrgf = in.readString();
        this.qzlx = in.readString();
        this.gydqlqk = in.readString();
        this.qzqxstart = in.readString();
        this.qzqxend = in.readString();
        this.qzbh = in.readString();
        this.lzyt = in.readString();
        this.ispm = in.readString();
        this.gstj = in.readString();
        this.gqtj = in.readString();
        this.gdtj = in.readString();
        this.txqk = in.readString();
        this.wlqk = in.readString();
        this.jtqk = in.readString();
        this.zbhj = in.readString();
        // The second block begins being read here in the same place it was written, directly after
        // jtqk, so the reader and writer agree on the boundary between the two declaration blocks.
        this.name = in.readString();
        this.sex = in.readString();
        this.nation = in.readString();
        this.age = in.readString();
        this.mobile = in.readString();
        this.content = in.readString();
        this.tchd = in.readString();
        this.trzd = in.readString();
        this.ldxz = in.readString();
        this.lyxz = in.readString();
        this.crbd = in.readString();
        this.sz = in.readString();
        this.tdgksy = in.readString();
        this.fhpl = in.readString();
        this.wuran = in.readString();
        this.dxsms = in.readString();
        this.dsss = in.readString();
        this.dlqk = in.readString();
        this.tcc = in.readString();
        this.jxhd = in.readString();
        this.jzjg = in.readString();
        this.gydjyfw = in.readString();
        this.zjdcx = in.readString();
        this.zjdpt = in.readString();
        this.zxqk = in.readString();
        this.kzz = in.readString();
        this.kyz = in.readString();
        this.zjdfwlx = in.readString();
        this.zdmj = in.readString();
        this.zjdtsqk = in.readString();
        this.yz = in.readString();
        this.ss = in.readString();
        this.smss = in.readString();
        this.sysjd = in.readString();
        this.photos = in.readString();
        // Final read, matching the final write of qztp; after this the Parcel position has moved
        // past this object's data, so a caller can go on to read whatever follows it.
        this.qztp = in.readString();
    }

    /**
     * Android locates this public static field by the exact name CREATOR when unmarshalling, for
     * example when the object is read back out of an Intent extra or a Bundle; renaming it or
     * making it non-static makes that lookup fail at runtime.
     */
    public static final Parcelable.Creator<TudiXinxiEntity> CREATOR = new Parcelable.Creator<TudiXinxiEntity>() {
        @Override
        public TudiXinxiEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes this object's strings from the
            // source's current position onward.
            return new TudiXinxiEntity(source);
        }

        @Override
        public TudiXinxiEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Android uses it
            // when unmarshalling arrays of this type and fills the slots afterwards.
            return new TudiXinxiEntity[size];
        }
    };
}
