package com.lorlatec.wuye.app.main.entity;

/**
 * The newest app version in the main reply: its versionCode as a string, how to update ("1" must,
 * "2" may), what is new, and the package's path on the server. Filled by name from JSON.
 */
public class VersionEntity {

    private String version;
    private String isupdate;
    private String update_info;
    private String file_url;

    public String getVersion() {
        return version;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public String getFile_url() {
        return file_url;
    }
}
