/*
 * Holds one topic's figures for a bar chart, filled field by field from name/value strings through
 * setPropertyValues.
 */
package com.lanvitra.main.pojo;

public class Bar {
	private int answerTime;
	private float avgAnswerInSecs;
	private String balancedCoins;
	private String barGraphColor;
	private int score;
	private String topicDesc;
	private int topicID;
	public int getAnswerTime() {
		return answerTime;
	}
	public float getAvgAnswerInSecs() {
		return avgAnswerInSecs;
	}
	public String getBalancedCoins() {
		return balancedCoins;
	}
	public String getBarGraphColor() {
		return barGraphColor;
	}
	public int getScore() {
		return score;
	}
	public String getTopicDesc() {
		return topicDesc;
	}
	public int getTopicID() {
		return topicID;
	}
	/**
	 * Numeric cases go through parseInt or parseFloat, which throw NumberFormatException on null,
	 * blank or padded text such as " 5". The two colour and coin strings store null as an empty
	 * string, and unknown names are ignored.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "topicID":
			this.topicID = Integer.parseInt(propertyValue);
			break;
		case "topicDesc":
			this.topicDesc = propertyValue;
			break;
		case "score":
			this.score = Integer.parseInt(propertyValue);
			break;
		case "avgAnswerInSecs":
			this.avgAnswerInSecs = Float.parseFloat(propertyValue);
			break;
		case "answerTime":
			this.answerTime = Integer.parseInt(propertyValue);
			break;
		case "balancedCoins":
			this.balancedCoins = propertyValue != null ? propertyValue : "";
			break;
		case "barGraphColor":
			this.barGraphColor = propertyValue != null ? propertyValue : "";
			break;	
		default:
			break;
		}

	}
	
	
	
}
