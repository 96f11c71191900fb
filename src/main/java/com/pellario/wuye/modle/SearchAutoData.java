/*
 * Holds one search history entry: its row id and the searched text.
 */
package com.pellario.wuye.modle;

public class SearchAutoData {

	private int id;
	private String history;

	public int getId() {
		return id;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public SearchAutoData setId(int id) {
		this.id = id;
		return this;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

}
