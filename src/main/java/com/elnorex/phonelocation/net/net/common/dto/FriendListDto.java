/*
 * Request body for one page of the friend list; the setter returns this for chaining.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class FriendListDto {
    private int pageIndex;

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
