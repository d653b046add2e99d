package com.bramelix;

/**
 * Ids are chosen by the caller; BrameLix asks for interstitial 0 when exiting.
 */
public interface AdResolver {
    public void showInterstital(int id, boolean show);
    public void hideInterstital(int id);
    public void hideBanner(int id);
    public void showBanner(int id);
    public void showLink(int id);
    public void hideLink(int id);
}
