/*
 * Not called when an app is unpicked or when a pick is refused at the limit.
 */
package com.welviro.launcher.go.views;

/**
 * Told by the app picker after each app that is picked.
 */
public interface PickListener
{
  void onItemPicked();
}
