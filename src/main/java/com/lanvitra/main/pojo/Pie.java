/*
 * Holds one topic's right and wrong answer counts for a pie chart, set from name/value strings.
 */
package com.lanvitra.main.pojo;

public class Pie {
	private int rightAnswer;
	private String topicDesc;
	private int topicID;
	private int wrongAnswer;

	public int getRightAnswer() {
		return rightAnswer;
	}

	public String getTopicDesc() {
		return topicDesc;
	}

	public int getTopicID() {
		return topicID;
	}

	public int getWrongAnswer() {
		return wrongAnswer;
	}

	/**
	 * Every numeric case uses parseInt, which throws on null or non-numeric text. topicDesc is
	 * stored untrimmed and may be null, and unknown names are skipped.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "topicID":
			this.topicID = Integer.parseInt(propertyValue);
			break;
		case "topicDesc":
			this.topicDesc = propertyValue;
			break;
		case "rightAnswer":
			this.rightAnswer = Integer.parseInt(propertyValue);
			break;
		case "wrongAnswer":
			this.wrongAnswer = Integer.parseInt(propertyValue);
			break;
		default:
			break;
		}

	}

}
