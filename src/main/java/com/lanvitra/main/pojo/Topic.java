/*
 * Holds a topic id, group and description, filled by name through setPropertyValues.
 */
package com.lanvitra.main.pojo;

public class Topic {
    private String topicDesc;
    private String topicGroup;
    private Integer topicID;

    public String getTopicDesc() {
        return this.topicDesc;
    }

    public String getTopicGroup() {
        return this.topicGroup;
    }

    public Integer getTopicID() {
        return this.topicID;
    }

    public void setPropertyValues(String name, String value) {
        switch (name) {
            case "topicID":
                // Unlike the text fields there is no null default here: value must be a decimal
                // int, or parseInt throws NumberFormatException.
                this.topicID = Integer.parseInt(value);
                return;
            case "topicGroup":
                // Null becomes "", other values are stored without trimming.
                this.topicGroup = value == null ? "" : value;
                return;
            case "topicDesc":
                this.topicDesc = value == null ? "" : value;
                return;
            default:
                return;
        }
    }
}
