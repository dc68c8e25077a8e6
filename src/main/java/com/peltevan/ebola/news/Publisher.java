package com.peltevan.ebola.news;

/*
	A source (feed) of news about Ebola in the app news fragment
*/

class Publisher {
	/**
	 * The defaults give a language and name but an empty URL. NewsFragment sets all three fields
	 * on every publisher it adds.
	 */
	String language = "eng";
	String publisher = "The Guardian";
	String feedUrl = "";
}
