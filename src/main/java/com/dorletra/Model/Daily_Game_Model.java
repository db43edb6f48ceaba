/*
 * Plain holder for one game's id, name, description and URL; callers fill it through setters after
 * the no-argument constructor, and only the id, name and URL can be read back.
 */
package com.dorletra.Model;

/**
 * One entry of the daily games list, filled from a "gamelist" history row (gameId, gameName,
 * gameDescription, gameUrl).
 */
public class Daily_Game_Model {

    /**
     * Boxed, so getGameId returns null until setGameId has run.
     */
    private Integer gameId;
    private String gameName;
    private String gameDescription;
    private String gameUrl;

    public Daily_Game_Model() {
    }

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
