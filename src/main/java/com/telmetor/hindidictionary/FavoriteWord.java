/*
 * Plain holder for a saved word with its id and meaning, whose string form is the word alone.
 */
package com.telmetor.hindidictionary;

public class FavoriteWord {
	private long id;
	private String word;
	private String meaning;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
    
    public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	/**
	 * Returns only the word, or null if it was never set.
	 */
	@Override
	public String toString() {
		return word;
	}
}
