package com.welviro.launcher.go.views;

/**
 * The owner of a ScrollScreenView's pages.
 */
public interface PageListener
{
}
