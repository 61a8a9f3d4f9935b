/*
 * Pairs a group name with its list of books and orders groups by name length.
 */
package com.brineria.czyydctbx.book;

import java.util.ArrayList;

import app.main.core.book.BookInfo;

public class ClassListBook implements Comparable<ClassListBook> {

	private String name;
	private ArrayList<BookInfo> classBooks;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<BookInfo> getClassBooks() {
		return classBooks;
	}
	public void setClassBooks(ArrayList<BookInfo> classBooks) {
		this.classBooks = classBooks;
	}
	@Override
	public int compareTo(ClassListBook another) {
		// Sorts longer names first. For example, with "abc" compared to "a" the result is 1 - 3 =
		// -2, so "abc" comes first. Both names must be non-null.
		return another.getName().length()-name.length();
	}
	
	
}
