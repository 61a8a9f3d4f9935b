package study.app.core.bean;

/**
 * Payment account settings holder. None of the setters validate input, and secret has only a
 * getter, so it is set through the public field.
 */
public class PayAccount {
    public String partnerId;
    public String appId;
    public String secret;
    public String notifyUrl;
    public String returnUrl;
    public String getNotifyUrl() {
        return notifyUrl;
    }
    public String getReturnUrl() {
        return returnUrl;
    }
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
    public String getAppId() {
        return appId;
    }
    public String getSecret() {
        return secret;
    }
    public String getPartnerId() {
        return partnerId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
    /**
     * Same as setNotifyUrl: the class name is kept in notifyUrl.
     */
    public void setTargetClassName(String className) {
        this.notifyUrl = className;
    }
    /**
     * Same as setNotifyUrl: the class name is kept in notifyUrl.
     */
    public void setActivityName(String activityName) {
        this.notifyUrl = activityName;
    }
    /**
     * The menu-row names of the other user centre (HomeMyFragment): title = appId,
     * title2 = returnUrl, title3 = secret, classname = notifyUrl, link = partnerId.
     */
    public String getTitle() {
        return appId;
    }
    public void setTitle(String title) {
        this.appId = title;
    }
    public String getTitle2() {
        return returnUrl;
    }
    public void setTitle2(String title2) {
        this.returnUrl = title2;
    }
    public String getTitle3() {
        return secret;
    }
    public String getClassname() {
        return notifyUrl;
    }
    public void setClassname(String classname) {
        this.notifyUrl = classname;
    }
    public String getLink() {
        return partnerId;
    }
}
