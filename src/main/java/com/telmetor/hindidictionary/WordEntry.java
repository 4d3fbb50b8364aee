/*
 * Carries one word with a meaning, antonym or synonym; each WordDao reader fills the word and one
 * of these, leaving the other two null.
 */
package com.telmetor.hindidictionary;

class WordEntry {
	private String word;
	private String meaning;
	private String antonym;
	private String synonym;
	String getAntonym() {
		return antonym;
	}
	public String getMeaning() {
		return meaning;
	}
	String getSynonym() {
		return synonym;
	}
	public String getWord() {
		return word;
	}
	void setAntonym(String antonym) {
		this.antonym = antonym;
	}
	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}
	void setSynonym(String synonym) {
		this.synonym = synonym;
	}
	public void setWord(String word) {
		this.word = word;
	}
	/**
	 * Returns only the word, so a list showing entries by their string form displays the word
	 * alone.
	 */
	@Override
	public String toString()
	{
		return this.word;		
	}
}
