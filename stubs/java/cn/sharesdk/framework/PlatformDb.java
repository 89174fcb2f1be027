// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform
// (id, name, token, icon), filled when a sign-in or share completes.
package cn.sharesdk.framework;

public class PlatformDb {

    public String platformName;
    public String userId;
    public String userName;
    public String token;
    public String userIcon;

    public PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** The name is spelled as in the SDK. */
    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
