package com.meldatec.coach.content.dataobjects;

/**
 * This class is a data representation of a row in the Version Control table. The table is used to maintain current version of content for
 * different content tables.
 * 
 */
public class VersionTableData implements Comparable<VersionTableData> {

    /**
     * Represents sha1 sum of an empty string.
     */
    public static final String EMPTY_CHECKSUM = "da39a3ee5e6b4b0d3255bfef95601890afd80709";

    /**
     * Represents empty version
     */
    public static final String EMPTY_VERSION = "0";

    private String tableName;

    private String versionCode;

    private String chksum;

    /**
     * This is resource id of the file being dealt with
     */
    private int resourceId;

    /**
     * Getter for table name. returns table name
     * @return
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Setter for table name
     * @param tableName
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Getter for version code. returns version code
     * @return
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Setter for version code
     * @param versionCode
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Getter for checksum. returns check sum
     * @return
     */
    public String getChksum() {
        return chksum;
    }

    /**
     * Setter for checksum
     * @param chksum
     */
    public void setChksum(String chksum) {
        this.chksum = chksum;
    }

    /**
     * This method returns a VersionTableData object that represents an empty version
     * @return
     */
    public static VersionTableData nullVersion(String tableName) {

        // Version code "0" sorts below any positive version code, so any real version compares as
        // newer.
        VersionTableData obj = new VersionTableData();
        obj.setTableName(tableName);
        obj.setVersionCode(EMPTY_VERSION);
        obj.setChksum(EMPTY_CHECKSUM);

        return obj;
    }
    
    @Override
    public int compareTo(VersionTableData o) {

        // Orders by the numeric version code, so "10" sorts after "9", unlike a string comparison.
        // A code that is not an integer throws NumberFormatException.
        return (Integer.parseInt(this.getVersionCode()) - Integer.parseInt(o.getVersionCode()));
    }

    /**
     * overridden equals
     */
    @Override
    public boolean equals(Object obj) {

        // Equality uses only the numeric version code. Table name, checksum and resource id are
        // ignored, and "07" equals "7".
        boolean isEqual = true;

        if (this == obj) {
            isEqual = true;
        } else if (!(obj instanceof VersionTableData)) {
            isEqual = false;
        } else if ((Integer.parseInt(this.getVersionCode()) != Integer.parseInt(((VersionTableData) obj).getVersionCode()))) {
            isEqual = false;
        }

        return isEqual;

    }

    /**
     * Overrided HashCode
     */
    @Override
    public int hashCode() {
        // Matches equals: equal numeric versions give the same hash, for example "7" gives 241.
        return Integer.parseInt(getVersionCode()) + 234;
    }

    /**
     * @return the resourceId
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * @param resourceId
     *            the resourceId to set
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }


}
