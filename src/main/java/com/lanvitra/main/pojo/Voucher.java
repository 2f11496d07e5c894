/*
 * Holds a reward voucher's id, description, partner and value, filled by name through
 * setPropertyValues.
 */
package com.lanvitra.main.pojo;

public class Voucher {
    private String tRewardDesc;
    private Integer tRewardID;
    private String tRewardPartner;
    private String tRewardValue;

    public String gettRewardDesc() {
        return this.tRewardDesc;
    }

    public Integer gettRewardID() {
        return this.tRewardID;
    }

    public String gettRewardPartner() {
        return this.tRewardPartner;
    }

    public String gettRewardValue() {
        return this.tRewardValue;
    }

    public void setPropertyValues(String name, String value) {
        switch (name) {
            case "tRewardID":
                // No null default here: value must be a decimal int, or Integer.valueOf throws
                // NumberFormatException; "42" gives 42.
                this.tRewardID = Integer.valueOf(value);
                return;
            case "tRewardDesc":
                // Text values are stored as given, untrimmed, with null kept as null.
                this.tRewardDesc = value;
                return;
            case "tRewardPartner":
                this.tRewardPartner = value;
                return;
            case "tRewardValue":
                this.tRewardValue = value;
                return;
            default:
                return;
        }
    }
}
