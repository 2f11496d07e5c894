/*
 * Keeps a score and coin balance as raw strings, set by name through setPropertyValues and
 * returned unparsed by the getters.
 */
package com.lanvitra.main.pojo;

public class Score {
    private String balancedCoins;
    private String score;

    public String getBalancedCoins() {
        return this.balancedCoins;
    }

    public String getScore() {
        return this.score;
    }

    /**
     * Values are stored as given, null included; unknown names are ignored.
     */
    public void setPropertyValues(String name, String value) {
        switch (name) {
            case "score":
                this.score = value;
                return;
            case "balancedCoins":
                this.balancedCoins = value;
                return;
            default:
                return;
        }
    }
}
