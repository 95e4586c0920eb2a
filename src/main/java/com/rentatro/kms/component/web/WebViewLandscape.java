package com.rentatro.kms.component.web;

/**
 * The landscape form of WebViewPortrait; the manifest fixes the orientation.
 */
public class WebViewLandscape extends WebViewPortrait {
}
