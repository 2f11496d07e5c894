/*
 * Package-private base holding one int array that only same-package code can set.
 */
package com.lanvitra.main.chart;

class ValueHolder {
	private int[] values = null;

	void setValues(int[] values) {
		this.values = values;
	}

	public int[] getValues() {
		return values;
	}

}
