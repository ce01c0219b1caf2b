package com.welviro.launcher.go.allapp;

/**
 * 标签接口
 * 
 */
public abstract interface Marker {
	
}
