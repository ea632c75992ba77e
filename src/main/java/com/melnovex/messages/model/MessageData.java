package com.melnovex.messages.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageData implements Serializable {
	
	private String name;
	private String url;
	private String imageUrl;
	private String date;
	private String author;
	private String description;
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
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	
	public String getImageUrl()
	{
		return this.imageUrl;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}
	
	public String getDescription() {
		return this.description;
	}
		
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public boolean isSelected()
	{
		return this.selected;
	}
	
	public ArrayList getItems() {
		return this.items;
	}
	
	public String getDate() {
		return this.date;
	}
	
	public String getAuthor() {
		return this.author;
	}
}
