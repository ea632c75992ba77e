/*
 * Carries one message as a serializable bean: name, content, date, image name and URL, link, a raw
 * list of items, its position and a selection flag, each stored and returned as given by plain
 * setters and getters. Being Serializable lets an instance travel in a bundle or intent, as long
 * as the objects in the items list are serializable too.
 */
package com.melnovex.messages.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageData implements Serializable {
	
	private String name;
	private String content;
	private String date;
	private String imageName;
	private String imageUrl;
	private String url;
	/**
	 * Raw, untyped list, so nothing here checks what element type it holds.
	 */
	private ArrayList items;
	private int position;
	
	private boolean selected;
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int pos) {
		this.position = pos;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
	public String getContent()
	{
		return this.content;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public String getDate()
	{
		return this.date;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return this.url;
	}
		
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public boolean isSelected()
	{
		return this.selected;
	}
	
	public ArrayList getItems() {
		return this.items;
	}
	
	public String getImageName() {
		return this.imageName;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
}
