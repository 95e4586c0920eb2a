package com.belsalix.xsdk.wechat;

public final class R
{
	private R()
	{
		
	}
}
