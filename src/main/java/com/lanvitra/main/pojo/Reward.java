/*
 * Holds one reward record (ids, reward text, voucher number, date-time and tournament text),
 * filled field by field through setPropertyValues from name/value string pairs and read back
 * through getters.
 */
package com.lanvitra.main.pojo;

public class Reward {
    private String tDateTime;
    private String tReward;
    private String tRewardDesc;
    private Integer tRewardID;
    private String tRewardVoucherNo;
    private Integer tWinnerID;
    private String tournamentDesc;
    private Integer tournamentID;

    public String getTournamentDesc() {
        return this.tournamentDesc;
    }

    public Integer getTournamentID() {
        return this.tournamentID;
    }

    public String gettDateTime() {
        return this.tDateTime;
    }

    public String gettReward() {
        return this.tReward;
    }

    public String gettRewardDesc() {
        return this.tRewardDesc;
    }

    public Integer gettRewardID() {
        return this.tRewardID;
    }

    public String gettRewardVoucherNo() {
        return this.tRewardVoucherNo;
    }

    /**
     * Dispatches on the field name; names not listed fall to default and change nothing, and each
     * call sets at most one field.
     */
    public void setPropertyValues(String name, String value) {
        // Boxed into the Integer id fields when value is null, so a missing id reads back as 0
        // rather than null.
        int defaultId = 0;

        switch (name) {
            case "tRewardID":
                // A non-null value must be a decimal int or parseInt throws NumberFormatException;
                // "12" gives 12.
                this.tRewardID = value != null ? Integer.parseInt(value) : defaultId;
                return;
            case "tournamentID":
                this.tournamentID = value != null ? Integer.parseInt(value) : defaultId;
                return;
            case "tWinnerID":
                this.tWinnerID = value != null ? Integer.parseInt(value) : defaultId;
                return;
            // Text fields store null as "" and trim the rest, so " Gold " is stored as "Gold".
            case "tReward":
                this.tReward = value != null ? value.trim() : "";
                return;
            case "tRewardDesc":
                this.tRewardDesc = value != null ? value.trim() : "";
                return;
            case "tDateTime":
                this.tDateTime = value != null ? value.trim() : "";
                return;
            case "tRewardVoucherNo":
                this.tRewardVoucherNo = value != null ? value.trim() : "";
                return;
            case "tournamentDesc":
                this.tournamentDesc = value != null ? value.trim() : "";
                return;
            default:
                return;
        }
    }
}
