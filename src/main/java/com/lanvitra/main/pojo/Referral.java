/*
 * Holds a referral's coin balance, coin benefit and nickname, set either through plain setters or
 * by setPropertyValues, which maps a field name and string value onto the matching field.
 */
package com.lanvitra.main.pojo;

public class Referral {
    private int balancedCoins;
    private int coinsBenefit;
    private String referralNickName;

    public int getBalancedCoins() {
        return this.balancedCoins;
    }

    public int getCoinsBenefit() {
        return this.coinsBenefit;
    }

    public String getReferralNickName() {
        return this.referralNickName;
    }

    public void setBalancedCoins(int balancedCoins) {
        this.balancedCoins = balancedCoins;
    }

    public void setCoinsBenefit(int coinsBenefit) {
        this.coinsBenefit = coinsBenefit;
    }

    /**
     * Unknown names are ignored; i starts at 0, so a null numeric value stores 0, while a non-null
     * one must be a decimal int or parseInt throws NumberFormatException.
     */
    public void setPropertyValues(String name, String value) {
        int i = 0;
        switch (name) {
            case "balancedCoins":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.balancedCoins = i;
                return;
            case "referralNickName":
                // Null becomes an empty string and other values are trimmed, so " abc " is stored
                // as "abc".
                this.referralNickName = value != null ? value.trim() : "";
                return;
            case "coinsBenefit":
                if (value != null) {
                    i = Integer.parseInt(value);
                }
                this.coinsBenefit = i;
                return;
            default:
                return;
        }
    }

    public void setReferralNickName(String referralNickName) {
        this.referralNickName = referralNickName;
    }
}
