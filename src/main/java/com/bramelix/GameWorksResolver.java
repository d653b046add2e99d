package com.bramelix;

/**
 * BrameLix hands this to App unchanged and may hold null.
 */
public interface GameWorksResolver {
    public boolean isSignedIn();
    public void login();
    public void unlockAchievement(String achievementId);
    public void incrementAchievement(String achievementId, int increment);
    public void triggerAchievements();
    public void submitScoreToLeaderboard(String leaderboardId, int score);
    public void triggerLeaderboard(String leaderboardId);
    public void logout();
}
