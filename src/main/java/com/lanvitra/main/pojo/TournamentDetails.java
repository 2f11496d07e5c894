/*
 * Holds one tournament's listing data (id, start time as hour, minute and second, UTC time text,
 * reward and description text, a flag, the coins needed to play and a coin balance), filled by
 * name through setPropertyValues and read through getters.
 */
package com.lanvitra.main.pojo;

public class TournamentDetails {
    private int balancedCoins;
    private int coinsToPlay;
    private String flag;
    private Integer hh;
    private Integer mm;
    private Integer ss;
    private String tournamentDesc;
    private Integer tournamentID;
    private String tournamentReward;
    private String tournamentUTCTime;

    public int getBalancedCoins() {
        return this.balancedCoins;
    }

    public int getCoinsToPlay() {
        return this.coinsToPlay;
    }

    public String getFlag() {
        return this.flag;
    }

    /**
     * Returns the boxed hh field, which stays null until setPropertyValues has been called with
     * "hh".
     */
    public Integer getHour() {
        return this.hh;
    }

    public Integer getMinute() {
        return this.mm;
    }

    public Integer getSecond() {
        return this.ss;
    }

    public String getTournamentDesc() {
        return this.tournamentDesc;
    }

    public Integer getTournamentID() {
        return this.tournamentID;
    }

    public String getTournamentReward() {
        return this.tournamentReward;
    }

    public String getTournamentUTCTime() {
        return this.tournamentUTCTime;
    }

    /**
     * Each call sets at most one field and unknown names are ignored; i starts at 0 and is only
     * overwritten by a parse, so a null value stores 0 in the int fields and, boxed, in the
     * Integer fields.
     */
    public void setPropertyValues(String name, String value) {
        int i = 0;
        switch (name) {
            case "tournamentID":
                if (value != null) {
                    // A non-null value must be a decimal int with no surrounding spaces, or
                    // parseInt throws NumberFormatException; "07" gives 7.
                    i = Integer.parseInt(value);
                }
                this.tournamentID = i;
                return;
            case "hh":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.hh = i;
                return;
            case "mm":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.mm = i;
                return;
            case "ss":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.ss = i;
                return;
            case "tournamentReward":
                // Text fields map null to "" and trim the rest, so " 10:30 " is stored as "10:30".
                this.tournamentReward = value != null ? value.trim() : "";
                return;
            case "tournamentUTCTime":
                this.tournamentUTCTime = value != null ? value.trim() : "";
                return;
            case "tournamentDesc":
                this.tournamentDesc = value != null ? value.trim() : "";
                return;
            case "flag":
                this.flag = value != null ? value.trim() : "";
                return;
            case "coinsToPlay":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.coinsToPlay = i;
                return;
            case "balancedCoins":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.balancedCoins = i;
                return;
            default:
                return;
        }
    }
}
