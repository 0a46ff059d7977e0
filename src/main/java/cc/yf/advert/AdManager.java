/*
 * Holds one AdServiceImpl for the process, created by the holder class on the first getInstance
 * call; class initialization runs once, so every call returns the same instance.
 */
package cc.yf.advert;

public final class AdManager {
    private static final class InstanceHolder {
        private static final AdService instance = new AdServiceImpl();
    }

    public static AdService getInstance() {
        return InstanceHolder.instance;
    }
}
