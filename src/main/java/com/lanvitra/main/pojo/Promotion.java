/*
 * Holds one promotion's id, header and body text, set from name/value strings.
 */
package com.lanvitra.main.pojo;

public class Promotion {

	private String promotionHeader;
	private Integer promotionID;
	private String promotionText;

	public String getPromotionHeader() {
		return promotionHeader;
	}

	public Integer getPromotionID() {
		return promotionID;
	}

	public String getPromotionText() {
		return promotionText;
	}

	/**
	 * A null id becomes 0, and null texts become empty strings while other texts are trimmed. A
	 * non-numeric id throws NumberFormatException, and unknown names are ignored.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "promotionID":
			this.promotionID = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "promotionText":
			this.promotionText = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "promotionHeader":
			this.promotionHeader = propertyValue != null ? propertyValue.trim() : "";
			break;
		default:
			break;
		}

	}

}
