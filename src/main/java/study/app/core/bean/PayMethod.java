/*
 * Holds one payment option: app name, icon name, URL scheme, package name and an int typeCode that
 * getLabel turns into a display label.
 */
package study.app.core.bean;

public class PayMethod {
    public String appName;
    public String iconName;
    public int typeCode;
    public String urlScheme;

    public String packageName;

    public String getUrlScheme() {
        return urlScheme;
    }

    /**
     * Codes 0 to 3, 99 and 101 get fixed labels; any other code gives "未知". A typeCode never set
     * is 0 and so reads as the first label.
     */
    public String getLabel() {
        if (typeCode == 0) {
            return "微信支付";
        } else if (typeCode == 1) {
            return "支付宝支付";
        } else if (typeCode == 2) {
            return "微信扫码";
        } else if (typeCode == 3) {
            return "支付宝扫码";
        } else if (typeCode == 99) {
            return "客服手动生成";
        } else if (typeCode == 101) {
            return "验证码";
        }
        return "未知";
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setUrlScheme(String url) {
        this.urlScheme = url;
    }

    public String getAppName() {
        return appName;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }
}
