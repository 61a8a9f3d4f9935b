package study.app.core.bean;

/**
 * The version check reply: the newest version code (null when the server sends none), the text
 * that describes it and where to download it.
 */
public class VersionInfo {
    private Integer versionCode;
    private String description;
    private String downloadUrl;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
