/*
 * Holds the settings of one download: source URL, target path, retry count, unzip handling,
 * priority, storage choice and six spare fields. Instances are made through the nested Builder,
 * whose defaults are 3 retries, delete-zip on and priority 1. The constructor copies the builder's
 * values and substitutes the current time when createTime is 0. DownloadRequest rebuilds one from
 * a database row and writes its fields back in toContentValues, so a new field here must be added
 * there as well to persist. Several setters let path, output dir, type and some flags change after
 * building.
 */
package com.cm.common.download;

public class DownloadInfo {
    public String downLoadUrl;
    public String path;
    public int retryTotal;
    public long createTime;
    public String remarks;
    public boolean unzip;
    public boolean delZip;
    /**
     * Defaults to 1 through the Builder; no range is checked.
     */
    public int priority;
    public String type;
    public String id;
    public boolean bqme;
    public boolean extStorage;
    public String outputDir;

    // 备用属性
    public String spareStr1;
    public String spareStr2;
    public boolean spareBoolean1;
    public boolean spareBoolean2;
    public int spareInt1;
    public long spareLong1;

    /**
     * Copies each builder value at construction, so later changes to the builder do not reach this
     * instance.
     */
    public DownloadInfo(Builder builder){
        downLoadUrl = Builder.getDownloadUrl(builder);
        path = Builder.getPath(builder);
        retryTotal = Builder.getRetryTotal(builder);
        // A createTime of 0 means unset and becomes the build time; any other value is kept as
        // given.
        createTime = Builder.getCreateTime(builder) == 0 ? System.currentTimeMillis() : Builder.getCreateTime(builder);
        remarks = Builder.getRemarks(builder);
        unzip = Builder.isUnzip(builder);
        priority = Builder.getPriority2(builder);
        type = Builder.getType2(builder);
        id = Builder.getId2(builder);
        delZip = Builder.isDelZip(builder);
        bqme = Builder.isBqme(builder);
        extStorage = Builder.isExtStorage(builder);
        outputDir = Builder.getOutputDir(builder);
        spareStr1 = builder.spareStr1;
        spareStr2 = builder.spareStr2;
        spareBoolean1 = builder.spareBoolean1;
        spareBoolean2 = builder.spareBoolean2;
        spareInt1 = builder.spareInt1;
        spareLong1 = builder.spareLong1;
    }

    /**
     * Fields are public and each setter returns this for chaining; only the URL is supplied
     * through the constructor.
     */
    public static class Builder{
        public String downLoadUrl;
        public String path;
        public int retryTotal = 3; // 默认3次
        /**
         * Left at 0 unless set, which the DownloadInfo constructor turns into the build time.
         */
        public long createTime;
        public String remarks;
        public boolean unzip;
        public boolean delZip = true; // 默认解压完成后删除
        public int priority = 1; // 默认优先级为1
        public String type;
        public String id;
        public boolean bqme;
        public boolean extStorage;
        public String outputDir;

        // 备用属性
        public String spareStr1;
        public String spareStr2;
        public boolean spareBoolean1;
        public boolean spareBoolean2;
        public int spareInt1;
        public long spareLong1;

        /**
         * The URL is not checked; null or empty values pass through to DownloadInfo.
         */
        public Builder(String url){
            downLoadUrl = url;
        }

        public Builder setRetryTotal(int retryTotal){
            this.retryTotal = retryTotal;
            return  this;
        }

        public Builder setCreateTime(long createTime){
            this.createTime = createTime;
            return this;
        }

        public Builder setRemarks(String remarks){
            this.remarks = remarks;
            return this;
        }

        public Builder setUnzip(boolean unzip){
            this.unzip = unzip;
            return this;
        }

        public Builder setDelZip(boolean delZip){
            this.delZip = delZip;
            return this;
        }

        public Builder path(String path){
            this.path = path;
            return this;
        }

        /**
         * No range is enforced; the value is copied unchanged into DownloadInfo.
         */
        public Builder priority(int priority){
            this.priority = priority;
            return this;
        }

        public Builder setType2(String type){
            this.type = type;
            return this;
        }

        public Builder id(String id){
            this.id = id;
            return this;
        }

        public Builder setBqme(boolean bqme){
            this.bqme = bqme;
            return this;
        }

        public Builder setExtStorage(boolean extStorage){
            this.extStorage = extStorage;
            return this;
        }

        public Builder setOutputDir(String outputDir){
            this.outputDir = outputDir;
            return this;
        }

        public Builder setSpareStr1(String spareStr1){
            this.spareStr1 = spareStr1;
            return this;
        }

        public Builder setSpareStr2(String spareStr2){
            this.spareStr2 = spareStr2;
            return this;
        }

        public Builder setSpareBoolean1(boolean spareBoolean1){
            this.spareBoolean1 = spareBoolean1;
            return this;
        }

        public Builder setSpareBoolean2(boolean spareBoolean2){
            this.spareBoolean2 = spareBoolean2;
            return this;
        }

        public Builder setSpareInt1(int spareInt1){
            this.spareInt1 = spareInt1;
            return this;
        }

        public Builder setSpareLong1(long spareLong1){
            this.spareLong1 = spareLong1;
            return this;
        }

        /**
         * Each call creates a new DownloadInfo, so one builder can produce several instances; with
         * createTime unset, each gets its own timestamp.
         */
        public DownloadInfo build(){
            return new DownloadInfo(this);
        }

        /**
         * Static accessors used by the DownloadInfo constructor; they read the builder's public
         * fields and do nothing else.
         */
        public static String getDownloadUrl(Builder builder){
            return builder.downLoadUrl;
        }

        public static String getPath(Builder builder){
            return builder.path;
        }

        public static boolean isBqme(Builder builder){
            return builder.bqme;
        }

        public static boolean isExtStorage(Builder builder){
            return builder.extStorage;
        }

        public static String getOutputDir(Builder builder){
            return builder.outputDir;
        }

        public static int getRetryTotal(Builder builder){
            return builder.retryTotal;
        }

        public static long getCreateTime(Builder builder){
            return  builder.createTime;
        }

        public static String getRemarks(Builder builder){
            return builder.remarks;
        }

        public static boolean isUnzip(Builder builder){
            return builder.unzip;
        }

        public static int getPriority2(Builder builder){
            return builder.priority;
        }

        public static String getType2(Builder builder){
            return builder.type;
        }

        public static String getId2(Builder builder){
            return builder.id;
        }

        public static boolean isDelZip(Builder builder){
            return builder.delZip;
        }
    }

    /**
     * Only bqme, delZip, unzip, outputDir, path and type have setters after build; the others,
     * such as URL and priority, have none.
     */
    public void setBqme(boolean bqme) {
        this.bqme = bqme;
    }

    public void setDelZip(boolean delZip) {
        this.delZip = delZip;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRetryTotal() {
        return retryTotal;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public String getDownloadUrl() {
        return downLoadUrl;
    }

    public String getId() {
        return id;
    }

    public boolean isDelZip() {
        return delZip;
    }

    public boolean isBqme() {
        return bqme;
    }

    public boolean isExtStorage() {
        return extStorage;
    }

    public int getPriority() {
        return priority;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getType() {
        return type;
    }

    public String getSpareStr1() {
        return spareStr1;
    }

    public String getSpareStr2() {
        return spareStr2;
    }

    public boolean isSpareBoolean1() {
        return spareBoolean1;
    }

    public boolean isSpareBoolean2() {
        return spareBoolean2;
    }

    public int getSpareInt1() {
        return spareInt1;
    }

    public long getSpareLong1() {
        return spareLong1;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * DownloadRequest's String constructor calls this, so the info's path starts equal to the
     * request's path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The six spare fields are left out of this text.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "downLoadUrl='" + downLoadUrl + '\'' +
                ", path='" + path + '\'' +
                ", retryTotal=" + retryTotal +
                ", createTime=" + createTime +
                ", remarks='" + remarks + '\'' +
                ", unzip=" + unzip +
                ", delZip=" + delZip +
                ", priority=" + priority +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", bqme=" + bqme +
                ", extStorage=" + extStorage +
                ", outputDir='" + outputDir + '\'' +
                '}';
    }

}
