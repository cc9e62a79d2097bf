/*
 * Request body asking whether the named user's location is shared.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class IsUserLocationSharedDto {
    private String userName;

    public IsUserLocationSharedDto(String userName) {
        this.userName = userName;
    }
}
