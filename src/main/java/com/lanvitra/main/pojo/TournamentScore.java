/*
 * Holds one player's tournament result (player and tournament ids, score, rank text, total
 * players, date-time, description, nickname, city and an optional one-character promotional flag),
 * filled field by field through setPropertyValues and read through getters.
 */
package com.lanvitra.main.pojo;

public class TournamentScore {
    private String city;
    private String nickname;
    private int playerID;
    private Character promotionalEvent;
    private int totalPlayers;
    private String tournamentDateTime;
    private String tournamentDesc;
    private int tournamentID;
    private String tournamentRank;
    private int tournamentScore;

    public String getCity() {
        return this.city;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getPlayerID() {
        return this.playerID;
    }

    /**
     * Null when no non-blank value was ever given for promotionalEvent.
     */
    public Character getPromotionalEvent() {
        return this.promotionalEvent;
    }

    public int getTotalPlayers() {
        return this.totalPlayers;
    }

    public String getTournamentDateTime() {
        return this.tournamentDateTime;
    }

    public String getTournamentDesc() {
        return this.tournamentDesc;
    }

    public int getTournamentID() {
        return this.tournamentID;
    }

    public String getTournamentRank() {
        return this.tournamentRank;
    }

    public int getTournamentScore() {
        return this.tournamentScore;
    }

    /**
     * Each call sets at most one field and ignores unknown names; numeric cases share i, which
     * stays 0 when value is null, so a missing number reads back as 0.
     */
    public void setPropertyValues(String name, String value) {
        int i = 0;
        switch (name) {
            case "playerID":
                // A non-null value must be a decimal int, else parseInt throws
                // NumberFormatException; " 5" with a space also throws, since numbers are not
                // trimmed before parsing.
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.playerID = i;
                return;
            case "tournamentID":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.tournamentID = i;
                return;
            case "tournamentScore":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.tournamentScore = i;
                return;
            case "tournamentDateTime":
                this.tournamentDateTime = value != null ? value.trim() : "";
                return;
            case "tournamentRank":
                // Rank is kept as trimmed text with no number check, so " 3 " becomes "3".
                this.tournamentRank = value != null ? value.trim() : "";
                return;
            case "tournamentDesc":
                this.tournamentDesc = value != null ? value.trim() : "";
                return;
            case "nickname":
                this.nickname = value != null ? value.trim() : "";
                return;
            case "city":
                this.city = value != null ? value.trim() : "";
                return;
            case "totalPlayers":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.totalPlayers = i;
                return;
            // Only the first character of the trimmed value is kept, so " ab " stores 'a'.
            case "promotionalEvent":
                // A missing or blank value leaves no event flag
                this.promotionalEvent = value != null && !value.trim().isEmpty() ? Character.valueOf(value.trim().charAt(0)) : null;
                return;
            default:
                return;
        }
    }
}
