package com.bramelix;

/**
 * The no-argument BrameLix constructor leaves this null when passing it to App.
 */
public interface MultiplayerResolver {
	public void startQuickGame(int minPlayers, int maxPlayers);
	public void startGameWithFriends(int minPlayers, int maxPlayers);
}
