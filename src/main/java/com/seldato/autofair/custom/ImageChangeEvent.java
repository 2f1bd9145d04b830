/*
 * Immutable holder of one location string, set only at construction.
 */
package com.seldato.autofair.custom;

public class ImageChangeEvent {
	private String location;

	public String getLocation() {
		return location;
	}

	public ImageChangeEvent(String location){
		this.location = location;
	}
	
}
