/*
 * Holds one row of the package table as plain fields, with getters and setters for some of them.
 * The fields are package-private, so PackageDbHelper sets id and reads date and isInstalled
 * directly.
 */
package com.dallero.sdk.storage;

/**
 * نوع ساختمان نگهداری اطلاعات
 * مربوط به پکیج در دیتابیس
 */
public class PackageRecord {

    int id;
    String packageName;
    int advId;
    int multimediaId;
    int prizeEnable;
    int date;
    /**
     * Used as a flag: PackageDbHelper sets it to 1 when marking a package installed, and
     * deleteExpired only removes rows where it is 0.
     */
    int isInstalled;

    public int getId() {
        return id;
    }

    public void setMultimediaId(int multimediaId) {
        this.multimediaId = multimediaId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public int getMultimediaId() {
        return multimediaId;
    }

    public void setPrizeEnable(int prizeEnable) {
        this.prizeEnable = prizeEnable;
    }

    public int getAdvId() {
        return advId;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getPrizeEnable() {
        return prizeEnable;
    }

    public void setIsInstalled(int isInstalled) {
        this.isInstalled = isInstalled;
    }

    @Override
    public String toString() {
        // Labels the text PackageTableItem and lists every field.
        return "PackageTableItem{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", advId=" + advId +
                ", multimediaId=" + multimediaId +
                ", prizeEnable=" + prizeEnable +
                ", date=" + date +
                ", isInstalled=" + isInstalled +
                '}';
    }
}
