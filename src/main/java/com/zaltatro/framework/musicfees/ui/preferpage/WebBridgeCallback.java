/*
 * Interface through which a web bridge gets the preference page's URL and numeric page id.
 */
package com.zaltatro.framework.musicfees.ui.preferpage;

public interface WebBridgeCallback
{
    /**
     * 获取 web 地址
     */
    public String loadPreferUrl();

    public int loadPreferPageID();
}
