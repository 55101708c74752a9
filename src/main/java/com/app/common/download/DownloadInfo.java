/*
 * Holds the settings of one download task: source link, local target path, retry count, priority,
 * unzip handling and several spare values. Callers create it through the nested Builder, which
 * starts from the link and takes chained setters; build() then copies every builder field into a
 * new instance and fills in the creation time when none was given. After construction, the public
 * fields and setters let any value be changed in place. toString prints every setting except the
 * spare ones.
 */
package com.app.common.download;

public class DownloadInfo {


    public String downloadUrl;// 下载链接
    public String path; // 下载到手机的路径
    public int retryTotal; // 下载失败重试次数
    public long createTime; // 创建时间
    public String remarks; // 备注
    public String type;// 区分请求类型
    public String id;// 下载任务id
    public int priority; // 优先级
    public boolean unzip; // 是否需要解压缩
    public boolean delZip; // zip 文件是否要删除

    public boolean bqme;
    public boolean extStorage; // 是否使用外存储
    public String outputDir;   // 解压的文件存放路径
    public String spareStr1;   // 备用字段
    public String spareStr2;   // 备用字段
    public boolean spareBoolean1; // 备用字段
    public boolean spareBoolean2; // 备用字段
    public int spareInt1;  // 备用字段
    public long spareLong1; // 备用字段

    /**
     * Copies each builder field by value, so changing the builder after this call leaves the new
     * instance unaffected. A createTime of exactly 0 is replaced by the current epoch
     * milliseconds, and 0 is also the builder's value when createTime() is never called. A
     * negative value is kept as given.
     */
    public DownloadInfo(Builder builder) {
        this.downloadUrl = builder.downloadUrl;
        this.path = builder.path;
        this.retryTotal = builder.retryTotal;
        this.createTime = builder.createTime;
        // Example: new Builder(url).build() leaves builder.createTime at 0, so the instance gets
        // System.currentTimeMillis(), while Builder.createTime(5000) keeps 5000.
        if (this.createTime == 0) {
            this.createTime = System.currentTimeMillis();
        }
        remarks = builder.remarks;
        this.unzip = builder.unzip;
        priority = builder.priority;
        this.type = builder.type;
        this.id = builder.id;
        this.delZip = builder.delZip;

        this.bqme = builder.bqme;
        this.extStorage = builder.extStorage;
        this.outputDir = builder.outputDir;
        this.spareStr1 = builder.spareStr1;
        this.spareStr2 = builder.spareStr2;
        this.spareBoolean1 = builder.spareBoolean1;
        this.spareBoolean2 = builder.spareBoolean2;
        this.spareInt1 = builder.spareInt1;
        this.spareLong1 = builder.spareLong1;
    }

    /**
     * Returns the value fixed at construction, or whatever setCreateTime last stored.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getDownLoadUrl() {

        return downloadUrl;
    }

    /**
     * The id is whatever the builder or setId supplied; nothing here generates it or checks that
     * it is unique.
     */
    public String getId() {
        return id;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getRetryTotal() {
        return retryTotal;
    }

    public int getSpareInt1() {
        return spareInt1;
    }

    public long getSpareLong1() {
        return spareLong1;
    }

    public String getSpareStr1() {
        return spareStr1;
    }

    public String getSpareStr2() {
        return spareStr2;
    }

    public String getType() {
        return type;
    }

    public boolean isBqme() {
        return bqme;
    }

    public boolean isDelZip() {
        return delZip;
    }

    public boolean isExtStorage() {
        return extStorage;
    }

    public boolean isSpareBoolean1() {
        return spareBoolean1;
    }

    public boolean isSpareBoolean2() {
        return spareBoolean2;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public void setBqme(boolean bqme) {
        this.bqme = bqme;
    }

    /**
     * Unlike the constructor, this stores 0 as is rather than substituting the current time.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelZip(boolean delZip) {
        this.delZip = delZip;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downloadUrl = downLoadUrl;
    }

    public void setExtStorage(boolean extStorage) {
        this.extStorage = extStorage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRetryTotal(int retryTotal) {
        this.retryTotal = retryTotal;
    }

    public void setSpareBoolean1(boolean spareBoolean1) {
        this.spareBoolean1 = spareBoolean1;
    }

    public void setSpareBoolean2(boolean spareBoolean2) {
        this.spareBoolean2 = spareBoolean2;
    }

    public void setSpareInt1(int spareInt1) {
        this.spareInt1 = spareInt1;
    }

    public void setSpareLong1(long spareLong1) {
        this.spareLong1 = spareLong1;
    }

    public void setSpareStr1(String spareStr1) {
        this.spareStr1 = spareStr1;
    }

    public void setSpareStr2(String spareStr2) {
        this.spareStr2 = spareStr2;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    @Override
    public String toString() {
        // Leaves out the spare string, boolean, int and long fields, so two instances that differ
        // only there print the same text.
        return "DownloadInfo{" +
                "downLoadUrl='" + downloadUrl + '\'' +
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

    /**
     * Collects task settings in public mutable fields before build(); each setter stores one value
     * and returns this so that calls can be chained. One Builder may build several instances, and
     * each is a snapshot of the builder's fields at the moment build() runs.
     */
    public static class Builder {
        public String downloadUrl;
        public String path;
        /**
         * Three retries unless retryTotal() is called.
         */
        public int retryTotal = 3;
        /**
         * Stays 0 unless set, which the DownloadInfo constructor turns into the current time.
         */
        public long createTime;
        public String type;
        public String remarks;
        public boolean unzip;
        /**
         * Priority is 1 by default.
         */
        public int priority = 1;
        /**
         * The zip is marked for deletion by default; pass false to delZip() to keep it.
         */
        public boolean delZip = true;

        public String id;
        public boolean bqme;
        public boolean extStorage; // 是否使用外存储
        public String outputDir;   // 解压的文件存放路径
        public String spareStr1;   // 备用字段
        public String spareStr2;   // 备用字段
        public boolean spareBoolean1; // 备用字段
        public boolean spareBoolean2; // 备用字段
        public int spareInt1;  // 备用字段
        public long spareLong1; // 备用字段

        /**
         * Only the link is taken up front. Path, id, type and the other fields stay null, false or
         * 0 unless set, except the three fields given defaults above.
         */
        public Builder(String downLoadUrl) {
            this.downloadUrl = downLoadUrl;
        }

        public Builder bqme(boolean bqme) {
            this.bqme = bqme;
            return this;
        }

        /**
         * Returns a fresh instance on every call. No field is checked, so a null link or path
         * passes straight through.
         */
        public DownloadInfo build() {
            return new DownloadInfo(this);
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder delZip(boolean delZip) {
            this.delZip = delZip;
            return this;
        }

        public Builder extStorage(boolean extStorage) {
            this.extStorage = extStorage;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder outputDir(String outputDir) {
            this.outputDir = outputDir;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder remarks(String remarks) {
            this.remarks = remarks;
            return this;
        }

        public Builder retryTotal(int retryTotal) {
            this.retryTotal = retryTotal;
            return this;
        }

        public Builder spareBoolean1(boolean spareBoolean1) {
            this.spareBoolean1 = spareBoolean1;
            return this;
        }

        public Builder spareBoolean2(boolean spareBoolean2) {
            this.spareBoolean2 = spareBoolean2;
            return this;
        }

        public Builder spareInt1(int spareInt1) {
            this.spareInt1 = spareInt1;
            return this;
        }

        public Builder spareLong1(long spareLong1) {
            this.spareLong1 = spareLong1;
            return this;
        }

        public Builder spareStr1(String spareStr1) {
            this.spareStr1 = spareStr1;
            return this;
        }

        public Builder spareStr2(String spareStr2) {
            this.spareStr2 = spareStr2;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder unzip(boolean unzip) {
            this.unzip = unzip;
            return this;
        }

    }

}
