/*
 * Holds the settings of one download: URL, target path, unzip and zip-deletion flags, output
 * directory, retry total, priority, type, id, remarks and spare extension fields. A caller fills a
 * DownloadInfo.Builder, which starts with retryTotal 3, priority 1 and delZip true, and build()
 * hands the builder to the constructor, which copies each field. DownloadRequest keeps one of
 * these, overwrites its path, writes its fields to database columns and rebuilds it from a Cursor
 * through the same Builder.
 */
package app.download;

/**
 * Fields are public and also exposed through getters; only some of them have setters on this
 * class.
 */
public class DownloadInfo {
    // 下载链接(必填)
    public String downloadUrl;
    // 下载文件保存的路径
    public String path;
    // 创建时间(默认当前时间)
    public long createTime;
    // 备注信息
    public String remarks;
    // 文件ID
    public String id;
    // 文件类型
    public String type;
    // 重试总次数(默认3次)
    public int retryTotal;
    // 优先级(默认1)
    public int priority;
    // 是否需要解压(默认false)
    public boolean unzip;
    // 下载成功后删除zip包文件(默认已删除)
    public boolean delZip;
    /**
     * Kept as given and persisted by DownloadRequest as 1 or 0 in the bqme column.
     */
    public boolean bqme;
    // 是否需要放入外部存储(默认false)
    public boolean extStorage;
    // 解压的输出路径
    public String outputDir;

    /**
     * Copies the builder's values field by field; the object keeps no reference to the builder
     * afterward, so later builder changes do not affect it.
     */
    public DownloadInfo(Builder builder) {
        this.downloadUrl = builder.getDownloadUrl(builder);
        this.path = Builder.getPath(builder);
        this.retryTotal = Builder.getRetryTotal(builder);
        // A createTime of 0, the builder default, is replaced by the current time, so two builds
        // from an unchanged builder can get different times; an explicit nonzero time is kept.
        this.createTime = Builder.getCreateTime(builder) == 0 ? System.currentTimeMillis() : Builder.getCreateTime(builder);
        this.remarks = Builder.getRemarks(builder);
        this.unzip = Builder.isUnzip(builder);
        this.priority = Builder.getPriority(builder);
        this.type = Builder.getType(builder);
        this.id = Builder.getId(builder);
        this.delZip = Builder.isDelZip(builder);
        this.bqme = Builder.isBqme(builder);
        this.extStorage = Builder.isExtStorage(builder);
        this.outputDir = Builder.getOutputDir(builder);
        // Spare fields have no defaults: unset values stay null, false or 0 and are persisted that
        // way.
        this.spareStr1 = builder.spareStr1;
        this.spareStr2 = builder.spareStr2;
        this.spareBoolean1 = builder.spareBoolean1;
        this.spareBoolean2 = builder.spareBoolean2;
        this.spareInt1 = builder.spareInt1;
        this.spareLong1 = builder.spareLong1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getOutputDir() {
        return outputDir;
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

    public boolean isUnzip() {
        return unzip;
    }

    public void setBqme(boolean bqme) {
        this.bqme = bqme;
    }

    public void setDelZip(boolean delZip) {
        this.delZip = delZip;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Called by DownloadRequest's constructor so the info's path matches the request's.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    @Override
    public String toString() {
        // The spare fields are not included, so they do not show up in logs of this string.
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

    // 扩展字段
    public String spareStr1;
    public String spareStr2;
    public boolean spareBoolean1;
    public boolean spareBoolean2;
    public int spareInt1;
    public long spareLong1;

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

    public boolean isSpareBoolean1() {
        return spareBoolean1;
    }

    public boolean isSpareBoolean2() {
        return spareBoolean2;
    }

    /**
     * Mutable collector for DownloadInfo settings; every setter returns the builder for chaining,
     * and the URL is taken by the constructor and has no setter.
     */
    public static class Builder {
        public String downloadUrl;
        public String path;
        /**
         * Default retry total when setRetryTotal is not called; persisted as the retry_total
         * column.
         */
        public int retryTotal = 3;   // 默认为3次
        public long createTime;
        public String remarks;
        public boolean unzip;
        public int priority = 1;   // 默认为1
        public String type;
        public String id;
        /**
         * Defaults to true, unlike the other flags, which default to false.
         */
        public boolean delZip = true;  // 默认已删除
        public boolean bqme;
        public boolean extStorage;
        public String outputDir;
        public String spareStr1;
        public String spareStr2;
        public boolean spareBoolean1;
        public boolean spareBoolean2;
        public int spareInt1;
        public long spareLong1;

        public Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * The static getters read the builder passed as argument, not an enclosing instance; the
         * DownloadInfo constructor uses them to copy values.
         */
        public static String getDownloadUrl(Builder builder) {
            return builder.downloadUrl;
        }

        public static String getPath(Builder builder) {
            return builder.path;
        }

        public static boolean isBqme(Builder builder) {
            return builder.bqme;
        }

        public static boolean isExtStorage(Builder builder) {
            return builder.extStorage;
        }

        public static String getOutputDir(Builder builder) {
            return builder.outputDir;
        }

        public static int getRetryTotal(Builder builder) {
            return builder.retryTotal;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public static String getRemarks(Builder builder) {
            return builder.remarks;
        }

        public static boolean isUnzip(Builder builder) {
            return builder.unzip;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static String getType(Builder builder) {
            return builder.type;
        }

        public static String getId(Builder builder) {
            return builder.id;
        }

        public static boolean isDelZip(Builder builder) {
            return builder.delZip;
        }

        public Builder setSpareInt1(int spareInt1) {
            this.spareInt1 = spareInt1;
            return this;
        }

        public Builder setSpareLong1(long spareLong1) {
            this.spareLong1 = spareLong1;
            return this;
        }

        public Builder setSpareStr1(String spareStr1) {
            this.spareStr1 = spareStr1;
            return this;
        }

        public Builder setSpareStr2(String spareStr2) {
            this.spareStr2 = spareStr2;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setUnzip(boolean unzip) {
            this.unzip = unzip;
            return this;
        }

        public Builder setBqme(boolean bqme) {
            this.bqme = bqme;
            return this;
        }

        /**
         * Each call creates a new DownloadInfo from the builder's current values, so one builder
         * can produce several infos.
         */
        public DownloadInfo build() {
            return new DownloadInfo(this);
        }

        /**
         * Leave at 0 to have the build time stamped in; DownloadRequest passes the stored
         * create_time here when restoring from a Cursor.
         */
        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setDelZip(boolean delZip) {
            this.delZip = delZip;
            return this;
        }

        public Builder setExtStorage(boolean extStorage) {
            this.extStorage = extStorage;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setOutputDir(String outputDir) {
            this.outputDir = outputDir;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Stored in the priority column and otherwise not interpreted in this class.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRemarks(String remarks) {
            this.remarks = remarks;
            return this;
        }

        /**
         * No range check is applied here; the value is copied unchanged.
         */
        public Builder setRetryTotal(int retryTotal) {
            this.retryTotal = retryTotal;
            return this;
        }

        public Builder setSpareBoolean1(boolean spareBoolean1) {
            this.spareBoolean1 = spareBoolean1;
            return this;
        }

        public Builder setSpareBoolean2(boolean spareBoolean2) {
            this.spareBoolean2 = spareBoolean2;
            return this;
        }
    }
}
