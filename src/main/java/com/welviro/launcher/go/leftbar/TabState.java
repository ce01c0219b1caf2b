/*
 * Leftbar item that carries a status value and an array of icons.
 */
package com.welviro.launcher.go.leftbar;

public final class TabState extends LeftbarItem
{
  int status;
  int[] icons;
}
